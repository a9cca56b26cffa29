// Stand-in for the push SDK's entry point: an init builder that registers the opened-notification handler (no server).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Push entry point. {@code startInit(context)...init()} registers the handler;
 * {@link #deliverOpenedNotification(JSONObject)} is the SDK's side delivering an opened notification
 * to it. No server is contacted.
 */
public class OneSignal {
    private static volatile NotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    /** Starts the init builder. */
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Delivers an opened notification with this additional data to the registered handler;
     * nothing happens when no handler is registered.
     */
    public static void deliverOpenedNotification(JSONObject additionalData) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    /** Told when the user opens a notification. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult opened);
    }

    /** How a notification is shown while the app is in front. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    /** Init builder. */
    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;
        private OSInFocusDisplayOption display = OSInFocusDisplayOption.Notification;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        /** Sets the opened-notification handler. */
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Sets how notifications show while the app is in front (kept, not used). */
        public Builder inFocusDisplaying(OSInFocusDisplayOption display) {
            this.display = display;
            return this;
        }

        /** Unsubscribe when notifications are disabled (kept, not used). */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenDisabled) {
            this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
            return this;
        }

        /** Init: registers the handler. */
        public void init() {
            openedHandler = handler;
        }
    }
}
