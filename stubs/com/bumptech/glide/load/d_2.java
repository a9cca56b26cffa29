// Stand-in for Glide's encoder: an empty type that l_2 extends.
package com.bumptech.glide.load;

/**
 * Writes data of type T (empty: nothing calls into it).
 */
public interface d_2<T> {
}
