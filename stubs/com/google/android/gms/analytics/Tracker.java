// A stand-in for Google Analytics' Tracker: hits go to Google's servers, which this host lacks, so
// a sent hit records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
