// Stand-in for ExoPlayer: the player factory.
package l4;

import android.content.Context;

public final class k_2 {

    private k_2() {
    }

    /** A new player; the track selector is not needed, MediaPlayer picks the tracks. */
    public static i0_2 g(Context context, p5.c_2 trackSelector) {
        return new i0_2(context);
    }
}
