package com.bumptech.glide.load;

import android.content.Context;

import v2.v_2;

public interface m_2<T> extends g_2 {

  /**
   * Takes a resource with a target width and height and returns a v_2<T>.
   */
  v_2<T> b(Context context,
      v_2<T> resource, int outWidth, int outHeight);
}
