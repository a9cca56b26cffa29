// Stand-in for Glide's request options: a placeholder resource and a video frame time.
package l3;

/**
 * Options merged into a request with {@code k_2.a(h_2)}.
 */
public class h_2 {
    /** Placeholder drawable resource id, 0 when none is set. */
    int placeholder;
    /** Video frame time in microseconds, -1 for any frame. */
    long frameMicros = -1;

    public h_2() {
    }

    /**
     * Returns new options that show the given drawable resource until the image is ready.
     */
    public static h_2 j0(int placeholderResId) {
        h_2 options = new h_2();
        options.placeholder = placeholderResId;
        return options;
    }

    /**
     * Sets the time in microseconds of the video frame to decode and returns these options.
     */
    public h_2 g(long frameMicros) {
        this.frameMicros = frameMicros;
        return this;
    }

    /** Placeholder drawable resource id, 0 when none is set. */
    public int getPlaceholder() {
        return placeholder;
    }

    /** Video frame time in microseconds, -1 for any frame. */
    public long getFrameMicros() {
        return frameMicros;
    }
}
