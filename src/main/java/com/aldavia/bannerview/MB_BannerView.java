package com.aldavia.bannerview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;
import com.aldavia.managers.SQSManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_BannerView extends Fragment implements GetBannerData.GetBannerDataDelegate {
	
	private MB_BannerViewInterface delegate = null;
	private View view = null;
	private Context context = null;
	private WebView pWebView;
	private GetBannerData pGetBannerData = null;
	/**
	 * Set only in onPageFinished; until then SetBannerContent does nothing.
	 */
	private boolean finishedLoading = false;
	private String viewName;
	private String tagFilter;
	
	public interface MB_BannerViewInterface{
		public void MB_BannerSelected(String type, JSONObject bannerData);
	}
	
	/**
	 * The view name is sent with click events, and the tag filter limits which cached banners are
	 * shown.
	 */
	public static MB_BannerView newInstance(String initViewName,String initTagFilter,MB_BannerViewInterface initDelegate){
		MB_BannerView bannerView = new MB_BannerView();
		bannerView.SetData(initViewName,initTagFilter,initDelegate);
		return bannerView;
	}
	
	private void SetData(String initViewName,String initTagFilter,MB_BannerViewInterface initDelegate){
		delegate = initDelegate;
		viewName = initViewName;
		tagFilter = initTagFilter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	    
    	context = MBLibrary.getAppContext();
	    view = inflater.inflate(MBLibrary.GetIdentifier("lib_banner_layout", "layout"), container, false);
	    SetupWebView();
	    return view;
	}
	
	private class HelloWebViewClient extends WebViewClient {
	 
		@Override
	    public void onPageFinished(WebView view, String url) {
	    	// Every page load triggers a cache read, so reloading the page also refreshes the
	    	// banners.
	    	finishedLoading = true;
	    	BannerView_Refresh();
	        super.onPageFinished(view, url);
	    }

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        String protocol = "mblib://";
	        String subUrl = url.substring(0, protocol.length());
	        if(subUrl.equals(protocol)){
	        	String json = Uri.decode(url.substring("mblib://action/".length(), url.length()));
	        	try {
					JSONObject JSON = new JSONObject(json);
					String jAction = JSON.getString("action");
					
					if(jAction.equals("banner_click")){
						JSONObject args = JSON.getJSONObject("args");
						String type = args.getString("type");
						String id = args.getString("id");
						int banner_id = args.getInt("banner_id");
						// The click is logged before the delegate is told, and the delegate
						// receives only type and id, not banner_id.
						SendSQSMessage(banner_id,type,id);
						JSONObject result = new JSONObject();
						result.put("type", type);
						if(type.equals("CUSTOM")){
						}
						result.put("id", id);
						if(delegate != null){
							delegate.MB_BannerSelected(type,result);
						}
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
	        	return true;
	        }
	        return false;
	    }
	}
	
	private void SetupWebView(){
		pWebView = (WebView) view.findViewById(R.id.banner_webview);
		if(pWebView != null){
			pWebView.setBackgroundColor(Color.TRANSPARENT);
			pWebView.getSettings().setJavaScriptEnabled(true);
			pWebView.setWebViewClient(new HelloWebViewClient());
            pWebView.setOnTouchListener(new View.OnTouchListener() {
                
                public boolean onTouch(View v, MotionEvent event) {
                	// Consuming only move events keeps the page from scrolling, while taps and
                	// other events still reach it.
                	return (event.getAction() == MotionEvent.ACTION_MOVE);
                } 
            });

			InputStream is = null;
            String banner_str = "";
            String javascript_str = "";
            AssetManager am = context.getAssets();
			try {
				is = am.open("BannerView.html");
				if (is != null) {
		            InputStreamReader isr = new InputStreamReader(is);
		            BufferedReader br = new BufferedReader(isr);
		            
		            String line;
		            StringBuilder buffer = new StringBuilder();
		            // readLine strips line endings, so the file's lines are joined with no
		            // separator.
		            while ((line = br.readLine()) != null) {
		                buffer.append(line);
		            }
		            is.close();
		            banner_str =  buffer.toString(); 
		        }
				
				is = am.open("javascript.js");
				if (is != null) {
		            InputStreamReader isr = new InputStreamReader(is);
		            BufferedReader br = new BufferedReader(isr);
		            
		            String line;
		            StringBuilder buffer = new StringBuilder();
		            while ((line = br.readLine()) != null) {
		                buffer.append(line);
		            }
		            is.close();
		            javascript_str =  buffer.toString(); 
		            
		        }            
				// The page holds a JAVASCRIPT_FILE placeholder that is replaced by the script's
				// text inline. If an asset fails to open, the IOException skips the remaining
				// steps, and whatever was assembled so far is loaded.
				banner_str = banner_str.replace("JAVASCRIPT_FILE", javascript_str);
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			pWebView.loadData(banner_str, "text/html; charset=utf-8", "UTF-8");
			
		}
	}
	
	public void BannerView_Refresh(){
		// Passing true reads banners from the database cache, with this fragment as the delegate.
		pGetBannerData = new GetBannerData(context,true,tagFilter, this);
	}
	
	private void SendSQSMessage(int id, String subject_type,String subject_reference){
		SQSManager sqsManager = SQSManager.getInstance(context);
		if(sqsManager != null){
			try {
				// The banner id is sent as a string, together with the click target's type and
				// reference and this view's name.
				JSONObject data = new JSONObject();
				data.put("id", Integer.toString(id));
				data.put("subject_type", subject_type);
				data.put("subject_ref", subject_reference);
				data.put("app_view", viewName);
				sqsManager.PostLogEvent(context, "BANNER", null, data.toString(), false);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	public void BannerDataReceived(JSONArray result) {
		pGetBannerData = null;
		// Before the page has loaded, or when no data arrives, an empty object is passed on.
		// SetBannerContent ignores it until the page is ready; after that, the page receives
		// setBannerContent({}).
		if(finishedLoading && result != null){
			JSONObject data;
			try {
				// Only the first element is used, matching the single-element array GetBannerData
				// builds from the cache.
				data = result.getJSONObject(0);
				SetBannerContent(data);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}else{
			SetBannerContent(new JSONObject());
		}
	}
	
	private void SetBannerContent(JSONObject data){
		if(finishedLoading && data != null){
			String script = null;
			try {
				script = "setBannerContent("+decodeImageUrls(data).toString()+")";
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			if(script == null) return;
			// Example: data {"images":[]} becomes the call setBannerContent({"images":[]}). Before
			// KitKat the script goes through loadUrl, where percent signs are read as URL escapes,
			// so each % is written as %25.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				pWebView.evaluateJavascript(script, null);
			}else{
				pWebView.loadUrl("javascript:"+script.replace("%", "%25"));
			}
		}
	}

	private JSONObject decodeImageUrls(JSONObject data) throws JSONException, UnsupportedEncodingException {
		// Works on a copy made by re-parsing the JSON text, so the caller's object keeps its
		// encoded urls.
		JSONObject result = new JSONObject(data.toString());
		JSONArray images = result.optJSONArray("images");
		if(images != null){
			for(int i=0; i<images.length(); i++){
				JSONObject image = images.optJSONObject(i);
				if(image != null && image.has("image_url")){
					// Reverses the URLEncoder.encode applied in GetBannerData, turning e.g.
					// "a%2Fb%2F" back into "a/b/".
					image.put("image_url", URLDecoder.decode(image.getString("image_url"), "UTF-8"));
				}
			}
		}
		return result;
	}
}
