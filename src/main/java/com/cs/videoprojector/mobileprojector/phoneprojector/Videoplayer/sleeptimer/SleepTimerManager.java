package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Keeps the sleep timer's expiry time in the "SleepTimerPrefs" preferences, so it survives
 * leaving and reopening the player screen.
 */
public class SleepTimerManager {
    private static final String KEY_EXPIRY = "expiry_time";
    private static SleepTimerManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SleepTimerManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
    }

    /**
     * One instance per application context (a new application, as in a fresh test, gets a new one).
     */
    public static synchronized SleepTimerManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SleepTimerManager(app);
        }
        return instance;
    }

    /**
     * Stores now + hours + minutes as the expiry.
     */
    public void setTimer(int hours, int minutes) {
        long expiry = System.currentTimeMillis() + hours * 3600000L + minutes * 60000L;
        preferences.edit().putLong(KEY_EXPIRY, expiry).commit();
    }

    /**
     * The stored expiry, or null when no timer is set or it was cancelled.
     */
    public Date getExpiryDate() {
        long expiry = preferences.getLong(KEY_EXPIRY, 0L);
        return expiry > 0L ? new Date(expiry) : null;
    }

    public void cancel() {
        preferences.edit().remove(KEY_EXPIRY).commit();
    }
}
