// Stand-in for the push SDK's entry point: an init builder that registers the opened-notification handler (no server).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Push entry point. {@code p1(context)...b()} registers the handler; {@link #a(JSONObject)} is the
 * SDK's side delivering an opened notification to it. No server is contacted.
 */
public class u1_2 {
    private static volatile z_2 openedHandler;

    private u1_2() {
    }

    /** Starts the init builder. */
    public static p_2 p1(Context context) {
        return new p_2(context);
    }

    /**
     * Delivers an opened notification with this additional data to the registered handler;
     * nothing happens when no handler is registered.
     */
    public static void a(JSONObject additionalData) {
        z_2 handler = openedHandler;
        if (handler != null) {
            handler.a(new c1_2(additionalData));
        }
    }

    /** Told when the user opens a notification. */
    public interface z_2 {
        void a(c1_2 opened);
    }

    /** How a notification is shown while the app is in front. */
    public enum b0_2 {
        None, InAppAlert, Notification
    }

    /** Init builder. */
    public static class p_2 {
        private final Context context;
        private z_2 handler;
        private b0_2 display = b0_2.Notification;
        private boolean unsubscribeWhenDisabled;

        p_2(Context context) {
            this.context = context;
        }

        /** Sets the opened-notification handler. */
        public p_2 c(z_2 handler) {
            this.handler = handler;
            return this;
        }

        /** Sets how notifications show while the app is in front (kept, not used). */
        public p_2 a(b0_2 display) {
            this.display = display;
            return this;
        }

        /** Unsubscribe when notifications are disabled (kept, not used). */
        public p_2 d(boolean unsubscribeWhenDisabled) {
            this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
            return this;
        }

        /** Init: registers the handler. */
        public p_2 b() {
            openedHandler = handler;
            return this;
        }
    }
}
