/*
 * Keeps locally stored transactions and promotion redemption logs in line with what the server
 * reports. checkTransactionsAndSync parses the server's JSON array into TransactionEntity objects
 * through Gson. It then either applies each matching server status through updateTransactionInfo,
 * or deletes a local transaction the server no longer lists. For an accepted transaction,
 * updateTransactionInfo logs a redemption for each of its promotions. It then calls updateInbox,
 * which asks getActivationLeftFromPromotionId whether any activations remain, and it sends an SQS
 * activation event. Every method is static, and all persistent state lives behind the
 * DatabaseHelper and UtilManager singletons.
 */
package com.aldavia.TransactionManager.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.TransactionManager.TransactionEntity;
import com.aldavia.TransactionManager.TransactionItem;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.DateUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionUtils {

    /**
     * Returns how many activations are left for the promotion,
     * or -1 if it is not restricted or the conditions can't be read.
     */
    public static int getActivationLeftFromPromotionId(String promotion_id) {
        // -1 serves both as ConditionManager's "unrestricted" value and as the error result.
        int maxRedemption = -1;

        // read conditions
        AssetType lAT = DatabaseHelper.getInstance().GetAsset("promotion", promotion_id);
        try {
            // The asset's data string holds the promotion conditions as JSON. A malformed string
            // throws JSONException, which the catch below turns into -1.
            JSONObject lJOconditions = new JSONObject(lAT.data);
            int lGlobalUsed          = lAT._global_used;

            // The asset's global used count goes to ConditionManager together with the conditions,
            // and MaxRedemption derives the limit from both.
            ConditionManager lConditionManager = new ConditionManager(lJOconditions, lGlobalUsed);
            maxRedemption = lConditionManager.MaxRedemption();

            // if wasn't restricted, exit
            if (maxRedemption == -1)
                return -1;

            // calculate the difference
            JSONObject lJO = DatabaseHelper.getInstance().GetLogItem(
                    UtilManager.getInstance().GetRootId(promotion_id),
                    promotion_id,
                    DatabaseHelper.LogAssetType._promotion,
                    DatabaseHelper.LogEventType._redeemed);
            // With no redeemed log item, the full maximum is returned. Example: a maximum of 5
            // with a logged count of 3 gives 2 left, and a count of 5 gives 0.
            if (lJO != null)
                maxRedemption = maxRedemption - lJO.getInt("count");
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
            return -1;
        }
        return maxRedemption;
    }

    /**
     * Se encarga de eliminar / actualizar las transacciones retornados por el server
     */
    public static void checkTransactionsAndSync(List<TransactionItem> pListTransactionItem, JSONArray pJsonArray) {

        // The list is null only when pJsonArray is null; then no local transaction is updated or
        // deleted.
        List<TransactionEntity> pListTransactionEntity = getListTransactionsFromJsonArray(pJsonArray);
        if (pListTransactionEntity != null) {
            // Each local item is compared against every server entity. A local item matched by
            // several entities is updated once per match.
            for (TransactionItem lTransactionItem : pListTransactionItem) {
                boolean lit_exists = false;
                for (TransactionEntity lTransactionEntity : pListTransactionEntity) {
                    if (lTransactionItem.getTransactionId().equals(lTransactionEntity.getId())) {
                        lit_exists = true;
                        // The server's updated_at is reformatted by DateUtils.getSQSFormat,
                        // because updateTransactionInfo passes it on as the SQS event date.
                        updateTransactionInfo(
                                lTransactionEntity.getStatus(),
                                lTransactionEntity.getId(),
                                DateUtils.getSQSFormat(lTransactionEntity.getUpdated_at()));
                    }
                }

                // Local transactions absent from the server's list are removed.
                if (!lit_exists) {
                    // delete transaction
                    DatabaseHelper.getInstance().DeleteTransaction(lTransactionItem.getTransactionId());
                }
            }
        }

    }

    public static List<TransactionEntity> getListTransactionsFromJsonArray(JSONArray pJsonArray) {

        List<TransactionEntity> pListTransactionEntity = null;

        if (pJsonArray != null) {
            // The anonymous TypeToken subclass keeps the generic List<TransactionEntity> type
            // available to Gson at runtime. A raw List type would not tell Gson to build
            // TransactionEntity elements.
            Type listType = new TypeToken<List<TransactionEntity>>() {
            }.getType();
            // The org.json array is turned into a string, because Gson cannot read org.json
            // objects directly.
            pListTransactionEntity = new Gson().fromJson(pJsonArray.toString(), listType);
        }

        return pListTransactionEntity;

    }

    /**
     * Deletes the inbox item of the promotion when no activations are left
     */
    private static void updateInbox(String promotion_id) {

        // Only an exact 0 triggers deletion. Example: a maximum of 1 with one redemption logged
        // gives 1 - 1 = 0.
        int lvActivationLeft = getActivationLeftFromPromotionId(promotion_id);
        // The redemption is already logged, so 0 left deletes the inbox item. An
        // unrestricted -1 never reaches 0.
        if (lvActivationLeft == 0) {
            // A null inbox id means no inbox item is linked to the promotion, so nothing is
            // requested.
            String inbox_id = DatabaseHelper.getInstance().GetInboxIdFromPromotion(promotion_id);
            // The callback is empty, so the result of the server delete is not acted on here.
            if (inbox_id != null)
                new GetInboxData(MBLibrary.getAppContext(),
                        GetInboxData.GetInboxDataType.server_delete_item_data,
                        inbox_id,
                        new GetInboxData.GetInboxDataInterface() {
                            @Override
                            public void InboxUpdateFinished(GetInboxData.GetInboxDataType pDataType, JSONObject pLocationStatus) {
                            }
                        });

        }
    }

    /**
     * Applies the status of a transaction: logs the redemption of its promotions
     * when accepted and deletes it unless it is still pending
     */
    public static void updateTransactionInfo(String pStatus, String pId, String pDate) {

        DatabaseHelper lDatabaseHelper = DatabaseHelper.getInstance();
        // The comparison ignores case, so "ACCEPTED" and "accepted" both match.
        if (pStatus.equalsIgnoreCase("accepted")) {
            TransactionItem lTra = DatabaseHelper.getInstance().GetTransaction(pId);
            if (lTra.getPromotion_identifiers() != null)
            for (String promotion_id : lTra.getPromotion_identifiers()) {
                // The redemption is logged before updateInbox runs, because updateInbox reads the
                // redeemed count from this same log.
                lDatabaseHelper.UpdateLogItem(
                        UtilManager.getInstance().GetRootId(promotion_id),
                        promotion_id,
                        DatabaseHelper.LogAssetType._promotion,
                        DatabaseHelper.LogEventType._redeemed
                );

                // check if update inbox
                updateInbox(promotion_id);

                // sqs event
                SQSManager.getInstance(MBLibrary.getAppContext())
                        .SendSQSActivationEvent(promotion_id, pDate);

            }
        }
        // Every status except pending, including accepted, removes the local transaction. Pending
        // ones stay for a later sync.
        if (!pStatus.equalsIgnoreCase("pending")) {
            lDatabaseHelper.DeleteTransaction(pId);
        }
    }
}
