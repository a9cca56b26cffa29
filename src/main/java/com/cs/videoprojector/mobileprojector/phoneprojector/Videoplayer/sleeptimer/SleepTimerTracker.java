package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer;

import android.content.Context;

/**
 * Records when the last sleep timer was started, in the "SleepTimerPrefs" preferences.
 */
public class SleepTimerTracker {
    private static SleepTimerTracker instance;
    private final Context context;

    private SleepTimerTracker(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context (a new application, as in a fresh test, gets a new one).
     */
    public static synchronized SleepTimerTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SleepTimerTracker(app);
        }
        return instance;
    }

    public void trackStart() {
        context.getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS).edit()
                .putLong("timer_started_at", System.currentTimeMillis()).commit();
    }
}
