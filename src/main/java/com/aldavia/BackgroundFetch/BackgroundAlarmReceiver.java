/*
 * Handles the background-fetch alarm. Each firing runs a full cache update and, if the manifest
 * meta-data flag is set, posts a notification. It then schedules the next one-shot alarm through
 * BackgroundFetchManager, which makes a repeating chain. The chain ends when MBLibrary.mbLib is
 * null: the alarm is cancelled and not rescheduled.
 */
package com.aldavia.BackgroundFetch;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.PowerManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class BackgroundAlarmReceiver extends BroadcastReceiver {
    private Context context;
    private LocationManager locationManager;
    private int locationCounter;

    /**
     * Posts a tappable notification showing today's date that opens the main app activity.
     */
    private void ShowDebugNotification(Context context) {
        // Ids fall in 10100 to 10199 and serve as both request code and notification id, so a
        // repeated id replaces the earlier notification.
        int id = new Random().nextInt(100) + 10000 + 100;
        android.app.NotificationManager notificationManager = (android.app.NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MBLibrary.GetMainAppActivity());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, id, notificationIntent, 0);
        Date now = new Date();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle("Background fetch")
                .setContentText(dateFormat.format(now))
                .setSmallIcon(MBLibrary.GetAppIconDrawable())
                .setContentIntent(intent);
        Notification notification = builder.build();
        // Assignment replaces any flags the builder set: the notification dismisses on tap and
        // alerts only once.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL | android.app.Notification.FLAG_ONLY_ALERT_ONCE;
        notification.defaults |= android.app.Notification.DEFAULT_SOUND;
        notificationManager.notify(id, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl;
        // A partial wake lock keeps the CPU running while the update is started; the finally block
        // releases it even if the work throws.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        try {
        android.util.Log.i(MBLibrary.Tag, "!!!!!!!!!! BackgroundAlarmReceiver !!!!!!!!!!");

        // Without a library instance there is nothing to refresh, so the alarm is cancelled and
        // the reschedule below is skipped.
        if(MBLibrary.mbLib==null){
            android.util.Log.d(MBLibrary.Tag, "MBLibrary.mbLib==null , Stoping alarm");
            BackgroundFetchManager.getInstance().CancelBackgroundFetchAlarm(context);
        }
        else {
            MBLibrary.mbLib.MB_UpdateCache(context, AldaViaLibrary.MB_UpdateCacheType.MB_UpdateCacheTypeAll,null);
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Missing meta-data or a missing key gives false, so the notification is opt-in
                // through the manifest.
                boolean showAlert = ai.metaData != null && ai.metaData.getBoolean("com.aldavia.background_fetch_alert");
                if (showAlert) {
                    ShowDebugNotification(context);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The stored interval is in seconds: with interval 900 at second 1000 the next alarm
            // is at second 1900. A stored 0 schedules it for the current second.
            int foreground_interval = lib_StoreData.GetIntValue(context, StoreDataType._background_fetch_interval);
            long now = System.currentTimeMillis() / 1000;
            long nextTime = now + foreground_interval;
            BackgroundFetchManager.getInstance().UpdateBackgroundFetchInterval(context, nextTime);
        }

        } finally {
            wl.release();
        }
    }
}
