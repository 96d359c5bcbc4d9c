/*
 * Looks up a single beacon by its major and minor numbers and reports it to a delegate, or null
 * when it is missing, deleted, malformed or the request fails. The constructor starts the request
 * at once; while offline it retries through a Handler every second up to four times. The first
 * element of the returned array is reduced to an object with id, title, major, minor and tags.
 */
package com.aldavia.getbeaconsstatus;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBeaconData implements APICall.APICallInterface {
	public interface GetBeaconDataInterface {
		public void BeaconDataReceived(JSONObject result);
	};

	private GetBeaconDataInterface delegate;
	/**
	 * Holds the in-flight call and is cleared whenever a result or error arrives.
	 */
	private APICall pGetBeacon = null;
	private int major;
	private int minor;
	private int waitForNetworkCounter = 0;

	private Context context;

	public GetBeaconData(Context context, int Major, int Minor, GetBeaconDataInterface _delegate) {
		delegate = _delegate;
		major = Major;
		minor = Minor;
		this.context = context;
		LoadBeaconData();
	}


	private void LoadBeaconData() {
		if (MBLibrary.isConnected(context)) {
			JSONObject keyword = new JSONObject();
			try {
				keyword.put("expand", "tags");
				// For major 100 and minor 7 the filter reads major:100,minor:7, and tags is
				// requested through expand.
				keyword.put("where", String.format("major:%d,minor:%d", major, minor));
				keyword.put("command", "beacons");
				String urlString = APICall.GenerateURL(context, keyword);
				pGetBeacon = new APICall("get_beacon", "ARRAY", urlString, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
			} catch (JSONException e) {
				delegate.BeaconDataReceived(null);
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			// Retry a few times while offline before giving up
			if (waitForNetworkCounter++ < 4) {
				StartDelay(1000);
			} else
				delegate.BeaconDataReceived(null);
		}
	}

	private void StartDelay(int duration) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadBeaconData();
			}
		}, duration);
	}

	@Override
	public void APICallFinishedWithError(int statusCode, String Id, String errorMsg, String responseString) {
		Log.d(MBLibrary.Tag, "GetBeaconData : " + Id + " " + errorMsg + " " + responseString);
		pGetBeacon = null;
		delegate.BeaconDataReceived(null);
	}

	@Override
	public void GetArrayDataFinished(String Id, JSONArray result) {
		pGetBeacon = null;

		// An empty or null array means no matching beacon.
		if (result == null || result.length() <= 0) {
			delegate.BeaconDataReceived(null);
			return;
		}
		JSONObject beacon = null;
		try {
			// Only the first match is used; org.json's getString returns the text null for a JSON
			// null deleted_at, which is what the check below compares against.
			beacon = result.getJSONObject(0);
			// Only beacons that have not been deleted are reported
			if (beacon.getString("deleted_at").equals("null")) {
				JSONObject object = new JSONObject();
				// Any of these five keys missing or of the wrong type throws and yields null
				// through the catch below.
				object.put("id", beacon.getInt("id"));
				object.put("title", beacon.getString("title"));
				object.put("major", beacon.getInt("major"));
				object.put("minor", beacon.getInt("minor"));
				object.put("tags", beacon.getJSONArray("tags"));
				delegate.BeaconDataReceived(object);
			} else {
				delegate.BeaconDataReceived(null);
			}
		} catch (JSONException e) {
			delegate.BeaconDataReceived(null);
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void GetObjectDataFinished(String Id, JSONObject result) {
	}
}
