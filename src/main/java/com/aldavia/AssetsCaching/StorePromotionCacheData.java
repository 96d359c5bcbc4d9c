/*
 * Reconciles the cached promotion table with the public promotion list from the server on a
 * background thread. It loads the cached promotions as a JSON object keyed by id. For each server
 * entry it inserts the promotion, updates it when its content is newer, or refreshes only its
 * global used count, and then drops the id from the loaded map. Ids still left in the map
 * afterwards were not on the server list, so their rows and saved layout files are deleted.
 * onPostExecute reports the ids whose content was inserted or updated.
 */
package com.aldavia.AssetsCaching;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.MB_PromotionView.GetPromotionData;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.managers.UtilManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePromotionCacheData extends AsyncTask<String, Void, String> {

    public interface StorePromotionCacheDataInterface {
        void StorePromotionCacheDataFinished(GetPromotionData.ContentType requestKey, List<String>versionIdArray);
    }

    private GetPromotionData.ContentType requestKey;
    private JSONArray data;
    private StorePromotionCacheDataInterface delegate = null;
    /**
     * Ids of promotions whose stored content changed in this run; created on the first change, so
     * it is null when nothing was inserted or updated.
     */
    private List<String> versionIdArray;

    public StorePromotionCacheData(GetPromotionData.ContentType requestKey, JSONArray data, StorePromotionCacheDataInterface delegate) {
        this.requestKey = requestKey;
        this.data = data;
        this.delegate = delegate;
    }


    @Override
    protected String doInBackground(String... params) {
        if (requestKey == GetPromotionData.ContentType._promotion_public_list) {
            // Map from promotion id to its cached info, each read below for an updated_at value;
            // it doubles as the set of deletion candidates, shrinking as server entries are
            // matched.
            JSONObject promotionCachedInfo = DatabaseHelper.getInstance().GetPromotionInfo(false, false, true, false);

            // data must be non-null here, since its length is read without a check. Example: a
            // cache of A at 100, B at 200 and C at 50, with server entries A at 150 and B at 200,
            // gives A updated and reported, B with only its used count set, and C deleted;
            // versionIdArray ends as [A].
            for (int index = 0; index < data.length(); index++) {
                try {
                    JSONObject jsonCacheData = data.getJSONObject(index);

                    // Stays 0 when the entry has no properties object; a properties object without
                    // used throws and sends the entry to the catch.
                    int globalUsedCount = 0;
                    if (jsonCacheData.has("properties")) {
                        JSONObject propertiesInfo = jsonCacheData.getJSONObject("properties");
                        globalUsedCount = propertiesInfo.getInt("used");
                    }

                    String promotion_id = jsonCacheData.getString("id");
                    JSONObject contentInfo = jsonCacheData.getJSONObject("content");
                    // Server dates are turned into seconds so they compare directly with the
                    // cached updated_at.
                    int updated_at = UtilManager.getInstance().secondsForDateString(contentInfo.getString("updated_at"));

                    if (promotionCachedInfo.has(promotion_id) == false) {
                        //cached promotion not exist - add it to the table
                        String promotion_content = contentInfo.toString();
                        DatabaseHelper.getInstance().InsertAssetItem("promotion", promotion_id, updated_at, promotion_content, globalUsedCount);
                        DatabaseHelper.getInstance().SetPromotionPublicFlag(promotion_id, 1);

                        if (this.versionIdArray == null) {
                            this.versionIdArray = new ArrayList<String>();
                        }
                        this.versionIdArray.add(promotion_id);

                    } else if (promotionCachedInfo.has(promotion_id)) {
                        //cached promotion exist, Check the version and decide if we need to update

                        //Get from the table
                        JSONObject cacheInfo = promotionCachedInfo.getJSONObject(promotion_id);
                        long last_updated_at = cacheInfo.getLong("updated_at");
                        // Only a strictly later timestamp rewrites the content; an equal or older
                        // one keeps the stored content and only refreshes the count.
                        if (updated_at > last_updated_at) {
                            //newer content received, update the cache for this promotion
                            String promotion_content = contentInfo.toString();
                            DatabaseHelper.getInstance().UpdateAssetItem("promotion", promotion_id, (long) updated_at, promotion_content, globalUsedCount);

                            if (this.versionIdArray == null) {
                                this.versionIdArray = new ArrayList<String>();
                            }
                            this.versionIdArray.add(promotion_id);
                        } else {
                            //just update the global used count
                            DatabaseHelper.getInstance().SetPromotionGlobalUsedCount(promotion_id, globalUsedCount);
                        }

                        // If parsing an entry throws before this line, the catch below removes
                        // its id from promotionCachedInfo, so that cached promotion is kept.
                        promotionCachedInfo.remove(promotion_id);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    JSONObject failedEntry = data.optJSONObject(index);
                    if (failedEntry != null) {
                        promotionCachedInfo.remove(failedEntry.optString("id"));
                    }
                }
            }

            //check for promotion not in the public promotion list
            JSONArray promotionCachedArrayNames = promotionCachedInfo.names();
            // names() returns null for an empty object, hence the null check before the loop.
            if (promotionCachedArrayNames != null && promotionCachedArrayNames.length() > 0) {
                for (int index = 0; index < promotionCachedArrayNames.length(); index++) {
                    try {
                        String promotion_id = promotionCachedArrayNames.getString(index);
                        // Each leftover promotion loses both its database row and any layout file
                        // recorded for it.
                        DatabaseHelper.getInstance().DeleteAsset("promotion", promotion_id);
                        //Delete the cached data for the layout if it is in there
                        LayoutManager.getInstance().DeleteFileManagerTableWithAssetID(promotion_id);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        return "OK";
    }

    @Override
    protected void onPostExecute(final String result) {
        // Runs on the main thread after doInBackground; a null delegate simply gets no callback.
        if (delegate != null) {
            delegate.StorePromotionCacheDataFinished(requestKey, this.versionIdArray);
        }
    }
}
