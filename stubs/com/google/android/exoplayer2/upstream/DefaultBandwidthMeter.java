// Stand-in for ExoPlayer: the default bandwidth meter; MediaPlayer does its own buffering, so it holds nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
