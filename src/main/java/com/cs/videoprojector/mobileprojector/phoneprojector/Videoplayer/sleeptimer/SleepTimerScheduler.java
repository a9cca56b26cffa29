package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;

/**
 * Sets the alarm that wakes {@link SleepTimerReceiver} when the sleep timer runs out.
 */
public class SleepTimerScheduler {
    private static SleepTimerScheduler instance;
    private final Context context;

    private SleepTimerScheduler(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context (a new application, as in a fresh test, gets a new one).
     */
    public static synchronized SleepTimerScheduler getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SleepTimerScheduler(app);
        }
        return instance;
    }

    /**
     * Replaces any earlier alarm with one at the given time; a null date does nothing.
     * The alarm is exact when the app may set exact alarms, otherwise inexact.
     */
    public void schedule(Date expiry) {
        if (expiry == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        boolean exactAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || alarmManager.canScheduleExactAlarms();
        if (exactAllowed) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, expiry.getTime(), pendingIntent());
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, expiry.getTime(), pendingIntent());
        }
    }

    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent());
        }
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(context, SleepTimerReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
