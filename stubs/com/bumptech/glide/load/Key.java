// Stand-in for Glide's cache key interface: something that adds itself to a digest.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A cache key.
 */
public interface Key {
    /** Charset of key strings. */
    Charset CHARSET = StandardCharsets.UTF_8;

    /** Adds this key's bytes to the digest. */
    void updateDiskCacheKey(MessageDigest messageDigest);
}
