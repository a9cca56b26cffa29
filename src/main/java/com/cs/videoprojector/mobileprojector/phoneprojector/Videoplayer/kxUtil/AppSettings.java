/*
 * Wraps one private SharedPreferences file as a process-wide singleton with typed getters and
 * setters. Each getter supplies a fixed default when its key is absent. Each setter writes through
 * apply, so the new value is readable at once while the disk write happens in the background.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings, kept in the "AppSettings" preferences file so they outlive the screens.
 */
public class AppSettings {
    /**
     * Shared by all callers. It is read and replaced only inside the synchronized getInstance.
     */
    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Private, so instances come only from getInstance.
     */
    private AppSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized AppSettings getInstance(Context context) {
        // The application context is stored rather than the one passed in, so an activity given
        // here is not kept alive by the singleton.
        Context app = context.getApplicationContext();
        // A different application context builds a new instance. A repeat call with the same
        // context returns the cached one.
        if (instance == null || instance.context != app) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    private void put(String key, boolean value) {
        // apply does not wait for the disk and reports no success.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getLaunchCount() {
        // Returns 0 when no count has been stored yet.
        return preferences.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        preferences.edit().putInt("launch_count", count).apply();
    }

    public boolean isGridView() {
        return preferences.getBoolean("grid_view", false);
    }

    public void setGridView(boolean gridView) {
        put("grid_view", gridView);
    }

    public boolean isPlayAudioOnly() {
        return preferences.getBoolean("play_audio_only", false);
    }

    public void setPlayAudioOnly(boolean audioOnly) {
        put("play_audio_only", audioOnly);
    }

    public boolean isRepeatEnabled() {
        return preferences.getBoolean("repeat", false);
    }

    public void setRepeatEnabled(boolean repeat) {
        put("repeat", repeat);
    }

    /**
     * Night mode starts off, so the dimming overlay is hidden until the user turns it on.
     */
    public boolean isNightModeOff() {
        return preferences.getBoolean("night_mode_off", true);
    }

    public void setNightModeOff(boolean off) {
        put("night_mode_off", off);
    }

    public boolean isMuted() {
        return preferences.getBoolean("muted", false);
    }

    public void setMuted(boolean muted) {
        put("muted", muted);
    }

    public boolean isBackgroundPlayEnabled() {
        return preferences.getBoolean("background_play", false);
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        put("background_play", enabled);
    }
}
