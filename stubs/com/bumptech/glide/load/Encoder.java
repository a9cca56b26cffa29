// Stand-in for Glide's encoder: an empty type that ResourceEncoder extends.
package com.bumptech.glide.load;

/**
 * Writes data of type T (empty: nothing calls into it).
 */
public interface Encoder<T> {
}
