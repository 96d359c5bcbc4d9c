/*
 * Erases the user's local data and then, when a network connection exists, asks the server to
 * delete the user's history. The constructor starts the whole job at once. Database tables, the
 * AssetFiles directory, stored settings and any installed HTTP response cache are cleared in that
 * order. Offline, the delegate is called directly. Online, the handler calls it on message code 1,
 * and code 2 carries a JSON reply that may show a confirmation toast.
 */
package com.aldavia.clearhistory;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearHistory {
	private ClearHistoryDelegate delegate;
	private Context context;
	public static interface ClearHistoryDelegate {
		public void ClearUserHistoryFinished();
	}
	
	/**
	 * The work runs inside the constructor. Offline, the delegate is notified before the
	 * constructor returns, so the callback must not rely on the caller having stored this object
	 * yet.
	 */
	public ClearHistory(ClearHistoryDelegate delegate) {
		this.delegate = delegate;
		this.context = MBLibrary.getAppContext();
		this.ClearUserHistory();
	}
	
	private void ClearUserHistory(){
		// Delete data in database
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		dbHelper.ClearLogTable();
		dbHelper.ClearAssetsTable();
		dbHelper.ClearLocationTable();
		dbHelper.ClearSQSCacheTable();
		dbHelper.DeleteCashed360ViewImages();
		dbHelper.ClearInboxCacheTable();
        dbHelper.ClearCachedImageTable();
        dbHelper.ClearTransactionTable();
    
		// Clear all asset files
		LayoutManager.clearFileManagerTable(new ContextWrapper(context).getDir("AssetFiles", Context.MODE_PRIVATE));
		// The user id is read here, before ClearStoreData runs below, and is sent later as
		// phone_id in the server request.
		String phone_id = MBLibrary.mbLib.MB_GetUserId();
		// Clear all user setting
        lib_StoreData.ClearStoreData(context);
        // Clear the installed HTTP response cache, if any
        try {
            // The class is looked up by name. getInstalled is static, so it is invoked with a null
            // target, and a null result means no cache is installed. Any failure, such as the
            // class being absent, lands in the catch and is only printed.
            Object cache = Class.forName("android.net.http.HttpResponseCache").getMethod("getInstalled").invoke(null);
            if (cache != null) {
                Class.forName("android.net.http.HttpResponseCache").getMethod("delete").invoke(cache);
            }
        } catch (Exception httpResponseCacheNotAvailable) {
            ThrowableExtension.printStackTrace(httpResponseCacheNotAvailable);
        }
        
        if (MBLibrary.isConnected(context)) { 
        	// Handler for bacground request
    		Handler handler = new Handler() {
        		@Override
        		public void handleMessage(Message msg) {
        			switch (msg.what) {
        				case 0:
        					break;
        				case 1:
        					// Notify the delegate that clearing is finished
        					delegate.ClearUserHistoryFinished();
        					break;
        				case 2:
        					// Show a confirmation when the server reports the history deleted
        					String jsonString = msg.obj.toString();
        					try {
    							JSONObject jsonObj = new JSONObject(jsonString);
    							jsonObj = jsonObj.getJSONObject("results");
    							String strStatus = jsonObj.getString("status");
    							// Only this exact status shows the toast; other statuses and
    							// malformed JSON change nothing, and message 2 never calls the
    							// delegate.
    							if(strStatus.equals("ALL_COUPONS_DELETED_BY_PHONE_ID")){
                                    Toast.makeText(ClearHistory.this.context, MBLibrary.GetIdentifier("user_history_deleted_", "string"), Toast.LENGTH_SHORT).show();
                                    Log.d(MBLibrary.Tag, "user_history_deleted");
                                }
    						} catch (JSONException e) {
    							ThrowableExtension.printStackTrace(e);
    						}
        				default:
        					break;
        			}
        		}
            };
    		// Delete the user history from server
    		ContentValues hParams = new ContentValues();
    		hParams.put("lib_version", "3.11.15");
    		hParams.put("client_key", MBLibrary.pClientCredentials.getInstanceKey());
    		hParams.put("phone_id", phone_id);
    		new HttpConnection(1, handler, String.format("%s/iPhone/DeleteUniqueByPhoneID.php", mb_RegionInfo.getInstance().GetPhpMainUrl()), hParams, HttpConnection.Method.Async);	
        } else {
        	delegate.ClearUserHistoryFinished();
        }
	}
}
