/*
 * A payment history credit with id, amount, bonus and creation time. Gson maps the fields from
 * JSON keys, and Parceler's @Parcel lets PaymentHistoryCredit$$Parcelable parcel them by reading
 * and writing the public fields directly. fill copies all four fields, clone builds on fill, and
 * toString prints them.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PaymentHistoryCredit extends PaymentHistoryObject<PaymentHistoryCredit> {
    @SerializedName("id")
    public int id;
    /**
     * The Java name differs from the JSON key amount_in_cents; Gson uses the annotation, not the
     * field name.
     */
    @SerializedName("amount_in_cents")
    public int priceInCents;
    @SerializedName("bonus_in_cents")
    public int bonusInCents;
    @SerializedName("created_datetime")
    public long createdDatetime;

    @Override
    public boolean fill(PaymentHistoryCredit other) {
        // Null leaves this instance unchanged and returns false.
        if(other == null) {
            return false;
        } else {
            this.id = other.id;
            this.priceInCents = other.priceInCents;
            this.bonusInCents = other.bonusInCents;
            this.createdDatetime = other.createdDatetime;
            return true;
        }
    }

    @Override
    public PaymentHistoryCredit clone() {
        PaymentHistoryCredit credit = new PaymentHistoryCredit();
        credit.fill(this);
        return credit;
    }

    @Override
    public String toString() {
        return "PaymentHistoryCredit" + "{id=" + this.id + ", priceInCents=" + this.priceInCents + ", bonusInCents=" + this.bonusInCents + ", createdDatetime=" + this.createdDatetime + '}';
    }
}
