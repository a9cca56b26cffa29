package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared test helpers: a media store answering from the test's own videos (files on the host's
 * external storage that the MediaPlayer shadow knows), the bound playback service, the main looper
 * and the texts of a view tree.
 */
public final class AppTestSupport {
    private static final List<Map<String, Object>> rows = new ArrayList<>();
    /** The cursors the media store has handed out since installMediaStore. */
    public static final List<Cursor> cursors = new ArrayList<>();

    private AppTestSupport() {
    }

    /** The device's media store (authority "media"), answering from the rows that addVideo made. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<Map<String, Object>> sorted = new ArrayList<>(rows);
            if (order != null && !order.isEmpty()) {
                String column = order.split(" ")[0];
                Comparator<Map<String, Object>> byColumn =
                        Comparator.comparingLong(row -> ((Number) row.get(column)).longValue());
                sorted.sort(order.endsWith("DESC") ? byColumn.reversed() : byColumn);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts an empty media store; call first in a test that lists videos. */
    public static void installMediaStore() {
        rows.clear();
        cursors.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /**
     * A video file of the given size under <external storage>/<folder>/, listed in the media store
     * (taken at dateTaken) and playable by the MediaPlayer shadow for durationMs.
     */
    public static File addVideo(String folder, String name, int bytes, long durationMs, long dateTaken)
            throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.MediaColumns.SIZE, (long) bytes);
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        rows.add(row);
        addPlayable(file.getPath(), durationMs);
        return file;
    }

    /** Lets the MediaPlayer shadow play the given path (or URI string) for durationMs. */
    public static void addPlayable(String path, long durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /**
     * The playback service, created and answering bindService as the player screens bind it.
     */
    public static HOTP_VideoService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        HOTP_VideoService service = Robolectric.buildService(HOTP_VideoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HOTP_VideoService.class), service.onBind(new Intent()));
        return service;
    }

    /** Puts the process-wide PlaybackState back to its start values (it outlives a test). */
    public static void resetPlaybackState() {
        PlaybackState state = PlaybackState.getInstance();
        state.service = null;
        state.currentVideo = null;
        state.recentVideos = new ArrayList<>();
        state.allVideos = new ArrayList<>();
        state.position = 0;
        state.autoPlay = true;
        state.selectionMode = false;
        state.needsRefresh = false;
        state.pendingFinish = false;
        state.scrubbing = false;
        resetFileProvider();
    }

    /**
     * Forgets the FileProvider roots cached by an earlier test: each test has its own storage
     * folders, but the provider keeps the first roots it saw for the rest of the process.
     */
    public static void resetFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper's work for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible text views below view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
