/*
 * Holds one promo-code entry of a payment history, with an id, a value in cents and a creation
 * time, mapped from JSON by Gson and made parcelable through Parceler.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The promo code payment history payment.
 */
@Parcel
public class PaymentHistoryPromoCode extends PaymentHistoryObject<PaymentHistoryPromoCode> {
    @SerializedName("id")
    public int id;
    @SerializedName("value_in_cents")
    public int valueInCents;
    @SerializedName("created_datetime")
    public long createdDatetime;

    /**
     * The copy is built by fill, so a field added to the class must also be added to fill to be
     * cloned.
     */
    @Override
    public PaymentHistoryPromoCode clone() {
        final PaymentHistoryPromoCode paymentHistoryRent = new PaymentHistoryPromoCode();
        paymentHistoryRent.fill(this);
        return paymentHistoryRent;
    }

    @Override
    public boolean fill(PaymentHistoryPromoCode paymentHistoryObject) {
        if(paymentHistoryObject == null) {
            return false;
        }
        id = paymentHistoryObject.id;
        valueInCents = paymentHistoryObject.valueInCents;
        createdDatetime = paymentHistoryObject.createdDatetime;
        return true;
    }

    @Override
    public String toString() {
        return "PaymentHistoryPromoCode{" +
                "id=" + id +
                ", valueInCents=" + valueInCents +
                ", createdDatetime=" + createdDatetime +
                '}';
    }
}
