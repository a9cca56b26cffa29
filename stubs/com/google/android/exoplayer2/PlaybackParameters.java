// Stand-in for ExoPlayer: playback parameters, an empty type that listener methods name.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
