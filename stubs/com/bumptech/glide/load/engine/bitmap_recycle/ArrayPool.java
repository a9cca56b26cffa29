// Stand-in for Glide's byte array pool: an empty type passed along to header parsers.
package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * A pool of byte arrays (empty: nothing calls into it).
 */
public interface ArrayPool {
}
