/*
 * Schedules, cancels and checks coupon-expiry alarms with the system AlarmManager. Each alarm is a
 * broadcast PendingIntent whose request code is the integer derived from a coupon version id. All
 * three operations build the same action-only intent, so a match depends on that action plus the
 * request code, not on the extras. The delivery time is shifted by the user's reminder setting
 * from the database. clearAllCouponAlarms walks the stored promotion list and cancels each one.
 */
package com.aldavia.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.database.SettingType;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAlarmManager {

	/**
	 * Static and set from the application context in the private constructor, so every caller of
	 * the single instance shares it.
	 */
	private static Context context;
	private static CouponAlarmManager _instance = null;
	private CouponAlarmManager(){
		context = MBLibrary.getAppContext();
	}
	
	/**
	 * Lazily creates the single instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static CouponAlarmManager getInstance(){
		if(_instance == null){
			_instance = new CouponAlarmManager();
		}
		
		return _instance;
	}
	
	public void CancelCouponAlarm(String versionId){
		Intent myIntent = new Intent("com.aldavia.alarm.alarmreceiver");
		// Extras are ignored when PendingIntents are matched, so this matches the one
		// CreateCouponAlarm made for the same version id; cancelling both the alarm and the
		// PendingIntent removes it from the system.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UtilManager.getInstance().getIdFromString(versionId), myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		if(pendingIntent != null){
			AlarmManager alarmNotificationManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmNotificationManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
	}
	
	/**
	 * Delivers at time minus the reminder offset plus one day (the end of the last valid day).
	 * time_reminder_value is the MB_TimeReminderInterval ordinal: 0 two days, 1 one day, 2 (and
	 * unknown values) 12 hours, 3 six hours before. With 3: time - 6h + 24h = time + 18h.
	 */
	public void CreateCouponAlarm(String versionId,String title, long time){
		Intent myIntent = new Intent("com.aldavia.alarm.alarmreceiver");

		myIntent.putExtra("coupon_id", UtilManager.getInstance().getIdFromString(versionId));
		myIntent.putExtra("coupon_title", title);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UtilManager.getInstance().getIdFromString(versionId), myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmNotificationManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		SettingType st = DatabaseHelper.getInstance().GetSetting();
		// With no stored setting the offset is skipped, so the alarm fires at time plus one day.
		long timeToDeliver = time;
		if (st != null) {
			switch (st.time_reminder_value) {
			   case 0:
				   timeToDeliver = time - (1000 * 60 * 60 * 48);
			      break;
			    	
			   case 1:
				   timeToDeliver = time - (1000 * 60 * 60 * 24);
				   break;
				   
			   case 3:
				   timeToDeliver = time - (1000 * 60 * 60 * 6);
				   break;

			   case 2:
			   default:
				   timeToDeliver = time - (1000 * 60 * 60 * 12);
				   break;
			   
			}
		}
		alarmNotificationManager.set(AlarmManager.RTC_WAKEUP,timeToDeliver+ 1000*60*60*24,pendingIntent);
	}
	
	public boolean IsCouponAlarm(int id){
		Intent myIntent = new Intent("com.aldavia.alarm.alarmreceiver");
		// FLAG_NO_CREATE yields null when no matching PendingIntent exists, making this a pure
		// existence check for request code id.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent, PendingIntent.FLAG_NO_CREATE);
		if(pendingIntent == null){
			return false;
		}else{
			return true;
		}
	}
	
	public void clearAllCouponAlarms(){
		// Each promotion object must carry "version_id"; one without it is logged and skipped
		// without stopping the loop.
		JSONArray data = DatabaseHelper.getInstance().GetPromotionInfoArray(false, true,false, true);
		for(int i=0; i<data.length(); i++){
			try {
				JSONObject cur = (JSONObject) data.get(i);
				CancelCouponAlarm(cur.getString("version_id"));
				
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
