package com.bumptech.glide.load;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {

  /**
   * Takes a resource with a target width and height and returns a Resource<T>.
   */
  Resource<T> transform(Context context,
      Resource<T> resource, int outWidth, int outHeight);
}
