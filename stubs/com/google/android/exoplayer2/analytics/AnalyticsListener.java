// Stand-in for ExoPlayer: the analytics listener; every event is a default no-op.
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

/**
 * Player events. The stand-in player reports onAudioSessionId (once prepared),
 * onPlayerStateChanged (play-when-ready or state), onVideoSizeChanged and i (error); the other
 * methods are never called.
 */
public interface AnalyticsListener {

    /** When an event happened. */
    class EventTime {
        /** SystemClock.elapsedRealtime() at the event. */
        public final long realtimeMs;
        /** The player's position at the event. */
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
    }

    default void B(EventTime eventTime) {
    }

    default void C(EventTime eventTime, int state) {
    }

    default void D(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void E(EventTime eventTime) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }

    default void G(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    default void H(EventTime eventTime) {
    }

    default void I(EventTime eventTime) {
    }

    /** The audio session id of the player, sent once it is prepared. */
    default void onAudioSessionId(EventTime eventTime, int audioSessionId) {
    }

    default void K(EventTime eventTime, Format format) {
    }

    default void a(EventTime eventTime, int trackType, long firstValue, long secondValue) {
    }

    /** The video size changed. */
    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int rotationDegrees, float pixelRatio) {
    }

    default void c(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void d(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void e(EventTime eventTime, int reason, l4.o_2 info) {
    }

    default void f(EventTime eventTime) {
    }

    default void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
    }

    default void h(EventTime eventTime, int state) {
    }

    /** Playback failed (the source could not be opened or MediaPlayer reported an error). */
    default void i(EventTime eventTime, Exception error) {
    }

    default void j(EventTime eventTime) {
    }

    default void k(EventTime eventTime) {
    }

    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters parameters) {
    }

    default void m(EventTime eventTime, boolean enabled) {
    }

    default void n(EventTime eventTime, int trackType, long firstValue, long secondValue) {
    }

    default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                   IOException error, boolean wasCanceled) {
    }

    default void p(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    default void onMetadata(EventTime eventTime, Metadata metadata) {
    }

    default void r(EventTime eventTime, int reason) {
    }

    /** Play-when-ready or the state (1 idle, 2 buffering, 3 ready, 4 ended) changed. */
    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int state) {
    }

    default void t(EventTime eventTime) {
    }

    default void u(EventTime eventTime) {
    }

    default void onVolumeChanged(EventTime eventTime, float volume) {
    }

    default void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    default void x(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    default void y(EventTime eventTime, int width, int height) {
    }

    default void z(EventTime eventTime, boolean enabled) {
    }
}
