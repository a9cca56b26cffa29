// Stand-in for ExoPlayer: the data source type and its factory type.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /** A factory of data sources. */
    interface Factory {
    }
}
