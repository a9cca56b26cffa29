// Stand-in for ExoPlayer: the adaptive track selection and its factory (MediaPlayer picks the tracks).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    /** Track selection factory; keeps the bandwidth meter it was given. */
    public static class Factory {
        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
