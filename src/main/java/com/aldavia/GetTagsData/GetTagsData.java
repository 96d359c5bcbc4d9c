/*
 * Asks the server for the tags of one content category and passes the returned JSON array to the
 * delegate. The constructor stores the tag type and delegate and starts LoadTagData at once. While
 * offline it retries once a second and reports null after the fifth offline check. The callbacks
 * forward the result as an array, wrap a single object reply, or pass null on error.
 */
package com.aldavia.GetTagsData;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTagsData implements APICall.APICallInterface {

	public GetTagsData(AldaViaLibrary.MB_TagType tagType, GetTagsDataInterface delegate) {
		
		// The delegate is called without a null check here and in every callback, so it must not
		// be null.
		this.delegate = delegate;
		this.tagType = tagType;
		
		LoadTagData();		
		}
	
	//=========================================================================
	//	Public Interface
	
	public interface GetTagsDataInterface {
					
		/**
		 * tagData is null on error or when the network stays down.
		 */
		public void TagDataReceived(AldaViaLibrary.MB_TagType tagType, JSONArray tagData);
		}

	//=========================================================================
	//	Private Interface
	
	private void StartDelay(final int delay) {

		Handler h = new Handler();
		
		h.postDelayed(new Runnable() {	
			@Override
			public void run() {
				LoadTagData();
				}
			}, delay);
		}
	
	//=========================================================================
	//	Public Interface
	
    public void LoadTagData() {
    	
       	// A tag type not listed in the switch leaves the empty string, which is still sent as the
       	// "tagged" value. Example: MB_TagTypeRichMessage is sent as "article".
       	String tagName = "";
    	
		switch(tagType) {
			case MB_TagTypePromotion:
				tagName = "promotion";
				break;
			case MB_TagTypeRichMessage:
				tagName = "article";
				break;
			case MB_TagTypeSimpleMessage:
				tagName = "simple_message";
				break;
			case MB_TagTypeLocation:
				tagName = "location";
				break;
			case MB_TagTypeSurvey:
				tagName = "survey";
				break;
			case MB_TagTypePoll:
				tagName = "poll";
				break;
			default:
				break;			
			}
    	    	
        // The context comes from MBLibrary, not from the caller, so the constructor needs none.
        Context context = MBLibrary.getAppContext();
		
		if(MBLibrary.isConnected(context) ) {
			JSONObject p = new JSONObject();
			
		    // After a JSON error no request is started and the delegate is not called.
		    try {
		    	p.put("tagged", tagName);	    	
		    	p.put("command", "tags");	    	
				
			    String urlString = APICall.GenerateURL(context, p);
				new APICall("get_tag", "ARRAY", 
									urlString, HttpConnection.AccessTokenType._include, 
									APICall.APICallType._get, null, this);
		    	} 
		    catch (JSONException e) { ThrowableExtension.printStackTrace(e); }
	   	
			}
		else {
			// The values 0 to 3 schedule a retry after 1000 ms; the value 4 reports null. The
			// Handler in StartDelay needs a Looper on the calling thread.
			if(waitForNetworkCounter++ < 4) {
				StartDelay(1000);
				}
			else {
				this.delegate.TagDataReceived(this.tagType, null);
				}
			}
		}

	//=========================================================================
	//	APICallInterface

	@Override
	public void APICallFinishedWithError(int errorCode, String requestType, String errorDesc, String response) {
		
		Log.d(MBLibrary.Tag, "GetTagsData : " + requestType + " " + errorDesc + " " + response);
		this.pGetTagData = null;

		this.delegate.TagDataReceived(this.tagType, null);
		}

	@Override
	public void GetArrayDataFinished(String requestType, JSONArray newTagData) {
		
		this.pGetTagData = null;
		this.delegate.TagDataReceived(this.tagType, newTagData);
		}

	@Override
	public void GetObjectDataFinished(String requestType, JSONObject newTagData) {

		this.pGetTagData = null;
		
		// A single object reply is wrapped in a one-element array, so the delegate gets a
		// JSONArray whenever the call succeeds.
		JSONArray payload = new JSONArray();
		payload.put(newTagData);
		
		this.delegate.TagDataReceived(this.tagType, payload);
		}

	//=========================================================================
	//	Instance Variables

	private GetTagsDataInterface			delegate = null;
	private AldaViaLibrary.MB_TagType	tagType;

	private APICall         				pGetTagData = null;
	private int         					waitForNetworkCounter = 0;   

	}
