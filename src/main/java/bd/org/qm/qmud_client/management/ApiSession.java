/*
 * Supplies the device identity and API address used in server requests, and holds an optional
 * session id. The constructor makes sure the PrefBus instance exists before resolving the device
 * id, because the fallback id is read from and written to it.
 */
package bd.org.qm.qmud_client.management;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.ornoma.commons.PrefBus;

public class ApiSession {
    private static final String TAG = ApiSession.class.getSimpleName();

    private String deviceId;

    public final String sessionId;

    public static final String API_TEST_URL = "http://192.168.1.120:9090/";
    /**
     * Taken from the quran.api.url system property when set, otherwise a built-in default;
     * getMudApiURL always returns this value.
     */
    public static final String DEFAULT_API_URL = System.getProperty("quran.api.url", "https://api.example/");

    public ApiSession(Context context, String sessionId)
    {
        if(PrefBus.getInstance()==null)
            PrefBus.beginInstance(context);

        initDeviceId(context);

        this.sessionId = sessionId;
    }

    private void initDeviceId(Context context) {

        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // fall back to a stored or newly generated id
        if(deviceId==null) {
            deviceId = PrefBus.getValue("deviceId");
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                PrefBus.updateValue("deviceId", deviceId);
            }
        }
    }

    public String getDeviceId()
    {
        return deviceId;
    }
    public static String getDeviceName()
    {
        return Build.BRAND + ' ' + Build.MODEL;
    }

    public String getMudApiURL() {
            return DEFAULT_API_URL;
    }
}
