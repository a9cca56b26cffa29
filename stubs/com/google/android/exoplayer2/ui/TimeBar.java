// Stand-in for ExoPlayer UI: the time bar type and its scrub listener.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    /** Told when a scrub starts (q), moves (a) and stops (g). */
    interface OnScrubListener {
        void q(TimeBar timeBar, long position);

        void a(TimeBar timeBar, long position);

        void g(TimeBar timeBar, long position, boolean canceled);
    }
}
