/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (pre-AndroidX firebase-messaging is not
 * served): a push message read from the extras of the delivering intent, with its sender, its
 * data payload and its optional notification part.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    /** Extras that describe the message itself rather than its data payload. */
    static final String KEY_FROM = "from";
    static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : new Bundle(extras);
    }

    public String getFrom() {
        return extras.getString(KEY_FROM);
    }

    /** Every string extra except the sender and the notification keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !KEY_FROM.equals(key) && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /** Null unless the message carries a notification body. */
    public Notification getNotification() {
        String body = extras.getString(KEY_NOTIFICATION_BODY);
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
