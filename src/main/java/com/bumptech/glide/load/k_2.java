package com.bumptech.glide.load;

import java.io.IOException;

import v2.v_2;

/**
 * Takes a source of type T and options; b also takes a width and height and returns a v_2<Z>.
 */
public interface k_2<T, Z> {
  public boolean a(T source, i_2 options) throws IOException;

  public v_2<Z> b(T source, int width, int height, i_2 options)
      throws IOException;
}
