/*
 * Fetches one gallery and reports it to a delegate as a JSONArray. The constructor picks the path:
 * the data type looks the gallery up in the asset cache and falls back to the "galleries" API,
 * while the template type uses a cached "<id>.html" file or the kiosk JSON. API responses return
 * through the APICallInterface callbacks, and GetObjectDataFinished turns a gallery object into a
 * single entry with a base URL, image file names, title and deleted flag. When offline, each path
 * retries once a second, sharing one counter, before reporting null.
 */
package com.aldavia.mb_galleryview;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGalleryData implements  APICall.APICallInterface {


    public enum MB_GalleryRequestType {
        MB_GalleryRequestTypeData,
        MB_GalleryRequestTypeTemplate
    };
    /**
     * Holds the in-flight call while waiting; each completion callback clears it.
     */
    private APICall pGetGalleyCall= null;
    private GetGalleryDataInterface delegate;
    private Context context;
    private String identifier;
    private String galleryId= null;
    private String apiName = "galleries", versionId;
    /**
     * Shared by both offline retry loops and never reset, so an instance gets four one-second
     * retries in total.
     */
    private int waitForNetworkCounter= 0;

    public interface GetGalleryDataInterface{
        void GalleryDataReceived(String identifier, JSONArray image_array);
    }
    /**
     * versionId comes from gallery_info's "id". The delegate gets the asset type "gallery" as its
     * identifier, the type under which galleries are cached. The type picks the lookup that is run.
     */
    public GetGalleryData(Context c, MB_GalleryRequestType type, JSONObject gallery_info, GetGalleryDataInterface gallery_delegate) {
        delegate= gallery_delegate;
        context= c;
        try {
            if (gallery_info != null) {
                if(gallery_info.has("id"))
                    versionId = gallery_info.getString("id");
            }
        }catch (JSONException e) {
             e.printStackTrace();
        }
        identifier = "gallery";
        // Both branches may reach the delegate synchronously, before this constructor returns.
        if (type==MB_GalleryRequestType.MB_GalleryRequestTypeData) {
            GetGalleryById();
        }else if (type==MB_GalleryRequestType.MB_GalleryRequestTypeTemplate) {
            // Template file name; a missing "id" leaves versionId null and the lookup uses
            // "null.html".
            String identifier= versionId+".html";
            String template = LayoutManager.getInstance().getFileManagerTableWithFilename(identifier);
            if(template==null){
                GetGallery();
            }else {
                // A cached template is delivered as [{"data": template}] through the same array
                // callback as a network result.
                JSONArray array = new JSONArray();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("data",template);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GetArrayDataFinished("get_gallery", array);
            }
            }

    }
    /**
     * Re-entered by StartDelay, so each retry checks the cache again before trying the network.
     */
    private void GetGalleryById(){

        AssetType gallery_asset = DatabaseHelper.getInstance().GetAsset(identifier, versionId);
        if(gallery_asset==null){
            LoadGalleryData();
        }else {
            try {
                JSONObject obj = new JSONObject(gallery_asset.data);
                GetObjectDataFinished("get_gallery", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void LoadGalleryData(){

        if (MBLibrary.isConnected(context)) {

            JSONObject requestParams = new JSONObject();
            try {
                APICall getGallByIdCall;
                requestParams.put("expand", "images");
                // Without a gallery id the list endpoint is requested with trashed and delta
                // parameters and an ARRAY response type; otherwise a single object is requested.
                if (galleryId==null) {
                    requestParams.put("command", String.format("%s", apiName));
                    requestParams.put("trashed", "include");
                    requestParams.put("delta", "true");

                    String url = APICall.GenerateURL(context,requestParams);
                    getGallByIdCall = new APICall("get_gallery_data", "ARRAY", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                }
                else{
                    requestParams.put("command", String.format("%s/%d", apiName, galleryId));
                    String url = APICall.GenerateURL(context,requestParams);
                    getGallByIdCall = new APICall("get_gallery_data", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                }
                pGetGalleyCall = getGallByIdCall;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            // Post-increment: counter values 0 through 3 each schedule a retry, and the fifth
            // offline check reports null.
            if(waitForNetworkCounter++ < 4)
            {
                StartDelay(1000);
            }
            else{
                delegate.GalleryDataReceived(identifier,null);
            }
        }

    }
    /**
     * The no-argument Handler posts to the calling thread's Looper, so this must run on a thread
     * that has one.
     */
    private void StartDelay(int delayMillis)
    {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        GetGalleryById();
                    }
                },
                delayMillis);

    }
    /**
     * Any API error ends the request with a null result to the delegate.
     */
    public void APICallFinishedWithError(int status_code, String method, String domain, String reason) {
         Log.d(MBLibrary.Tag,"GetGalleryById : "+method+" "+domain+" "+reason);
        pGetGalleyCall = null;
        delegate.GalleryDataReceived(identifier, null);
    }

    public void GetArrayDataFinished(String str_identifier, JSONArray resp_data) {
        pGetGalleyCall = null;
        delegate.GalleryDataReceived(identifier, resp_data);

    }

    public void GetGallery()
    {
        if (MBLibrary.isConnected(context)) {
            // The kiosk file needs no access token; its URL is the region kiosk URL + "/a/" +
            // versionId + ".json".
            String url = mb_RegionInfo.getInstance().GetKioskURL()+"/a/"+versionId+".json";
            APICall getGallByIdCall;
            getGallByIdCall = new APICall("get_gallery", "OBJECT", url, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get,null,this);
        }
        else{
            if(waitForNetworkCounter++ < 4)
            {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                GetGallery();
                            }
                        },
                        1000);
            }
            else{
                delegate.GalleryDataReceived(identifier,null);
            }
        }

    }
    /**
     * Needs content.images, content.title and content.deleted_at; a missing key throws
     * JSONException and the delegate gets null.
     */
    public void GetObjectDataFinished( String callName,JSONObject responseObj){
        pGetGalleyCall = null;


        if (responseObj != null){
            try {
                JSONArray imagesArray = new JSONArray();
                JSONObject newObj = new JSONObject();
                JSONObject contentObj = responseObj.getJSONObject("content");
                String staticURL=null;
                for (int i = 0;i<contentObj.getJSONArray("images").length();i++){
                    String imageFullPath = contentObj.getJSONArray("images").getString(i);
                    if(imageFullPath != null && !imageFullPath.equals("null")){
                        // Only the last path segment is kept as the file name; for "x/y/pic 1.jpg"
                        // the entry is "pic 1.jpg".
                        String[] pathArray = imageFullPath.split("/");
                        if(pathArray.length>0){
                            imagesArray.put(pathArray[pathArray.length-1]);
                            // The base URL comes from the first usable image only: static URL +
                            // "/" + instance key + "/x/y/", with spaces encoded as %20. Later
                            // images are taken to share that folder.
                            if(staticURL==null){
                                staticURL = mb_RegionInfo.getInstance().GetStaticUrl();
                                staticURL+="/"+MBLibrary.pClientCredentials.getInstanceKey()+"/";
                                for(int j=0; j<pathArray.length-1; j++){
                                    staticURL+=pathArray[j]+"/";
                                }
                                staticURL = staticURL.replace(" ","%20");
                            }
                        }
                    }
                    else{
                        // An empty entry keeps later images at their original indexes.
                        imagesArray.put("");
                    }
                }
                newObj.put("url", staticURL);
                newObj.put("images",imagesArray);
                newObj.put("title",contentObj.getString("title"));
                // deleted_at is read as a string; any value other than "null" marks the gallery
                // deleted.
                newObj.put("deleted", !(contentObj.getString("deleted_at").equals("null")) );
                delegate.GalleryDataReceived(identifier, new JSONArray().put(newObj));
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.GalleryDataReceived(identifier,null);
            }
        }
        else{
            delegate.GalleryDataReceived(identifier,null);
        }

    }



}
