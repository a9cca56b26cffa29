// Stand-in for the push SDK's opened-notification result: carries the notification's additional data (no server).
package com.onesignal;

import org.json.JSONObject;

/**
 * An opened notification. {@code notification.payload.additionalData} is the notification's
 * additional data.
 */
public class OSNotificationOpenResult {
    /** The notification. */
    public final OSNotification notification;

    public OSNotificationOpenResult(JSONObject additionalData) {
        this.notification = new OSNotification(new OSNotificationPayload(additionalData));
    }

    /** A notification with its payload. */
    public static class OSNotification {
        public final OSNotificationPayload payload;

        public OSNotification(OSNotificationPayload payload) {
            this.payload = payload;
        }
    }

    /** A notification payload with its additional data (may be null). */
    public static class OSNotificationPayload {
        public final JSONObject additionalData;

        public OSNotificationPayload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }
}
