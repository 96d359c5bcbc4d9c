/*
 * Holds a pricing option with an id, a time interval in seconds, a display name and a
 * RentPricingType, and makes it parcelable through PaperParcel. name and type are kept non-null:
 * the main constructor and both setters reject null, and the mask constructor substitutes "" and
 * RentPricingType.none. copyFrom overwrites the mutable fields from another model but keeps the
 * current id. equals and hashCode both cover all four fields.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class PaymentModel implements PaperParcelable {
    private int id;
    private int timeIntervalInSeconds;
    private String name;
    private RentPricingType type;

    /**
     * Intrinsics.checkParameterIsNotNull throws if name or type is null, so callers needing
     * defaults go through the mask constructor instead.
     */
    public PaymentModel(int id, int timeIntervalInSeconds, String name, RentPricingType type) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.id = id;
        this.timeIntervalInSeconds = timeIntervalInSeconds;
        this.name = name;
        this.type = type;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PaymentModel(int id, int timeIntervalInSeconds, String name, RentPricingType type, int mask,
                        DefaultConstructorMarker marker) {
        // Example: mask 12 sets bits 4 and 8, so name becomes "" and type becomes
        // RentPricingType.none. id and timeIntervalInSeconds are kept as passed.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : timeIntervalInSeconds,
                (mask & 4) != 0 ? "" : name, (mask & 8) != 0 ? RentPricingType.none : type);
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getTimeIntervalInSeconds() {
        return this.timeIntervalInSeconds;
    }

    public final void setTimeIntervalInSeconds(int timeIntervalInSeconds) {
        this.timeIntervalInSeconds = timeIntervalInSeconds;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        // The null check keeps the non-null rule for name after construction as well.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final RentPricingType getType() {
        return this.type;
    }

    public final void setType(RentPricingType type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public PaymentModel() {
        // Mask 15 sets all four bits, so the null name and type passed here are replaced before
        // the null checks run. The result is id 0, interval 0, name "" and type none.
        this(0, 0, null, null, 15, null);
    }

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

    public static final Parcelable.Creator<PaymentModel> CREATOR = PaperParcelPaymentModel.CREATOR;

    /**
     * Copies interval, name and type but leaves this model's id as it was. After the call, equals
     * can still differ only by id.
     */
    public final void copyFrom(PaymentModel other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        this.timeIntervalInSeconds = other.timeIntervalInSeconds;
        this.name = other.name;
        this.type = other.type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaymentModel)) return false;
        PaymentModel PaymentModel = (PaymentModel)other;
        if (!(this.id == PaymentModel.id)) return false;
        if (!(this.timeIntervalInSeconds == PaymentModel.timeIntervalInSeconds))
            return false;
        if (!Intrinsics.areEqual((Object)this.name, (Object)PaymentModel.name)) return false;
        if (!Intrinsics.areEqual(this.type, PaymentModel.type)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Example: id 2 and interval 60 give 2*31+60 = 122. That is then multiplied by 31 before
        // adding the name's hash, and again before adding the type's hash.
        result = this.id * 31 + this.timeIntervalInSeconds;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "PaymentModel(id=" + this.id + ", timeIntervalInSeconds=" + this.timeIntervalInSeconds +
                ", name=" + this.name + ", type=" + this.type + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Rejects a null destination before delegating to PaperParcel's default writer.
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }
}
