/*
 * Maps one promo code entry of the payment history from JSON: id, creation time, value in cents
 * and a nested PromoCodeDetails. toString embeds details through string concatenation, which
 * prints null when the key was absent.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class PaymentHistoryPromoCodeDetails {
    @SerializedName("id")
    public int id;
    @SerializedName("created_datetime")
    public long createdDatetime;
    @SerializedName("value_in_cents")
    public int valueInCents;
    @SerializedName("details")
    public PromoCodeDetails details;

    @Override
    public String toString() {
        return "PaymentHistoryPromoCodeDetails{" +
                "id=" + id +
                ", createdDatetime=" + createdDatetime +
                ", valueInCents=" + valueInCents +
                ", details=" + details +
                '}';
    }
}
