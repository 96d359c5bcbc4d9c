/*
 * Saves the HTML layout of one promotion to the file system on a background thread and tells the
 * delegate which asset was saved. Only the _promotion_layout request writes anything. A JSON
 * failure makes doInBackground return null, which onPostExecute turns into a null asset id.
 */
package com.aldavia.AssetsCaching;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.MB_PromotionView.GetPromotionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePromotionLayoutData extends AsyncTask<String, Void, String> {
    public interface StorePromotionLayoutDataInterface {
        void StorePromotionLayoutDataFinished(GetPromotionData.ContentType requestKey, String assetId);
    }

    private GetPromotionData.ContentType requestKey;
    private JSONArray data;
    private String assetId;
    private StorePromotionLayoutDataInterface delegate;

    public StorePromotionLayoutData(GetPromotionData.ContentType requestKey, String assetId, JSONArray data, StorePromotionLayoutDataInterface delegate) {
        this.requestKey = requestKey;
        this.assetId = assetId;
        this.data = data;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        if (requestKey == GetPromotionData.ContentType._promotion_layout) {
            try {

                if (data != null && data.length() > 0) {
                    //cache the layout to file system
                    JSONObject aLayoutData = data.getJSONObject(0);
                    // Only the first element is used, and its data string becomes the file body,
                    // so asset id p1 is saved as p1.html.
                    String layoutFileName = assetId + ".html";
                    LayoutManager.getInstance().saveAssetWithAssetID(assetId, layoutFileName, aLayoutData.getString("data"));
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                // Null marks the failure; a null or empty array or another request key still
                // returns OK, and the asset id is reported.
                return null;
            }
        }

        return "OK";
    }

    @Override
    protected void onPostExecute(final String result) {
        delegate.StorePromotionLayoutDataFinished(requestKey, result == null ? null : assetId);
    }
}
