/*
 * Defines the account type, token types and labels used with the Android account manager, and
 * signs a user in by posting their credentials and device identity as JSON to the session's API
 * URL. userSignIn tells three outcomes apart: a session string on status 202, null when the server
 * answers 401, and the AUTHTOKEN_UNAVAILABLE marker for any other status or any exception.
 * QuantumAuthenticator treats that marker as a network error.
 */
package bd.org.qm.qmud_client;

import android.util.Log;

import bd.org.qm.qmud_client.management.ApiSession;

import org.json.JSONObject;

public class QuantumAccount {

    // An account type, in the form of a domain name
    public static final String ACCOUNT_TYPE = "bd.org.qm";

    // The account name
    public static final String ACCOUNT_NAME = "Quantum";

    // The supported auth token types
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";

    // Descriptions returned for the two auth token types
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to an Quantum Account";
    public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to an Quantum Account";

    /**
     * Marker returned by userSignIn when no usable answer arrived, distinct from null, which means
     * the credentials were rejected; callers compare it with equals.
     */
    final public static String AUTHTOKEN_UNAVAILABLE = "unavailable";

    // Log tag used to trace logging from this app
    public static final String DEBUG_LOG_PREFIX = "qmud_client";

    private static final String TAG = QuantumAccount.class.getSimpleName();

    public static String userSignIn(ApiSession session, String user, String pass, String authType) {

        String authtoken = AUTHTOKEN_UNAVAILABLE;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scope", "auth");
            jsonObject.put("email", user);
            jsonObject.put("pwd",pass );
            // Both device fields come from ApiSession: the id is ANDROID_ID or a stored random
            // UUID, and the name is brand plus model.
            jsonObject.put("deviceUid", session.getDeviceId());
            jsonObject.put("deviceName", ApiSession.getDeviceName());

            String dataString = jsonObject.toString();

            Log.d(TAG, "Requesting sign in");
            String target = session.getMudApiURL();
            Log.d(TAG, "Target : " + target);
            MudStream stream = new MudStream(target);
            String responseStr = stream.postAndRetrieve(dataString);
            if(MudApi.debug) {
                Log.d(TAG, "Code : " + stream.getResponseCode());
            }
            if(MudApi.debug) {
                Log.d(TAG, "Response length : " + responseStr.length());
            }
            // 401: credentials rejected
            if(stream.getResponseCode()==401) {
                authtoken = null;
            }
            // A 202 reply whose body lacks a session field leaves the result at
            // AUTHTOKEN_UNAVAILABLE, and so does a body that is not valid JSON, through the catch
            // below.
            if(stream.getResponseCode()==202) {
                JSONObject jsonResponse = new JSONObject(responseStr);

                // sessionId
                if(jsonResponse.has("session")) {

                    authtoken = jsonResponse.getString("session");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return authtoken;
    }

    public static String userSignUp(String name, String email, String pass, String scope) {

        return null;
    }
}
