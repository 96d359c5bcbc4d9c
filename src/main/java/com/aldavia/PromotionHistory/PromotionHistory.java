/*
 * Builds lists of promotion summaries for the used or expired category from the local database,
 * and deletes stored promotions whose validity period has passed. GetDataSet supplies the entries:
 * redeemed log objects carrying a version_id for the used category, or a deduplicated array of
 * version id strings for the expired one, so each caller reads elements in the form that matches
 * the type. For each id, the stored asset's data (or its nested "content" object) goes into a
 * ConditionManager, whose limits, counts and dates decide where the promotion belongs. The only
 * state shared is what the DatabaseHelper singleton holds.
 */
package com.aldavia.PromotionHistory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionHistory {

	/**
	 * Returns the redeemed promotion log items for the used category, or the version ids of
	 * the stored promotions together with the redeemed ones for the expired category.
	 */
	private JSONArray GetDataSet(AldaViaLibrary.MB_PromotionHistoryType type){

		if (type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeUsed ){

			return DatabaseHelper.getInstance().GetAllLogItems(DatabaseHelper.LogAssetType._promotion,DatabaseHelper.LogEventType._redeemed);

		}
		else if (type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeExpired ){


			JSONArray used_promotions = DatabaseHelper.getInstance().GetAllLogItems(DatabaseHelper.LogAssetType._promotion,DatabaseHelper.LogEventType._redeemed);
			// names() gives the keys of the promotion info object, taken here as version ids; it
			// is null when that object has no keys, hence the null check below.
			JSONArray promotionArray = DatabaseHelper.getInstance().GetPromotionInfo(false,true,false,true).names();
			// Used as a set: keys are version ids and values are empty strings, so a promotion
			// that is both stored and redeemed appears once.
			JSONObject db_promo_dict = new JSONObject();
			if (promotionArray!=null && promotionArray.length()>0) {
				for (int i = 0; i < promotionArray.length(); i++) {
					try {
						String version_id = promotionArray.getString(i);
						db_promo_dict.put(version_id,"");
					} catch (final JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			if (used_promotions!=null && used_promotions.length()>0) {
				for (int i = 0; i < used_promotions.length(); i++) {
					try {
						JSONObject used_JsonObject = used_promotions.getJSONObject(i);
						final String version_id = used_JsonObject.getString("version_id");
						// A redeemed promotion whose id is already among the stored ones is not
						// added a second time.
						if (!db_promo_dict.has(version_id)){
							db_promo_dict.put(version_id,"");							
						}
					} catch (final JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			JSONArray promotionKeys = db_promo_dict.names();
			// names() returns null for an empty object; an empty array is returned instead, so
			// callers can loop over it without a null check.
			if (promotionKeys == null){
				promotionKeys = new JSONArray();
			}
			return promotionKeys;
		}
		return null;
	}

	/**
	 * Purge any promotion which has passed its validity date.
	 * @param offset	number of seconds after expiry date which the asset is permitted to remain in the database
	 */
	public void ClearExpiredPromotions(int offset){

		// The expired data set holds plain version id strings, which is why getString is used on
		// each element below.
		JSONArray dataSet = GetDataSet(AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeExpired);

		for (int i = 0 ; i < dataSet.length() ; i++){

			try {
				String versionId =  dataSet.getString(i);
				AssetType t = DatabaseHelper.getInstance().GetAsset("promotion", versionId);

				if (t != null) {
					// A promotion's rules sit under "content" when that key is present, otherwise
					// at the top level of the stored data.
					JSONObject dataJSONObj = new JSONObject(t.data);

					ConditionManager conditionManager = null;

					if (dataJSONObj != null) {
						if (dataJSONObj.has("content")) {
							conditionManager = new ConditionManager(dataJSONObj.getJSONObject("content"), t._global_used);
						} else {
							conditionManager = new ConditionManager(dataJSONObj, t._global_used);
						}	
					}

					// Current time in whole seconds, compared with the "end" value of the validity
					// period on the same scale.
					int timestamp = (int) ((System.currentTimeMillis())/1000);

					int endDate = conditionManager.GetValidityPeriod().getInt("end");

					// Example: end 1000 and offset 60 delete the asset only once the time reaches
					// 1061; at 1060 it is kept.
					if (timestamp > endDate + offset){
						//purge the asset from the database
						DatabaseHelper.getInstance().DeleteAsset("promotion",versionId);
						// Also removes the file manager entry keyed by the version id with ".html"
						// appended.
						DatabaseHelper.getInstance().DeleteFileManagerWithAssetId(versionId+".html");
					}
				}
			} catch (final JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}


	}

	public JSONArray GetPromotionHistory(AldaViaLibrary.MB_PromotionHistoryType type){

		// Used-mode elements are log objects and expired-mode elements are id strings, so each
		// branch below reads the id in its own way.
		JSONArray dataSet = GetDataSet(type);
		JSONArray resultList = new JSONArray();

		for (int i = 0; i<dataSet.length() ; i++){

			String versionId = null;

			if (type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeUsed ){
				try {
					JSONObject json_log = dataSet.getJSONObject(i);
					versionId = json_log.getString("version_id");
				} catch (final JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			else if (type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeExpired ){
				try {
					versionId = dataSet.getString(i);
				} catch (final JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			AssetType t = DatabaseHelper.getInstance().GetAsset("promotion", versionId);
			// Ids with no stored promotion asset add nothing to the result.
			if (t != null){
				try {
					JSONObject plistDict = new JSONObject(t.data);

					int global_used = t._global_used;

					String promotionTitle;
					String promotionDescription;
					String iconName;
					JSONArray tagsIntegerCodes;
					int loyaltyCost;

					int maximumUsage;
					int quantity;

					JSONObject extensionDict;

					boolean dateShouldBeVisibleForPromotion;
					boolean countShouldBeVisibleForPromotion;

					ConditionManager conditionManager = new ConditionManager(plistDict.has("content") ? plistDict.getJSONObject("content") : plistDict, global_used);

					// A value of -1 from MaxRedemption or GetQuantity means no limit, as the
					// checks below treat it.
					maximumUsage = conditionManager.MaxRedemption();
					quantity = conditionManager.GetQuantity();
					dateShouldBeVisibleForPromotion = conditionManager.IsValidDate();
					iconName = conditionManager.GetIconName();
					loyaltyCost = conditionManager.GetLoyaltyCost();
					tagsIntegerCodes = conditionManager.GetTags();

					promotionTitle = conditionManager.GetTitle();
					promotionDescription = conditionManager.GetDescription();
					extensionDict = conditionManager.GetValidityPeriod();

					//check for promotion counter if the event is redeem
					JSONObject localcounter = DatabaseHelper.getInstance().GetLogItem(UtilManager.getInstance().GetRootId(versionId),versionId,DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._redeemed);

					// Without a local redeem log, or with no per-user limit, the count limit
					// cannot have been reached.
					if (localcounter == null || maximumUsage == -1){
						countShouldBeVisibleForPromotion = true;
					}
					else{
						// Example: maximumUsage 3 and a logged count of 3 make the promotion fail
						// the count check.
						if (localcounter.getInt("count") >= maximumUsage){
							countShouldBeVisibleForPromotion = false;
						}
						else{
							countShouldBeVisibleForPromotion = true;
						}
					}

					// Global stock that is used up is folded into the date check. Example:
					// quantity 100 and global_used 100 mark it not valid, so it moves to the
					// expired list.
					if (quantity != -1 && quantity <= global_used){
						dateShouldBeVisibleForPromotion = false;
					}

					// The used list keeps promotions that pass both checks and the expired list
					// keeps those failing either, so a promotion meets only one of the two
					// conditions.
					if ((type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeUsed && countShouldBeVisibleForPromotion && dateShouldBeVisibleForPromotion) ||
							(type == AldaViaLibrary.MB_PromotionHistoryType.MB_PromotionHistoryTypeExpired && (!countShouldBeVisibleForPromotion || !dateShouldBeVisibleForPromotion))){
						
						JSONObject json_asset = new JSONObject();
						if (json_asset != null){
							
							String assetID = versionId;

							JSONObject summaryDict = new JSONObject();
							summaryDict.put("id", assetID);
							summaryDict.put("type","PROMOTION");
							// The id is a nested object pairing the version id with the fixed type
							// "PROMOTION".
							json_asset.put("id", summaryDict);

							json_asset.put("title",promotionTitle);
							json_asset.put("description",promotionDescription );
							json_asset.put("end_date",extensionDict.getInt("end"));
							json_asset.put("loyalty_cost", loyaltyCost);
							json_asset.put("tags", tagsIntegerCodes);
							// Example: quantity 100 and global_used 40 give 60 left; an unlimited
							// quantity stays -1.
							int total_promotion_left = -1;
							if (quantity!=-1){
								total_promotion_left = quantity - global_used;
							}
							json_asset.put("total_promotions_left", total_promotion_left);
							json_asset.put("promotion_max_redeeming", maximumUsage);
							if (localcounter !=null){
								json_asset.put("promotion_redeemed", localcounter.getInt("count"));
							}else{
								// No redeem log means no local redemptions, reported as 0.
								json_asset.put("promotion_redeemed", 0);
							}
							
							// Icon base: the static host, then the client instance key, each
							// followed by a slash.
							final String iconUrl = mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/";
							json_asset.put("icon_name", iconName);
							json_asset.put("icon_url", iconUrl);
							if (iconName != null){
								if (!iconName.isEmpty()){
									// The object returned by getSplitIconPath replaces json_asset,
									// and only for a non-empty icon name.
									json_asset = LibraryUtils.getSplitIconPath(json_asset, iconName);
								}
							}
							json_asset.put("favorite", t._favorite);
							resultList.put(json_asset);
							
						}
					}



				} catch (final JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}

			}
		}
		return resultList;
	}
}
