/*
 * Drives promotion components inside a WebView by calling page JavaScript functions with small
 * JSON arguments passed through javascript: URLs on loadUrl. setState toggles a component by id,
 * setCustomerData sets customer flags, and getLabels builds a label payload from an item's label
 * list.
 */
package com.aldavia.MB_PromotionView;

import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.entity.PromotionComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionComponentUtils {
	public static final String SET_CUSTOMER_METHOD = "setCustomerData";
	public static final String SET_STATE_METHOD = "setState";
	public static final int HIDE_COMPONENT = 0;
	public static final int SHOW_COMPONENT = 1;
	public static final int SHOW_LABEL = 2;
	
	/**
	 * SHOW_COMPONENT and HIDE_COMPONENT send setState with the item id mapped to true or false; id
	 * banner gives javascript:setState({"banner":true}). SHOW_LABEL and any other action do
	 * nothing. This calls loadUrl directly, so it must run on the WebView's thread.
	 */
	public static void modifyComponent(PromotionComponentItem item,int action, WebView webView){
		switch (action) {
		case SHOW_COMPONENT:
			try {
				JSONObject state = new JSONObject();
				state.put(item.getId(), true);
				webView.loadUrl("javascript:"+SET_STATE_METHOD+"("+state.toString()+")");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			break;
		case HIDE_COMPONENT:
			try {
				JSONObject state = new JSONObject();
				state.put(item.getId(), false);
				webView.loadUrl("javascript:"+SET_STATE_METHOD+"("+state.toString()+")");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			break;
		default:
			
			break;
		}
	}
	
	public static void setActivatableStatus(final WebView webView){
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activatable", true);
			// Posting runs loadUrl on the WebView's UI thread, so callers on any thread can use
			// this.
			webView.post(new Runnable() {
	             @Override
	             public void run() {
	            	 webView.loadUrl("javascript:"+SET_CUSTOMER_METHOD+"("+jsonObject.toString()+")");
	             }
	         });
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public static void setSavedStatus(final WebView webView){
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("saved", true);
			webView.post(new Runnable() {
	             @Override
	             public void run() {
	            	 webView.loadUrl("javascript:"+SET_CUSTOMER_METHOD+"("+jsonObject.toString()+")");
	             }
	         });
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Parses item.getLabels() as a JSON array and emits one entry per label, in order. Each known
	 * id gets visible true and its text from the matching argument, and any other id leaves an
	 * empty object in its slot. Returns null when the labels are not a valid array or an entry
	 * lacks id.
	 */
	public static JSONObject getLabels(PromotionComponentItem item, float value_price, float offer_price,
			String expires, int loyalty_points){
		JSONObject labels = new JSONObject();
		JSONArray labelsArray = new JSONArray();
		JSONObject label;
		JSONArray itemLabels;
		try {
			itemLabels = new JSONArray(item.getLabels());
			for(int i =0; i < itemLabels.length();i++){
				label = new JSONObject();
				JSONObject itemLabel = itemLabels.getJSONObject(i);
				if(itemLabel.getString("id").equals("value_price")){
					label.put("id", "value_price");
					label.put("visible", true);
					// Going through Float.toString keeps the float's short decimal form: 9.99f
					// becomes 9.99 instead of the 9.989999771118164 a plain widening gives.
					label.put("text", Double.parseDouble(Float.toString(value_price)));
				} else if(itemLabel.getString("id").equals("offer_price")){
					label.put("id", "offer_price");
					label.put("visible",  true);
					label.put("text", Double.parseDouble(Float.toString(offer_price)));
				} else if(itemLabel.getString("id").equals("expires")){
					label.put("id","expires");
					label.put("visible", true);
					label.put("text", expires);
				} else if(itemLabel.getString("id").equals("loyalty_points")){
					label.put("id","loyalty_points");
					label.put("visible",  true);
					// The sign is dropped, so -150 points shows as 150.
					label.put("text", Math.abs(loyalty_points));
				}
				labelsArray.put(label);
			}
			labels.put("labels", labelsArray);
			labels.put("visible", true);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
		return labels;
	}
	
	
	
}
