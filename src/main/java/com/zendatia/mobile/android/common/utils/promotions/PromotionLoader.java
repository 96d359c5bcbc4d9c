/*
 * Builds the list of promotions to show as JSON objects. loadPromotions stores the tag filter in a
 * field and then runs collectPromotions. collectPromotions reads every promotion from the database
 * helper, evaluates each one through a ConditionManager, and keeps those that pass the tag,
 * per-user redemption, overall quantity and date checks. A null tag array turns the tag filter
 * off.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionLoader {
    private JSONArray tags = null;

    /**
     * Passing null keeps every promotion whatever its tags; the array is kept in a field that
     * collectPromotions reads, so it must be set before collecting.
     */
    public JSONArray loadPromotions(JSONArray tags){
        this.tags = tags;
        return collectPromotions();
    }

    private JSONArray collectPromotions(){
        JSONObject allPromotions = DatabaseHelper.getInstance().GetPromotionInfo(false, false, true, true);
        JSONArray promotionsIds = allPromotions.names();
        JSONArray promotionsObjects = new JSONArray();
        JSONObject promotion, data;
        String promoId;
        int promotionUsed;
        // names() yields null for an object with no keys, so an empty promotion table returns an
        // empty array.
        if(promotionsIds!=null && promotionsIds.length()>0)
            for (int i = 0; i<promotionsIds.length(); i++)
                try {
                    promoId = promotionsIds.getString(i);
                    promotion = allPromotions.getJSONObject(promoId);
                    data = new JSONObject(promotion.getString("data"));
                    promotionUsed = promotion.getInt("global_used");
                    ConditionManager cm = new ConditionManager(data, promotionUsed);
                    JSONArray promotionTags = cm.GetTags();

                    if(this.tags==null || LibraryUtils.isTagsFound(this.tags, promotionTags )) {
                        int maxRedemptions = cm.MaxRedemption(),
                                totalPromotions = cm.GetUsedCount(),
                                promotionMaxRedeeming = cm.GetQuantity();

                        boolean validatedDate = cm.IsValidDate();

                        String iconName = cm.GetIconName();

                        int loyaltyCost = cm.GetLoyaltyCost();
                        boolean isFavorite = DatabaseHelper.getInstance().IsPromotionFavorite(promoId);

                        String title = cm.GetTitle();
                        String description = cm.GetDescription();

                        JSONObject jsonObject_validityPeriod = cm.GetValidityPeriod();

                        JSONObject promotionObject = null;
                        JSONObject promotionLog = DatabaseHelper.getInstance()
                                .GetLogItem (
                                        UtilManager.getInstance().GetRootId(promoId),
                                        promoId,
                                        DatabaseHelper.LogAssetType._promotion,
                                        DatabaseHelper.LogEventType._redeemed);

                        boolean allowRedeeming = true;
                        // A maxRedemptions of -1 skips this check. Otherwise a redeemed log count
                        // of 3 against a limit of 3 excludes the promotion, and a promotion with
                        // no log yet stays allowed.
                        if (promotionLog != null && maxRedemptions != -1) {
                            if (promotionLog.getInt("count") >= maxRedemptions) {
                                allowRedeeming = false;
                            }
                        }

                        boolean checkwithQuantity = true;
                        // The same -1 convention applies to the overall quantity: with a quantity
                        // of 10 and 10 already used, the promotion is dropped.
                        if ((promotionMaxRedeeming != -1) && (promotionMaxRedeeming <= totalPromotions)) {
                            checkwithQuantity = false;
                        }

                        if (allowRedeeming && checkwithQuantity && validatedDate) {
                            promotionObject = new JSONObject();

                            if(promotionObject != null){

                                JSONObject jsonObject_id = new JSONObject();
                                jsonObject_id .put("id", promoId);
                                jsonObject_id .put("type", "PROMOTION");

                                promotionObject.put("id", jsonObject_id);
                                promotionObject.put("title", title);
                                promotionObject.put("description", description);
                                promotionObject.put("end_date", jsonObject_validityPeriod.getInt("end"));
                                promotionObject.put("loyalty_cost", loyaltyCost);
                                promotionObject.put("tags", promotionTags);
                                promotionObject.put("is_favorite", isFavorite);
                                // Exhausted promotions were filtered out above, so this is either
                                // -1 for no limit or at least 1; a quantity of 10 with 7 used
                                // gives 3.
                                int promotionsLeft = promotionMaxRedeeming != -1 ? promotionMaxRedeeming - totalPromotions : -1;
                                promotionObject.put("total_promotions_left", promotionsLeft);

                                promotionObject.put("promotion_max_redeeming", maxRedemptions);

                                // A promotion that has never been redeemed has no log item and
                                // reports 0 redemptions.
                                if (promotionLog == null) {
                                    promotionObject.put("promotion_redeemed", 0);
                                } else {
                                    promotionObject.put("promotion_redeemed", promotionLog.getInt("count"));
                                }

                                promotionObject.put("icon_name", iconName);
                                // The icon URL is a base path built from the region's static URL
                                // and the client's instance key. When an icon name is present, the
                                // object returned by getSplitIconPath is the one that gets added.
                                promotionObject.put("icon_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/");

                                if (iconName != null && !iconName.isEmpty()) {
                                    promotionObject = LibraryUtils.getSplitIconPath(promotionObject, iconName);
                                }

                                promotionsObjects.put(promotionObject);
                            }
                        }
                    }
                } catch (JSONException e){
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
        return promotionsObjects;
    }



}
