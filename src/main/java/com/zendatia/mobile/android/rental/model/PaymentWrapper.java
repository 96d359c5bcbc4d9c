/*
 * Holds one pricing option: an id, a RentPricingType, an interval in seconds, a price in cents and
 * a minimum battery level. The class exposes PaperParcelPaymentWrapper's creator as CREATOR, and
 * writeToParcel hands off to the PaperParcelable default. type and priceInCents can change after
 * construction through setters; id is final, and the other ints have only getters. equals,
 * hashCode and toString all cover the same five fields.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class PaymentWrapper implements PaperParcelable {
    /**
     * A single Companion instance, which has no members beyond its constructors.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private RentPricingType type;

    private int timeIntervalSeconds;

    private int priceInCents;

    private int minimumBatteryLevel;

    private final int id;

    public PaymentWrapper(int id, RentPricingType type, int timeIntervalSeconds, int priceInCents, int minimumBatteryLevel) {
        super();
        // A null type throws here, so every instance starts with a non-null type.
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.id = id;
        this.type = type;
        this.timeIntervalSeconds = timeIntervalSeconds;
        this.priceInCents = priceInCents;
        this.minimumBatteryLevel = minimumBatteryLevel;
    }

    public final int getId() {
        return this.id;
    }

    public final void setType(RentPricingType type) {
        // This applies the same null check as the constructor, so type stays non-null after
        // changes.
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final RentPricingType getType() {
        return this.type;
    }

    /**
     * The price feeds hashCode. Changing it while the instance is a HashSet element or HashMap key
     * leaves it filed under the old hash.
     */
    public final void setPriceInCents(int priceInCents) {
        this.priceInCents = priceInCents;
    }

    public final int getTimeIntervalSeconds() {
        return this.timeIntervalSeconds;
    }

    public final int getPriceInCents() {
        return this.priceInCents;
    }

    public final int getMinimumBatteryLevel() {
        return this.minimumBatteryLevel;
    }

    /**
     * Android looks up this field by name when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator<PaymentWrapper> CREATOR = PaperParcelPaymentWrapper.creator;

    public int describeContents() {
        return paperparcel.PaperParcelable.DefaultImpls.describeContents(this);
    }

    // Default-arguments constructor: each set mask bit replaces the matching value with 0.
    public PaymentWrapper(int id, RentPricingType type, int timeIntervalSeconds, int priceInCents, int minimumBatteryLevel, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 are not checked, so id and type are always taken as given. With mask 12
        // (bits 4 and 8), the interval and the price become 0, while minimumBatteryLevel keeps the
        // passed value.
        this(id, type,
                (defaultsMask & 4) != 0 ? 0 : timeIntervalSeconds,
                (defaultsMask & 8) != 0 ? 0 : priceInCents,
                (defaultsMask & 16) != 0 ? 0 : minimumBatteryLevel);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentWrapper)) return false;

        PaymentWrapper wrapper = (PaymentWrapper) o;

        if (id != wrapper.id) return false;
        // areEqual handles a null on either side, although the constructor and setter keep type
        // non-null.
        if (!Intrinsics.areEqual(type, wrapper.type)) return false;
        if (timeIntervalSeconds != wrapper.timeIntervalSeconds) return false;
        if (priceInCents != wrapper.priceInCents) return false;
        if (minimumBatteryLevel != wrapper.minimumBatteryLevel) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the factor 31, using the same fields equals compares, so
        // equal instances hash the same.
        int result = id;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + timeIntervalSeconds;
        result = 31 * result + priceInCents;
        result = 31 * result + minimumBatteryLevel;
        return result;
    }

    @Override
    public String toString() {
        return "PaymentWrapper(" +
                "id=" + id +
                ", type=" + type +
                ", timeIntervalSeconds=" + timeIntervalSeconds +
                ", priceInCents=" + priceInCents +
                ", minimumBatteryLevel=" + minimumBatteryLevel +
                ')';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null dest throws before anything is written.
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        paperparcel.PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }
}
