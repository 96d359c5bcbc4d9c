/*
 * Turns one payment-history JSON entry into a PaymentHistoryItem. It reads operation_time and
 * object_type, maps the type string to a PaymentObjectType, and then parses serialized_object into
 * the model class chosen by the item's is-checks. A type name that is not a declared constant is
 * logged and leaves objectType unassigned here. When none of the checks match, a
 * PaymentHistoryUnknown becomes the payload. Gson reaches this through deserialize, which
 * delegates to parsePaymentHistory.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryUnknown;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryItem;
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryOpeningBalance;

import java.lang.reflect.Type;

public final class PaymentHistoryDeserializer extends BaseJsonReader implements JsonDeserializer {

    public PaymentHistoryItem parsePaymentHistory(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson's getAsJsonObject throws IllegalStateException if the entry is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();

        PaymentHistoryItem paymentHistoryItem = new PaymentHistoryItem();

        // A missing or null operation_time gives 0.
        paymentHistoryItem.operationTime = getLong(jsonObject,"operation_time", 0);

        // A missing object_type gives an empty string, which valueOf rejects, so it ends in the
        // catch below.
        String paymentHistoryObjectTypeString = getString(jsonObject,"object_type", "");

        try {
            // valueOf matches only a constant's exact declared name; any other string throws
            // IllegalArgumentException.
            paymentHistoryItem.objectType = PaymentObjectType.valueOf(paymentHistoryObjectTypeString);
        } catch (Exception e){
            AppApplication.getInstance().logError(e);
            paymentHistoryItem.serializedObject = new PaymentHistoryUnknown();
        }
        // A new default Gson, without this class's registrations, parses the payload, so the
        // nested classes get only Gson's default field mapping.
        Gson gson = new Gson();

        PaymentHistoryObject paymentHistoryObject;
        if (paymentHistoryItem.isRent()){
            // When serialized_object is absent, get returns null and Gson.fromJson returns null,
            // so a known type can still end with a null serializedObject.
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryRent.class);
        } else if (paymentHistoryItem.isOpeningBalance()){
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryOpeningBalance.class);
        } else if (paymentHistoryItem.isCredit()) {
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryCredit.class);
        } else if (paymentHistoryItem.isPromocode()) {
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryPromoCode.class);
        } else if (paymentHistoryItem.isBonus()){
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryBonus.class);
        } else if (paymentHistoryItem.isBalanceAdjustment()) {
            paymentHistoryObject = gson.fromJson(jsonObject.get("serialized_object"), PaymentHistoryBalanceAdjustment.class);
        } else {
            paymentHistoryObject = new PaymentHistoryUnknown();
        }

        paymentHistoryItem.serializedObject = paymentHistoryObject;

        return paymentHistoryItem;
    }

    /**
     * Gson's entry point; the declared Type and context are passed on but not used by
     * parsePaymentHistory.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parsePaymentHistory(json,typeOfT,context);
    }
}
