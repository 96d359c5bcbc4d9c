/*
 * Schedules and cancels the single background-fetch alarm. Each method builds a broadcast
 * PendingIntent from the same action string and request code, so cancel and reschedule always
 * address the same alarm. CreateBackgroundFetchAlarm starts the chain, and BackgroundAlarmReceiver
 * calls UpdateBackgroundFetchInterval to continue it.
 */
package com.aldavia.BackgroundFetch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;

public class BackgroundFetchManager {
    private static BackgroundFetchManager _instance = null;
    /**
     * Request code shared by both PendingIntents; changing it in one place would leave alarms the
     * other cannot reach.
     */
    private static int backround_fetch_alarm = 100012;

    static public BackgroundFetchManager getInstance() {
        if (_instance == null)
            _instance = new BackgroundFetchManager();
        return _instance;
    }

    public void CancelBackgroundFetchAlarm(Context context) {
        Intent intent = new Intent("com.aldavia.backgroundFetch.backgroundalarmaeceiver");
        // FLAG_CANCEL_CURRENT replaces any matching PendingIntent before the alarm is cancelled
        // and the intent itself is invalidated.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, backround_fetch_alarm, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public void CreateBackgroundFetchAlarm(Context context) {
        int foreground_interval =lib_StoreData.GetIntValue(context,StoreDataType._background_fetch_interval);
        long now = System.currentTimeMillis() / 1000;
        long nextTime = now + foreground_interval;
        UpdateBackgroundFetchInterval(context,nextTime);
    }

    public void UpdateBackgroundFetchInterval(Context context, long nextTime){
        Intent intent = new Intent("com.aldavia.backgroundFetch.backgroundalarmaeceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, backround_fetch_alarm, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // nextTime is in epoch seconds and AlarmManager expects milliseconds, so 1900 becomes
        // 1900000. RTC_WAKEUP wakes the device when the alarm fires, and set is one-shot, so it
        // fires once unless rescheduled.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime * 1000, pendingIntent);
    }
}
