// Stand-in for Glide's image header parser: the interface a header parser implements.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads an image's type and orientation from its header.
 */
public interface ImageHeaderParser {

    /** The image types a parser reports; UNKNOWN when it cannot tell. */
    enum ImageType {
        GIF,
        JPEG,
        RAW,
        PNG_A,
        PNG,
        WEBP_A,
        WEBP,
        ANIMATED_WEBP,
        UNKNOWN
    }

    /** Returns the type of the image in the buffer. */
    ImageType getType(ByteBuffer buffer) throws IOException;

    /** Returns the type of the image in the stream. */
    ImageType getType(InputStream is) throws IOException;

    /** Returns the EXIF orientation of the image in the stream, or -1 when unknown. */
    int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException;
}
