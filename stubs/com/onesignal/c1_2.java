// Stand-in for the push SDK's opened-notification result: carries the notification's additional data (no server).
package com.onesignal;

import org.json.JSONObject;

/**
 * An opened notification. {@code a.a.e} is the notification's additional data.
 */
public class c1_2 {
    /** The notification. */
    public final Notification a;

    public c1_2(JSONObject additionalData) {
        this.a = new Notification(new Payload(additionalData));
    }

    /** A notification; {@code a} is its payload. */
    public static class Notification {
        public final Payload a;

        public Notification(Payload payload) {
            this.a = payload;
        }
    }

    /** A notification payload; {@code e} is its additional data (may be null). */
    public static class Payload {
        public final JSONObject e;

        public Payload(JSONObject additionalData) {
            this.e = additionalData;
        }
    }
}
