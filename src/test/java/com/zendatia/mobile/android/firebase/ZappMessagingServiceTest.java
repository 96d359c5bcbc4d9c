package com.zendatia.mobile.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZappMessagingServiceTest {

    private List<String> deliver(Intent intent) {
        ShadowLog.clear();
        Robolectric.buildService(ZappMessagingService.class, intent).create().startCommand(0, 1);
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ZappMessagingService.class.getName())) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void pushWithDataAndNotificationLogsSenderPayloadAndBody() {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "zapp-backend")
                .putExtra("_mb", "promo-7")
                .putExtra("gcm.notification.body", "Your ride ended");

        List<String> logs = deliver(intent);

        assertEquals(3, logs.size());
        assertEquals("From: zapp-backend", logs.get(0));
        assertEquals("Message data payload: {_mb=promo-7}", logs.get(1));
        assertEquals("Message Notification Body: Your ride ended", logs.get(2));
    }

    @Test
    public void pushWithoutDataOrNotificationLogsOnlyTheSender() {
        List<String> logs = deliver(new Intent().putExtra("from", "zapp-backend"));

        assertEquals(1, logs.size());
        assertTrue(logs.get(0).endsWith("zapp-backend"));
    }
}
