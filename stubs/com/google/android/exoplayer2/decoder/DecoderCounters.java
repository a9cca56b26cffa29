// Stand-in for ExoPlayer: decoder counters, an empty type that listener methods name.
package com.google.android.exoplayer2.decoder;

public class DecoderCounters {
}
