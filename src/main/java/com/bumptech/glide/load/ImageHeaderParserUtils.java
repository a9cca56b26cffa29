/*
 * Asks a list of image header parsers, one at a time and in list order, for an image's orientation
 * or type, and returns the first real answer. Orientation uses -1 and type uses UNKNOWN to mean
 * "no answer". The shared loops live in getOrientationInternal and getTypeInternal, and each
 * public method passes them a small reader that knows how to present its source to one parser. The
 * stream versions mark the stream once and reset it after each parser. The descriptor versions
 * open a fresh buffered stream per parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

  /**
   * A null stream gives -1 before any parser runs. A parser that throws stops the search, and
   * later parsers are not tried.
   */
  public static int getOrientation(final List<ImageHeaderParser> parsers,
      final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }
    InputStream toRestore;
    // A stream that already supports mark is used directly, so its own position is what gets
    // restored. Any other stream is wrapped so that it can be marked and reset.
    if (is.markSupported()) {
      toRestore = is;
    } else {
      toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Allow each parser to read up to 5 MB before the stream is rewound.
    toRestore.mark(5 * 1024 * 1024);
    final InputStream markedInputStream = toRestore;

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(markedInputStream, byteArrayPool);
        } finally {
          // The reset is in finally, so the stream is back at the mark even when the parser
          // throws. The exception still propagates.
          markedInputStream.reset();
        }
      }
    });
  }

  /**
   * Opens a new stream on the file descriptor for each parser instead of sharing one.
   * rewinder.rewindAndGet() is called again after every attempt.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              byteArrayPool);
          return parser.getOrientation(is, byteArrayPool);
        } finally {
          if (is != null) {
            try {
              // A failed close is swallowed, so it cannot replace the parser's result or its own
              // exception.
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Returns the first value other than -1. For example, with parsers [A, B], where A gives -1 and
   * B gives 6, the result is 6 and any later parser is not called. An empty list gives -1.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> parsers,
      OrientationReader intParser)
      throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result = intParser.getOrientation(parser);
      if (result != -1) {
        return result;
      }
    }
    return -1;
  }

  /**
   * Same as getOrientation, but returns an image type; a null stream gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    InputStream toRestore;
    if (is.markSupported()) {
      toRestore = is;
    } else {
      toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Allow each parser to read up to 5 MB before the stream is rewound.
    toRestore.mark(5 * 1024 * 1024);
    final InputStream markedInputStream = toRestore;

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(markedInputStream);
        } finally {
          markedInputStream.reset();
        }
      }
    });
  }

  /**
   * Same per-parser reopening as getOrientation, but returns an image type.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              byteArrayPool);
          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * The same buffer object goes to each parser in turn, with no mark or rewind between them. A
   * null buffer gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getTypeInternal(parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
            return parser.getType(buffer);
          }
        });
  }

  /**
   * Returns the first type other than UNKNOWN, in list order. An empty list, or every parser
   * answering UNKNOWN, gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers,
      TypeReader typeParser) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = typeParser.getType(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Lets one search loop serve streams and file descriptors alike, since each source needs its own
   * setup and cleanup around a parser call.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }
}
