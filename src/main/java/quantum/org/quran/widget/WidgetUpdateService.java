/*
 * A started-only service whose single start command looks up the ids of placed AyatWidget
 * instances and redraws each through AyatWidget.updateAppWidget.
 */
package quantum.org.quran.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by AyatWidget's repeating alarm: refreshes every AyatWidget once, then stops.
 */
public class WidgetUpdateService extends Service {

    private static final String TAG = "WidgetUpdateService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // An empty array when no widget is placed, so the loop does nothing and the service still
        // stops.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, AyatWidget.class));
        for (int appWidgetId : appWidgetIds) {
            AyatWidget.updateAppWidget(this, appWidgetManager, appWidgetId);
        }
        // stopSelf(startId) stops only if this is the latest start request, so an overlapping
        // start is not cut short; START_NOT_STICKY keeps a killed service from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
