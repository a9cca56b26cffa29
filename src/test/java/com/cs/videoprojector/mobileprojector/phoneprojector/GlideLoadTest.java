/*
 * Checks two parts of Glide under Robolectric: how ImageHeaderParserUtils asks a list of header
 * parsers in turn, over a plain stream, a rewindable file descriptor and null input, and how
 * Option values feed the disk cache key digest of Options. The fake parsers record the first byte
 * each call reads into firstBytes, so the test can show that every parser was handed the data from
 * its first byte.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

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
    /**
     * One entry per fake-parser call, in call order, including calls made through getType.
     */
    private final List<Integer> firstBytes = new ArrayList<>();

    /** ImageHeaderParserUtils asks each parser from the stream's start (wrapped, reopened, null) until one knows. */
    @Test
    public void headerParsersReadFromTheStartUntilOneKnows() throws IOException {
        // Three bytes, so a parser reading from the start always sees 7 first.
        File file = File.createTempFile("image", ".bin");
        Files.write(file.toPath(), new byte[] {7, 8, 9});
        // The first parser gives -1 and UNKNOWN, the values meaning it does not know, so the
        // lookup moves on; the second knows (6, PNG), so the third is never asked.
        List<ImageHeaderParser> parsers = Arrays.asList(
                parser(-1, ImageType.UNKNOWN), parser(6, ImageType.PNG), parser(3, ImageType.JPEG));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, new FileInputStream(file), null));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, new FileInputStream(file), null));
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, rewinder, null));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(parsers, rewinder, null));
        // Four lookups each ask two parsers, giving eight entries. Each fake reads two bytes, so a
        // second parser given an un-rewound stream would have recorded 9 instead of 7.
        assertEquals(Collections.nCopies(8, 7), firstBytes);

        // A null stream gives the unknown values, -1 and UNKNOWN.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, null));
        // With only the parser that does not know, the result stays -1 once the list runs out.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers.subList(0, 1),
                new ByteArrayInputStream(new byte[2]), null));
    }

    /** Set values change the Options digest, defaults do not; Option values are equal by key. */
    @Test
    public void optionsDigestSetValuesAndMatchByKey() throws Exception {
        // Feeds key and value together into the digest, so the digest changes with the value set.
        Option.CacheKeyUpdater<String> updater = (key, value, md) -> md.update((new String(key) + value).getBytes());
        Option<String> size = Option.disk("size", "small", updater);
        Option<String> sameKey = Option.disk("size", "tiny", updater);
        // Options with the same key are equal even though their defaults differ ("small" and
        // "tiny").
        assertEquals(size, sameKey);
        assertNotEquals(size, Option.memory("other"));

        Options options = new Options();
        // An unset option reads as the default of the Option asked.
        assertEquals("small", options.get(size));
        byte[] unset = digest(options);
        options.set(size, "big");
        assertFalse(Arrays.equals(unset, digest(options)));
        // Setting "big" through either equal-key Option gives the same digest, since values are
        // held by key.
        assertArrayEquals(digest(options), digest(new Options().set(sameKey, "big")));
        // Overwrites the value set through size, which now reads "huge".
        options.set(sameKey, "huge");
        assertEquals("huge", options.get(size));
    }

    private ImageHeaderParser parser(int orientation, ImageType type) {
        return new ImageHeaderParser() {
            @Override
            public ImageType getType(ByteBuffer buffer) {
                return type;
            }

            // Reads through getOrientation, so type lookups are recorded in firstBytes too.
            @Override
            public ImageType getType(InputStream is) throws IOException {
                getOrientation(is, null);
                return type;
            }

            @Override
            public int getOrientation(InputStream is, ArrayPool pool) throws IOException {
                // Records the first byte, then reads one more, leaving the stream two bytes
                // further on for whoever reads next.
                firstBytes.add(is.read());
                is.read();
                return orientation;
            }
        };
    }

    /**
     * SHA-256 of whatever the options write into the disk cache key.
     */
    private static byte[] digest(Options options) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(md);
        return md.digest();
    }
}
