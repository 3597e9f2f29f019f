// A small replacement for org.ornoma.commons.PrefBus (not served): a small persistent key/value
// store on SharedPreferences.
package org.ornoma.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefBus {
    private static PrefBus instance;

    private final SharedPreferences preferences;

    private PrefBus(Context context) {
        preferences = context.getSharedPreferences("PrefBus", Context.MODE_PRIVATE);
    }

    public static void beginInstance(Context context) {
        instance = new PrefBus(context.getApplicationContext());
    }

    public static PrefBus getInstance() {
        return instance;
    }

    /**
     * Null for a key never stored.
     */
    public static String getValue(String key) {
        return instance.preferences.getString(key, null);
    }

    public static void updateValue(String key, String value) {
        instance.preferences.edit().putString(key, value).apply();
    }
}
