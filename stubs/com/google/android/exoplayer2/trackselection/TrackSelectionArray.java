// Stand-in for ExoPlayer: track selections, an empty type that listener methods name.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
