/*
 * Fetches one video's JSON from the kiosk server and passes it to the delegate as an array, after
 * recording the view. The constructor reads the video id and the optional inbox id from the
 * payload and starts GetVideoFromKiosk. While offline that method retries once a second and gives
 * up with null after the fifth check. On success SQSViewVideo posts a VIEWED event, updates the
 * local log and, for an unviewed inbox item, starts a GetInboxData request with this object as its
 * delegate. On failure with an inbox id, the item is deleted through GetInboxData, and the null
 * result arrives through InboxUpdateFinished.
 */
package com.aldavia.GetVideoData;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoData implements APICall.APICallInterface, GetInboxData.GetInboxDataInterface {

	public GetVideoData(Context context, JSONObject payload, GetVideoDataInterface delegate) {

		this.delegate = delegate;
		this.context = context;

		try {
			// A missing key leaves the field null, and the request still starts.
			if(null != payload && payload.has("id")) {
				this.versionId = payload.getString("id");
				}
			if(null != payload && payload.has("inbox_id")) {
				this.inboxId = payload.getString("inbox_id");
				}
			}
		catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

		GetVideoFromKiosk();
 	   		
		}
	
	public interface GetVideoDataInterface {
		public void VideoDataReceived(JSONArray data);
		}

	//=========================================================================
	//	Public Interface

    public void GetVideoFromKiosk() {
		
		if(MBLibrary.isConnected(this.context) ) {

		    // Example: the id "42" gives the kiosk URL followed by "/a/42.json"; no access token
		    // is sent.
		    String urlString = mb_RegionInfo.getInstance().GetKioskURL() + "/a/" + versionId + ".json";
			new APICall("get_video", "OBJECT", 
									urlString, HttpConnection.AccessTokenType._dont_include, 
									APICall.APICallType._get, null, this);
			}
		else {

			if(waitForNetworkCounter++ < 4) {
				Handler h = new Handler();
				
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						GetVideoFromKiosk();
						}
					}, 1000);
				}
			else {
				delegate.VideoDataReceived(null);
				}
			}
    	}
    
	public boolean SQSViewVideo() {
				
		// The event is posted only when a manager instance exists; the local log update below runs
		// in either case.
		SQSManager sqs = SQSManager.getInstance(this.context);
		if(sqs != null) {
			try {
				
				JSONObject details = new JSONObject();
				details.put("id", versionId);
				details.put("action", "VIEWED");
				sqs.PostLogEvent(this.context, "VIDEO", details.toString(), null, false);
				}
			catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
			}

		// Record the view locally and mark the inbox item as viewed on the server.
		
		DatabaseHelper.getInstance().UpdateLogItem(String.valueOf(versionId), 
										String.valueOf(versionId), 
				                   		DatabaseHelper.LogAssetType._message, 
				                   		DatabaseHelper.LogEventType._viewed);

		// The server is told about the view only when an inbox id was given and the cache does not
		// yet mark the item as viewed.
		if(null != this.inboxId) {
			if(!(DatabaseHelper.getInstance().GetInboxItemViewStatus(this.inboxId,null))) {
				new GetInboxData(this.context, GetInboxData.GetInboxDataType.server_inbox_item_viewed, this.inboxId, this);
				}
			}
		
		// Returns true on every path, so both success callbacks always forward the data.
		return(true);		
		}
	
	
	//MARK: - APICallInterface

	@Override
	public void APICallFinishedWithError(int errorCode, String requestType, String errorDesc, String response) {

		Log.d(MBLibrary.Tag, "GetVideoData : " + requestType + " " + errorDesc + " " + response);

		// With an inbox id the error is not reported here; the item is removed through
		// GetInboxData, whose callback then passes null to the delegate.
		if(null != this.inboxId) {
			new GetInboxData(this.context, GetInboxData.GetInboxDataType.server_delete_item_data, this.inboxId, this);
			}
		else {
			delegate.VideoDataReceived(null);
			}
		}

	@Override
	public void GetArrayDataFinished(String requestType, JSONArray data) {

		if(SQSViewVideo()) {
			delegate.VideoDataReceived(data);
			}
		}

	@Override
	public void GetObjectDataFinished(String requestType, JSONObject data) {

		if(null != data) {
			
			// The view is recorded before the delegate call; if that starts an inbox request, the
			// delegate later gets a second VideoDataReceived call from InboxUpdateFinished.
			if(SQSViewVideo()) { delegate.VideoDataReceived(new JSONArray().put(data)); }
			}
		else {
			delegate.VideoDataReceived(null);
			}
		}

	@Override
	public void InboxUpdateFinished(GetInboxData.GetInboxDataType requestType, JSONObject data) {
		
		// After a viewed update the delegate receives the inbox reply wrapped in an array, and on
		// success that reply carries "inbox_id"; other request types are ignored.
		if(requestType == GetInboxData.GetInboxDataType.server_inbox_item_viewed) {
			delegate.VideoDataReceived(new JSONArray().put(data));
			}
		else if(requestType == GetInboxData.GetInboxDataType.server_delete_item_data) {
			delegate.VideoDataReceived(null);
			}
		}
		
	//=========================================================================
	//	Instance Variables
	
	private Context 				context; 
						
	private int         			waitForNetworkCounter = 0;   
	
	private GetVideoDataInterface	delegate = null;
	private String					versionId;
	private String					inboxId;
	
    }
