/*
 * Saves string values in the app's default shared preferences, loading them into a static field on
 * first use.
 */
package com.jaltavio.autoplayvideos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AAH_Utils {
    private static SharedPreferences sharedPreferences;
    protected static void initialize(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Passing any context works, as initialization happens only while the field is still null.
     * apply() updates memory at once and writes to disk in the background.
     */
    protected static void saveString(Context context, String key, String value) {
        if (sharedPreferences == null) {
            initialize(context);
        }
        sharedPreferences.edit().putString(key, value).apply();
    }
}
