/*
 * Reports a favorite mark to a remote logging endpoint without sending any user identity. Each
 * call starts its own thread, which requests the URL, logs the response body and prints any IO
 * failure.
 */
package quantum.org.quran.web;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class AnoFavoriteApi {

    private static final String TAG = "AnoFavoriteApi";

    /**
     * The base URL is read from the "quran.api.url" system property, with a built-in default. The
     * %d placeholder takes the favorite's id.
     */
    static final String TARGET_API_FORMAT = System.getProperty("quran.api.url", "https://api.example/") + "log/anonymous/v1/quran/favorite/%d";

    /**
     *
     * Try to send marked favorites
     * Anonymously
     *
     * @param idNum
     * */

    public static void postFavoriteAsync(int idNum) {

        // The request runs off the caller's thread, so the caller never waits on the network.
        new Thread(() -> {
            try {
                // Locale.US keeps the digits ASCII whatever the device locale is, so id 42 always
                // ends the path with "/favorite/42".
                String urlString = String.format(Locale.US, TARGET_API_FORMAT, idNum);

                URL url = new URL(urlString);

                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                InputStream is = urlConnection.getInputStream();
                try {
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);

                    String response = new String(buffer, "UTF-8");

                    Log.e(TAG, String.format("%s -> %s", urlString, response));
                } finally {
                    is.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }).start();
    }

}
