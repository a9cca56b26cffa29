// Stand-in for ExoPlayer UI: the time bar type and its scrub listener.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    /** Told when a scrub starts, moves and stops. */
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
