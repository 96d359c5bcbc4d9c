/*
 * Refreshes the app's local caches from the server and tells an AssetsCachingDelegate when the
 * work is done; the MB_UpdateCacheType passed in picks which of promotions, favorites, customer
 * attributes, banners, inbox, surveys and polls are refreshed. The constructor starts the first
 * requests, and each request object reports back through one of the implemented interfaces or
 * through a Handler. Replies are written to the DatabaseHelper singleton, lib_StoreData or
 * LayoutManager, and some replies start further requests: promotion lists lead to per-promotion
 * data and layouts, and survey and poll lists lead to HTML templates. Four counters track pending
 * work, and a check that repeats every second fires MB_UpdateCacheFinished once all four are at or
 * below zero.
 */
package com.aldavia.AssetsCaching;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AttributeManager.AttributeManager;
import com.aldavia.Customer.mb_Customer;
import com.aldavia.FavoriteManager.MB_FavoriteManager;
import com.aldavia.FavoriteManager.MB_FavoriteManager.FavoriteDataType;
import com.aldavia.GetAssetsByBucketNameData.GetAssetsByBucketNameData;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.GetInboxData.GetInboxData.GetInboxDataType;
import com.aldavia.GetVideoData.GetVideoData;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.MB_PromotionView.GetPromotionData;
import com.aldavia.MB_PromotionView.GetPromotionData.ContentType;
import com.aldavia.bannerview.GetBannerData;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary.MB_AttributeRequest;
import com.aldavia.library.AldaViaLibrary.MB_UpdateCacheType;
import com.aldavia.managers.UtilManager;
import com.aldavia.mb_galleryview.GetGalleryData;
import com.aldavia.mb_pollview.mb_GetPollData;
import com.aldavia.mb_surveyview.mb_GetSurveyData;
import com.aldavia.richmessageview.GetRichMessageData;
import com.aldavia.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsCaching implements StoreFavoriteCacheData.StoreFavoriteCacheDataInterface, StorePromotionCacheData.StorePromotionCacheDataInterface, StorePromotionLayoutData.StorePromotionLayoutDataInterface, AttributeManager.AttributeManagerInterface, MB_FavoriteManager.FavoriteManagerInterface, GetInboxData.GetInboxDataInterface, GetVideoData.GetVideoDataInterface, GetPromotionData.GetPromotionDataInterface, GetBannerData.GetBannerDataDelegate, GetGalleryData.GetGalleryDataInterface
{
	/**
	 * Application context handed to the request objects and used when storing customer attributes.
	 */
	private Context context = null;
	/**
	 * Receives MB_UpdateCacheFinished once every counter has drained.
	 */
	private AssetsCachingDelegate delegate = null;
	
	/**
	 * Sent as the contentID of the public promotion list request, so PromotionDataReceived can
	 * tell that reply apart from replies for single promotions.
	 */
	private static final String MB_PUBLIC_PROMOTION_LIST_KEY = "MB_PUBLIC_PROMOTION_LIST_KEY";
	
	/**
	 * Singleton database that receives banner, gallery, video and promotion rows.
	 */
	private DatabaseHelper pDB = null;
	
    // Get Data Classes
    private AttributeManager pAttributeManager = null;
    /**
     * Holds the public list request until its reply arrives, and later the most recent private
     * promotion request.
     */
    private GetPromotionData pPromotionData = null;
    /**
     * Maps each promotion ID to its pending private promotion data request; an entry is removed
     * when its reply is handled.
     */
    private JSONObject pGetPromotionDataDict = null;
    /**
     * Maps each promotion ID to its pending layout request; an entry is removed in
     * StorePromotionLayoutDataFinished.
     */
    private JSONObject pGetPromotionLayout = null;
    /**
     * The remaining request fields keep the in-flight request objects referenced until their
     * callbacks set them back to null.
     */
    private MB_FavoriteManager pGetFavoriteData = null;
    private GetInboxData pGetInboxData = null;
    private GetVideoData pVideoData = null;
    private GetRichMessageData pRichMessageData = null;
    private GetBannerData pGetBannerData = null;
    private GetAssetsByBucketNameData pGetAssetsByBucketName = null;
    private GetGalleryData pGalleryData = null;
    
    private mb_GetSurveyData pGetSurveyData = null;
    private mb_GetPollData pGetPollData = null;
    
    /**
     * Pending survey template downloads; each missing survey HTML file adds one, and its Handler
     * takes one off on success and on failure alike.
     */
    private int surveyLayoutSyncCounter = 0;
    /**
     * Pending poll template downloads, counted the same way as the survey templates.
     */
    private int pollLayoutSyncCounter = 0;
    
    /**
     * Pending survey template requests, keyed by survey ID.
     */
    private JSONObject pGetSurveyLayout = null;
    private JSONObject pGetPollLayout = null;
    
    /*
     * Sync counters.
     * These items are used to notify the calling function when the sync has completed.
     * syncCounter keeps track how many get requests are pending.
     * layoutSyncCounter keeps track how many layout cache requests are pending.
     * When all sync counters are zero, the sync is completed and the calling function 
     * is notified via MB_UpdateCacheFinished delegate. 
     */
    private int syncCounter = 0;
    /**
     * Only promotion layout requests raise this counter, and only StorePromotionLayoutDataFinished
     * lowers it.
     */
    private int layoutSyncCounter = 0;
    
    /**
     * Chooses which requests InitAssetsCaching starts; MB_UpdateCacheTypeAll starts every group
     * except favorites, which runs only for its own type.
     */
    private MB_UpdateCacheType MBUpdateCacheType;

    
    /**
     * Callback implemented by the caller to learn that every request started by this instance,
     * including follow-up requests, has finished.
     */
    public interface AssetsCachingDelegate
	{
		/**
		 * This notification delivers once all the updates are completed.
		 */
		public void MB_UpdateCacheFinished();
	}
    
    /**
     * Initializes the asset cache and starts updating the requested cache type.
     * @param AppContext : the Android context
     */
	public AssetsCaching(Context AppContext, MB_UpdateCacheType type, AssetsCachingDelegate del)
	{
		// Both counters are reset before InitAssetsCaching starts any request, because the
		// callbacks of those requests lower these counters.
		context = AppContext;
		pDB = DatabaseHelper.getInstance();
		delegate = del;
		
		syncCounter = 0;
		layoutSyncCounter = 0;
		
		MBUpdateCacheType = type;
		InitAssetsCaching();
	}
	
	/**
	 * Starts the requests that match MBUpdateCacheType and then begins polling for completion. The
	 * location broadcast is not counted, so nothing waits for it. Every counted request raises
	 * syncCounter before its object is built, so the count already includes that request when its
	 * reply lowers it. For example, MB_UpdateCacheTypePromotion leaves syncCounter at 1 when the
	 * polling starts.
	 */
	private void InitAssetsCaching()
	{
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll || MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeLocation)
		{
			// Location Manager
	        Intent intent = new Intent();
			intent.setAction("com.aldavia.location_manager");
			MBLibrary.getAppContext().sendBroadcast(intent);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll || MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypePromotion)
		{
			// To get public promotion list
			syncCounter++;
			pPromotionData = new GetPromotionData(GetPromotionData.ContentType._promotion_public_list, 
				MB_PUBLIC_PROMOTION_LIST_KEY, true, this);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeFavorite)
		{
			// To get all favorite list
			syncCounter++;
			pGetFavoriteData = new MB_FavoriteManager(context,  FavoriteDataType._get_all_favorite, null, this);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll || MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeCustomerAttribute)
		{
			syncCounter++;
			pAttributeManager = new AttributeManager(MB_AttributeRequest.MB_AttributeRequestGet, null, this);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll || MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeBanner)
		{
			// Get banner data
			syncCounter++;
			pGetBannerData = new GetBannerData(context, false, null, this);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll || MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeInbox)
		{
			// Update inbox data
			syncCounter++;
			pGetInboxData = new GetInboxData(context, GetInboxData.GetInboxDataType.server_update_inbox_data, null, this);
		}
		
		if (MBUpdateCacheType == MB_UpdateCacheType.MB_UpdateCacheTypeAll)
		{
			// To get all survey list
			syncCounter++;
			// The Handler clears the reference and decodes the status from arg1. It maps the
			// "requestType" int in the bundle back to an enum through its ordinal. It lowers
			// syncCounter whether or not the list was fetched and whether or not the list had any
			// items.
			pGetSurveyData = new mb_GetSurveyData(context, mb_GetSurveyData.SurveyRequestType.get_survey_data, null, null, new Handler () {
				@Override
				public void handleMessage(Message msg)
				{
					pGetSurveyData = null;
					if (msg.arg1 == mb_GetSurveyData.GetSurveyDataStatus._SUCCESS.ordinal())
					{
						int request = msg.getData().getInt("requestType");
						mb_GetSurveyData.SurveyRequestType requestType = mb_GetSurveyData.SurveyRequestType.values()[request];
						
						JSONArray content = (JSONArray)msg.obj;
						if (content != null && content.length() > 0)
						{
							SurveyDataReceived(requestType, content);
						}
					}
					syncCounter--;
					super.handleMessage(msg);
				}
			});
			// This counts the poll request created below, which is handled the same way as the
			// survey request.
			syncCounter++;
			
			// To get all poll list
			pGetPollData = new mb_GetPollData(context, mb_GetPollData.PollRequestType.get_poll_data, null, null, new Handler () {
				@Override
				public void handleMessage(Message msg)
				{
					pGetPollData = null;
					if (msg.arg1 == mb_GetPollData.GetPollDataStatus._SUCCESS.ordinal())
					{
						int request = msg.getData().getInt("requestType");
						mb_GetPollData.PollRequestType requestType = mb_GetPollData.PollRequestType.values()[request];
						
						JSONArray content = (JSONArray)msg.obj;
						if (content != null && content.length() > 0)
						{
							PollDataReceived(requestType, content);
						}
					}
					syncCounter--;
					super.handleMessage(msg);
				}
			});
		}
		
		WaitForSyncToFinishAfterDelay();
	}
	
	private void PrintTime(String message)
	{
	}
	
	/**
	 * Polls once a second on a Handler bound to the calling thread's Looper, so the thread that
	 * builds this object needs a Looper. When any of the four counters is still positive, the
	 * method schedules itself again. The delegate is called once, on the first check that finds
	 * all counters at or below zero. Work that raises a counter after that check is not waited
	 * for.
	 */
	private void WaitForSyncToFinishAfterDelay()
	{
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	      public void run() {
	    	  if (syncCounter <= 0 && layoutSyncCounter <= 0 && surveyLayoutSyncCounter <= 0 && pollLayoutSyncCounter <= 0)
				{
	    		  delegate.MB_UpdateCacheFinished();
				}
	    	  else
	    	  {
	    		  WaitForSyncToFinishAfterDelay();
	    	  }
	      }
	    }, 1000);
	}
	
	/**
	 * Flattens an attributes object of the form name → {type, value} into name → value. A "date"
	 * value in "yyyy-MM-dd HH:mm:ss" is read as GMT and stored as int epoch seconds, or as 0 when
	 * it cannot be parsed. A "time" value such as "01:02:03" becomes 1*3600 + 2*60 + 3 = 3723
	 * seconds. An attribute that raises a JSONException is left out of the result, and empty input
	 * gives an empty object.
	 */
	public static JSONObject convertFormat(JSONObject attributes)
	{
		JSONObject jsonObject = new JSONObject();
		if (attributes.length() > 0)
		{
			JSONArray keys = attributes.names();
			for (int i = 0; i < keys.length(); i++)
			{
				try
				{
					String name = keys.getString(i);
					
					JSONObject object = attributes.getJSONObject(name);
					String type = object.getString("type");
					if (type.equals("date"))
					{
						String strDate = object.getString("value");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						// Read as GMT, as the attributes reply is, into epoch seconds. A date that
						// fails to parse is stored as 0.
						sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
						int attributeDate = 0;
						try
						{
							Date dt = sdf.parse(strDate);
							attributeDate = (int)(dt.getTime() / 1000);
						} 
						catch(ParseException p) 
						{
						    // error log
							ThrowableExtension.printStackTrace(p);
						}
						
						jsonObject.put(name, attributeDate);
					}
					else if (type.equals("time"))
					{
						String time = object.getString("value");
						String [] timeArray = time.split(":");
						int hour = Integer.parseInt(timeArray[0]);
						int minutes = Integer.parseInt(timeArray[1]);
						int seconds = Integer.parseInt(timeArray[2]);
						
						int timeTemp = hour*60*60 + minutes*60 + seconds;
						
						jsonObject.put(name, timeTemp);
					}
					else
					{
						jsonObject.put(name, object.get("value"));
					}
				}
				catch (JSONException e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		
		return jsonObject;
	}
	
	/**
	 * Syncs one asset type into the database. An item whose deleted_at text is not "null" is
	 * removed, but only when delete is true. Any other item is inserted when no row exists for its
	 * ID, and rewritten only when its updated_at seconds differ from the stored value. The try
	 * block surrounds the whole loop, so a JSONException stops the items that remain.
	 */
	private void HandleAsset(String assetType, JSONArray assets, boolean delete)
	{
		try
		{
			for (int i = 0; i < assets.length(); i++)
			{
				JSONObject object = assets.getJSONObject(i);
				// Sometimes ID return as String and Sometimes its return as INT
				String assetID = null;
				// An integer ID is turned into a string, so rows are keyed the same way whatever
				// type the server sends.
				if(object.get("id") instanceof Integer){
			    	assetID = object.get("id").toString();
			    }else{
			    	assetID = object.getString("id");
			    }
				
				String strDeletedAt = object.getString("deleted_at");
				if (!strDeletedAt.equals("null"))
				{
					if (delete)
					{
						pDB.DeleteAsset(assetType, assetID);
					}
				}
				else
				{
					String assetContent = object.toString();
					// When updated_at is absent the item is stored with time 0, so it is rewritten
					// later only when a reply carries a time other than 0.
					int updatedAtInt = 0;
					if (object.has("updated_at"))
					{
						// Convert the updated time to seconds
						String updatedAt = object.getString("updated_at"); 
						updatedAtInt = UtilManager.getInstance().secondsForDateString(updatedAt);
					}
					
					// Check for updated time
					JSONObject assetTime = pDB.GetAssetUpdateTime(assetType, assetID);
					if (assetTime == null)
					{
						// If not found data in local database then we insert the new data
						pDB.InsertAssetItem(assetType, assetID, updatedAtInt, assetContent, 0);
					}
					else
					{
						// If updated at time is not same then we update the new data
						int oldUpdatedAt = assetTime.getInt("updated_at");
						if (oldUpdatedAt != updatedAtInt)
						{
							pDB.UpdateAssetItem(assetType, assetID, updatedAtInt, assetContent, 0);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			// error log
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Deletes and upserts the banner assets, then releases the banner request's count even when
	 * the reply is null or empty.
	 */
	public void BannerDataReceived(JSONArray array)
	{
		pGetBannerData = null;
		if (array != null && array.length() > 0)
		{
			HandleAsset("banner", array, true);
		}
		
		syncCounter--;
		PrintTime("banner");
	}

	/**
	 * The same callback can deliver other asset names, and the request reference is cleared only
	 * for "gallery"; syncCounter goes down for every call.
	 */
	public void GalleryDataReceived(String asset, JSONArray array) 
	{
		if (asset.equals("gallery"))
		{
			pGalleryData = null;
		}
		
		if (array != null && array.length() > 0)
		{
			HandleAsset(asset, array, true);
		}
		
		syncCounter--;
		PrintTime(asset);
	}
	
	public void VideoDataReceived(JSONArray array)
	{
		pVideoData = null;
		if (array != null && array.length() > 0)
		{
			HandleAsset("video", array, true);
		}
		
		syncCounter--;
		PrintTime("video");
	}

	/**
	 * For a get request, flattens the reply in place the same way convertFormat does, except that
	 * dates go through DateUtils with a GMT calendar and end up as long seconds. The reply is then
	 * stored as the customer attribute record. A null reply stores nothing, and syncCounter goes
	 * down for every request type.
	 */
	public void AttributeRequestFinished(MB_AttributeRequest request, JSONObject meta, JSONObject response)
	{
		pAttributeManager = null;
		if (request == MB_AttributeRequest.MB_AttributeRequestGet)
		{
			if (response != null)
			{
				if (response.length() > 0)
				{
					JSONArray keys = response.names();
					for (int i = 0; i < keys.length(); i++)
					{
						try
						{
							String name = keys.getString(i);
							JSONObject object = response.getJSONObject(name);
							String type = object.getString("type");
							if (type.equals("date"))
							{
								String date = object.getString("value");
								
								// Parse the attribute date as GMT
								Calendar c = Calendar.getInstance(); 
								TimeZone timeZone = TimeZone.getTimeZone("gmt");
								c.setTimeZone(timeZone);
								long epochDate = DateUtils.strToEpoch(date, DateUtils.DATE_TIME_FORMAT, c)/1000;
								response.put(name, epochDate);
							}
							else if (type.equals("time"))
							{
								String time = object.getString("value");
								String [] timeArray = time.split(":");
								int hour = Integer.parseInt(timeArray[0]);
								int minutes = Integer.parseInt(timeArray[1]);
								int seconds = Integer.parseInt(timeArray[2]);
								
								int timeTemp = hour*60*60 + minutes*60 + seconds;
								
								response.put(name, timeTemp);
							}
							else
							{
								response.put(name, object.get("value"));
							}
						}
						catch (JSONException e)
						{
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
				lib_StoreData.StoreObjectItem(context, StoreDataType._customer_attribute, response);
			}
		}
		syncCounter--;
	}
	
	/**
	 * After the public list has been cached, starts one layout request per promotion ID and raises
	 * layoutSyncCounter for each. If the customer has favorites, it raises syncCounter and
	 * processes them the same way as a favorites reply, so private promotions are fetched as well.
	 * The final decrement releases the count of the public list request, and that count was kept
	 * up until the follow-up requests had been counted.
	 */
	public void StorePromotionCacheDataFinished(ContentType type, List<String> list)
	{
		if (type == ContentType._promotion_public_list)
		{
			if ((list != null) && (list.size() > 0))
			{
				for (int i = 0; i < list.size(); i++)
				{
					String promotionID = list.get(i);
					if (pGetPromotionLayout == null)
						pGetPromotionLayout = new JSONObject();
					
					try
					{
						GetPromotionData promotion = new GetPromotionData(ContentType._promotion_layout, promotionID, true, this);
						pGetPromotionLayout.put(promotionID, promotion);
						layoutSyncCounter++;
					}
					catch (JSONException e)
					{
						// error log
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			
			// Get Private Promotion
			if (mb_Customer.favoriteArray != null && mb_Customer.favoriteArray.length() > 0)
			{
				syncCounter++;
				FavoriteRequestFinished(FavoriteDataType._get_all_favorite, mb_Customer.favoriteArray, "");
			}
			
			syncCounter--;
			PrintTime("pr");
		}
	}
	
	/**
	 * Turns the favorite promotion IDs into private promotion data requests, raising syncCounter
	 * once per ID. The requests go out from the last ID to the first, and pPromotionData ends up
	 * holding only the last request made, while the dictionary keeps all of them. An empty or null
	 * list lowers syncCounter instead, which releases the favorites request.
	 */
	private void LoadPrivatePromotionList(List<String> promotionList)
	{
		if ((promotionList != null) && (promotionList.size() > 0))
		{
			try
			{
				JSONArray array = new JSONArray();
				for (int i = 0; i < promotionList.size(); i++)
				{
					String id = promotionList.get(i);
					array.put(id);
				}
				
				for (int i  = array.length() - 1; i >= 0; i--)
				{
					String promotionID = array.getString(i);
					
					pPromotionData = new GetPromotionData(ContentType._promotion_data, promotionID, false, this);
					if (pGetPromotionDataDict == null)
						pGetPromotionDataDict = new JSONObject();
					
					pGetPromotionDataDict.put(promotionID, pPromotionData);
					
					syncCounter++;
				}
			}
			catch (JSONException e)
			{
				// error log
				ThrowableExtension.printStackTrace(e);
			}
		}
		else
		{
			syncCounter--;
		}
	}
	
	/**
	 * Called once a layout has been stored; it drops the pending entry and releases one layout
	 * count.
	 */
	public void StorePromotionLayoutDataFinished(ContentType type, String contentID)
	{
		if (type == ContentType._promotion_layout)
		{
			if ((pGetPromotionLayout != null) && (contentID != null))
				pGetPromotionLayout.remove(contentID);
			
			layoutSyncCounter--;
			PrintTime("pr layout");
		}
	}
	
	/**
	 * With a non-empty list, LoadPrivatePromotionList adds one count per ID and this decrement
	 * releases the favorites request. With an empty list, LoadPrivatePromotionList does that
	 * release itself. For example, 3 IDs move syncCounter from 1 to 1 + 3 - 1 = 3, and each
	 * promotion reply then takes one off.
	 */
	public void StoreFavoriteCacheDataFinished(FavoriteDataType type, List<String> promotionList)
	{
		LoadPrivatePromotionList(promotionList);
		if (promotionList != null && promotionList.size() > 0)
		{
			syncCounter--;
		}
	}
	
	/**
	 * Sends each reply on by its content type. The public list is cached by a background task
	 * whose callback lowers the count, and a null list lowers the count here. A single promotion
	 * is stored directly and then its layout is requested. A layout is stored by a background
	 * task.
	 */
	public void PromotionDataReceived(ContentType type, String contentID, JSONArray array)
    {
		if (contentID.equals(MB_PUBLIC_PROMOTION_LIST_KEY))
		{
			pPromotionData = null;
		}
		
		if (type == ContentType._promotion_public_list)
		{
			if (array != null)
			{
				StorePromotionCacheData promotionCacheData = new StorePromotionCacheData(type, array, this);
				promotionCacheData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				syncCounter--;
			}
		}
		else if (type == ContentType._promotion_data)
		{
			String promotionID = null;
			if (array != null && array.length() > 0)
			{
				try
				{
					JSONObject object = array.getJSONObject(0);
					// Only the first element of the array is used. updated_at is read from the
					// nested content when it is present, and the used flag from properties when it
					// is present; otherwise both are read from the top level.
					promotionID = object.getString("id");
					
					String updated_At = null;
					if (object.has("content"))
					{
						JSONObject content = (JSONObject)object.get("content");
						updated_At = content.getString("updated_at");
					}
					else
					{
						updated_At = object.getString("updated_at");
					}
					
					int updatedAtInt = UtilManager.getInstance().secondsForDateString(updated_At);
					
					int used = 0;
					if (object.has("properties"))
					{
						used = object.getJSONObject("properties").getInt("used");
					}
					else
					{
						used = object.getInt("used");
					}
					
					JSONObject content = (JSONObject)object.getJSONObject("content");
					String promotionContent = content.toString();
					
					// The stored row is the content object alone, and it is marked as a favorite
					// promotion.
					DatabaseHelper.getInstance().InsertAssetItem("promotion", promotionID, updatedAtInt, promotionContent, used);
					DatabaseHelper.getInstance().SetPromotionFavoriteFlag(promotionID, 1);
					
					if (pGetPromotionLayout == null)
						pGetPromotionLayout = new JSONObject();
					
					GetPromotionData promotion = new GetPromotionData(ContentType._promotion_layout, promotionID, false, this);
					pGetPromotionLayout.put(promotionID, promotion);
					layoutSyncCounter++;
				}
				catch (JSONException e)
				{
					// error log
					ThrowableExtension.printStackTrace(e);
				}
				
			}
			// The count is released even when the reply was empty or could not be parsed.
			syncCounter--;
			if (promotionID != null)
			{
				if (pGetPromotionDataDict != null)
					pGetPromotionDataDict.remove(promotionID);
			}
		}
		else if (type == ContentType._promotion_layout)
		{
			StorePromotionLayoutData promotionLayout = new StorePromotionLayoutData(type, contentID, array, this);
			promotionLayout.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    }
	
	/**
	 * Hands the favorites reply to a background task on the shared thread pool; the count is
	 * released later through StoreFavoriteCacheDataFinished. This method is also called directly
	 * with the customer's cached favorites.
	 */
	public void FavoriteRequestFinished(FavoriteDataType type, JSONArray response, String contentID)
	{		
		pGetFavoriteData = null;
		StoreFavoriteCacheData favoriteCacheData = new StoreFavoriteCacheData(type, response, this);
		favoriteCacheData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Only releases the inbox count; the inbox request stores its own data.
	 */
	public void InboxUpdateFinished(GetInboxDataType type, JSONObject response)
	{
		pGetInboxData = null;
		syncCounter--;
	}
	
    /**
     * For each survey in the list, a deleted survey has its stored files removed. A live survey
     * whose "<id>.html" file is missing gets a template request, and each such request raises
     * surveyLayoutSyncCounter.
     */
    private void SurveyDataReceived(mb_GetSurveyData.SurveyRequestType requestType, JSONArray response)
    {
		if (requestType == mb_GetSurveyData.SurveyRequestType.get_survey_data)
		{
			for (int i = 0; i < response.length(); i++)
			{
				try
				{
					JSONObject object = response.getJSONObject(i);
					String surveyId = object.getString("id");
					String deleted_at = object.getString("deleted_at");
					
					if (!deleted_at.equals("null"))
					{
						LayoutManager.getInstance().DeleteFileManagerTableWithAssetID(surveyId);
					}
					else
					{
						if (!LayoutManager.getInstance().IsFileExist(surveyId+".html"))
						{						
							// Get data from servr
							surveyLayoutSyncCounter++;
							if (pGetSurveyLayout == null)
								pGetSurveyLayout = new JSONObject();
							
							mb_GetSurveyData getSurveyData = new mb_GetSurveyData(context, mb_GetSurveyData.SurveyRequestType.get_survey_template, surveyId, null, new Handler () {
								@Override
								public void handleMessage(Message msg)
								{
									if (msg.arg1 == mb_GetSurveyData.GetSurveyDataStatus._SUCCESS.ordinal())
									{
										String versionId = msg.getData().getString("versionId");
										int request = msg.getData().getInt("requestType");
										mb_GetSurveyData.SurveyRequestType requestType = mb_GetSurveyData.SurveyRequestType.values()[request];
										
										if (requestType == mb_GetSurveyData.SurveyRequestType.get_survey_template)
										{
											JSONArray content = (JSONArray)msg.obj;
											if (content != null && content.length() > 0)
											{
												try
												{
													JSONObject object = content.getJSONObject(0);
													
													String html = object.getString("data");
													// Links in the template are switched to https before
													// the file is saved as "<versionId>.html".
													html = html.replace("http://", "https://");
													LayoutManager.getInstance().saveAssetWithAssetID(versionId, versionId+".html", html);
												} 
												catch (JSONException e)
												{
													ThrowableExtension.printStackTrace(e);
												}
											}
										}
										surveyLayoutSyncCounter--;
										if (pGetSurveyLayout != null)
											pGetSurveyLayout.remove(versionId);
									}
									else
									{
										surveyLayoutSyncCounter--;
									}
									super.handleMessage(msg);
								}
							});
							
							pGetSurveyLayout.put(surveyId, getSurveyData);
						}
					}
				} 
				catch (JSONException e)
				{
					// error log
					ThrowableExtension.printStackTrace(e);
				}
			}
			PrintTime("survey");
		}
    }

	/**
	 * Handles the poll list the same way as the survey list: deleted polls lose their files, and a
	 * missing "<id>.html" leads to a counted template request whose HTML is saved with https
	 * links.
	 */
	private void PollDataReceived(mb_GetPollData.PollRequestType requestType, JSONArray response)
	{
		if (requestType == mb_GetPollData.PollRequestType.get_poll_data)
		{
			for (int i = 0; i < response.length(); i++)
			{
				try
				{
					JSONObject object = response.getJSONObject(i);
					String pollId = object.getString("id");
					String deleted_at = object.getString("deleted_at");
					
					if (!deleted_at.equals("null"))
					{
						LayoutManager.getInstance().DeleteFileManagerTableWithAssetID(pollId);
					}
					else
					{
						if (!LayoutManager.getInstance().IsFileExist(pollId+".html"))
						{						
							// Get data from servr
							pollLayoutSyncCounter++;
							if (pGetPollLayout == null)
								pGetPollLayout = new JSONObject();
							
							mb_GetPollData getPollData = new mb_GetPollData(context, mb_GetPollData.PollRequestType.get_poll_template, pollId, null, new Handler () {
								@Override
								public void handleMessage(Message msg)
								{
									if (msg.arg1 == mb_GetPollData.GetPollDataStatus._SUCCESS.ordinal())
									{
										String versionId = msg.getData().getString("versionId");
										int request = msg.getData().getInt("requestType");
										mb_GetPollData.PollRequestType requestType = mb_GetPollData.PollRequestType.values()[request];
										
										if (requestType == mb_GetPollData.PollRequestType.get_poll_template)
										{
											JSONArray content = (JSONArray)msg.obj;
											if (content != null && content.length() > 0)
											{
												try
												{
													JSONObject object = content.getJSONObject(0);
													
													String html = object.getString("data");
													html = html.replace("http://", "https://");
													LayoutManager.getInstance().saveAssetWithAssetID(versionId, versionId+".html", html);
												} 
												catch (JSONException e)
												{
													ThrowableExtension.printStackTrace(e);
												}
											}
										}
										pollLayoutSyncCounter--;
										if (pGetPollLayout != null)
											pGetPollLayout.remove(versionId);
									}
									else
									{
										pollLayoutSyncCounter--;
									}
									super.handleMessage(msg);
								}
							});
							
							pGetPollLayout.put(pollId, getPollData);
						}
					}
				} 
				catch (JSONException e)
				{
					// error log
					ThrowableExtension.printStackTrace(e);
				}
			}
			PrintTime("poll");
		}
	}
}
