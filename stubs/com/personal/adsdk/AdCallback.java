// Stand-in for the ad SDK's ad callback: no-op hooks that callers override (ads are not rebuilt).
package com.personal.adsdk;

/**
 * Told when an ad is over. Callers override the one hook they need; every show call of
 * {@link AdManager} calls all four at once.
 */
public abstract class AdCallback {

    public void onComplete() {
    }

    public void onAdClosed() {
    }

    public void onAdFinished() {
    }

    public void onAdDismissed() {
    }
}
