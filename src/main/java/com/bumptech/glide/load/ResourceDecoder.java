package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Takes a source of type T and options; decode also takes a width and height and returns a
 * Resource<Z>.
 */
public interface ResourceDecoder<T, Z> {
  public boolean handles(T source, Options options) throws IOException;

  public Resource<Z> decode(T source, int width, int height, Options options)
      throws IOException;
}
