/*
 * Answers inbox actions for a delegate from the local database and uses GetInboxData for server
 * requests. The constructor dispatches on the action. A get first refreshes from the server and
 * then builds the full message list from the cache. A count is computed from the cache at once,
 * and clear and delete-item forward the server result. Building the list hides promotions whose
 * date or redemption limits fail and starts a server delete for each of them. In-app messages are
 * taken out of the list, deleted on the server, and the last one found is reported through
 * InAppMessageReceived.
 */
package com.aldavia.GetInboxData;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCacheInboxData implements GetInboxData.GetInboxDataInterface
{
    public interface GetCacheInboxDataInterface{
        void InboxDataReceived(AldaViaLibrary.MB_InboxAction anAction, JSONObject aInboxData);
        void InAppMessageReceived(JSONObject anInAppMessage);
    }

    private GetCacheInboxDataInterface delegate;
    /**
     * Holds the latest GetInboxData request. Each new request replaces the reference, and
     * InboxUpdateFinished clears it.
     */
    private GetInboxData pGetInboxData;
    private Context context;
    private String inboxId;
    /**
     * The action given to the constructor. It is passed back with every InboxDataReceived and
     * decides in InboxUpdateFinished whether non-update results are forwarded.
     */
    private AldaViaLibrary.MB_InboxAction identifier;
    /**
     * Stays null until the first app_message row is seen; the asset_id objects collected during
     * the loop are kept here.
     */
    private JSONArray jaInAppMessage;

    public GetCacheInboxData(Context context, AldaViaLibrary.MB_InboxAction anAction, String anInboxId, GetCacheInboxDataInterface aDelegate)
    {
        this.context = context;
        delegate = aDelegate;
        inboxId = anInboxId;
        identifier = anAction;
        InboxRequest();
    }

    /**
     * Builds {total, unviewed, messages}, where messages maps PROMOTION, SURVEY, POLL, ARTICLE,
     * TEXT and VIDEO to arrays of message objects in row order, with a key only for groups that
     * have rows. A JSONException from any row ends the build and no delegate method is called,
     * though delete requests already started for earlier rows still run.
     */
    private void GetCachedInboxData()
    {
        JSONObject inboxResultData = new JSONObject();
        try
        {
            // The overall counts use a null type; the -1 and 0 arguments feed the total and
            // unviewed keys.
            int totalCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, null);
            int totalUnReadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, null);

            //Add Total Count
            inboxResultData.put("total", totalCount);
            inboxResultData.put("unviewed", totalUnReadCount);

            //add Messages Object for further process
            JSONObject inboxJsonObject = new JSONObject();

            JSONArray jaInbox = DatabaseHelper.getInstance().GetAllInboxData();

            for(int i = 0; i< jaInbox.length(); i++)
            {
                JSONObject aAsset=null;
                JSONObject inboxObject = jaInbox.getJSONObject(i);
                String strMessageType = inboxObject.getString("type");
                String strAssetId = inboxObject.getString("asset");

                // Coupon rows are treated as promotions for the asset lookup, for the grouping and
                // for the type written into asset_id.
                if (strMessageType.equals("coupon"))
                    strMessageType = "promotion";

                // A promotion is shown by default, and only a cached asset can hide it; a
                // promotion without a cached asset is always listed.
                boolean bShowPromotion = true;
                if(strMessageType.equals("promotion")) {
                    AssetType assetType = DatabaseHelper.getInstance().GetAsset(strMessageType.toLowerCase(), strAssetId);
                    if( assetType != null ){
                        // The cached asset may wrap its fields in content, and the conditions are
                        // read from the inner object when it is there.
                        aAsset = new JSONObject(assetType.data);

                        int global_used = assetType._global_used;
                        if (aAsset.has("content")) {
                            aAsset = aAsset.getJSONObject("content");
                        }
                        ConditionManager cm = new ConditionManager(aAsset, global_used);
                        int maxColumnValue = cm.MaxRedemption();
                        int totalCount1 = cm.GetUsedCount();
                        int maxTotalRedemption = cm.GetQuantity();
                        // The date check sets the starting value, and the two limit checks below
                        // can only turn it off.
                        bShowPromotion = cm.IsValidDate();

                        // The redeemed log entry for this asset under its root id. Null when none
                        // is logged, which skips the first limit check.
                        JSONObject lastEventObject =  DatabaseHelper.getInstance().GetLogItem(UtilManager.getInstance().GetRootId(strAssetId), strAssetId, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._redeemed);
                        if(lastEventObject != null )
                        {
                            // -1 disables this check. With a limit of 3, a logged count of 3 hides
                            // the promotion and a count of 2 keeps it.
                            if(maxColumnValue != -1 && lastEventObject.getInt("count") >= maxColumnValue)
                                bShowPromotion = false;
                        }
                        if(bShowPromotion){
                            // Also skipped on -1. With a quantity of 100, a used count of 100 from
                            // ConditionManager hides the promotion, while 99 keeps it.
                            if(maxTotalRedemption != -1 && maxTotalRedemption <= totalCount1)
                                bShowPromotion = false;
                        }
                    }
                }

                if(bShowPromotion)
                {
                    //Prepare Sub Message Object for further process
                    JSONObject messageData = new JSONObject();
                    // asset_id carries the asset id, the inbox row id and the upper-cased type, so
                    // a coupon row ends up as PROMOTION.
                    JSONObject assetId = new JSONObject();
                    assetId.put("id", inboxObject.getString("asset"));
                    assetId.put("inbox_id", inboxObject.getString("id"));

                    assetId.put("type", strMessageType.toUpperCase());

                    messageData.put("asset_id", assetId);
                    messageData.put("title", inboxObject.getString("title"));
                    messageData.put("body", inboxObject.getString("body"));

                    //Convert the creation date to Unix Epoch
                    messageData.put("date_added", DateUtils.strToEpoch(inboxObject.getString("created_at"),DateUtils.DATE_TIME_FORMAT ));

                    // data must be a JSON object on every listed row, or the whole build ends in
                    // the catch.
                    messageData.put("data",inboxObject.getJSONObject("data"));

                    messageData.put("inbox_id",  inboxObject.getString("id"));
                    messageData.put("image", inboxObject.getString("image"));
                    messageData.put("viewed", inboxObject.getInt("viewed"));
                    JSONArray jaStateData ;
                    String strKey ;

                    // Each branch appends to the group's existing array or starts a new one, and
                    // the put after the chain stores it under the key. Survey and questionnaire
                    // share SURVEY, and ballot and poll share POLL.
                    if (strMessageType.equals("coupon") || strMessageType.equals("promotion"))
                    {
                        strKey = "PROMOTION";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }
                    else if (strMessageType.equals("questionnaire") || strMessageType.equals("survey"))
                    {
                        strKey = "SURVEY";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }
                    else if (strMessageType.equals("ballot") || strMessageType.equals("poll"))
                    {
                        strKey = "POLL";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }
                    else if(strMessageType.equals("article"))
                    {
                        strKey = "ARTICLE";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }
                    else if(strMessageType.equals("text"))
                    {
                        strKey = "TEXT";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }
                    else if(strMessageType.equals("video"))
                    {
                        strKey = "VIDEO";
                        if (inboxJsonObject.has(strKey))
                            jaStateData = inboxJsonObject.getJSONArray(strKey);
                        else
                            jaStateData = new JSONArray();

                        jaStateData.put(messageData);
                    }

                    else if(strMessageType.equals("app_message"))
                    {
                        // In-app messages are not listed. Each one is collected, and a
                        // server_delete_item_data request keyed by its inbox row id is started.
                        // InboxUpdateFinished does not pass its result on.
                        if(jaInAppMessage == null){
                            jaInAppMessage = new JSONArray();
                        }

                        //Get object of asset id.
                        jaInAppMessage.put(messageData.getJSONObject("asset_id"));
                        pGetInboxData =new GetInboxData(context, GetInboxData.GetInboxDataType.server_delete_item_data, messageData.getJSONObject("asset_id").getString("inbox_id"),this);
                        continue;
                    }
                    else
                        continue;

                    // For an existing key this puts the same array back, and for a new key it adds
                    // the group.
                    inboxJsonObject.put(strKey, jaStateData);
                }
                else if(strMessageType.equals("promotion") && !bShowPromotion)
                    pGetInboxData =new GetInboxData(context, GetInboxData.GetInboxDataType.server_delete_item_data, inboxObject.getString("id"),this);

            }

            inboxResultData.put("messages", inboxJsonObject);

            //Send data to Client view

            //InApp Message data Start
            if(jaInAppMessage != null && jaInAppMessage.length() > 0){
                JSONObject inAppMessage = (JSONObject)jaInAppMessage.get(jaInAppMessage.length()-1);
                delegate.InAppMessageReceived(inAppMessage);
            }
            //InApp Message data Ends

            delegate.InboxDataReceived(identifier, inboxResultData);
        }
        catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only these four actions do anything; for any other value no request is made and the delegate
     * is never called.
     */
    private void InboxRequest() {
        switch (identifier) {
            case MB_InboxActionGet:
                pGetInboxData = new GetInboxData(context, GetInboxData.GetInboxDataType.server_update_inbox_data, null, this);
                break;
            case MB_InboxActionGetCount:
                // The count path makes no server request, so the delegate is called before the
                // constructor returns.
                GetCachedInboxDataCount();
                break;
            case MB_InboxActionClear:
                pGetInboxData = new GetInboxData(context, GetInboxData.GetInboxDataType.server_delete_all_data, inboxId, this);
                break;
            case MB_InboxActionDeleteItem:
                pGetInboxData = new GetInboxData(context, GetInboxData.GetInboxDataType.server_delete_item_data, inboxId, this);
                break;
        }
    }

    /**
     * Builds {total, unviewed, messages}, where each group maps to its own {total, unviewed} and
     * sums the old and new type names. For example, 2 coupon rows and 1 promotion row give
     * PROMOTION a total of 3. Unlike the full list, these counts come straight from the database,
     * with no promotion checks and no entry for app_message.
     */
    public void GetCachedInboxDataCount()
    {
        JSONObject inboxResultData = new JSONObject();
        try
        {
            int totalCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, null);
            int totalUnReadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, null);

            inboxResultData.put("total", totalCount);
            inboxResultData.put("unviewed", totalUnReadCount);
            JSONObject inboxJsonObject = new JSONObject();

            int promotionCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "coupon") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(-1, "promotion");
            int promotionUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "coupon") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(0, "promotion");
            JSONObject promotion = new JSONObject();
            promotion.put("total", promotionCount);
            promotion.put("unviewed", promotionUnreadCount);
            inboxJsonObject.put("PROMOTION", promotion);

            int surveyCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "questionnaire") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(-1, "survey");
            int surveyUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "questionnaire") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(0, "survey");
            JSONObject survey = new JSONObject();
            survey.put("total", surveyCount);
            survey.put("unviewed", surveyUnreadCount);
            inboxJsonObject.put("SURVEY", survey);

            int pollCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "ballot") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(-1, "poll");
            int pollUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "ballot") +
                    DatabaseHelper.getInstance().GetInboxItemsCount(0, "poll");
            JSONObject poll = new JSONObject();
            poll.put("total", pollCount);
            poll.put("unviewed", pollUnreadCount);
            inboxJsonObject.put("POLL", poll);

            int articleCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "article");
            int articleUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "article");
            JSONObject article = new JSONObject();
            article.put("total", articleCount);
            article.put("unviewed", articleUnreadCount);
            inboxJsonObject.put("ARTICLE", article);


            int textCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "text");
            int textUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "text");
            JSONObject text = new JSONObject();
            text.put("total", textCount);
            text.put("unviewed", textUnreadCount);
            inboxJsonObject.put("TEXT", text);


            int videoCount = DatabaseHelper.getInstance().GetInboxItemsCount(-1, "video");
            int videoUnreadCount = DatabaseHelper.getInstance().GetInboxItemsCount(0, "video");
            JSONObject video = new JSONObject();
            video.put("total", videoCount);
            video.put("unviewed", videoUnreadCount);
            inboxJsonObject.put("VIDEO", video);

            inboxResultData.put("messages", inboxJsonObject);

            //Send data to Client view
            delegate.InboxDataReceived(identifier, inboxResultData);
        }catch (JSONException e) {
            // On a JSONException no result reaches the delegate.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType aType, JSONObject aDataObject){
        // Only an update result rebuilds the list from the cache. Clear and delete results are
        // forwarded to the delegate unchanged, except the deletes that a load starts for in-app
        // messages and hidden promotions: the load has already answered with the list.
        pGetInboxData = null;

        if (aType == GetInboxData.GetInboxDataType.server_update_inbox_data)
            GetCachedInboxData();
        else if (identifier != AldaViaLibrary.MB_InboxAction.MB_InboxActionGet)
            delegate.InboxDataReceived(identifier, aDataObject);
    }
}
