package com.zendatia.mobile.android.common.rest.adapter;

import com.google.b.f;
import com.google.b.j;
import com.google.b.k;
import com.google.b.l;
import com.google.b.o;
import com.google.b.p;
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

public final class PaymentHistoryDeserializer extends BaseJsonReader implements k {

    /**
     * Reads one history entry, then parses serialized_object into the class chosen by the entry's
     * type flags.
     */
    public PaymentHistoryItem parsePaymentHistory(l json, Type typeOfT, j context) throws p {
        o jsonObject = json.l();

        PaymentHistoryItem paymentHistoryItem = new PaymentHistoryItem();

        paymentHistoryItem.operationTime = getLong(jsonObject,"operation_time", 0);

        // A missing object_type gives "", which valueOf always rejects, so that case is reported
        // below.
        String paymentHistoryObjectTypeString = getString(jsonObject,"object_type", "");

        try {
            paymentHistoryItem.objectType = PaymentObjectType.valueOf(paymentHistoryObjectTypeString);
        } catch (Exception e){
            AppApplication.getInstance().reportError(e);
            paymentHistoryItem.serializedObject = new PaymentHistoryUnknown();
        }
        f gson = new f();

        PaymentHistoryObject paymentHistoryObject;
        // The flags are tested in this order and the first true one picks the class; if none is
        // true the result is PaymentHistoryUnknown.
        if (paymentHistoryItem.isRent()){
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryRent.class);
        } else if (paymentHistoryItem.isOpeningBalance()){
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryOpeningBalance.class);
        } else if (paymentHistoryItem.isCredit()) {
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryCredit.class);
        } else if (paymentHistoryItem.isPromocode()) {
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryPromoCode.class);
        } else if (paymentHistoryItem.isBonus()){
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryBonus.class);
        } else if (paymentHistoryItem.isBalanceAdjustment()) {
            paymentHistoryObject = gson.a(jsonObject.b("serialized_object"), PaymentHistoryBalanceAdjustment.class);
        } else {
            paymentHistoryObject = new PaymentHistoryUnknown();
        }

        paymentHistoryItem.serializedObject = paymentHistoryObject;

        return paymentHistoryItem;
    }

    @Override
    public Object b(l json, Type typeOfT, j context) {
        return parsePaymentHistory(json,typeOfT,context);
    }
}
