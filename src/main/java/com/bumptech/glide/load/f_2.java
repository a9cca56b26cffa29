package com.bumptech.glide.load;

import c3.w_2;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks each header parser in list order and returns the first answer other than -1 or UNKNOWN.
 */
public final class f_2 {

  /**
   * A null stream gives -1. A stream without mark support is wrapped so that every parser starts
   * from the same marked position.
   */
  public static int b(final List<ImageHeaderParser> parsers,
      final InputStream is, final w2.b_2 byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }
    InputStream toRestore;
    if (is.markSupported()) {
      toRestore = is;
    } else {
      toRestore = new w_2(is, byteArrayPool);
    }
    // Allow each parser to read up to 5 MB before the stream is rewound.
    toRestore.mark(5 * 1024 * 1024);
    final InputStream markedInputStream = toRestore;

    return c(parsers, new f_3() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.c(markedInputStream, byteArrayPool);
        } finally {
          // Reset runs even if the parser throws, so the next parser reads from the mark again.
          markedInputStream.reset();
        }
      }
    });
  }

  /**
   * Opens a new stream on the file descriptor for each parser instead of sharing one. rewinder.a()
   * is called again after every attempt.
   */
  public static int a(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final w2.b_2 byteArrayPool)
      throws IOException {
    return c(parsers, new f_3() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new w_2(
              new FileInputStream(rewinder.a().getFileDescriptor()),
              byteArrayPool);
          return parser.c(is, byteArrayPool);
        } finally {
          if (is != null) {
            try {
              // A failed close is ignored so it cannot replace the parser's result or exception.
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.a();
        }
      }
    });
  }

  /**
   * Later parsers are not called once one returns something other than -1. An empty list gives -1.
   */
  private static int c(List<ImageHeaderParser> parsers, f_3 intParser)
      throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result = intParser.a(parser);
      if (result != -1) {
        return result;
      }
    }
    return -1;
  }

  /**
   * Same as b, but returns an image type; a null stream gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers,
      final InputStream is, final w2.b_2 byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    InputStream toRestore;
    if (is.markSupported()) {
      toRestore = is;
    } else {
      toRestore = new w_2(is, byteArrayPool);
    }
    // Allow each parser to read up to 5 MB before the stream is rewound.
    toRestore.mark(5 * 1024 * 1024);
    final InputStream markedInputStream = toRestore;

    return g(parsers, new g_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.b(markedInputStream);
        } finally {
          markedInputStream.reset();
        }
      }
    });
  }

  /**
   * Same per-parser reopening as a, but returns an image type.
   */
  public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final w2.b_2 byteArrayPool)
      throws IOException {
    return g(parsers, new g_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is = new w_2(
              new FileInputStream(rewinder.a().getFileDescriptor()),
              byteArrayPool);
          return parser.b(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.a();
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
    // A null buffer gives UNKNOWN without calling any parser.
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return g(parsers,
        new g_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            return parser.a(buffer);
          }
        });
  }

  /**
   * The first type other than UNKNOWN wins; an empty list gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers,
      g_2 typeParser) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = typeParser.a(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  private interface f_3 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  private interface g_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
