// A stand-in for Splunk MINT (crash and event reporting to Splunk's cloud, which this host lacks):
// events and exceptions go to the log.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    private static final String TAG = "Mint";

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "Exception", e);
    }
}
