/*
 * Fetches one simple message's data or HTML template and hands it to a delegate as a JSONObject,
 * or null on failure. Data requests use a cached database asset when one exists and call the API
 * otherwise; template requests use a stored .html file when present and fall back to the kiosk
 * URL. Objects returned by the API reach GetObjectDataFinished, which logs a view and, for an
 * inbox item not yet marked viewed, reports the view to the server first and delivers the kept
 * response from InboxUpdateFinished.
 */
package com.aldavia.getSimplemessagedata;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSimpleMessageData implements APICall.APICallInterface, GetInboxData.GetInboxDataInterface {
	public interface GetSimpleMessageDataDelegate {
		public void SimpleMessageDataReceived(JSONObject result);
	}

	public enum MB_SimpleMessageRequestType {
		MB_SimpleMessageRequestTypeData, MB_SimpleMessageRequestTypeTemplate
	};

	/**
	 * Shared by both offline retry paths: checked before incrementing, so values 0 to 3 schedule a
	 * retry one second later and the fifth offline check sends null.
	 */
	private int waitForNetworkCounter = 0;

	private String versionId;

	private GetSimpleMessageDataDelegate delegate;

	private Context context;
	/**
	 * Set only from inbox_id; when present, views are reported to the inbox and an API error
	 * deletes that item.
	 */
	private String inboxId;
	private JSONObject response;
	/**
	 * A requestType matching neither enum value, such as null, starts no work and never calls the
	 * delegate.
	 */
	public GetSimpleMessageData(Context context, MB_SimpleMessageRequestType requestType, JSONObject specificData, GetSimpleMessageDataDelegate _delegate) {
		delegate = _delegate;
		this.context = context;


		try {
			if (specificData != null) {
				if (specificData.has("id")) {
					versionId = specificData.getString("id");
				}
				if (specificData.has("inbox_id")) {
					inboxId = specificData.getString("inbox_id");
				}

			}
		} catch (JSONException e1) {
			ThrowableExtension.printStackTrace(e1);
		}
		
		if (requestType == MB_SimpleMessageRequestType.MB_SimpleMessageRequestTypeData) {
			GetSimpleMessageDataInfo();
		} else if (requestType == MB_SimpleMessageRequestType.MB_SimpleMessageRequestTypeTemplate) {
			// A stored body is wrapped as [{data: body}] and passed to the array callback instead
			// of fetching.
			String template_body = LayoutManager.getInstance().getFileManagerTableWithFilename(versionId + ".html");
			if (template_body == null) {
				GetSimpleMessage();
			} else {
				JSONArray temp = new JSONArray();
				try {
					JSONObject t = new JSONObject();
					t.put("data", template_body);
					temp.put(t);
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
				GetArrayDataFinished("get_simplemessage_template", temp);
			}
		}
	}

	private void GetSimpleMessage() {
		if (MBLibrary.isConnected(context)) {
			String urlString = mb_RegionInfo.getInstance().GetKioskURL() + "/a/" + versionId + ".json";

			new APICall("get_simple_message", "OBJECT", urlString, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get, null, this);
		} else {
			// Retry a few times while offline before giving up
			if (waitForNetworkCounter++ < 4) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						GetSimpleMessage();
					}
				}, 1000);
			} else
				delegate.SimpleMessageDataReceived(null);
		}
	}

	private void LoadSimpleMessageData() {
		if (MBLibrary.isConnected(context)) {
			JSONObject keyword = new JSONObject();
			try {
				// For id 42 the command becomes simple_messages/42, limited to the message and
				// title fields.
				keyword.put("only", "message,title");
				keyword.put("command", String.format("simple_messages/%s", versionId));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

			String urlString = APICall.GenerateURL(context, keyword);
			new APICall("get_simple_message", "OBJECT", urlString, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
		} else {
			if (waitForNetworkCounter++ < 4) {
				StartDelay(1000);
			} else
				delegate.SimpleMessageDataReceived(null);
		}
	}

	@Override
	public void GetArrayDataFinished(String Id, JSONArray result) {
	}

	@Override
	public void GetObjectDataFinished(String Id, JSONObject result) {
		response = result;
		// False means the viewed update is in flight and InboxUpdateFinished delivers response, so
		// the delegate is not called twice.
		if (SQSViewSimpleMessage())
			delegate.SimpleMessageDataReceived(response);
	}

	public void GetSimpleMessageDataInfo() {
		// A cached asset skips the network; its data is parsed and sent through the same path, so
		// the view is still logged.
		AssetType aty = DatabaseHelper.getInstance().GetAsset("simplemessage", versionId);
		if (aty == null) {
			LoadSimpleMessageData();
		} else {
			try {
				GetObjectDataFinished("get_simplemessage", new JSONObject(aty.data));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	public void APICallFinishedWithError(int statusCode, String Id, String errorMsg, String responseString) {
		Log.d(MBLibrary.Tag, "GetSimpleMessage : " + Id + " " + errorMsg + " " + responseString);
		// The delete request routes the null result through InboxUpdateFinished instead of calling
		// the delegate here.
		if (inboxId != null) {
			new GetInboxData(context, GetInboxData.GetInboxDataType.server_delete_item_data, inboxId, this);
		} else {
			delegate.SimpleMessageDataReceived(null);
		}
	}

	private void StartDelay(int duration) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadSimpleMessageData();
			}
		}, duration);
	}


	@Override
	public void InboxUpdateFinished(GetInboxData.GetInboxDataType getDataType, JSONObject result) {
		if (getDataType == GetInboxData.GetInboxDataType.server_inbox_item_viewed) {
			delegate.SimpleMessageDataReceived(response);
		} else if (getDataType == GetInboxData.GetInboxDataType.server_delete_item_data) {
			delegate.SimpleMessageDataReceived(null);
		}
	}

	public boolean SQSViewSimpleMessage() {
		SQSManager sqsm = SQSManager.getInstance(context);
		if (sqsm != null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("id", versionId);
				obj.put("action", "VIEWED");

				// The view event is posted only if an SQSManager instance exists; the local log
				// update below runs regardless.
				sqsm.PostLogEvent(context, "SIMPLEMESSAGE", obj.toString(), null, false);
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
			}
		}
		DatabaseHelper.getInstance().UpdateLogItem(String.valueOf(versionId), String.valueOf(versionId), DatabaseHelper.LogAssetType._message, DatabaseHelper.LogEventType._viewed);
		// Delegate is notified later from InboxUpdateFinished when the server is told about the view
		if (inboxId != null) {
			// The server update runs only for an item the local store still marks unviewed and
			// only while online; otherwise true lets the caller deliver at once.
			if (!DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, null)) {
				if (MBLibrary.isConnected(context)) {
					new GetInboxData(context, GetInboxData.GetInboxDataType.server_inbox_item_viewed, inboxId, this);
					return false;
				}
			}
		}
		return true;
	}

}
