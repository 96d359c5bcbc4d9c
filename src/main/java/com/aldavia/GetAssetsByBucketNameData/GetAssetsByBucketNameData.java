/*
 * Fetches a bucket's asset index from the server, keeps the entries of one asset type and reshapes
 * them before handing them to a delegate. The constructor maps the asset type to a type string and
 * starts the load at once, so constructing the object is the request. While the device is offline
 * the load retries on a handler. Once a JSON array arrives, filterByType drops unwanted entries
 * and convertData builds the items the delegate receives. Results reach the delegate either as the
 * converted array or as an error string.
 */
package com.aldavia.GetAssetsByBucketNameData;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.R;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetsByBucketNameData implements APICall.APICallInterface
{
    /**
     * Holds the request started when the device is online; its result comes back through the
     * APICallInterface callbacks below.
     */
    private APICall pGetAssetsByBucketName;
    private String typeStr;
    /**
     * Counts offline checks made by loadAssetsFromServer; it is never reset, so the retry budget
     * covers the object's whole life.
     */
    private int waitForNetworkCounter = 0;
    private final String bucketName;
    private final AldaViaLibrary.MB_AssetType assetType;
    /**
     * When null, no tag filtering is done; otherwise an entry needs a tag that
     * LibraryUtils.isTagsFound accepts against its content tags.
     */
    private final JSONArray tagFilter;

    public interface GetAssetsByBucketNameDataDelegate
    {
        void AssetsByBucketNameDataReceivedWithError(String aError);
        void AssetsByBucketNameDataReceived(JSONArray aData);
    }
    private GetAssetsByBucketNameDataDelegate delegate;

    public GetAssetsByBucketNameData(String bucketName, AldaViaLibrary.MB_AssetType assetType, JSONArray tagFilter, GetAssetsByBucketNameDataDelegate delegate)
    {
        this.delegate = delegate;
        this.bucketName = bucketName;
        this.assetType = assetType;
        this.tagFilter = tagFilter;
        setTypeString(assetType);
        loadAssetsFromServer();
    }

    /**
     * Each entry becomes an object with a nested id {id, type} and with title, description, tags,
     * deleted_at, icon_name and icon_url taken from its content. An entry lacking any of these
     * keys throws JSONException and is left out, while the remaining entries still convert.
     */
    private JSONArray convertData(JSONArray aData)
    {
        JSONArray convertedData = new JSONArray();
        for (int i = 0; i < aData.length(); ++i)
        {
            try
            {
                JSONObject data = aData.getJSONObject(i);
                JSONObject item = new JSONObject();
                JSONObject content = data.getJSONObject("content");
                JSONObject id = new JSONObject();
                id.put("id", data.getString("id"));
                id.put("type", data.getString("type"));
                item.put("id", id);
                item.put("title", content.getString("title"));
                item.put("description", content.getString("description"));
                item.put("tags", content.getJSONArray("tags"));
                item.put("deleted_at", content.getString("deleted_at"));
                // An icon that reads as the text "null" gives an empty icon_name and an icon_url
                // of just the static base plus the instance key, with no trailing slash.
                if (content.getString("icon").equals("null"))
                {
                    item.put("icon_name", "");
                    item.put("icon_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey());
                }
                else
                {
                    String iconName, iconUrl;
                    String path = mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey();
                    // The icon path is split on slashes: the last segment becomes the file name
                    // and the earlier segments are appended to the base. For "a/b/logo.png",
                    // icon_name is "logo.png" and icon_url is base + "/a/b/".
                    String[] values = content.getString("icon").split("/");
                    iconName = values[values.length-1];
                    for (int j = 0; j < values.length-1; ++j)
                        path += "/" + values[j];
                    iconUrl = path + "/";
                    item.put("icon_name", iconName);
                    item.put("icon_url", iconUrl);
                }
                convertedData.put(item);
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return convertedData;
    }

    /**
     * Keeps entries whose type matches typeStr (ignoring case), that carry one of the filter's
     * tags when there is a filter, and whose content.deleted_at is "null" or empty. If data is
     * null, the delegate is not called.
     */
    private void filterByType(JSONArray data)
    {
        JSONArray filterData = new JSONArray();
        if (data != null)
        {
            for (int i = 0; i < data.length(); ++i)
            {
                try
                {
                    JSONObject dataObject = data.getJSONObject(i);
                    // tags stays null when content or content.tags is missing, and that null is
                    // what isTagsFound receives.
                    JSONArray tags = null;
                    if (dataObject.has("content") && dataObject.getJSONObject("content").has("tags"))
                        tags = (JSONArray)dataObject.getJSONObject("content").get("tags");
                    if (dataObject.has("type") && dataObject.getString("type").equalsIgnoreCase(typeStr))
                    {
                        if (tagFilter != null && !LibraryUtils.isTagsFound(tagFilter, tags))
                            continue;
                        // A matching entry without content throws here and is skipped by the
                        // catch, like any other malformed entry.
                        String deleteddate = dataObject.getJSONObject("content").getString("deleted_at");
                        if (deleteddate.equals("null") || deleteddate.equals(""))
                            filterData.put(dataObject);
                    }
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The delegate is called even when nothing passed the filter, so it can receive an
            // empty array.
            delegate.AssetsByBucketNameDataReceived(convertData(filterData));
        }
    }

    private void loadAssetsFromServer()
    {
        if (MBLibrary.isConnected(MBLibrary.getAppContext()))
        {
            JSONObject accessToken = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);
            String instance = null;
            try {instance = accessToken.getString("instance");}
            catch (JSONException e) {ThrowableExtension.printStackTrace(e);}
            // The index is read from kiosk URL + "/b/" + instance + "/" + bucket + "/index.json",
            // with instance taken from the stored access token. The request itself is sent without
            // an access token.
            String url = mb_RegionInfo.getInstance().GetKioskURL() + "/b/" + instance + "/" + bucketName + "/index.json";
            pGetAssetsByBucketName = new APICall("get_assets_by_bucket_name", "ARRAY", url, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get, null, GetAssetsByBucketNameData.this);
        }
        else if (waitForNetworkCounter++ < 4)
        {
            // The no-argument Handler binds to the looper of the calling thread, so the first load
            // must run on a thread that has one.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    GetAssetsByBucketNameData.this.loadAssetsFromServer();
                }
            }, 1000);
        }
        else
            delegate.AssetsByBucketNameDataReceivedWithError(MBLibrary.getAppContext().getResources().getString(R.string.error_getting_buckets_));
    }

    /**
     * For an asset type outside these six cases, typeStr stays null, and equalsIgnoreCase(null)
     * then matches no entry.
     */
    private void setTypeString(AldaViaLibrary.MB_AssetType aType)
    {
        switch (aType)
        {
            case MB_AssetTypeRichMessage:
                typeStr = "ARTICLE";
                break;
            case MB_AssetTypeSimpleMessage:
                typeStr = "TEXT";
                break;
            case MB_AssetTypeVideo:
                typeStr = "VIDEO";
                break;
            case MB_AssetTypePromotion:
                typeStr = "PROMOTION";
                break;
            case MB_AssetTypeSurvey:
                typeStr = "SURVEY";
                break;
            case MB_AssetTypePoll:
                typeStr = "POLL";
                break;
        }
    }

    @Override
    public void APICallFinishedWithError(int aStatus, String aError, String aRequest, String aResponse)
    {
        delegate.AssetsByBucketNameDataReceivedWithError(aError);
    }

    @Override
    public void GetArrayDataFinished(String aRequest, JSONArray aData)
    {
        // A null array is reported with the same error string used when the network retries run
        // out.
        if (aData != null)
        {
            filterByType(aData);
        }
        else
        {
            delegate.AssetsByBucketNameDataReceivedWithError(MBLibrary.getAppContext().getResources().getString(R.string.error_getting_buckets_));
        }
    }

    @Override
    public void GetObjectDataFinished(String aRequest, JSONObject aData){}

}
