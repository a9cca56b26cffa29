package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;

/**
 * Runs when the sleep timer's alarm goes off: pauses playback when "playback_pause" is set, then
 * marks the timer as stopped and clears its expiry.
 */
public class SleepTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
        if (preferences.getBoolean("playback_pause", false)) {
            PlaybackState playbackState = PlaybackState.getInstance();
            if (playbackState.isPlaying()) {
                playbackState.sendTogglePause();
            }
        }
        preferences.edit().putBoolean("service_stopped", true).commit();
        SleepTimerManager.getInstance(context).cancel();
    }
}
