/*
 * Handles a coupon-expiry alarm broadcast. It reads the coupon id and title from the intent extras
 * and cancels the matching alarm through CouponAlarmManager. It then posts a notification that
 * opens the main app activity with a small JSON payload identifying the promotion.
 */
package com.aldavia.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		try{
			// coupon_id is the integer CreateCouponAlarm derived from the version id; if the
			// intent carries no extras, the resulting exception is caught by the outer handler and
			// no notification appears.
			Bundle bundle = arg1.getExtras();
			String coupon_title = bundle.getString("coupon_title");
			int coupon_id = bundle.getInt("coupon_id");
			
			UtilManager util = UtilManager.getInstance();
			// Rebuilds the version id from the PROMOTION asset id and the coupon id, so the
			// request code used when scheduling can be found and cancelled.
			String couponVersionId = util.getVersionIdByInteger(new int[] {util.getAssetIDForConversion("PROMOTION"), coupon_id, 0});
			CouponAlarmManager coupon_manager = CouponAlarmManager.getInstance();
			coupon_manager.CancelCouponAlarm(couponVersionId);
			
			JSONObject couponData = new JSONObject();
			
			try{
				couponData.put("id", coupon_id);
				couponData.put("type", "PROMOTION");

	            // Create notification
	            NotificationManager nm = (NotificationManager) arg0.getSystemService(Context.NOTIFICATION_SERVICE);
	            Intent myIntent = new Intent(arg0, MBLibrary.GetMainAppActivity());
	            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            // The "_mb" extra carries {"id": coupon_id, "type": "PROMOTION"} as a string for
	            // the main activity to act on.
	            myIntent.putExtra("_mb", couponData.toString());
	            // coupon_id+100 is both the PendingIntent request code and the notification id, so
	            // a repeat alarm for one coupon replaces its earlier notification while other
	            // coupons get their own; e.g. coupon 7 uses 107.
	            PendingIntent pIntent = PendingIntent.getActivity(arg0, coupon_id+100, myIntent, 0);

	            // Build the notification
	            Notification n  = new Notification.Builder(arg0)
	                .setContentTitle(String.format("%s",coupon_title))
	                .setContentText("Is about to expire.")
	                .setSmallIcon(MBLibrary.GetAppIconDrawable())
	                .setContentIntent(pIntent)
	                .build();
	            // Auto-cancel dismisses the notification when it is tapped, and only-alert-once
	            // keeps later updates to it from alerting again.
	            n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
	            n.defaults |= Notification.DEFAULT_SOUND;

	            // Display the notification
	            nm.notify(coupon_id+100, n);
	            
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
			}
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e);
		}
		
	}

}
