/*
 * Maps one credit record of the payment history from JSON, with every amount as integer cents and
 * the creation time as a long. recurring is a boxed Boolean, so it stays null when its key is
 * absent, while the primitive fields fall back to zero.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class PaymentHistoryCreditDetails {
    @SerializedName("id")
    public int id;
    @SerializedName("created_datetime")
    public long createdDatetime;
    @SerializedName("amount_in_cents")
    public int amountInCents;
    @SerializedName("bonus_in_cents")
    public int bonusInCents;
    @SerializedName("transaction_fee_in_cents")
    public int transactionFeeInCents;
    @SerializedName("card_last_four_digits")
    public String cardLastFourDigits;
    /**
     * Null means the key was missing; callers must check it before unboxing or a
     * NullPointerException follows.
     */
    @SerializedName("recurring")
    public Boolean recurring;

    @Override
    public String toString() {
        return "PaymentHistoryCreditDetails{" +
                "id=" + id +
                ", createdDatetime=" + createdDatetime +
                ", priceInCents=" + amountInCents +
                ", bonusInCents=" + bonusInCents +
                ", transactionFeeInCents=" + transactionFeeInCents +
                ", cardLastFourDigits='" + cardLastFourDigits + '\'' +
                ", recurring=" + recurring +
                '}';
    }
}
