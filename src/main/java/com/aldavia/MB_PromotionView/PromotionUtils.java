/*
 * Reads fields from a stored promotion's JSON data by version id: its title, or its
 * meta.period.end date converted to an epoch value. Each method returns a default (an empty string
 * or 0) when the field is missing or the data does not parse.
 */
package com.aldavia.MB_PromotionView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionUtils {
	
	public static String getPromotionTitle(String versionId){
		AssetType assetType = DatabaseHelper.getInstance().GetAsset("promotion", versionId);
		// Expects a stored promotion row for this version id.
		String data = assetType.data;
		try {
			JSONObject contentJson = new JSONObject(data);
			if(contentJson.has("title")){
				return contentJson.getString("title");
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return "";
	}
	
	public static long getExpirationTime(String versionId){
		AssetType assetType = DatabaseHelper.getInstance().GetAsset("promotion", versionId);
		String data = assetType.data;
		
		try {
			JSONObject contentJson = new JSONObject(data);
			if(contentJson.has("meta")){
				// The meta value and the period value must both be JSON objects for these casts to
				// succeed.
				JSONObject meta = (JSONObject) contentJson.get("meta");
				if(meta.has("period")){
					JSONObject period = (JSONObject) meta.get("period");
					if(period.has("end")){
						String expirationDate = period.getString("end");
						return DateUtils.strToEpoch(expirationDate, DateUtils.DATE_FORMAT);
					}
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return 0;
	}
}
