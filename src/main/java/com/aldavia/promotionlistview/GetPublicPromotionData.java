/*
 * Builds the list of promotions that can still be shown and redeemed, as JSON summary objects for
 * a promotion wall, and hands it to a delegate. Either constructor stores the optional tag filter
 * and schedules FilterPublicPromotionAfterDelay 100 ms later on the calling thread's Looper. The
 * delegate is therefore called only after the constructor has returned. The filter reads the
 * stored promotions from DatabaseHelper and wraps each in a ConditionManager. It drops those that
 * fail the tag, redemption, stock or date checks and copies the rest into summary objects.
 */
package com.aldavia.promotionlistview;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for building a promotion list item for the promotion wall
 */
public class GetPublicPromotionData {

    private GetPublicPromotionDataDelegate delegate;
    /**
     * Null means no tag filter; otherwise a promotion is kept only when LibraryUtils.isTagsFound
     * matches its tags.
     */
    private JSONArray tags;

    /**
     * Interface for the callback method for a "third" party class
     */
    public interface GetPublicPromotionDataDelegate {
        void PublicPromotionDataReceived(JSONArray data);
    }

    /**
     * Constructor for public promotion list item.
     * The delegate get the search result.
     * @param delegate reference to the delegate object
     */
    public GetPublicPromotionData(GetPublicPromotionDataDelegate delegate) {
        tags = null;
        this.delegate = delegate;

        // new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FilterPublicPromotionAfterDelay();
            }
        }, 100);
    }

    /**
     * Constructor for public promotion list item that has a specific tag list attached
     * The delegate get the search result.
     * @param tags list of string tags
     * @param delegate reference to the delegate object
     */
    public GetPublicPromotionData(JSONArray tags, GetPublicPromotionDataDelegate delegate) {
        this.tags = tags;
        this.delegate = delegate;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FilterPublicPromotionAfterDelay();
            }
        }, 100);
    }

    private void FilterPublicPromotionAfterDelay() {
        JSONObject promotionObject = DatabaseHelper.getInstance().GetPromotionInfo(false, false, true, true);

        // names() returns null for an empty object, so having no stored promotions gives the
        // delegate an empty array.
        JSONArray promotionKeys = promotionObject.names();
        JSONArray result = new JSONArray();

        if (promotionKeys != null && promotionKeys.length() > 0) {
            for (int index = 0; index < promotionKeys.length(); index++) {
                try {
                    String key = promotionKeys.getString(index);
                    JSONObject item_outer = promotionObject.getJSONObject(key);
                    // Each stored entry keeps the promotion as a JSON string under "data", plus a
                    // "global_used" count that is passed to ConditionManager.
                    JSONObject item = new JSONObject(item_outer.getString("data"));

                    ConditionManager cm = new ConditionManager(item, item_outer.getInt("global_used"));
                    JSONArray tagsInfo = cm.GetTags();

                    if (tags != null) {
                        if (tags != null && !LibraryUtils.isTagsFound(tags, tagsInfo)) {
                            continue;
                        }
                    }

                    // A value of -1 from MaxRedemption or GetQuantity means no limit in the checks
                    // below.
                    int maxRedeem = cm.MaxRedemption();
                    int usedPromo = cm.GetUsedCount();
                    int totalPromo = cm.GetQuantity();
                    boolean validPromo = cm.IsValidDate();
                    String iconPath = cm.GetIconName();
                    int loyaltyCost = cm.GetLoyaltyCost();

                    boolean isFavorite = DatabaseHelper.getInstance().IsPromotionFavorite(key);

                    String title = cm.GetTitle();
                    String description = cm.GetDescription();

                    JSONObject validityPeriod = cm.GetValidityPeriod();
                    JSONObject logItem = DatabaseHelper.getInstance().GetLogItem(UtilManager.getInstance().GetRootId(key), key, DatabaseHelper.LogAssetType._promotion,
                            DatabaseHelper.LogEventType._redeemed);

                    boolean redeemedValid = true;

                    if (logItem != null) {
                        if (maxRedeem != -1) {
                            // With maxRedeem 3, a logged count of 3 excludes the promotion and a
                            // count of 2 keeps it; with no log item it is kept.
                            redeemedValid = (logItem.getInt("count") >= maxRedeem) ? false : true;
                        }
                    }

                    boolean availableValid = true;

                    // For the stock check, a total of 10 with 10 used excludes the promotion; a
                    // total of -1 never does.
                    if (totalPromo != -1 && totalPromo <= usedPromo)
                        availableValid = false;

                    if (redeemedValid && availableValid && validPromo) {
                        JSONObject res_obj = null;

                        res_obj = new JSONObject();
                        if (res_obj == null)
                            continue;

                        JSONObject id = new JSONObject();
                        id.put("id", key);
                        id.put("type", "PROMOTION");

                        res_obj.put("id", id);

                        res_obj.put("title", title);
                        res_obj.put("description", description);
                        res_obj.put("end_date", validityPeriod.getInt("end"));
                        res_obj.put("loyalty_cost", loyaltyCost);
                        res_obj.put("tags", tagsInfo);
                        res_obj.put("is_favorite", isFavorite);

                        // This is the remaining stock, so a total of 10 with 7 used gives 3;
                        // unlimited stock stays -1.
                        int tot = (totalPromo == -1) ? -1 : totalPromo - usedPromo;
                        res_obj.put("total_promotions_left", tot);
                        res_obj.put("promotion_max_redeeming", maxRedeem);

                        if (logItem == null) {
                            // Without a redeem log item the redeemed count is reported as 0.
                            res_obj.put("promotion_redeemed", 0);
                        } else {
                            res_obj.put("promotion_redeemed", logItem.getInt("count"));
                        }

                        res_obj.put("icon_name", iconPath);
                        // This is the base URL for icons: the static URL, the instance key and a
                        // trailing slash, while icon_name holds the file.
                        res_obj.put("icon_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/");

                        if (iconPath != null && !iconPath.isEmpty()) {
                            // Replaces res_obj with the object that LibraryUtils returns, but only
                            // for a non-empty icon path.
                            res_obj = LibraryUtils.getSplitIconPath(res_obj, iconPath);
                        }

                        result.put(res_obj);
                    } else {
                        continue;
                    }
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        // The delegate is called once, even when the list is empty.
        delegate.PublicPromotionDataReceived(result);
    }
}
