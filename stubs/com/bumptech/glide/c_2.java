// Stand-in for Glide: the entry point under its short name, the same as Glide.with.
package com.bumptech.glide;

import android.content.Context;

/**
 * Same as {@link Glide}.
 */
public class c_2 {

    /**
     * Same as {@link Glide#with(Context)}.
     */
    public static RequestManager v(Context context) {
        return Glide.with(context);
    }
}
