/*
 * Holds one bonus entry of a payment history: id, value in cents and creation time, mapped from
 * JSON by Gson through @SerializedName. fillFrom copies all three fields, and copy, clone and fill
 * all go through it. describeContents and writeToParcel call PaperParcelable's default
 * implementations, CREATOR comes from the matching PaperParcel class, and toString prints the
 * three fields.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class PaymentHistoryBonus extends PaymentHistoryObject implements PaperParcelable {
    public static final Companion2 Companion = new Companion2(null);

    /**
     * Android reads this static CREATOR to rebuild parceled instances.
     */
    public static final Parcelable.Creator<PaymentHistoryBonus> CREATOR = PaperParcelPaymentHistoryBonus.creator;

    @SerializedName("id")
    private int id;
    @SerializedName("value_in_cents")
    private int valueInCents;
    @SerializedName("created_datetime")
    private long createdDatetime;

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

    /**
     * Null leaves this instance untouched and returns false; any other argument overwrites id,
     * value and time and returns true.
     */
    public boolean fillFrom(PaymentHistoryBonus other) {
        if (other == null) {
            return false;
        }
        this.id = other.id;
        this.valueInCents = other.valueInCents;
        this.createdDatetime = other.createdDatetime;
        return true;
    }

    /**
     * Makes an independent instance through fillFrom; since all fields are primitives, nothing is
     * shared with the source.
     */
    public PaymentHistoryBonus copy() {
        PaymentHistoryBonus bonus = new PaymentHistoryBonus();
        bonus.fillFrom(this);
        return bonus;
    }

    /**
     * Goes through copy rather than super.clone, so it cannot throw CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Null passes the cast and returns false. A non-bonus object throws ClassCastException.
     */
    @Override
    public boolean fill(Object other) {
        return this.fillFrom((PaymentHistoryBonus) other);
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Example output: id 3, value 500 and time 1000 give PaymentHistoryBonus{id=3,
     * valueInCents=500, createdDatetime=1000}.
     */
    @Override
    public String toString() {
        return "PaymentHistoryBonus" + "{id="
                + this.id + ", valueInCents="
                + this.valueInCents + ", createdDatetime="
                + this.createdDatetime + '}';
    }
}
