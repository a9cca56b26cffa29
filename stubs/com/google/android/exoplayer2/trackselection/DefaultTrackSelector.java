// Stand-in for ExoPlayer: the default track selector; keeps the factory it was given.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
