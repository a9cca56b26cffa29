// Stand-in for the ad SDK's helpers: short entry animations, clicked marks in SharedPreferences and store/URL links (ads are not rebuilt).
package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Small helpers the screens share. The animations are a 300 ms fade and slide on the given
 * views; null views are skipped.
 */
public class Globals {
    private static final long DURATION_MS = 300;
    private static final long STAGGER_MS = 100;
    private static final String PREFS = "adsdk_clicked";

    /** Shared file handed to a share intent. */
    public static Uri shareUri;

    private Globals() {
    }

    /** Fades in the header while sliding it down. The count argument is not used. */
    public static void animateHeader(Context context, View header, int count) {
        animate(header, -1, 0);
    }

    /** Same as {@link #animateHeader}. */
    public static void setupAnimHeader(Context context, View header, int count) {
        animate(header, -1, 0);
    }

    /** Same as {@link #animateHeader}. */
    public static void setupHeaderAnimation(Context context, View header, int count) {
        animate(header, -1, 0);
    }

    /** Fades in the views while sliding them up, one after another. */
    public static void animateButtons(Context context, View... views) {
        animateAll(views);
    }

    /** Same as {@link #animateButtons}. */
    public static void animateLayouts(Context context, View... views) {
        animateAll(views);
    }

    /** Same as {@link #animateButtons}. */
    public static void setupCardAnimations(Context context, View... views) {
        animateAll(views);
    }

    private static void animateAll(View[] views) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            animate(views[i], 1, i * STAGGER_MS);
        }
    }

    /** direction -1 comes from above, 1 from below; the slide is a quarter of the view's height. */
    private static void animate(View view, int direction, long startOffset) {
        if (view == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, direction * 0.25f, TranslateAnimation.RELATIVE_TO_SELF, 0f));
        set.setDuration(DURATION_MS);
        set.setStartOffset(startOffset);
        view.startAnimation(set);
    }

    /** Whether the promoted app with this link was tapped before. */
    public static boolean isClicked(Context context, String link) {
        if (context == null || link == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(link, false);
    }

    public static void setClicked(Context context, String link, boolean clicked) {
        if (context == null || link == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(link, clicked).apply();
    }

    /**
     * Opens the URL in a VIEW intent. An ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
