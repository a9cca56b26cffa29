// Stand-in for ExoPlayer: the analytics listener; every event is a default no-op.
package m4;

import android.view.Surface;

import java.io.IOException;

/**
 * Player events. The stand-in player reports J (audio session, once prepared), s (play-when-ready
 * or state changed), b (video size) and i (error); the other methods are never called.
 */
public interface b_2 {

    /** When an event happened. */
    class a_2 {
        /** SystemClock.elapsedRealtime() at the event. */
        public final long realtimeMs;
        /** The player's position at the event. */
        public final long currentPlaybackPositionMs;

        public a_2(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void A(a_2 eventTime, int count, long elapsedMs) {
    }

    default void B(a_2 eventTime) {
    }

    default void C(a_2 eventTime, int state) {
    }

    default void D(a_2 eventTime, e5.r_2.b_2 loadEventInfo, e5.r_2.c_2 mediaLoadData) {
    }

    default void E(a_2 eventTime) {
    }

    default void F(a_2 eventTime, Surface surface) {
    }

    default void G(a_2 eventTime, int trackType, o4.d_2 decoderCounters) {
    }

    default void H(a_2 eventTime) {
    }

    default void I(a_2 eventTime) {
    }

    /** The audio session id of the player, sent once it is prepared. */
    default void J(a_2 eventTime, int audioSessionId) {
    }

    default void K(a_2 eventTime, l4.j_2 format) {
    }

    default void a(a_2 eventTime, int trackType, long firstValue, long secondValue) {
    }

    /** The video size changed. */
    default void b(a_2 eventTime, int width, int height, int rotationDegrees, float pixelRatio) {
    }

    default void c(a_2 eventTime, e5.r_2.b_2 loadEventInfo, e5.r_2.c_2 mediaLoadData) {
    }

    default void d(a_2 eventTime, e5.r_2.b_2 loadEventInfo, e5.r_2.c_2 mediaLoadData) {
    }

    default void e(a_2 eventTime, int reason, l4.o_2 info) {
    }

    default void f(a_2 eventTime) {
    }

    default void g(a_2 eventTime, int trackType, String decoderName, long initializationDurationMs) {
    }

    default void h(a_2 eventTime, int state) {
    }

    /** Playback failed (the source could not be opened or MediaPlayer reported an error). */
    default void i(a_2 eventTime, Exception error) {
    }

    default void j(a_2 eventTime) {
    }

    default void k(a_2 eventTime) {
    }

    default void l(a_2 eventTime, l4.x_2 parameters) {
    }

    default void m(a_2 eventTime, boolean enabled) {
    }

    default void n(a_2 eventTime, int trackType, long firstValue, long secondValue) {
    }

    default void o(a_2 eventTime, e5.r_2.b_2 loadEventInfo, e5.r_2.c_2 mediaLoadData,
                   IOException error, boolean wasCanceled) {
    }

    default void p(a_2 eventTime, int trackType, o4.d_2 decoderCounters) {
    }

    default void q(a_2 eventTime, a5.a_2 metadata) {
    }

    default void r(a_2 eventTime, int reason) {
    }

    /** Play-when-ready or the state (1 idle, 2 buffering, 3 ready, 4 ended) changed. */
    default void s(a_2 eventTime, boolean playWhenReady, int state) {
    }

    default void t(a_2 eventTime) {
    }

    default void u(a_2 eventTime) {
    }

    default void v(a_2 eventTime, float volume) {
    }

    default void w(a_2 eventTime, e5.y_2 trackGroups, p5.g_2 trackSelections) {
    }

    default void x(a_2 eventTime, e5.r_2.c_2 mediaLoadData) {
    }

    default void y(a_2 eventTime, int width, int height) {
    }

    default void z(a_2 eventTime, boolean enabled) {
    }
}
