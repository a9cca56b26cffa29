// Stand-in for ExoPlayer: a media format, an empty type that listener methods name.
package com.google.android.exoplayer2;

public class Format {
}
