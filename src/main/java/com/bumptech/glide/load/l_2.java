package com.bumptech.glide.load;

import v2.v_2;

/**
 * Extends d_2 over v_2<T> with a method that maps options to a c_2.
 */
public interface l_2<T> extends d_2<v_2<T>> {
  c_2 b(i_2 options);
}
