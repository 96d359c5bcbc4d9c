/*
 * Stores the server's favorite promotion ids in the local database on a background thread and
 * reports the ids it could not match. doInBackground acts only for the _get_all_favorite request.
 * It resets the favorites, flags each id whose promotion row exists, and collects the rest.
 * onPostExecute then hands the request key and that list to the delegate on the main thread.
 */
package com.aldavia.AssetsCaching;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.Customer.mb_Customer;
import com.aldavia.FavoriteManager.MB_FavoriteManager;
import com.aldavia.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreFavoriteCacheData extends AsyncTask<String, Void, String> {

    public interface StoreFavoriteCacheDataInterface {
        void StoreFavoriteCacheDataFinished(MB_FavoriteManager.FavoriteDataType requestKey, List<String> missingPromotionNumberList);
    }

    private MB_FavoriteManager.FavoriteDataType requestKey;
    private JSONArray data;
    private StoreFavoriteCacheDataInterface delegate;
    /**
     * Created on the first missing id, so it stays null when every id matched, when the array was
     * null or empty, or when the request key was another type; the delegate must accept null.
     */
    private List<String> missingPromotionList;

    public StoreFavoriteCacheData(MB_FavoriteManager.FavoriteDataType requestKey, JSONArray data, StoreFavoriteCacheDataInterface delegate) {
        this.requestKey = requestKey;
        this.data = data;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        if (requestKey == MB_FavoriteManager.FavoriteDataType._get_all_favorite) {
            if (requestKey == MB_FavoriteManager.FavoriteDataType._get_all_favorite) {
                //Clear the table
                DatabaseHelper.getInstance().ClearAllFavoritePromotion();
                // The reset above runs even when data is null or empty, so an empty server list
                // leaves no promotion flagged; the static favorite array is cleared only after a
                // non-empty list.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            String aPromotionId = (String)data.get(i);
                            // Only promotions that already have a row can be flagged; an id with
                            // no row goes to the missing list instead.
                            if (DatabaseHelper.getInstance().IsAssetExist("promotion", aPromotionId)) {
                                DatabaseHelper.getInstance().SetPromotionFavoriteFlag(aPromotionId, 1);
                            } else {
                                //get the missed promotion
                                if (this.missingPromotionList == null) {
                                    this.missingPromotionList = new ArrayList<String>();
                                }
                                this.missingPromotionList.add(aPromotionId);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    //free up the memory
                    mb_Customer.favoriteArray = null;
                }
            }
        }
        return "OK";
    }

    @Override
    protected void onPostExecute(final String result) {
        delegate.StoreFavoriteCacheDataFinished(requestKey, missingPromotionList);
    }
}
