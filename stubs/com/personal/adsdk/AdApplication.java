// Stand-in for the ad SDK's application base: a plain Application (ads are not rebuilt).
package com.personal.adsdk;

import android.app.Application;

/**
 * Application base class of the ad SDK. The stand-in adds nothing to {@link Application}.
 */
public class AdApplication extends Application {
}
