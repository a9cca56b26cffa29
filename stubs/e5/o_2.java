// Stand-in for ExoPlayer: a progressive media source, here just the Uri that MediaPlayer opens.
package e5;

import android.net.Uri;

public class o_2 {
    private final Uri uri;

    o_2(Uri uri) {
        this.uri = uri;
    }

    /** The media this source plays. */
    public Uri getUri() {
        return uri;
    }

    /** Factory of media sources. */
    public static class b_2 {
        private final r5.k_2.a_2 dataSourceFactory;

        public b_2(r5.k_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the extractors factory; returns this factory. */
        public b_2 b(q4.e_2 extractorsFactory) {
            return this;
        }

        /** A new source for the given media. */
        public o_2 a(Uri uri) {
            return new o_2(uri);
        }
    }
}
