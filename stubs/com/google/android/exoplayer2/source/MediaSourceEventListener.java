// Stand-in for ExoPlayer: media source events; its nested load info and load data are empty types.
package com.google.android.exoplayer2.source;

public class MediaSourceEventListener {

    /** Load event info (empty). */
    public static class LoadEventInfo {
    }

    /** Media load data (empty). */
    public static class MediaLoadData {
    }
}
