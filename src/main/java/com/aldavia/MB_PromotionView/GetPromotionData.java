/*
 * Fetches one kind of promotion content for a version id and hands it to a delegate through
 * PromotionDataReceived, starting the work from the constructor. Promotion data is read first from
 * the local asset table and layouts from the stored .html file, with a GET on the kiosk URL as the
 * fallback; the public list always comes from the network. Network replies arrive through the
 * APICall callbacks, which clear pGetPromotion and reshape the reply into a JSONArray, and
 * failures report a null array. When offline, each loader retries itself once a second, all
 * sharing one counter.
 */
package com.aldavia.MB_PromotionView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPromotionData implements APICall.APICallInterface {
	public enum ContentType {
		_promotion_public_list, _promotion_data, _promotion_layout,
	};

	public interface GetPromotionDataInterface {
		public void PromotionDataReceived(ContentType identifier,
				String versionId, JSONArray responseArray);
	}

	private GetPromotionDataInterface delegate;

	private ContentType identifier;
	private String versionId;
	private Context context;

	private String notificationTag = null;
	/**
	 * Holds the pending request; set when a loader starts a call and cleared by every callback.
	 */
	private APICall pGetPromotion = null;
	/**
	 * Shared by all three loaders of this instance and never reset, so it caps the total offline
	 * waits for the instance at four.
	 */
	private int waitForNetworkCounter = 0;
	/**
	 * Read only by GetPromotionLayout.
	 */
	private boolean useCache;
	
	/**
	 * Never assigned after its initializer, so the updated_at check accepts any stored row with a
	 * non-negative timestamp.
	 */
	private long lastUpdateTime = 0;

	/**
	 * The load starts at once, so on the cached paths the delegate is called before the
	 * constructor returns.
	 */
	public GetPromotionData(ContentType par_identifier, String par_versionId,boolean par_useCache,
			GetPromotionDataInterface par_delegate) {
		super();
		delegate = par_delegate;
		versionId = par_versionId;
		notificationTag = null;
		context = MBLibrary.getAppContext();

		identifier = par_identifier;
		useCache = par_useCache;
		if (identifier == ContentType._promotion_public_list) {
			GetPromotionPublicList();
		} else if (identifier == ContentType._promotion_data) {
			GetPromotionData();
		} else if (identifier == ContentType._promotion_layout) {
			GetPromotionLayout();
		}
		
	}

	/**
	 * Builds an array holding one object: content (the stored JSON plus version_id, updated_at,
	 * favorite, public and game_played) and properties.used. A missing row or stored data that is
	 * not valid JSON falls back to LoadPromotionData.
	 */
	private void GetPromotionData() {
		AssetType promotionData = DatabaseHelper.getInstance().GetAsset("promotion", versionId);
		if (promotionData != null && promotionData.updated_at >= lastUpdateTime) { 
			
			try {
				JSONObject promotion = new  JSONObject();
				
				JSONObject contentJson = new JSONObject(promotionData.data);
				contentJson.put("version_id", promotionData.version_id);
				contentJson.put("updated_at", promotionData.updated_at);
				
				JSONObject properties = new JSONObject();
				properties.put("used", promotionData._global_used);
				promotion.put("properties", properties);
				
				contentJson.put("favorite", promotionData._favorite);
				contentJson.put("public", promotionData._public);
				contentJson.put("game_played",promotionData._game_played);
				
				promotion.put("content", contentJson);
				
				JSONArray promotionList = new JSONArray();
				promotionList.put(promotion);
				
				delegate.PromotionDataReceived(identifier, versionId,
						promotionList);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				LoadPromotionData();
			}
			
			// Returning here keeps a parse failure, which has already started a network load, from
			// starting a second one.
			return;
		}
		LoadPromotionData();
	}

	private void GetPromotionLayout() {
		
		// For example, version id 42 reads 42.html from the asset directory.
		String filename = versionId + ".html";
		String jsonString = LayoutManager.getInstance()
				.getFileManagerTableWithFilename(filename);
		// the stored layout is only served when useCache is false
		if (jsonString == null || useCache == true) {
			LoadPromotionLayout();
		} else {
			try {
				// Puts the stored HTML text under the data key in a one-element array.
				JSONObject layoutObject = new JSONObject();
				layoutObject.put("data", jsonString);
				JSONArray array = new JSONArray();
				array.put(layoutObject);
				delegate.PromotionDataReceived(identifier, versionId, array);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Logs the error and reports a null array. The loaders also call it directly for local
	 * failures such as a missing access token, passing index 0.
	 */
	@Override
	public void APICallFinishedWithError(int index, String error_id,
			String error, String details) {
		Log.d(MBLibrary.Tag, "GetPromotionData " + identifier + " : "
				+ error_id + " " + error + " " + details);
		pGetPromotion = null;
		delegate.PromotionDataReceived(identifier, versionId, null);

	}

	@Override
	public void GetArrayDataFinished(String callName, JSONArray responseArray) {
		pGetPromotion = null;
		delegate.PromotionDataReceived(identifier, versionId, responseArray);
	}

	@Override
	public void GetObjectDataFinished(String callName,
			JSONObject responseObject) {
		pGetPromotion = null;
		// Each branch matches the call name given by one of the three loaders; an unrecognised
		// name delivers nothing to the delegate.
		if (callName.equals("get_promotion_public_list")) {
			try {
				// A missing or unparsable "data" field is logged and reported to the delegate as
				// a null array.
				String data = responseObject.getString("data");
				JSONArray responseArray = new JSONArray(data);
				delegate.PromotionDataReceived(identifier, versionId,
						responseArray);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				delegate.PromotionDataReceived(identifier, versionId, null);
			}

		} else if (callName.equals("get_promotion_data")) {
			try {
				String data = responseObject.getString("data");
				// Unlike the cached path, the parsed object goes into the array as is, without the
				// content and properties wrapper.
				JSONObject contentJson = new JSONObject(data);
				JSONArray promotionList = new JSONArray();
				promotionList.put(contentJson);

				delegate.PromotionDataReceived(identifier, versionId,
						promotionList);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				delegate.PromotionDataReceived(identifier, versionId, null);
			}
		} else if (callName.equals("get_promotion_layout")) {
			JSONArray array = new JSONArray();
			// The layout reply object is passed whole, without reading any field from it.
			array.put(responseObject);
			delegate.PromotionDataReceived(identifier, versionId, array);
		}
	}

	/**
	 * Requires a stored access token that carries an instance key. Instance abc gives
	 * kioskURL/b/abc/public-list/index.json. If either the token or the key is missing, the error
	 * callback reports null.
	 */
	public void GetPromotionPublicList() {
		if (MBLibrary.isConnected(context) ) {
			JSONObject accessTokenObj = lib_StoreData.GetObjectValue(context,
					StoreDataType._access_token);
			String errorString = null;
			if (accessTokenObj != null) {
				String instanceKey = null;
				try {
					instanceKey = accessTokenObj.getString("instance");
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
				if (instanceKey != null) {
					String apiURL = mb_RegionInfo.getInstance()
							.GetKioskURL()
							+ "/b/"
							+ instanceKey
							+ "/public-list/index.json";
					pGetPromotion = new APICall("get_promotion_public_list",
							"ARRAY", apiURL,
							HttpConnection.AccessTokenType._dont_include,
							APICall.APICallType._get, null, this);
					// Returning skips the error report below, because the reply comes later
					// through a callback.
					return;
				} else {
					errorString = "unable to retrieve instanceKey";
				}
			} else {
				errorString = "unable to retrieve access token from storage";
			}
			APICallFinishedWithError(0, "error", errorString, "");
		} else {
			// The post-increment lets counter values 0 to 3 schedule a retry; the fifth offline
			// attempt reports null. A Handler built with no arguments binds to the calling
			// thread's Looper, so this thread must have one.
			if (waitForNetworkCounter++ < 4) {
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						GetPromotionPublicList();
					}
				}, 1000);
			} else {
				delegate.PromotionDataReceived(identifier, versionId, null);
			}
		}
	}

	/**
	 * Sends a GET to kioskURL/a/<versionId>.json, for example .../a/42.json. It reports through
	 * GetObjectDataFinished under get_promotion_data.
	 */
	public void LoadPromotionData() {
		if (MBLibrary.isConnected(context)) {
			String versionPath = mb_RegionInfo.getInstance()
					.GetKioskURL()
					+ "/a/"
					+ versionId + ".json";
			pGetPromotion = new APICall("get_promotion_data", "STRING",
					versionPath,
					HttpConnection.AccessTokenType._dont_include,
					APICall.APICallType._get, null, this);
		} else {
			if (waitForNetworkCounter++ < 4) {
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadPromotionData();
					}
				}, 1000);
			} else {
				delegate.PromotionDataReceived(identifier, versionId, null);
			}
		}

	}

	/**
	 * Sends a GET to kioskURL/c/<versionId>/index.html, for example .../c/42/index.html. The
	 * downloaded layout is passed to the delegate and is not saved here.
	 */
	public void LoadPromotionLayout() {
		if (MBLibrary.isConnected(context)) {
			String versionPath = mb_RegionInfo.getInstance()
					.GetKioskURL()
					+ "/c/"
					+ versionId + "/index.html";
			pGetPromotion = new APICall("get_promotion_layout", "STRING",
					versionPath,
					HttpConnection.AccessTokenType._dont_include,
					APICall.APICallType._get, null, this);
		} else {
			if (waitForNetworkCounter++ < 4) {
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadPromotionLayout();
					}
				}, 1000);
			} else {
				delegate.PromotionDataReceived(identifier, versionId, null);
			}
		}

	}

}
