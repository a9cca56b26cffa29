// Stand-in for Glide's request builder: decodes a file, a video frame or an http(s) image into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.bumptech.glide.request.RequestOptions;

/**
 * One image request. {@link #into(ImageView)} shows the placeholder at once, then the decoded
 * image. Local files decode on the calling thread: an image file through BitmapFactory, any other
 * file as a video frame through MediaMetadataRetriever. An http(s) URL is fetched on a background
 * thread and the result is posted to the main thread. A failure leaves the placeholder.
 */
public class RequestBuilder {
    /** Width or height that keeps the decoded image at its own size. */
    private static final int SIZE_ORIGINAL = Integer.MIN_VALUE;
    private static final int TIMEOUT_MS = 15000;

    private static ExecutorService networkExecutor;

    private final Context context;
    private final Object model;
    private int placeholder;
    private long frameMicros = -1;
    private int width = SIZE_ORIGINAL;
    private int height = SIZE_ORIGINAL;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /**
     * Merges the given options: a placeholder and a frame time that are set replace this request's.
     * Null is ignored.
     */
    public RequestBuilder apply(RequestOptions options) {
        if (options != null) {
            if (options.getPlaceholder() != 0) {
                placeholder = options.getPlaceholder();
            }
            if (options.getFrameMicros() != -1) {
                frameMicros = options.getFrameMicros();
            }
        }
        return this;
    }

    /**
     * Scales the decoded image down to fit w x h, keeping its aspect ratio.
     * Integer.MIN_VALUE (or any size below 1) keeps the original size.
     */
    public RequestBuilder override(int w, int h) {
        this.width = w;
        this.height = h;
        return this;
    }

    /**
     * Loads the model into the view. The view is tagged with the model, and a result is only set
     * while the tag still matches, so a recycled view never shows an older request's image. A null
     * view does nothing.
     */
    public RequestBuilder into(final ImageView view) {
        if (view == null) {
            return this;
        }
        view.setTag(model);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        if (model == null) {
            return this;
        }
        final String source = model.toString();
        if (isHttp(source)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            networkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = scale(fetch(source));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(view, bitmap);
                        }
                    });
                }
            });
        } else {
            show(view, scale(decodeLocal(source)));
        }
        return this;
    }

    /** Sets the bitmap when there is one and the view still belongs to this request's model. */
    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null && model.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }

    private static boolean isHttp(String source) {
        return source.regionMatches(true, 0, "http://", 0, 7)
                || source.regionMatches(true, 0, "https://", 0, 8);
    }

    /** Fetches and decodes an http(s) image; null on any failure. */
    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes a local path or file: URI: an image file through BitmapFactory, any other file as the
     * video frame at the requested time. Null on any failure.
     */
    private Bitmap decodeLocal(String source) {
        String path = source;
        if (source.regionMatches(true, 0, "file:", 0, 5)) {
            path = Uri.parse(source).getPath();
        }
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            if (isImageFile(path)) {
                return BitmapFactory.decodeFile(path);
            }
            return videoFrame(path);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap videoFrame(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            if (frameMicros == -1) {
                return retriever.getFrameAtTime();
            }
            return retriever.getFrameAtTime(frameMicros, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            retriever.release();
        }
    }

    /** True when the file starts like a JPEG, PNG, GIF, WebP or BMP image. */
    private static boolean isImageFile(String path) throws IOException {
        byte[] head = new byte[12];
        int count = 0;
        InputStream in = new FileInputStream(path);
        try {
            int read;
            while (count < head.length && (read = in.read(head, count, head.length - count)) > 0) {
                count += read;
            }
        } finally {
            in.close();
        }
        if (count >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8
                && (head[2] & 0xFF) == 0xFF) {
            return true;
        }
        String text = new String(head, 0, count, "ISO-8859-1");
        return text.startsWith("\u0089PNG")
                || text.startsWith("GIF8")
                || (text.startsWith("RIFF") && text.startsWith("WEBP", 8))
                || text.startsWith("BM");
    }

    /** Scales the bitmap down to fit the requested size; original size when none is set. */
    private Bitmap scale(Bitmap bitmap) {
        if (bitmap == null || width < 1 || height < 1) {
            return bitmap;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw <= width && bh <= height) {
            return bitmap;
        }
        float factor = Math.min((float) width / bw, (float) height / bh);
        int w = Math.max(1, Math.round(bw * factor));
        int h = Math.max(1, Math.round(bh * factor));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static synchronized ExecutorService networkExecutor() {
        if (networkExecutor == null) {
            networkExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable task) {
                    Thread thread = new Thread(task, "image-fetch");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return networkExecutor;
    }
}
