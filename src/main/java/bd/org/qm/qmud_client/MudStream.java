/*
 * Posts a request body to one fixed URL and returns the response body as a single string, and
 * offers static helpers that convert text to and from UTF-8 Base64. Each postAndRetrieve call
 * opens its own connection and stores the HTTP status in the instance field responseCode. It
 * returns "" on any failure, so callers read getResponseCode after the call to tell a rejected
 * request from one that never got an answer.
 */
package bd.org.qm.qmud_client;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MudStream {
    private static final String TAG = MudStream.class.getSimpleName();
    public final String target;

    public MudStream(String target) {
        this.target = target;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Set by postAndRetrieve once the status is read; it stays 0, or keeps the previous call's
     * value, if the request fails before that point.
     */
    private int responseCode;
    /**
     * Uses the DEFAULT flags, so long output is wrapped with line breaks; returns the literal text
     * "encoding error" instead of throwing if UTF-8 is unavailable.
     */
    public static String encodeToBase64(String text) {
        String encodedData;
        try {
            byte[] bytes = text.getBytes("UTF-8");
            encodedData = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            encodedData = "encoding error";
            e.printStackTrace();
        }
        return encodedData;
    }

    public static String decodeFromBase64(String encoded) {
        byte[] bytes;
        String decodedString;
        try {
            // Only the charset exception is caught here; malformed Base64 makes Base64.decode
            // throw IllegalArgumentException, which reaches the caller.
            bytes = Base64.decode(encoded, Base64.DEFAULT);
            decodedString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            decodedString = "decoding error";
            e.printStackTrace();
        }
        return decodedString;
    }

    public String postAndRetrieve(String dataString) {
        String responseStr ="";
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(target);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset", "UTF-8");

            if(MudApi.debug)
                Log.d(TAG, "Request length: "+dataString.length());
            urlConnection.connect();
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(dataString);
            out.flush();

            out.close();

            // We can read the response
            responseCode = urlConnection.getResponseCode();
            if(MudApi.debug)
                Log.d(TAG, "Response Code : "+responseCode);
            // getInputStream throws for error statuses such as 401, so in that case the catch
            // below runs, the method returns "", and responseCode already holds the status.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line terminators, so a multi-line body comes back joined without
            // newlines.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            responseStr = stringBuilder.toString();
            if(MudApi.debug)
                Log.d(TAG, "Response length: "+responseStr.length());
            // We can close the connection!
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An error status or a failed write ends the connection too.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return responseStr;
    }
}
