// Stand-in for ExoPlayer: track groups, an empty type that listener methods name.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
