/*
 * Detects whether the app is newly installed, or whether its version name or Android API level has
 * changed since the last stored values, and reports this as an APP_INSTALL or APP_UPDATE log event
 * through SQSManager. The constructor schedules the check on a Handler. The check compares the
 * values saved by lib_StoreData with the current ones and sets two change flags, and the send
 * methods store the new values and post only what the flags select. The delegate is called once
 * after the check, whether or not anything was sent.
 */
package com.aldavia.CheckAppVersion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.managers.SQSManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppVersion {
	public interface CheckAppVersionInterface {
		void CheckAppVersionFinished();
	}
	
	private Context context;
	private CheckAppVersionInterface delegate;
	private boolean installFlag;
	private boolean appVersionUpdate;
	private boolean osversionUpdate;
	private String currentAppVersion;
	private String currentOSVersion;
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be constructed on a thread
	 * that has one; the check then runs on that thread about 100 ms later.
	 */
	public CheckAppVersion(Context context, boolean installFlag, CheckAppVersionInterface delegate) {
		this.context = context;
		this.delegate = delegate;
		this.installFlag = installFlag;
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// run the version check shortly after construction.
				CheckAppVersionAfterDelay();
			}
		}, 100);
	}
	
	private void CheckAppVersionAfterDelay() {
		// Both flags start true and are cleared only on an exact match, so a missing stored value
		// counts as a change.
		appVersionUpdate = true;
		osversionUpdate = true;
		
		String _appVersion = lib_StoreData.GetStringValue(this.context, StoreDataType._application_version);
		// Stays empty if the package lookup fails, which then differs from any stored non-empty
		// version.
		this.currentAppVersion = "";
		try {
			PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			this.currentAppVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfExc) {
			ThrowableExtension.printStackTrace(nnfExc);
		}
		
		if (_appVersion != null && _appVersion.equals(this.currentAppVersion))
			appVersionUpdate = false;	
		
		String _osVersion = lib_StoreData.GetStringValue(this.context, StoreDataType._os_version);
		// The OS is tracked by API level, so a stored "29" against a current 30 leaves
		// osversionUpdate true.
		this.currentOSVersion = String.valueOf(Build.VERSION.SDK_INT);
		
		if (_osVersion != null && _osVersion.equals(this.currentOSVersion))
			osversionUpdate = false;
		
		// An install report takes precedence and always sends both values; otherwise, with stored
		// app version 1.2, current 1.3 and the same API level, only the app version is sent as an
		// update.
		if (installFlag) {
			this.SendAppInstall();
		} else if ((appVersionUpdate == true) || (osversionUpdate == true)) {
			this.SendAppUpdate();
		}
		
		// Runs even when nothing was posted or SQSManager was unavailable.
		delegate.CheckAppVersionFinished();
	}
	
	private void SendAppInstall() {
		SQSManager sqsMgr = SQSManager.getInstance(this.context);
		// New values are stored only when a manager exists, so with no manager the same change is
		// detected again on the next check.
		if (sqsMgr != null) {
			try {
				JSONObject reportData = new JSONObject();
				
				lib_StoreData.StoreStringItem(this.context, StoreDataType._application_version, this.currentAppVersion);
				reportData.put("appVersion", this.currentAppVersion);

				lib_StoreData.StoreStringItem(this.context, StoreDataType._os_version, this.currentOSVersion);
				reportData.put("osVersion", this.currentOSVersion);

				sqsMgr.PostLogEvent(this.context, "APP_INSTALL", null, reportData.toString(), true);
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
		}
	}
	
	private void SendAppUpdate() {
		SQSManager sqsMgr = SQSManager.getInstance(this.context);
		if (sqsMgr != null) {
			try {
				JSONObject reportData = new JSONObject();
				
				// Only changed values are saved and included, so the event body holds one key or
				// both.
				if (appVersionUpdate) {
					lib_StoreData.StoreStringItem(this.context, StoreDataType._application_version, this.currentAppVersion);
					reportData.put("appVersion", this.currentAppVersion);
				}
				
				if (osversionUpdate) {
					lib_StoreData.StoreStringItem(this.context, StoreDataType._os_version, this.currentOSVersion);
					reportData.put("osVersion", this.currentOSVersion);
				}
				
				sqsMgr.PostLogEvent(this.context, "APP_UPDATE", null, reportData.toString(), true);
			} catch (JSONException jex) {
				ThrowableExtension.printStackTrace(jex);
			}
		}
	}
}
