// Stand-in for Glide's encode strategy: an empty type returned by ResourceEncoder.getEncodeStrategy.
package com.bumptech.glide.load;

/**
 * How a resource is written to the cache (empty: nothing reads it).
 */
public class EncodeStrategy {
}
