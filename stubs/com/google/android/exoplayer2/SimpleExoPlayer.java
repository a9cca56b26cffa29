// Stand-in for ExoPlayer: the player, over android.media.MediaPlayer (Android does the decoding).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One MediaPlayer, reset for every prepared source. States as getPlaybackState() reports them:
 * 1 idle, 2 buffering (preparing), 3 ready, 4 ended. All calls belong on the main thread; after
 * release() the calls only record values and never touch the released MediaPlayer.
 */
public class SimpleExoPlayer {
    private static final String TAG = "SimpleExoPlayer";

    private final Context context;
    private final MediaPlayer mediaPlayer;
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    private boolean released;
    /** A data source is set on the MediaPlayer (so a display can be attached). */
    private boolean hasSource;
    private boolean prepared;
    /** MediaPlayer reached the end; its next start() restarts from 0. */
    private boolean completed;
    private boolean playWhenReady;
    private int state = 1;
    /** Position to seek to once prepared, or of a seek still running; -1 when none. */
    private long seekPosition = -1;
    private long duration;
    private int audioSessionId;
    private int repeatMode;
    private boolean shuffle;
    private float volume = 1f;
    private PlaybackParams playbackParams;
    private SurfaceHolder surfaceHolder;
    private int videoWidth;
    private int videoHeight;

    private boolean reportedPlayWhenReady;
    private int reportedState = 1;

    SimpleExoPlayer(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mediaPlayer.setOnSeekCompleteListener(mp -> onSeekComplete());
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSize(width, height));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfo(what));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    /**
     * Prepares the source: the MediaPlayer is reset, opens the source's Uri and prepares in the
     * background. reset true starts the new media at 0; false keeps the current (or pending)
     * position. A seekTo() after this call and before the media is ready is kept and applied.
     */
    public void prepare(ExtractorMediaSource source, boolean playWhenReady, boolean reset) {
        long startPosition = reset ? -1 : getCurrentPosition();
        this.playWhenReady = playWhenReady;
        if (released) {
            return;
        }
        prepared = false;
        hasSource = false;
        completed = false;
        duration = 0;
        seekPosition = startPosition > 0 ? startPosition : -1;
        mediaPlayer.reset();
        setState(2);
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            hasSource = true;
            if (surfaceHolder != null) {
                applyDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + source.getUri(), e);
            onError(e);
        }
    }

    /** Play-when-ready. */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Sets play-when-ready: true plays once prepared (at once if it is), false pauses. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (released) {
            return;
        }
        if (prepared) {
            if (playWhenReady) {
                if (!mediaPlayer.isPlaying()) {
                    startPlayback();
                }
                if (state == 4) {
                    state = 3;
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        report();
    }

    /** Current position in ms. */
    public long getCurrentPosition() {
        if (seekPosition >= 0) {
            return seekPosition;
        }
        if (!prepared || released) {
            return 0;
        }
        return Math.max(0, mediaPlayer.getCurrentPosition());
    }

    /** Content position in ms (the same as getCurrentPosition()). */
    public long getContentPosition() {
        return getCurrentPosition();
    }

    /** Seeks to a position in ms; before the media is ready the position is kept for later. */
    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (duration > 0 && position > duration) {
            position = duration;
        }
        seekPosition = position;
        if (released || !prepared) {
            return;
        }
        if (completed) {
            // MediaPlayer restarts from 0 on start() after the end, so the seek follows start().
            setState(3);
            if (playWhenReady) {
                startPlayback();
            }
            return;
        }
        seekMediaPlayer(position);
        if (state == 4) {
            setState(3);
        }
    }

    /** Duration in ms, 0 while unknown. */
    public long getDuration() {
        return duration;
    }

    /** Playback state: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int getPlaybackState() {
        return state;
    }

    /** Repeat mode: 0 off, 1 one, 2 all; a source holds one media, so 1 and 2 both loop it. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (!released && prepared) {
            mediaPlayer.setLooping(repeatMode != 0);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** Shuffle flag (kept only; a source holds one media). */
    public void setShuffleModeEnabled(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean getShuffleModeEnabled() {
        return shuffle;
    }

    /** Volume; MediaPlayer gets it clamped to 0..1, getVolume() returns the value as given. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (!released) {
            applyVolume();
        }
    }

    public float getVolume() {
        return volume;
    }

    /** Playback speed; kept and applied while playing (MediaPlayer starts on a speed change). */
    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
        if (!released && prepared && playWhenReady && !completed) {
            applyPlaybackParams();
        }
    }

    /** Adds a listener; when the player is already prepared it gets onAudioSessionId at once. */
    public void addAnalyticsListener(AnalyticsListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        if (prepared && !released) {
            listener.onAudioSessionId(eventTime(), audioSessionId);
        }
    }

    /** Removes a listener added with addAnalyticsListener. */
    public void removeAnalyticsListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    /** Releases the MediaPlayer; this player plays nothing afterwards. */
    public void release() {
        if (released) {
            return;
        }
        seekPosition = getCurrentPosition();
        released = true;
        prepared = false;
        hasSource = false;
        surfaceHolder = null;
        state = 1;
        mediaPlayer.release();
    }

    /** Shows the video on the holder's surface (called by PlayerView). */
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (!released && hasSource) {
            applyDisplay(holder);
        }
    }

    /** Detaches the holder if it is the one the video goes to (called by PlayerView). */
    public void clearDisplay(SurfaceHolder holder) {
        if (holder == null || holder != surfaceHolder) {
            return;
        }
        surfaceHolder = null;
        if (!released && hasSource) {
            applyDisplay(null);
        }
    }

    /** Video width in pixels, 0 while unknown. */
    public int getVideoWidth() {
        return videoWidth;
    }

    /** Video height in pixels, 0 while unknown. */
    public int getVideoHeight() {
        return videoHeight;
    }

    private void onPrepared() {
        if (released) {
            return;
        }
        prepared = true;
        duration = Math.max(0, mediaPlayer.getDuration());
        audioSessionId = mediaPlayer.getAudioSessionId();
        applyVolume();
        mediaPlayer.setLooping(repeatMode != 0);
        if (seekPosition > 0) {
            seekMediaPlayer(seekPosition);
        } else {
            seekPosition = -1;
        }
        onVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        if (playWhenReady) {
            startPlayback();
        }
        setState(3);
        EventTime time = eventTime();
        for (AnalyticsListener listener : listeners) {
            listener.onAudioSessionId(time, audioSessionId);
        }
    }

    private void onCompletion() {
        if (released || !prepared) {
            return;
        }
        completed = true;
        seekPosition = -1;
        setState(4);
    }

    private void onSeekComplete() {
        seekPosition = -1;
    }

    private boolean onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == 3) {
            setState(2);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == 2 && prepared) {
            setState(3);
        }
        return false;
    }

    private void onVideoSize(int width, int height) {
        if (width <= 0 || height <= 0 || (width == videoWidth && height == videoHeight)) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        EventTime time = eventTime();
        for (AnalyticsListener listener : listeners) {
            listener.onVideoSizeChanged(time, width, height, 0, 1f);
        }
    }

    private void onError(Exception error) {
        if (released) {
            return;
        }
        prepared = false;
        hasSource = false;
        completed = false;
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            Log.w(TAG, "reset after error", e);
        }
        setState(1);
        EventTime time = eventTime();
        for (AnalyticsListener listener : listeners) {
            listener.i(time, error);
        }
    }

    private void startPlayback() {
        boolean fromEnd = completed;
        completed = false;
        mediaPlayer.start();
        if (fromEnd) {
            if (seekPosition > 0) {
                seekMediaPlayer(seekPosition);
            } else {
                seekPosition = -1;
            }
        }
        applyPlaybackParams();
    }

    private void seekMediaPlayer(long position) {
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) position);
        }
    }

    private void applyDisplay(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(holder);
        } catch (RuntimeException e) {
            // a surface that is already gone; the video has nowhere to show until the next one
            Log.w(TAG, "cannot show video on surface", e);
        }
    }

    private void applyVolume() {
        float v = Math.max(0f, Math.min(1f, volume));
        mediaPlayer.setVolume(v, v);
    }

    private void applyPlaybackParams() {
        if (playbackParams == null) {
            return;
        }
        try {
            mediaPlayer.setPlaybackParams(playbackParams);
        } catch (RuntimeException e) {
            Log.w(TAG, "speed not supported", e);
        }
    }

    private void setState(int newState) {
        state = newState;
        report();
    }

    /** Tells the listeners when play-when-ready or the state differs from the last report. */
    private void report() {
        if (released || (playWhenReady == reportedPlayWhenReady && state == reportedState)) {
            return;
        }
        reportedPlayWhenReady = playWhenReady;
        reportedState = state;
        EventTime time = eventTime();
        for (AnalyticsListener listener : listeners) {
            listener.onPlayerStateChanged(time, playWhenReady, state);
        }
    }

    private EventTime eventTime() {
        return new EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }
}
