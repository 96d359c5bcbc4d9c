/*
 * Sends one POST that registers this device with the server: the user's notification settings, the
 * push token and hardware details. The constructor starts the request at once. While offline it
 * re-checks the connection once a second through a Handler. The error, array and object callbacks,
 * and running out of retries, all report to the delegate with the token, a numeric push type and
 * the first-install flag. Only an object reply passes a non-null JSON.
 */
package com.aldavia.Device;

import android.content.Context;
import android.graphics.Point;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.database.SettingType;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mb_Device implements APICall.APICallInterface{
	
	public interface DeviceInterface{
		public void DeviceUpdateFinished(JSONObject ojson, String token, int pushType, boolean firstinstall);
	}
	
	private Context context;
	private DeviceInterface delegate;
	/**
	 * Set when the request is sent and set back to null in each of the three callbacks.
	 */
	private APICall pDeviceUpdate = null;
	private String token;
	private AldaViaLibrary.MB_PushType pushType;
	private boolean firstinstall;
	/**
	 * Counts offline checks. Together with the post-increment test in DeviceUpdate, the first call
	 * plus four retries give five checks before giving up.
	 */
	private int waitForNetworkCounter = 0;	

	public mb_Device(Context context, String token, AldaViaLibrary.MB_PushType pushtype, boolean mfirstinstall, DeviceInterface pdelegate){
		this.context = context;		
		this.delegate = pdelegate;
		this.token = token;
		this.pushType = pushtype;
		this.firstinstall = mfirstinstall;
		DeviceUpdate();
	}
		
	private void DeviceUpdate(){
		if(MBLibrary.isConnected(context)){
			try {
				JSONObject json = new JSONObject();
				json.put("command", "customer/device");
				String url = APICall.GenerateURL(context, json);
				
				//Get settings & notifications enable
				SettingType settingObj = DatabaseHelper.getInstance().GetSetting();
				
				JSONObject reqBody = new JSONObject();
				
				// Settings are stored as int flags and only the value 1 sends true. Any other
				// value, such as 0 or 2, sends false; the same holds for the two flags below.
				if(settingObj.enable_notification == 1)
					reqBody.put("notifications", true);
				else
					reqBody.put("notifications", false);
				
				//Get Geo fencing enable
				if(settingObj.location_reminder_status == 1)
					reqBody.put("geo_fencing", true);
				else
					reqBody.put("geo_fencing", false);
				
				//Get Bluetooth enable
				if(settingObj.ibeacon_reminder_status == 1)
					reqBody.put("bluetooth", true);
				else
					reqBody.put("bluetooth", false);
				
				//Add push tokens
				if(token!=null){					
					// The push block is added only when a token exists. If the push type is none
					// of the three checked, the block carries the token with no service key.
					JSONObject pushObject = new JSONObject();
					pushObject.put("token", token);
					if(pushType == AldaViaLibrary.MB_PushType.MB_PushTypeGCM){
						pushObject.put("service", "gcm");
					}
					else if(pushType == AldaViaLibrary.MB_PushType.MB_PushTypeBAIDU){
						pushObject.put("service", "baidu");
					}
					else if(pushType == AldaViaLibrary.MB_PushType.MB_PushTypeFCM){
						pushObject.put("service", "fcm");
					}
					reqBody.put("push", pushObject);
				}
				
				JSONObject metaObject = new JSONObject();
				metaObject.put("os", "android");
				metaObject.put("manufacturer", Build.MANUFACTURER);
				metaObject.put("model", Build.MODEL);
				// Resolution is sent as a [width, height] pixel array, for example a 1080 by 1920
				// display gives [1080,1920].
				Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				JSONArray resArray = new JSONArray();
				resArray.put(size.x);
				resArray.put(size.y);
				metaObject.put("resolution", resArray);
				// The SDK level is sent as a string, so API level 30 becomes "30".
				metaObject.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
				
				//Device Support
				JSONObject supportObject = new JSONObject();
				
				if(((NfcManager)context.getSystemService("nfc")).getDefaultAdapter() != null)
					supportObject.put("nfc", true);
				else
					supportObject.put("nfc", false);
				
				if(context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
					supportObject.put("bluetooth", true);
				else
					supportObject.put("bluetooth", false);
				
				if(context.getPackageManager().hasSystemFeature("android.hardware.wifi"))
					supportObject.put("wifi", true);
				else
					supportObject.put("wifi", false);
				
				metaObject.put("support", supportObject);
				
				reqBody.put("meta", metaObject);				
				
				// The reply comes back through the three callbacks below, with this instance as
				// the listener.
				pDeviceUpdate = new APICall("device", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._post, reqBody, this);				
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
			}
		}
		else{
			// The counter is tested before it is incremented, so values 0 to 3 schedule a retry.
			// At 4 the delegate gets a null JSON.
			if(waitForNetworkCounter++<4)
				StartDelay(1000);
			else
				delegate.DeviceUpdateFinished(null, token, getPushType(), firstinstall);
		}
	}
	
	private void StartDelay(int time){
		// A Handler made this way uses the calling thread's Looper, so an offline DeviceUpdate
		// must run on a thread that has one.
		Handler h = new Handler();
		h.postDelayed(new Runnable(){public void run(){DeviceUpdate();}}, time);
	}
	
	/**
	 * Maps GCM to 0. FCM, Baidu and a null type all map to 1.
	 */
	private int getPushType(){
		if(pushType == AldaViaLibrary.MB_PushType.MB_PushTypeGCM){
			return 0;//GCM
		}
		else
			return 1;//Any other push service
	}

	@Override
	public void APICallFinishedWithError(int httpErrorCode, String errorMessage, String callType, String messageId) {
		Log.d(MBLibrary.Tag, "Device : " + errorMessage);
		pDeviceUpdate = null;
		// The error message is only logged; the delegate gets a null JSON but still receives the
		// token and flags.
		delegate.DeviceUpdateFinished(null, token, getPushType(), firstinstall);
	}
	
	@Override
	public void GetArrayDataFinished(String callType , JSONArray oResponse) {
		pDeviceUpdate = null;
		
		delegate.DeviceUpdateFinished(null, token, getPushType(), firstinstall);
	}
	
	@Override
	public void GetObjectDataFinished(String callType , JSONObject oResponse) {
		pDeviceUpdate = null;
		
		delegate.DeviceUpdateFinished(oResponse, token, getPushType(), firstinstall);
	}

}
