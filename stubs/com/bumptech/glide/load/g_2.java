// Stand-in for Glide's cache key interface: something that adds itself to a digest.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A cache key.
 */
public interface g_2 {
    /** Charset of key strings. */
    Charset a = StandardCharsets.UTF_8;

    /** Adds this key's bytes to the digest. */
    void a(MessageDigest messageDigest);
}
