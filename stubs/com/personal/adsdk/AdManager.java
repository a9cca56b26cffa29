// Stand-in for the ad SDK's ad service: no ad is loaded or shown (ads are not rebuilt); every show call reports completion at once.
package com.personal.adsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The ad service. Nothing is ever loaded or shown: each show call hands straight on to its
 * callback (all four hooks of {@link AdCallback}), and load, banner and native calls do nothing,
 * so their containers stay empty. One instance is shared by this class and its subclasses.
 */
public class AdManager {

    // Placement / config keys passed as the last argument of the show calls.
    public static final String adType = "ad_type";
    public static final String backAdType = "back_ad_type";
    public static final String exitAdType = "exit_ad_type";
    public static final String interstitialAdType = "interstitial_ad_type";
    public static final String defaultAdType = "default_ad_type";
    public static final String clickAdConfig = "click_ad_config";
    public static final String backAdConfig = "back_ad_config";
    public static final String backAdKey = "back_ad_key";
    public static final String continueAdKey = "continue_ad_key";
    public static final String interstitialKey = "interstitial_key";
    public static final String interstitialAdId = "interstitial_ad_id";
    public static final String exitAdId = "exit_ad_id";
    public static final String EXIT_AD_ID = "EXIT_AD_ID";
    public static final String PLAY_AD_ID = "PLAY_AD_ID";
    public static final String backPlacement = "back_placement";
    public static final String playerPlacement = "player_placement";

    // Placeholder ad unit ids, indexed by the callers.
    public static final String[] bannerAdIds = ids("banner");
    public static final String[] BANNER_IDS = ids("banner");
    public static final String[] nativeAdIds = ids("native");
    public static final String[] interstitialAdIds = ids("interstitial");
    public static final String[] adUnitIds = ids("interstitial");
    public static final String[] adKeys = ids("interstitial");

    /** "1" sends the button screens to the select screen; set by the SDK's remote config. */
    public static String showSelectScreen = "0";
    /** "1" picks the alternate button screen; set by the SDK's remote config. */
    public static String buttonScreenMode = "0";

    private static AdManager instance;
    private static ArrayList<AppItem> moreApps = new ArrayList<>();
    private static ArrayList<AppItem> exitApps = new ArrayList<>();

    protected AdManager() {
    }

    private static String[] ids(String kind) {
        String[] result = new String[5];
        for (int i = 0; i < result.length; i++) {
            result[i] = "ca-app-pub-test/" + kind + "/" + i;
        }
        return result;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static AdManager get(Context context) {
        return getInstance(context);
    }

    /**
     * The SDK's side sets the promoted-app lists here (null means empty).
     */
    public static synchronized void setApps(ArrayList<AppItem> more, ArrayList<AppItem> exit) {
        moreApps = more == null ? new ArrayList<AppItem>() : new ArrayList<>(more);
        exitApps = exit == null ? new ArrayList<AppItem>() : new ArrayList<>(exit);
    }

    public ArrayList<AppItem> getMoreApps() {
        synchronized (AdManager.class) {
            return new ArrayList<>(moreApps);
        }
    }

    public ArrayList<AppItem> getExitApps() {
        synchronized (AdManager.class) {
            return new ArrayList<>(exitApps);
        }
    }

    /** No ad: tells the callback at once through all four hooks. */
    private static void finish(AdCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onComplete();
        callback.onAdClosed();
        callback.onAdFinished();
        callback.onAdDismissed();
    }

    // Show calls: (loading icon, context, callback, extra, placement key).

    public void showInterstitial(int iconRes, Context context, AdCallback callback, String extra, String key) {
        finish(callback);
    }

    public void showInterstitialAd(int iconRes, Context context, AdCallback callback, String extra, String key) {
        finish(callback);
    }

    public void showInterstitialAd(int iconRes, Context context, AdCallback callback) {
        finish(callback);
    }

    public void showInterstitialThen(int iconRes, Context context, AdCallback callback, String extra, String key) {
        finish(callback);
    }

    public void showAd(int iconRes, Context context, AdCallback callback, String extra, String key) {
        finish(callback);
    }

    public void showExitAd(int iconRes, Context context, AdCallback callback, String extra, String key) {
        finish(callback);
    }

    // Load and banner calls: (context, ad unit id, extra). Nothing is loaded.

    public void loadInterstitialAd(Context context, String adId, String extra) {
    }

    public void loadAd(Context context, String adId, String extra) {
    }

    public void loadBanner(Context context, String adId, String extra) {
    }

    public void loadExitBanner(Context context, String adId, String extra) {
    }

    public void showBanner(Context context, String adId, String extra) {
    }

    public void showBannerAd(Context context, String adId, String extra) {
    }

    public void onResumeAd(Context context, String adId, String extra) {
    }

    // Native calls: (container, background colour, layout style, ad unit id, extra). The
    // container is left empty.

    public void loadNative(View container, String bgColor, String style, String adId, String extra) {
    }

    public void loadNativeAd(View container, String bgColor, String style, String adId, String extra) {
    }

    public void showNativeAd(View container, String bgColor, String style, String adId, String extra) {
    }
}
