/*
 * Holds one balance adjustment of a payment history: id, value in cents, creation time and reason
 * text. Gson maps these from the JSON keys named in @SerializedName. fillFrom copies all four
 * fields from another instance, and copy, clone and fill are all built on it, so a new field must
 * be copied there too. Parceling is handed off: describeContents and writeToParcel call
 * PaperParcelable's default implementations, and CREATOR is taken from the matching PaperParcel
 * class.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class PaymentHistoryBalanceAdjustment extends PaymentHistoryObject implements PaperParcelable {
    public static final Companion2 Companion = new Companion2(null);
    /**
     * Android looks up a static CREATOR field to rebuild instances, so this reference is what
     * makes reading from a Parcel work.
     */
    public static final Parcelable.Creator<PaymentHistoryBalanceAdjustment> CREATOR = PaperParcelPaymentHistoryBalanceAdjustment.creator;

    @SerializedName("id")
    private int id;
    @SerializedName("value_in_cents")
    private int valueInCents;
    @SerializedName("created_datetime")
    private long createdDatetime;
    @SerializedName("adjustment_reason")
    private String adjustmentReason = "";

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getValueInCents() {
        return this.valueInCents;
    }

    public final void setValueInCents(int valueInCents) {
        this.valueInCents = valueInCents;
    }

    public final long getCreatedDatetime() {
        return this.createdDatetime;
    }

    public final void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public final String getAdjustmentReason() {
        return this.adjustmentReason;
    }

    public final void setAdjustmentReason(String adjustmentReason) {
        this.adjustmentReason = adjustmentReason;
    }

    /**
     * Returns false and changes nothing when other is null; otherwise it overwrites every field
     * and returns true. The reason string is shared, not duplicated.
     */
    public boolean fillFrom(PaymentHistoryBalanceAdjustment other) {
        if (other == null) {
            return false;
        }
        this.id = other.id;
        this.valueInCents = other.valueInCents;
        this.createdDatetime = other.createdDatetime;
        this.adjustmentReason = other.adjustmentReason;
        return true;
    }

    /**
     * Builds a fresh instance and fills it from this one, so the result equals this in all four
     * fields but is a separate object.
     */
    public PaymentHistoryBalanceAdjustment copy() {
        PaymentHistoryBalanceAdjustment adjustment = new PaymentHistoryBalanceAdjustment();
        adjustment.fillFrom(this);
        return adjustment;
    }

    /**
     * Returns the result of copy instead of calling super.clone, so no CloneNotSupportedException
     * can arise.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public boolean fill(Object other) {
        return this.fillFrom((PaymentHistoryBalanceAdjustment) other);
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is decided by the library's default, not written out here.
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    public static final class Companion2 {
        private Companion2() {
        }

        // Kotlin companion constructor; the marker is always null.
        public Companion2(DefaultConstructorMarker marker) {
            this();
        }
    }
}
