/*
 * Holds one subscription payment entry, with plan name, price, card digits, payment time and a
 * start-to-end period. Gson fills it from JSON, and PaperParcel writes it to and reads it from an
 * Android Parcel. Fields can be set only through the constructors; the bit-mask constructor
 * substitutes zero or null for each flagged argument and forwards to the seven-argument
 * constructor. equals, hashCode and toString each cover all seven fields, so two instances with
 * the same values are interchangeable as map keys.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class PaymentHistorySubscription implements PaperParcelable {
    /**
     * Has no SerializedName, so Gson binds it to a JSON key named after the field itself.
     */
    private int id;
    @SerializedName("payment_datetime")
    private long paymentDatetime;
    @SerializedName("price_in_cents")
    private int priceInCents;
    @SerializedName("subscription_plan_name")
    private String subscriptionPlanName;
    @SerializedName("card_last_four_digits")
    private String cardLastFourDigits;
    @SerializedName("start_datetime")
    private long startDatetime;
    @SerializedName("end_datetime")
    private long endDatetime;

    public final int getId() {
        return this.id;
    }

    public final long getPaymentDatetime() {
        return this.paymentDatetime;
    }

    public final int getPriceInCents() {
        return this.priceInCents;
    }

    public final String getSubscriptionPlanName() {
        return this.subscriptionPlanName;
    }

    public final String getCardLastFourDigits() {
        return this.cardLastFourDigits;
    }

    public final long getStartDatetime() {
        return this.startDatetime;
    }

    public final long getEndDatetime() {
        return this.endDatetime;
    }

    public PaymentHistorySubscription(int id, long paymentDatetime, int priceInCents,
                                      String subscriptionPlanName, String cardLastFourDigits,
                                      long startDatetime, long endDatetime) {
        this.id = id;
        this.paymentDatetime = paymentDatetime;
        this.priceInCents = priceInCents;
        this.subscriptionPlanName = subscriptionPlanName;
        this.cardLastFourDigits = cardLastFourDigits;
        this.startDatetime = startDatetime;
        this.endDatetime = endDatetime;
    }

    /**
     * 127 is 0x7F, which sets all seven mask bits, so every field starts at zero or null.
     */
    public PaymentHistorySubscription() {
        this(0, 0L, 0, null, null, 0L, 0L, 127, null);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PaymentHistorySubscription(int id, long paymentDatetime, int priceInCents,
                                      String subscriptionPlanName, String cardLastFourDigits,
                                      long startDatetime, long endDatetime, int mask,
                                      DefaultConstructorMarker marker) {
        // For example, mask 0x28 sets bits 8 and 0x20. subscriptionPlanName becomes null and
        // startDatetime becomes 0, while the other five arguments are kept.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0L : paymentDatetime,
                (mask & 4) != 0 ? 0 : priceInCents, (mask & 8) != 0 ? null : subscriptionPlanName,
                (mask & 0x10) != 0 ? null : cardLastFourDigits, (mask & 0x20) != 0 ? 0L : startDatetime,
                (mask & 0x40) != 0 ? 0L : endDatetime);
    }

    /**
     * The Companion holds no members; it only gives the class a static companion instance.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    /**
     * Reading from a parcel goes through PaperParcelPaymentHistorySubscription.CREATOR, so it must
     * stay consistent with what writeToParcel emits.
     */
    public static final Parcelable.Creator<PaymentHistorySubscription> CREATOR = PaperParcelPaymentHistorySubscription.CREATOR;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaymentHistorySubscription)) return false;
        PaymentHistorySubscription paymentHistorySubscription = (PaymentHistorySubscription)other;
        if (!(this.id == paymentHistorySubscription.id)) return false;
        if (!(this.paymentDatetime == paymentHistorySubscription.paymentDatetime)) return false;
        if (!(this.priceInCents == paymentHistorySubscription.priceInCents)) return false;
        if (!Intrinsics.areEqual((Object)this.subscriptionPlanName, (Object)paymentHistorySubscription.subscriptionPlanName)) return false;
        if (!Intrinsics.areEqual((Object)this.cardLastFourDigits, (Object)paymentHistorySubscription.cardLastFourDigits)) return false;
        if (!(this.startDatetime == paymentHistorySubscription.startDatetime)) return false;
        if (!(this.endDatetime == paymentHistorySubscription.endDatetime)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = this.id * 31;
        long temp;
        temp = this.paymentDatetime;
        result = (result + (int)(temp ^ temp >>> 32)) * 31 + this.priceInCents;
        result = result * 31 + (this.subscriptionPlanName != null ?
                this.subscriptionPlanName.hashCode() : 0);
        result = result * 31 + (this.cardLastFourDigits != null ?
                this.cardLastFourDigits.hashCode() : 0);
        long temp_1;
        temp_1 = this.startDatetime;
        result = result * 31 + (int)(temp_1 ^ temp_1 >>> 32);
        long temp_2;
        temp_2 = this.endDatetime;
        result = result * 31 + (int)(temp_2 ^ temp_2 >>> 32);

        return result;
    }

    @Override
    public String toString() {
        return "PaymentHistorySubscription(id=" + this.id + ", paymentDatetime=" +
                this.paymentDatetime + ", priceInCents=" + this.priceInCents +
                ", subscriptionPlanName=" + this.subscriptionPlanName + ", cardLastFourDigits=" +
                this.cardLastFourDigits + ", startDatetime=" + this.startDatetime +
                ", endDatetime=" + this.endDatetime + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throws at once on a null destination, before any bytes are written.
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }
}
