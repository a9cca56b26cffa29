package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * Extends Encoder over Resource<T> with a method that maps options to an EncodeStrategy.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  EncodeStrategy getEncodeStrategy(Options options);
}
