// Stand-in for ExoPlayer: stream metadata, an empty type that listener methods name.
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
