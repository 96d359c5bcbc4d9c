/*
 * Receives Firebase Cloud Messaging messages and only logs them: the sender, the data payload when
 * it has entries, and the notification body when a notification part is present. Nothing is stored
 * or shown.
 */
package com.zendatia.mobile.android.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class ZappMessagingService extends FirebaseMessagingService {
    /**
     * The log tag is the fully qualified class name.
     */
    private final String tag = ZappMessagingService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(tag, "From: " + remoteMessage.getFrom());
        if (!remoteMessage.getData().isEmpty()) {
            Log.d(tag, "Message data payload: " + remoteMessage.getData());

        }
        // getNotification() can be null, so its body is read only after this check.
        if (remoteMessage.getNotification() != null) {
            Log.d(tag, "Message Notification Body: "
                    + remoteMessage.getNotification().getBody());
        }
    }


}
