package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.i_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideLoadTest {
    private final List<Integer> firstBytes = new ArrayList<>();

    /** Job 28: f_2 asks each parser from the stream's start (wrapped, reopened, null) until one knows. */
    @Test
    public void headerParsersReadFromTheStartUntilOneKnows() throws IOException {
        File file = File.createTempFile("image", ".bin");
        Files.write(file.toPath(), new byte[] {7, 8, 9});
        List<ImageHeaderParser> parsers = Arrays.asList(
                parser(-1, ImageType.UNKNOWN), parser(6, ImageType.PNG), parser(3, ImageType.JPEG));
        assertEquals(6, f_2.b(parsers, new FileInputStream(file), null));
        assertEquals(ImageType.PNG, f_2.e(parsers, new FileInputStream(file), null));
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        assertEquals(6, f_2.a(parsers, rewinder, null));
        assertEquals(ImageType.PNG, f_2.d(parsers, rewinder, null));
        assertEquals(Collections.nCopies(8, 7), firstBytes);

        assertEquals(-1, f_2.b(parsers, null, null));
        assertEquals(ImageType.UNKNOWN, f_2.e(parsers, null, null));
        assertEquals(-1, f_2.b(parsers.subList(0, 1), new ByteArrayInputStream(new byte[2]), null));
    }

    /** Job 28: set values change the i_2 digest, defaults do not; h_2 options are equal by key. */
    @Test
    public void optionsDigestSetValuesAndMatchByKey() throws Exception {
        h_2.b_2<String> updater = (key, value, md) -> md.update((new String(key) + value).getBytes());
        h_2<String> size = h_2.a("size", "small", updater);
        h_2<String> sameKey = h_2.a("size", "tiny", updater);
        assertEquals(size, sameKey);
        assertNotEquals(size, h_2.e("other"));

        i_2 options = new i_2();
        assertEquals("small", options.c(size));
        byte[] unset = digest(options);
        options.e(size, "big");
        assertFalse(Arrays.equals(unset, digest(options)));
        assertArrayEquals(digest(options), digest(new i_2().e(sameKey, "big")));
        options.e(sameKey, "huge");
        assertEquals("huge", options.c(size));
    }

    private ImageHeaderParser parser(int orientation, ImageType type) {
        return new ImageHeaderParser() {
            @Override
            public ImageType a(ByteBuffer buffer) {
                return type;
            }

            @Override
            public ImageType b(InputStream is) throws IOException {
                c(is, null);
                return type;
            }

            @Override
            public int c(InputStream is, w2.b_2 pool) throws IOException {
                firstBytes.add(is.read());
                is.read();
                return orientation;
            }
        };
    }

    private static byte[] digest(i_2 options) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        options.a(md);
        return md.digest();
    }
}
