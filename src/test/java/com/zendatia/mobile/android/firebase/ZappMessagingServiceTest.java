/*
 * Drives ZappMessagingService with hand-built messaging intents and checks the lines it logs under
 * its class name. It also checks that a tapped push's payload ends up in the intent that starts
 * AdvertisementPopupActivity, whether the push arrives at the splash screen or at a MainActivity
 * that is already open. deliver clears ShadowLog first, so each list it returns holds only that
 * delivery's messages.
 */
package com.zendatia.mobile.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementPopupActivity;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // The from extra becomes the sender, gcm.notification.body the notification body, and the
        // remaining extra the single entry of the data payload.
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

    /** A push tapped opens the launcher, or, with the map already open, reaches the map. */
    @Test
    public void pushTappedAtTheLauncherOrOnTheOpenMapShowsItsAdInThePopup() {
        // The tap is built as an intent to the launcher activity carrying the ad's JSON under _mb.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("_mb", "{\"id\":\"promo-7\",\"type\":\"PROMOTION\"}");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, tapped).setup();
        // The splash screen starts MainActivity itself, and MainActivity is built from that
        // started intent so it receives the same extras.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStartedActivity()).setup();
        // The first activity MainActivity starts is expected to be the popup for promo-7.
        Intent popup = AppRun.nextStartedActivity();
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("_mb", "{\"id\":\"promo-8\",\"type\":\"PROMOTION\"}"));
        Intent second;
        // Started intents are taken one by one until one names a component, which should be the
        // popup for the second push.
        do {
            second = AppRun.nextStartedActivity();
        } while (second.getComponent() == null); // the map's permission request
        main.pause().stop().destroy();
        splash.pause().stop().destroy();

        assertEquals(AdvertisementPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getStringExtra("PAYLOAD").contains("promo-7"));
        assertEquals(AdvertisementPopupActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(second.getStringExtra("PAYLOAD").contains("promo-8"));
    }

    @Test
    public void pushWithoutDataOrNotificationLogsOnlyTheSender() {
        // With only the sender present, one line is logged and neither a payload line nor a body
        // line is written.
        List<String> logs = deliver(new Intent().putExtra("from", "zapp-backend"));

        assertEquals(1, logs.size());
        assertTrue(logs.get(0).endsWith("zapp-backend"));
    }
}
