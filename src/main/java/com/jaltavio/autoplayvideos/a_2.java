package com.jaltavio.autoplayvideos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the default shared preferences and loads them on the first write.
 */
public class a_2 {
    private static SharedPreferences a;
    protected static void a(Context context) {
        a = PreferenceManager.getDefaultSharedPreferences(context);
    }
    protected static void b(Context context, String key, String value) {
        if (a == null) {
            a(context);
        }
        // apply() updates memory at once and writes to disk in the background.
        a.edit().putString(key, value).apply();
    }
}
