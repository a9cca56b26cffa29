// Stand-in for ExoPlayer: the default extractors factory; MediaPlayer does the demuxing, so it holds nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
