/*
 * Runs one favorite request per instance against the server (add, delete, list or clear) and
 * mirrors the result into the local database and coupon alarms; it also builds an offline list of
 * favorites. The constructor stores the context, delegate, promotion version id and request type,
 * then starts the request at once, so no further setup call is needed. When offline, the request
 * is retried on a Handler one second apart; once connected it creates an APICall with this object
 * as the callback. The three APICallInterface callbacks clear the pending call, update local state
 * and report to the delegate through FavoriteRequestFinished. GetFavorite reads only the local
 * database and filters out promotions that can no longer be used.
 */
package com.aldavia.FavoriteManager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.MB_PromotionView.PromotionUtils;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.alarm.CouponAlarmManager;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements APICall.APICallInterface so each APICall it creates reports back to the instance that
 * started it; the fields hold the state of a single request.
 */
public class MB_FavoriteManager implements APICall.APICallInterface {
    public enum FavoriteDataType {
        _add_to_favorite, _delete_from_favorite, _get_all_favorite, _clear_favorite
    }

    /**
     * Receives the outcome of every path: dataType is the type given to the constructor, and
     * favoriteData is null when the request is skipped, fails, or runs out of offline retries.
     */
    public interface FavoriteManagerInterface {
        public void FavoriteRequestFinished(FavoriteDataType dataType, JSONArray favoriteData, String version_id);
    }

    /**
     * Counts offline checks; checks made while it is below 4 schedule a retry, so a request is
     * tried at most five times, about four seconds in all, before it is reported as failed.
     */
    private int waitForNetworkCounter = 0;
    private FavoriteDataType requestType;
    /**
     * Promotion version id used in the URL path and in local updates; GetArrayDataFinished
     * replaces it with the first element of the returned array.
     */
    private String versionId;
    /**
     * Pending APICall, kept while the request runs and set to null in each callback.
     */
    private APICall pFavoriteCall = null;
    private FavoriteManagerInterface delegate;
    private Context context;

    /**
     * Leaves every field unset and sends nothing; GetFavorite uses none of the fields, so it can
     * be called on such an instance.
     */
    public MB_FavoriteManager() {
    }

    public MB_FavoriteManager(Context context, FavoriteDataType dataType, String promotionId, FavoriteManagerInterface caller) {
        this.context = context;
        delegate = caller;
        versionId = promotionId;
        requestType = dataType;
        // Starting the request inside the constructor means that for add and delete the delegate
        // may be called before the constructor returns, when no network call is needed.
        FavoriteRequest();
    }

    // this method could be called delayed or direct, depends on internet connectivity
    private void FavoriteRequest() {
        // When offline, control goes to the else branch, which retries or gives up; the switch
        // below runs only once connected.
        boolean connected = MBLibrary.isConnected(context);
        if (connected == true) {
            JSONObject request = new JSONObject();
            try {
                // Each case sets the command that GenerateURL turns into the request URL; the
                // requestName string given to APICall is what the callbacks later compare against.
                switch (requestType) {
                    case _get_all_favorite: {
                        request.put("command", "customer/favourites");
                        String MyURL = APICall.GenerateURL(context, request);
                        // Only this case asks for an ARRAY response, so its result arrives in
                        // GetArrayDataFinished; the other three arrive in GetObjectDataFinished.
                        pFavoriteCall = new APICall("_get_all_favorite", "ARRAY", MyURL, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                        break;
                    }
                    case _add_to_favorite:
                        // The local favorite flag decides whether the server is called at all; add
                        // and delete build the same path and differ only by the POST or DELETE
                        // method.
                        boolean result = DatabaseHelper.getInstance().IsPromotionFavorite(versionId);
                        // if this promotion is favorite then do nothing
                        if (result == false) {
                            request.put("command", "customer/favourites/" + versionId);
                            String MyURL = APICall.GenerateURL(context, request);
                            pFavoriteCall = new APICall("_add_to_favorite", "OBJECT", MyURL, HttpConnection.AccessTokenType._include, APICall.APICallType._post, null, this);
                        } else {
                            // Already a favorite: the delegate is told at once with null data, and
                            // no network call is made.
                            delegate.FavoriteRequestFinished(requestType, null, versionId);
                        }
                        break;
                    case _delete_from_favorite:
                        // if this promotion is not favorite then do nothing
                        if (DatabaseHelper.getInstance().IsPromotionFavorite(versionId) == true) {
                            request.put("command", "customer/favourites/" + versionId);
                            String MyURL = APICall.GenerateURL(context, request);
                            pFavoriteCall = new APICall("_delete_from_favorite", "OBJECT", MyURL, HttpConnection.AccessTokenType._include, APICall.APICallType._delete, null, this);
                        } else {
                            delegate.FavoriteRequestFinished(requestType, null, versionId);
                        }
                        break;
                    case _clear_favorite: {
                        // Same path as listing, but sent as DELETE to remove every favorite.
                        request.put("command", "customer/favourites");
                        String MyURL = APICall.GenerateURL(context, request);
                        pFavoriteCall = new APICall("_clear_favorite", "OBJECT", MyURL, HttpConnection.AccessTokenType._include, APICall.APICallType._delete, null, this);
                        break;
                    }
                }
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else {
            // Post-increment compares the old value: counts 0 to 3 schedule a retry, and the fifth
            // offline check (counter 4) reports failure with null data and a null version id.
            if (waitForNetworkCounter++ < 4) {
                StartDelay(1000);
            } else {
                if (delegate != null) {
                    delegate.FavoriteRequestFinished(requestType, null, null);
                }
            }
        }
    }

    /**
     * A new Handler binds to the calling thread's Looper, so the retry runs later on that same
     * thread; the thread that created the manager needs a Looper.
     */
    private void StartDelay(int milliseconds) {
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                FavoriteRequest();
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    public void GetObjectDataFinished(String requestName, JSONObject dataDic) {
        // Clearing first marks the request as done before the local updates and the delegate call.
        pFavoriteCall = null;
        if (requestName.equals("_add_to_favorite")) {
            // The local flag is set only after the server confirms, so a failed add leaves the
            // database unchanged.
            DatabaseHelper.getInstance().SetPromotionFavoriteFlag(versionId, 1);
            // Check if time reminder is turn on, and setup an alarm for this promotion to remind user when it's about to expire
            if ((CouponAlarmManager.getInstance().IsCouponAlarm(UtilManager.getInstance().getIdFromString(versionId)) == false)
                    && (DatabaseHelper.getInstance().GetSetting().getTime_reminder_status() == 1)) {
                CouponAlarmManager.getInstance().CreateCouponAlarm(versionId, PromotionUtils.getPromotionTitle(versionId), PromotionUtils.getExpirationTime(versionId));
            }
        } else if (requestName.equals("_delete_from_favorite")) {
            // Check and stop time reminder alarm for this promotion
            if (CouponAlarmManager.getInstance().IsCouponAlarm(UtilManager.getInstance().getIdFromString(versionId)) == true) {
                CouponAlarmManager.getInstance().CancelCouponAlarm(versionId);
            }
            DatabaseHelper.getInstance().SetPromotionFavoriteFlag(versionId, 0);
        } else if (requestName.equals("_clear_favorite")) {
            // After the server confirms, every coupon alarm and every local favorite flag is
            // removed.
            CouponAlarmManager.getInstance().clearAllCouponAlarms();
            DatabaseHelper.getInstance().ClearAllFavoritePromotion();
        }
        if (delegate != null) {
            // The delegate is called only with a non-null response, which is wrapped as a
            // one-element array to fit the shared callback.
            if (dataDic != null) {
                delegate.FavoriteRequestFinished(requestType, new JSONArray().put(dataDic), versionId);
            }
        }
    }

    @Override
    public void GetArrayDataFinished(String requestName, JSONArray dataArray) {
        pFavoriteCall = null;
        // A null or empty array keeps the existing versionId; otherwise the first element's string
        // form replaces it, e.g. ["v12","v30"] reports v12.
        if (dataArray != null && dataArray.length() > 0) {
            try {
                versionId = dataArray.get(0).toString();
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        if (delegate != null) {
            delegate.FavoriteRequestFinished(requestType, dataArray, versionId);
        }
    }

    @Override
    public void APICallFinishedWithError(int errorCode, String API, String errorID, String errorMessage) {
        // Errors of every request type are logged, then reported with null data and the current
        // versionId.
        Log.d(MBLibrary.Tag, "FavoriteManager : " + errorCode + " " + API + " " + errorID + " " + errorMessage);
        pFavoriteCall = null;
        if (delegate != null) {
            delegate.FavoriteRequestFinished(requestType, null, versionId);
        }
    }

    /**
     * Builds the favorite list from local data only; promotions that are used up or outside their
     * valid dates are left out, and a JSON error in one item skips just that item.
     */
    public JSONArray GetFavorite() {
        JSONArray result = new JSONArray();
        boolean BlockAlreadyAddedPromotion = false;

        // The result is an object keyed by promotion version id, and each value holds the stored
        // data string and a global_used count.
        JSONObject data = DatabaseHelper.getInstance().GetPromotionInfo(BlockAlreadyAddedPromotion, true, false, true);
        JSONArray arrayKey = data.names();
        if ((arrayKey != null) && (arrayKey.length() > 0)) {
            for (int i = 0; i < arrayKey.length(); i++) {
                try {
                    String versionID = arrayKey.getString(i);
                    JSONObject jsonItem = data.getJSONObject(versionID);
                    if (jsonItem == null) {
                        continue;
                    }
                    // The stored data string is parsed again; when its fields sit inside a content
                    // object, that inner object is what ConditionManager reads.
                    JSONObject rankInfo = new JSONObject(jsonItem.getString("data"));
                    int globalUsed = jsonItem.getInt("global_used");
                    ConditionManager conditionManager;
                    try {
                        if (rankInfo.has("content")) {
                            JSONObject content = (JSONObject) rankInfo.get("content");
                            conditionManager = new ConditionManager(content, globalUsed);
                        } else {
                            conditionManager = new ConditionManager(rankInfo, globalUsed);
                        }
                        int maxRedemption = conditionManager.MaxRedemption();
                        int usedCount = conditionManager.GetUsedCount();
                        int quantity = conditionManager.GetQuantity();
                        boolean isValidDate = conditionManager.IsValidDate();
                        String iconName = conditionManager.GetIconName();
                        int loyalty_cost = conditionManager.GetLoyaltyCost();
                        JSONArray tags = conditionManager.GetTags();
                        String title = conditionManager.GetTitle();
                        String description = conditionManager.GetDescription();
                        JSONObject expirationDate = conditionManager.GetValidityPeriod();

                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                        String rootID = UtilManager.getInstance().GetRootId(versionID);
                        JSONObject redeemedLogItem = databaseHelper.GetLogItem(rootID, versionID, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._redeemed);
                        boolean isRedeemed = false;
                        // A max redemption of -1 means no limit; otherwise the promotion counts as
                        // redeemed once the logged count reaches it, e.g. max 2 with a count of 2
                        // is redeemed.
                        if (redeemedLogItem != null) {
                            if (maxRedemption != -1) {
                                int _redeemCounter = redeemedLogItem.getInt("count");
                                if (maxRedemption <= _redeemCounter) {
                                    isRedeemed = true;
                                }
                            }
                        }
                        boolean more_quantity = true;
                        // Quantity -1 also means unlimited; a quantity of 10 with 10 used leaves
                        // none, so the item is dropped.
                        if ((quantity != -1)
                                && (quantity <= usedCount)) {
                            more_quantity = false;
                        }

                        // Check max redemption, quantity and start date before show this promotion
                        if ((isRedeemed == false)
                                && (more_quantity == true)
                                && (isValidDate == true)
                                ) {
                            JSONObject favoriteItem = null;
                            favoriteItem = new JSONObject();
                            if (favoriteItem != null) {
                                JSONObject itemId = new JSONObject();
                                itemId.put("id", versionID);
                                itemId.put("type", "PROMOTION");
                                favoriteItem.put("id", itemId);
                                favoriteItem.put("title", title);
                                favoriteItem.put("description", description);
                                favoriteItem.put("end_date", expirationDate.getInt("end"));
                                favoriteItem.put("loyalty_cost", loyalty_cost);
                                favoriteItem.put("tags", tags);
                                // total stays -1 for unlimited quantity, otherwise it is the
                                // remaining stock, e.g. 10 minus 3 used gives 7.
                                int total = -1;
                                if (quantity != -1)
                                    total = quantity - usedCount;

                                favoriteItem.put("total_promotions_left", total);
                                favoriteItem.put("promotion_max_redeeming", maxRedemption);
                                if (redeemedLogItem == null)
                                    favoriteItem.put("promotion_redeemed", 0);
                                else
                                    favoriteItem.put("promotion_redeemed", redeemedLogItem.getInt("count"));
                                favoriteItem.put("icon_name", iconName);
                                // The base URL is the region's static URL plus the client instance
                                // key, each followed by a slash; when an icon name is present,
                                // getSplitIconPath returns the item that replaces this one.
                                favoriteItem.put("icon_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/");

                                if (iconName != null && !iconName.isEmpty()) {
                                    favoriteItem = LibraryUtils.getSplitIconPath(favoriteItem, iconName);
                                }


                                result.put(favoriteItem);
                            }
                        }
                    } catch (JSONException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        return result;
    }
}
