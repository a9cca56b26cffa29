// Stand-in for Glide's resource: an empty type for a decoded resource.
package com.bumptech.glide.load.engine;

/**
 * A decoded resource of type Z (empty: nothing calls into it).
 */
public interface Resource<Z> {
}
