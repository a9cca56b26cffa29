/*
 * Static helpers that read and write int values in the private preferences file "SP". Callers that
 * create an instance only use it to reach these static methods.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    /**
     * Returns 0 for a missing key, for a stored 0, and when the read throws, such as when the key
     * holds a value that isn't an int.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        int value = 0;
        try {
            if(preferences.contains(key))
            {
                value = preferences.getInt(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("SP",0);
    }

    /**
     * A null key is ignored; commit writes synchronously on the calling thread, here the UI
     * thread.
     */
    public static void putInt(Context context, String key, int value) {
        if(key!=null)
        {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }
}
