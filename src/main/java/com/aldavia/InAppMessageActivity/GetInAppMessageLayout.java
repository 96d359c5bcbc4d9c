/*
 * Fetches the HTML for one in-app message from the kiosk server and gives the parsed response, or
 * null on any failure, to a GetInAppMessageDelegate. The constructor starts the work at once.
 * LoadInAppMessage either sends the request or, while offline, schedules itself again through
 * StartDelay. The APICall callbacks then clear the pending request and report back.
 */
package com.aldavia.InAppMessageActivity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInAppMessageLayout implements APICall.APICallInterface
{
    public interface GetInAppMessageDelegate
    {
        void GetInAppMessageReceived(JSONObject response);
        void InAppMessageError(String response);
    }
	
    private JSONObject response;
	private APICall pGetInAppMessage = null;
	private GetInAppMessageDelegate delegate;
	private String rootId;
	private int waitForNetworkCounter = 0;
	private Context context;
	
	public GetInAppMessageLayout(Context c, JSONObject assetInfo, GetInAppMessageDelegate dgate)
	{
		this.delegate = dgate;
		this.rootId = null;
		this.context = c;
		try {
			// A missing "id", a null assetInfo or a failure while starting the load all land in
			// the catch below, which reports null.
			this.rootId = assetInfo.getString("id");
			LoadInAppMessage();
		}
		catch (Exception e) {
			this.rootId = null;
			this.delegate.GetInAppMessageReceived(null);
		}
	}
	
	private void StartDelay(int delay)
	{
        // new Handler() binds to the calling thread's Looper, so each retry runs on the thread
        // that built this object.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	LoadInAppMessage();
            }
        }, delay);    }
	
	
	@Override
	public void APICallFinishedWithError(int error, String message,	String function, String url) {
		Log.d(MBLibrary.Tag, "GetSimpleMessage : " + message + " " + function + " " + url);
		this.pGetInAppMessage = null;
		this.delegate.GetInAppMessageReceived(null);
	
	}

	@Override
	public void GetArrayDataFinished(String command, JSONArray jsonArray) {
		
	}

	@Override
	public void GetObjectDataFinished(String command, JSONObject jsonObject) {
	
		this.pGetInAppMessage = null;
		this.delegate.GetInAppMessageReceived(jsonObject);
	}

	
	public void LoadInAppMessage()
	{
		if (MBLibrary.isConnected(this.context) == true) 
		{
			// For example, rootId "42" gives <kiosk URL>/c/42/index.html, and the request carries
			// no access token.
			String getUrl = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + this.rootId + "/index.html";
			pGetInAppMessage = new APICall("get_in_app_message", "STRING", getUrl,
					HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get,
					null, this);
		}
		else if (this.waitForNetworkCounter++ < 4)
		{    		
    		// Because of the post-increment, the counts 0 to 3 pass here. That allows at most four
    		// one-second retries, and the fifth offline check reports null instead.
    		StartDelay(1000);
		}
		else 
		{
			this.delegate.GetInAppMessageReceived(null);
		} 
	}	
}
