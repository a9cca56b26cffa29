// Stand-in for Glide's array map subclass: an androidx.collection ArrayMap.
package com.bumptech.glide.util;

import androidx.collection.ArrayMap;

/**
 * Same as {@link ArrayMap}.
 */
public final class CachedHashCodeArrayMap<K, V> extends ArrayMap<K, V> {
}
