// Stand-in for Glide's recyclable buffered stream: a mark-supporting BufferedInputStream.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream that supports mark and reset. The byte array pool is not used.
 */
public class RecyclableBufferedInputStream extends BufferedInputStream {

    public RecyclableBufferedInputStream(InputStream in, ArrayPool byteArrayPool) {
        super(in);
    }
}
