// Stand-in for the ad SDK's AdController: the same no-ad service as AdManager (ads are not rebuilt).
package com.personal.adsdk;

/**
 * Same service as {@link AdManager}; the inherited static get/getInstance give the shared instance.
 */
public class AdController extends AdManager {
}
