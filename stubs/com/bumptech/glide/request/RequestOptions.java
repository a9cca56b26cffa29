// Stand-in for Glide's request options: a placeholder resource and a video frame time.
package com.bumptech.glide.request;

/**
 * Options merged into a request with {@code RequestBuilder.apply(RequestOptions)}.
 */
public class RequestOptions {
    /** Placeholder drawable resource id, 0 when none is set. */
    int placeholder;
    /** Video frame time in microseconds, -1 for any frame. */
    long frameMicros = -1;

    public RequestOptions() {
    }

    /**
     * Returns new options that show the given drawable resource until the image is ready.
     */
    public static RequestOptions placeholderOf(int placeholderResId) {
        RequestOptions options = new RequestOptions();
        options.placeholder = placeholderResId;
        return options;
    }

    /**
     * Sets the time in microseconds of the video frame to decode and returns these options.
     */
    public RequestOptions frame(long frameMicros) {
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
