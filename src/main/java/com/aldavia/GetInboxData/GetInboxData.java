/*
 * Sends one inbox request to the server for each instance and reports the outcome through the
 * delegate. The constructor stores its arguments and calls InboxRequest at once. InboxRequest
 * picks the endpoint and HTTP method from the request type; while offline it re-checks once a
 * second and gives up after the fifth check with a null result. The APICall replies arrive in the
 * callback methods, which update the local inbox cache through DatabaseHelper, broadcast an inbox
 * update and pass a JSON result to the delegate. Downloaded messages are written to the cache on a
 * pool thread by the inner AsyncTask, whose onPostExecute makes the final delegate call.
 */
package com.aldavia.GetInboxData;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInboxData implements APICall.APICallInterface {

	/**
	 * If the device is offline, StartDelay creates a Handler on the calling thread, so that thread
	 * must have a Looper.
	 */
	public GetInboxData(Context context, GetInboxDataType requestType, String inboxId, GetInboxDataInterface delegate) {

		this.context = context;
		this.delegate = delegate;
		this.inboxId = inboxId;
		this.requestType = requestType;
		
		// The fields must be assigned before this call, because InboxRequest reads context,
		// requestType and inboxId right away.
		InboxRequest();
	}

	//=========================================================================
	//	Variables
	
	public static enum GetInboxDataType {
		server_update_inbox_data,
		server_get_inbox_count,
		server_delete_all_data,
		server_delete_item_data,
		server_inbox_item_viewed
	}

	/**
	 * Receives the enum value given to the constructor, and data is null when the network stays
	 * down, the call fails, parsing fails or an object reply has a key not handled below.
	 */
	public interface GetInboxDataInterface {
		public void InboxUpdateFinished(GetInboxDataType requestType, JSONObject data);
	}
	/**
	 * May be null; every call site in the outer class checks it before use.
	 */
	private GetInboxDataInterface	delegate = null;

	private Context					context = null;
	private GetInboxDataType 		requestType;
	/**
	 * Holds the call in flight; each APICall callback resets it to null.
	 */
	private APICall         		pInboxCall = null;
	/**
	 * Compared with 4 by post-increment, so the values 0 to 3 schedule a retry and the fifth
	 * offline check (value 4) reports failure.
	 */
	private int         			waitForNetworkCounter = 0;   
	private String					inboxId;

	//=========================================================================
	//	Private Interface
	private void StartDelay(final int delay) {

		// Re-runs InboxRequest after delay ms on the Looper of the thread that calls this method.
		Handler h = new Handler();
		
		h.postDelayed(new Runnable() {	
			@Override
			public void run() {
				InboxRequest();
				}
			}, delay);
		}
	
	private void InboxRequest() {

		if(MBLibrary.isConnected(context)) {
			
			JSONObject p = new JSONObject();
		    
		    try {
			    // Each case puts the REST path in "command", builds the URL with GenerateURL and
			    // starts an APICall whose first argument is the key the callbacks later match on.
			    // Only the count request passes "ARRAY", and only GetArrayDataFinished handles its
			    // reply.
			    switch (requestType) {
				
				case server_update_inbox_data: {
				    
				    p.put("command", "customer/messages");
				    
				    String urlString = APICall.GenerateURL(context, p);
				    pInboxCall = new APICall("get_inbox_data", "OBJECT",
				    									urlString, HttpConnection.AccessTokenType._include,
				    									APICall.APICallType._get, null, this);
					}
					break;

				case server_get_inbox_count: {
				    
				    p.put("command", "customer/messages_meta");
				    
				    String urlString = APICall.GenerateURL(context, p);
				    pInboxCall = new APICall("get_inbox_count", "ARRAY",
				    									urlString, HttpConnection.AccessTokenType._include,
				    									APICall.APICallType._get, null, this);
					}
					break;

				case server_delete_all_data: {
				    
				    // Uses the same path as the update request, but with the DELETE method.
				    p.put("command", "customer/messages");
				    
				    String urlString = APICall.GenerateURL(context, p);
				    pInboxCall = new APICall("delete_all_data", "OBJECT",
				    								urlString, HttpConnection.AccessTokenType._include,
				    								APICall.APICallType._delete, null, this);
					}
					break;

				case server_delete_item_data: {
				    
				    p.put("command", "customer/messages/" + inboxId);
				    
				    String urlString = APICall.GenerateURL(context, p);
				    
				    // Uses DELETE when the cache marks the item as viewed and PUT otherwise; both
				    // use the key "delete_item_data", so the callback handles them the same way.
				    if( DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, null) ) {
					    pInboxCall = new APICall("delete_item_data", "OBJECT",
														urlString, HttpConnection.AccessTokenType._include,
														APICall.APICallType._delete, null, this);
				    	}
				    else {
					    pInboxCall = new APICall("delete_item_data", "OBJECT",
														urlString, HttpConnection.AccessTokenType._include,
														APICall.APICallType._put, null, this);
				    	}
					}
					break;

				case server_inbox_item_viewed: {
				    
				    // Sends a POST to the item path; on success the callback sets the cached view
				    // status to 1.
				    p.put("command", "customer/messages/" + inboxId);
				    
				    String urlString = APICall.GenerateURL(context, p);
				    pInboxCall = new APICall("inbox_item_viewed", "OBJECT",
				    								urlString, HttpConnection.AccessTokenType._include,
				    								APICall.APICallType._post, null, this);
					}
					break;
				}
		   	} 
		    catch (JSONException e) {
		    	// After a JSON error no call is started, so no delegate call follows either.
		    	ThrowableExtension.printStackTrace(e);
				}
			

			}
			
		else {
			
			// Example: if the device is offline on every check, the checks with counter values 0,
			// 1, 2 and 3 are each followed by a 1000 ms delay, and the fifth check reports null
			// about four seconds after the first.
			if(waitForNetworkCounter++ < 4) {
				StartDelay(1000);
				}
			else {
				if(this.delegate != null) {
					this.delegate.InboxUpdateFinished(requestType, null);
					}
				}

			}		
		
		}

	/**
	 * Broadcasts the "com.aldavia.inbox_update" action with no extras, to tell listeners that the
	 * cached inbox changed.
	 */
	private void SendInboxUpdate() {
		
		Intent i = new Intent();
		i.setAction("com.aldavia.inbox_update");
		this.context.sendBroadcast(i);
		}

	//MARK: - APICallInterface
	
	@Override
	public void APICallFinishedWithError(int errorCode, String requestType, String errorDesc, String response) {

		Log.d(MBLibrary.Tag, "GetInboxData : " + errorCode + " " + requestType + " " + errorDesc
									+ " " + response);
		// A failure of any request type reaches the delegate as null, and the cache is left
		// untouched.
		this.pInboxCall = null;
		
		if(this.delegate != null) {
			this.delegate.InboxUpdateFinished(this.requestType, null);
			}
		}
	
	@Override
	public void GetArrayDataFinished(String requestType, JSONArray data) {
		
		this.pInboxCall = null;
		
		// Only the count reply is handled here; an array reply under any other key produces no
		// delegate call.
		if(requestType.equals("get_inbox_count")) {
			
			// Maps each category to its counts. Example: [{"type":"poll","total":3,"unviewed":1}]
			// becomes {"POLL":{"total":3,"unviewed":1}}.
			JSONObject inboxCount = new JSONObject();
		
			for(int i = 0 ; i < data.length() ; i++) {
				
				// A malformed entry is skipped and the loop goes on with the next entry.
				try {
					JSONObject infoObj = data.getJSONObject(i);
					JSONObject newObject = new JSONObject();
					newObject.put("total", infoObj.getInt("total"));
					newObject.put("unviewed", infoObj.getInt("unviewed"));
					
					// Two server types share each of the first three keys, so if both types
					// appear, the later entry overwrites the earlier one under that key.
					String assetType = infoObj.getString("type");
					
					// Asset types not listed here are ignored.
					if(assetType.equals("coupon") || assetType.equals("promotion")) {
						inboxCount.put("PROMOTION", newObject);
						}
					else if(assetType.equals("questionnaire") || assetType.equals("survey")) {
						inboxCount.put("SURVEY", newObject);
						}
					else if(assetType.equals("ballot") || assetType.equals("poll")) {
						inboxCount.put("POLL", newObject);
						}
					else if(assetType.equals("article")) {
						inboxCount.put("ARTICLE", newObject);
						}
					else if(assetType.equals("text")) {
						inboxCount.put("TEXT", newObject);
						}
					else if(assetType.equals("video")) {
						inboxCount.put("VIDEO", newObject);
						}
					}
				catch (JSONException e) {
			    	ThrowableExtension.printStackTrace(e);
					}
				}

			if(this.delegate != null) {
				this.delegate.InboxUpdateFinished(this.requestType, inboxCount);
				}
			}
		}
	
	@Override
	public void GetObjectDataFinished(String requestType, JSONObject data) {

		this.pInboxCall = null;
		
		if(requestType.equals("get_inbox_data")) {
			// The cache write runs on the shared pool executor, and the delegate is called from
			// the task's onPostExecute, not here.
			new StoreInboxCacheData(requestType, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		else if(requestType.equals("delete_all_data")) {
			
			// The whole local cache is cleared only after the server has confirmed the delete;
			// then the broadcast is sent and the server reply goes to the delegate.
			DatabaseHelper.getInstance().ClearInboxCacheTable();
			
			SendInboxUpdate();
			
			if(this.delegate != null) {
				this.delegate.InboxUpdateFinished(this.requestType, data);
				}
			}
		else if(requestType.equals("delete_item_data")) {
			
			DatabaseHelper.getInstance().DeleteInboxCacheItem(inboxId);
			
			SendInboxUpdate();
			
			// Adds the item id to the server reply, so the delegate receives it together with the
			// result.
			try { data.put("inbox_id", inboxId); }
			catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
			
			if(this.delegate != null) {
				this.delegate.InboxUpdateFinished(this.requestType, data);
				}			
			}
		else if(requestType.equals("inbox_item_viewed")) {
			
			// Stores 1, the same flag value the cache insert in StoreInboxCacheData uses for
			// viewed items.
			DatabaseHelper.getInstance().SetInboxItemViewStatus(inboxId, 1);
			SendInboxUpdate();
			
			try { data.put("inbox_id", inboxId); }
			catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
			
			if(this.delegate != null) {
				this.delegate.InboxUpdateFinished(this.requestType, data);
				}
			}
		else {
			// Any other key reaches the delegate as null.
			if(this.delegate != null) {
				this.delegate.InboxUpdateFinished(this.requestType, null);
				}
			}

		}

	//=========================================================================
	//	Inner Classes 

	private class StoreInboxCacheData extends AsyncTask<String, Void, String> {

		/**
		 * Keeps the key and the server reply for the background step; onPostExecute reads data
		 * afterwards.
		 */
		public StoreInboxCacheData(String requestType, JSONObject data) {

			this.requestKey = requestType;
			this.data = data;
			}

		//------------------------------------------------------------------------
		//	AsyncTask

		@Override protected String doInBackground(String ... params) {
			
			// Runs on a pool thread, so the cache work and the broadcast happen off the main
			// thread; the execute call passes no params, and the key comes from the constructor.
			if(requestKey.equals("get_inbox_data")) {
				
				// The table is cleared before parsing. If "messages" is missing or an entry fails,
				// the table is left empty or partly filled, the broadcast still follows and the
				// delegate receives null.
				DatabaseHelper.getInstance().ClearInboxCacheTable();
				
				try {
					JSONArray newArray = data.getJSONArray("messages");
					
					for(int i = 0 ; i < newArray.length() ; i++) {
						JSONObject newObject = newArray.getJSONObject(i);
						
						// Example: a viewed_at that holds JSON null is read as the string "null"
						// and stored with flag 0, and any other value stores 1; a missing field
						// throws and ends the loop.
						DatabaseHelper.getInstance().InsertInboxCacheItem(newObject.getString("id"),
																			newObject.getString("asset"),
																			newObject.getString("type"),
																			newObject.getString("viewed_at").equals("null") ? 0 : 1,
																			newObject);
						}
					}
				catch (JSONException e) {
			    	ThrowableExtension.printStackTrace(e);
			    	// Setting data to null here is the signal onPostExecute uses to report
			    	// failure.
			    	data = null;
					}
				
				SendInboxUpdate();
				}
				
			// The returned key lets onPostExecute check which job ran.
			return requestKey;
			}
		
		//------------------------------------------------------------------------
		//	AsyncTask

		@Override protected void onPostExecute(String response) {

			// This runs on the main thread. The delegate receives {"status":"ok"}, or null if
			// the parse failed.
			if(response.equals("get_inbox_data")) {
				JSONObject foo = new JSONObject();
				
				try {
					 foo.put("status", "ok");
					}
				catch (JSONException e) {
			    	ThrowableExtension.printStackTrace(e);
					}
				
				if(delegate != null) {					
					// requestType here is the outer class's enum field, not the string key,
					// because the inner class holds only requestKey.
					delegate.InboxUpdateFinished(requestType, data == null ? null : foo);
					}
				}
			}
		
		//------------------------------------------------------------------------

		private String 			requestKey;
		/**
		 * Set to null by doInBackground when parsing fails.
		 */
		private JSONObject      data;
		}
	
	}
