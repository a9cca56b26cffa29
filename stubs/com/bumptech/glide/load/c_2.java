// Stand-in for Glide's encode strategy: an empty type returned by l_2.b.
package com.bumptech.glide.load;

/**
 * How a resource is written to the cache (empty: nothing reads it).
 */
public class c_2 {
}
