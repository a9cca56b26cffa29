// Stand-in for ExoPlayer: the default data source factory; keeps the context and user agent it was given.
package r5;

import android.content.Context;

public class q_2 implements k_2.a_2 {
    private final Context context;
    private final String userAgent;

    public q_2(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
