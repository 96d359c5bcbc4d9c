package com.aldavia.Customer;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AssetsCaching.AssetsCaching;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the customer record once on construction and stores its parts locally. The outcome
 * reaches the delegate through CustomerFinished.
 */
public class mb_Customer implements APICall.APICallInterface{

	public interface CustomerInterface{
		public void CustomerFinished(JSONObject ojson, String error);
	}
	
	private CustomerInterface delegate;
	private APICall pCustomerUpdate = null;
	private int waitForNetworkCounter = 0;
	
	/**
	 * This field is shared by all instances. Each response holding "favourites" replaces it;
	 * otherwise it keeps its previous value.
	 */
	public static JSONArray favoriteArray;

	public mb_Customer(CustomerInterface pdelegate){
		delegate = pdelegate;
		CustomerUpdate();
	}
		
	private void CustomerUpdate(){
		if(MBLibrary.isConnected(MBLibrary.getAppContext())){
			try{
				JSONObject json = new JSONObject();
				json.put("command" , "customer");
				String url = APICall.GenerateURL(MBLibrary.getAppContext(), json);
				
				pCustomerUpdate = new APICall("device", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
			}catch(JSONException e){
				ThrowableExtension.printStackTrace(e);
			}
		}
		else{
			// Counter values 0 to 3 schedule a retry, so connectivity is checked five times about
			// one second apart before "No connection" is reported.
			if(waitForNetworkCounter++<4 )
				StartDelay(1000);
			else
				delegate.CustomerFinished(null, "No connection");
		}
	}

	private void StartDelay(int time){
		// A Handler built this way binds to the current thread's Looper, so the thread that
		// creates this object must have one.
		Handler h = new Handler();
		h.postDelayed(new Runnable(){public void run(){ CustomerUpdate(); }}, time);
	}
	
	//Update our user id with obj value
	private void updateUserId(JSONObject ojson) throws JSONException{
		// getString throws when "id" is absent, and that skips every later update step for this
		// response.
		String userId = ojson.getString("id");
		if(userId != null)
			lib_StoreData.StoreStringItem(MBLibrary.getAppContext(), StoreDataType._user_id, userId);
	}
	
	//Update our device with obj value
	private void updateDeviceId(JSONObject ojson){
		try{
			//Check if json has device object
			if(ojson.has("device")){
				JSONObject deviceObj = (JSONObject)ojson.get("device");
				String deviceId = deviceObj.getString("id");
				lib_StoreData.StoreStringItem(MBLibrary.getAppContext(), StoreDataType._device_id, deviceId);
			}
		}catch(JSONException e){
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	//Log redeemed promotions from obj used counts
	private void updateUsed(JSONObject ojson){
		try{
			//Check if json has promotions
			if(ojson.has("promotions")){
				JSONArray promotionArray = ojson.getJSONArray("promotions");
				
				//Itterate thru our results
				for(int count = 0; count<promotionArray.length(); count++){
					JSONObject promotionObj = promotionArray.getJSONObject(count);
					//Check if json has used
					if(promotionObj.has("used")){
						//We have use promotion in our array
						int usecount = (Integer)promotionObj.get("used");
						//Check if its bigger than zero
						if(usecount>0){
							if(promotionObj.has("root")){
								String rootId = (String)promotionObj.get("root");
								//get versionId from root id
								String versionId = UtilManager.getInstance().getVersionIdFromRootId(rootId);
								
								//check if versionId is not null
								if(versionId != null){
									//Update our usage in our log table
									for(int i =0; i< usecount; i++)
										DatabaseHelper.getInstance().UpdateLogItem(rootId, versionId, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._redeemed);
								}
							}						
						}
					}
				}
			}
		}catch(JSONException e){
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	//Store customer attributes from obj
	private void updateCustomerAttributes(JSONObject ojson) throws JSONException{
		//Check if ojson has attributes
		if(ojson.has("attributes")){
			Object obj = ojson.get("attributes");
			
			//Check for jsonobj in our attributes
			if(obj instanceof JSONObject){
				JSONObject attJsonArray = (JSONObject)obj;
				if(attJsonArray != null){
					// Only an object value is stored. Any other type under "attributes" leaves the
					// stored attributes unchanged.
					JSONObject attFormat = AssetsCaching.convertFormat(attJsonArray);
					lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(), StoreDataType._customer_attribute, attFormat);
				}				
			}
		}
	}
	
	//Log survey answers from obj
	private void updateSurveysAnswers(JSONObject ojson) throws JSONException{
		//Check if ojson has surveys
		if(ojson.has("surveys")){
			JSONArray surveyArray = ojson.getJSONArray("surveys");
			if(surveyArray != null){
				for(int count = 0; count < surveyArray.length(); count++){
					// A survey without "root" throws, which stops the remaining surveys and the
					// poll, loyalty and favourites steps.
					JSONObject surveyObj = (JSONObject)surveyArray.get(count);					
					//Get Root id
					String rootId = surveyObj.getString("root");
					
					//Check if surveyObj json has versions
					if(surveyObj.has("versions")){
						
						JSONArray versionsJSONArray = surveyObj.getJSONArray("versions");
						for(int i = 0; i < versionsJSONArray.length(); i++){
						
							String versionId = (String)versionsJSONArray.get(i);
							
							//Check surveyObj for answers
							if(surveyObj.has("answers")){
								// The same answers text is logged once for every version listed
								// under the survey.
								String answerArray = surveyObj.getString("answers");
								DatabaseHelper.getInstance().UpdateLogItem(rootId, versionId, DatabaseHelper.LogAssetType._survey, DatabaseHelper.LogEventType._answerd, answerArray);
							}
						}
					}
					
				}
			}
		}
	}
	
	//Log poll answers from obj
	private void updatePollsAnswers(JSONObject ojson) throws JSONException{
		//Check if ojson has polls
		if(ojson.has("polls")){
			JSONArray pollsArray = ojson.getJSONArray("polls");
			if(pollsArray != null){
				for(int count = 0; count < pollsArray.length(); count++){
					JSONObject pollsObj = (JSONObject)pollsArray.get(count);					
					//Get Root id
					String rootId = pollsObj.getString("root");
					
					//Check if pollsObj json has versions
					if(pollsObj.has("versions")){
						
						//Get versions json array
						JSONArray versionsJSONArray = pollsObj.getJSONArray("versions");
						for(int i = 0; i < versionsJSONArray.length(); i++){
							
							//Get versionId
							String versionId = (String)versionsJSONArray.get(i);
							
							//Check pollsObj for answer
							if(pollsObj.has("answer")){
								// Polls are read from a singular "answer" key, while surveys use
								// "answers".
								String answerObj = pollsObj.getString("answer");
								DatabaseHelper.getInstance().UpdateLogItem(rootId, versionId, DatabaseHelper.LogAssetType._poll, DatabaseHelper.LogEventType._answerd, answerObj);
							}
						}
					}
					
				}
			}
		}		
	}
	
	//Loyalty data is not processed yet
	private void updateLoyalty(JSONObject ojson) throws JSONException{
		ojson.has("loyalty");
	}
	
	//Keep the favourites array from obj
	private void updateFavorite(JSONObject ojson){
		try{
			//Check if ojson has favourites
			if(ojson.has("favourites")){
				favoriteArray = (JSONArray)ojson.get("favourites");
			}
		}catch(JSONException e){
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	
	@Override
	public void APICallFinishedWithError(int httpErrorCode, String errorMessage, String callType, String messageId) {
		Log.d(MBLibrary.Tag, "Customer : " + errorMessage + " " +  messageId);
		pCustomerUpdate = null;
		delegate.CustomerFinished(null, errorMessage);
	}
	
	@Override
	public void GetArrayDataFinished(String callType , JSONArray oResponse) {
		pCustomerUpdate = null;	
		
		// An array response is reported as success with no data, so both arguments are null.
		delegate.CustomerFinished(null, null);
	}
	
	@Override
	public void GetObjectDataFinished(String callType , JSONObject oResponse) {
		pCustomerUpdate = null;
		
		if(oResponse!=null){
			try {
				// The order matters. A JSONException from the user id, attributes, survey or poll
				// step aborts every step after it. The device, usage and favourites steps catch
				// their own errors and let the rest continue.
				updateUserId(oResponse);
				updateDeviceId(oResponse);
				updateUsed(oResponse);
				updateCustomerAttributes(oResponse);
				updateSurveysAnswers(oResponse);
				updatePollsAnswers(oResponse);
				updateLoyalty(oResponse);
				updateFavorite(oResponse);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}		
		
		// The delegate is always called, even when parsing stopped partway, and it receives the
		// whole response.
		delegate.CustomerFinished(oResponse, null);
	}

}
