// Stand-in for Glide's recyclable buffered stream: a mark-supporting BufferedInputStream.
package c3;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream that supports mark and reset. The byte array pool is not used.
 */
public class w_2 extends BufferedInputStream {

    public w_2(InputStream in, w2.b_2 byteArrayPool) {
        super(in);
    }
}
