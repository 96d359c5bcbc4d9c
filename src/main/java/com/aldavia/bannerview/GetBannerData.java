/*
 * Loads banner data either from the network API or from the banners cached in the database, and
 * hands the result to a delegate callback. The network path waits for connectivity by retrying on
 * a Handler. It then issues an APICall whose result arrives through the APICallInterface methods,
 * and rewrites numeric ids in banner urls into version ids. The cache path builds a single-element
 * array holding a tag-filtered "images" list and a "configuration" object, the shape MB_BannerView
 * passes to its page script. Connectivity, API and cache-lookup failures reach the delegate as
 * null.
 */
package com.aldavia.bannerview;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBannerData implements APICall.APICallInterface{

	private Context context = null;
	private GetBannerDataDelegate delegate = null;
	private APICall pGetBanner = null;
	/**
	 * Counts connectivity retries; reset in the constructor so each instance gets its own budget.
	 */
	private int waitForNetworkCounter = 0;
	private UtilManager utilManager;
	
	public interface GetBannerDataDelegate{
		public void BannerDataReceived(JSONArray result);
	}
	
	/**
	 * Work starts inside the constructor, and on the cache path the delegate is called before the
	 * constructor returns.
	 */
	public GetBannerData(Context Init_context,boolean get_data_cache,String tag_filter,GetBannerDataDelegate Init_delegate){
		waitForNetworkCounter = 0;
		context = Init_context;
		delegate = Init_delegate;
		utilManager = UtilManager.getInstance();
		if(!get_data_cache){
			LoadBannerData();
		}else{
			GetBannerDataFromCache(tag_filter);
		}
	}
	
	private void StartDelay(int delay){
		// new Handler() binds to the calling thread's Looper, so each retry runs on the thread
		// that created this object.
		Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
		     public void run() { 
		    	 LoadBannerData();
		     } 
	    }, delay);
	}
	
	private void LoadBannerData(){
		if(MBLibrary.isConnected(context)){
			JSONObject params = new JSONObject();
			try {
				params.put("expand", "image,tags");
				params.put("command", "banners");
				params.put("trashed", "include");
				params.put("delta", "true");
				String api_url = APICall.GenerateURL(context, params);
				// pGetBanner holds the call until a callback clears it; results come back through
				// GetArrayDataFinished or APICallFinishedWithError.
				pGetBanner = new APICall("get_banner", "ARRAY", api_url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null,GetBannerData.this);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}else{
			// The post-increment allows four delayed retries: checks with the counter at 0 to 3
			// wait one second each, and the fifth offline check (counter 4) reports null, about
			// four seconds after the first.
			if(waitForNetworkCounter++<4){
				StartDelay(1000);
			}else{
				delegate.BannerDataReceived(null);
			}
		}
		
	}
	
	private void GetBannerDataFromCache(String tag_filter){
		JSONObject config_object = new JSONObject();
		JSONArray bannerData = DatabaseHelper.getInstance().GetAllAssets("banner");
		// null from the database means no banner assets; an empty array still passes through the
		// loop and yields an empty "images" list.
		if(bannerData == null){
			delegate.BannerDataReceived(null);
		}else{
			JSONArray bannerArray = new JSONArray();
			for(int i=0; i<bannerData.length(); i++){
				try {
					AssetType at = (AssetType) bannerData.get(i);
					JSONObject banner = new JSONObject(at.data);
					// Banners whose image is "null" are dropped; a missing "image" key throws, and
					// the catch below skips that banner.
					if(banner.getString("image") == null || banner.getString("image").equals("null"))continue;
					boolean add_to_array = false;
					if(tag_filter != null){
						JSONArray tags = banner.getJSONArray("tags");
						// With a filter, a banner is kept when any of its tags has a "tag" value
						// equal to the filter; the loop stops at the first match.
						for(int t=0; t<tags.length() && !add_to_array; t++){
							JSONObject tag = tags.getJSONObject(t);
							if(tag.getString("tag").equals(tag_filter)){
								add_to_array = true;
							}
						}
					}else{
						add_to_array = true;
					}
					
					if(add_to_array){
						JSONObject new_banner_object = new JSONObject();
						new_banner_object.put("id", banner.getInt("id"));
						// The configuration comes only from the banner at index 0, and only if it
						// passes the filters; otherwise the empty object created above is sent. If
						// that banner has no configuration, the defaults are fade, 500 ms speed
						// and 3000 ms visibility.
						if(i == 0){
							if(banner.has("configuration") && !banner.isNull("configuration")){
								config_object = (JSONObject)banner.getJSONObject("configuration");
							}else{
								config_object.put("animation", "fade");
								config_object.put("animation_speed", 500);
								config_object.put("visibility_time", 3000);
							}
						}
						String url = banner.getString("image");
						String image_url =  mb_RegionInfo.getInstance().GetStaticUrl()+"/"+MBLibrary.pClientCredentials.getInstanceKey();

						String image_name = "";
						String[] splitUrl = url.split("/");
						// Example: image "promo/spring/pic.png" gives image_name "pic.png" and
						// image_url "<static url>/<instance key>/promo/spring/", which is then
						// URL-encoded; MB_BannerView decodes it before passing it to the page.
						image_name = splitUrl[splitUrl.length-1];
						
						for(int a=0; a<splitUrl.length-1; a++){
							String s = splitUrl[a];
							image_url += "/"+s;
						}
						image_url += "/";
						try {
							image_url = URLEncoder.encode(image_url,"UTF8");
						} catch (UnsupportedEncodingException e) {
							ThrowableExtension.printStackTrace(e);
						}
						new_banner_object.put("image_name", image_name);
						new_banner_object.put("image_url", image_url);
						if(banner.has("tags"))
							new_banner_object.put("tags", banner.getJSONArray("tags"));
						String url_type = banner.getString("url_type");
						String url_id = banner.getString("url");
						
						JSONObject my_action = new JSONObject();
						my_action.put("type", url_type);
						my_action.put("id", url_id);
						my_action.put("banner_id", banner.getInt("id"));
						new_banner_object.put("action", my_action);
						
						bannerArray.put(new_banner_object);
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			JSONObject rBanner = new JSONObject();
			try {
				rBanner.put("images", bannerArray);
				if(config_object != null)
					rBanner.put("configuration",config_object );
				JSONArray rbBanner = new JSONArray();
				rbBanner.put(rBanner);
				delegate.BannerDataReceived(rbBanner);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				delegate.BannerDataReceived(null);
			}
			
		}
	}

	@Override
	public void APICallFinishedWithError(int status_code, String short_desc,
			String short_user_desc, String long_desc) {
		Log.d(MBLibrary.Tag,"GetBannerData : "+short_desc+" "+short_user_desc+" "+long_desc);
		pGetBanner = null;
		delegate.BannerDataReceived(null);
		
	}

	/**
	 * Returns null when obj has no "url"; a base-10 integer url becomes a version id built from
	 * the asset id for asset_type, and any other url is returned unchanged. For example, url "42"
	 * with ARTICLE becomes the version id for article 42.
	 */
	private String CheckId(String asset_type, JSONObject obj){
		String url = "";
		try {
			url = obj.getString("url");
		} catch (JSONException e1) {
			return null;
		}
		try{
			if(utilManager.isInteger(url, 10)){
				int d_art_id = obj.getInt("url");
				String version_id = utilManager.getVersionIdByInteger(new int[] {utilManager.getAssetIDForConversion(asset_type), d_art_id, 0});
				return version_id;
			}
		}catch(JSONException e){
		}
		return url;
	}
	
	@Override
	public void GetArrayDataFinished(String api_call, JSONArray data) {
		pGetBanner = null;
		JSONArray newData = convertIdToString(data);
		delegate.BannerDataReceived(newData);
	}

	/**
	 * Only ARTICLE, SIMPLE_MESSAGE and VIDEO urls (compared case-insensitively) go through
	 * CheckId; other types keep their url. An element lacking url_type is logged and left out, and
	 * the kept objects are changed in place.
	 */
	private JSONArray convertIdToString(JSONArray data){
		JSONArray newData = new JSONArray();
		if(data == null || data.length() <= 0) return newData;
		for(int i =0; i<data.length(); i++){
			try {
				JSONObject cur = (JSONObject) data.get(i);
				
				String url = "";
				if(cur.getString("url_type").equalsIgnoreCase("ARTICLE")){
					url = CheckId("ARTICLE", cur);
				}else if(cur.getString("url_type").equalsIgnoreCase("SIMPLE_MESSAGE")){
					url = CheckId("SIMPLE_MESSAGE", cur);
				}else if(cur.getString("url_type").equalsIgnoreCase("VIDEO")){
					url = CheckId("VIDEO", cur);
				}else{
					url = cur.getString("url");
				}
				cur.put("url", url);
				newData.put(cur);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return newData;
	}
	
	@Override
	public void GetObjectDataFinished(String api_call, JSONObject data) {
	}
}
