// Stand-in for Glide: entry point that hands out a request manager for a context.
package com.bumptech.glide;

import android.content.Context;

/**
 * Starts image loads: {@code Glide.with(context).load(model).into(imageView)}.
 */
public class Glide {

    /**
     * Returns a request manager whose loads decode with the given context's resources.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
