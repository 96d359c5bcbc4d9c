/*
 * Runs the app's own start-up of the SDK against a loopback PromotionsServer that expects the key
 * and secret from the app's resources, then drives a saved coupon's expiry alarm by hand. The
 * notification that alarm posts is checked, and its tap intent is fired to see which activity
 * opens and what coupon it carries. Between steps, SdkTestSupport.await pumps the main looper
 * until a condition holds, and stop lets pending requests finish before the next test.
 */
package com.aldavia.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.aldavia.alarm.CouponAlarmManager;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.promotions.PromotionsServer;

/**
 * Jobs 21 and 23 from the app: with storage and location granted, the app starts the SDK and keeps
 * it; a saved coupon's expiry alarm then posts its notification, whose tap opens the app with the
 * coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartsSdkTest {

    @Test
    public void appStartsTheSdkWhoseCouponAlarmOpensTheLauncherWithTheCoupon() throws Exception {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer server = SdkTestSupport.startServer(
                app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        // Cleared so that initAldaVia builds a new library instead of keeping one left by an
        // earlier test.
        AldaViaLibrary.uniqInstance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.initAldaVia();
        SdkTestSupport.await(() -> app.getAldaVia() != null);

        // The alarm is set for the current time; Robolectric's AlarmManager never fires alarms
        // itself, so only those whose saved intent has the receiver's action are sent by hand.
        CouponAlarmManager.getInstance().CreateCouponAlarm(SdkTestSupport.versionId(7), "Free ride", System.currentTimeMillis());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.aldavia.alarm.alarmreceiver".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        AppRun.settle(200);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, so the alarm was delivered once.
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Free ride", shadowOf(posted).getContentTitle());
        posted.contentIntent.send();
        Intent opened = AppRun.nextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The coupon travels as a JSON string in the "_mb" extra; root 7 given to versionId comes
        // back as id 7.
        JSONObject coupon = new JSONObject(opened.getStringExtra("_mb"));
        assertEquals(7, coupon.getInt("id"));
        assertEquals("PROMOTION", coupon.getString("type"));
        SdkTestSupport.stop(server);
    }
}
