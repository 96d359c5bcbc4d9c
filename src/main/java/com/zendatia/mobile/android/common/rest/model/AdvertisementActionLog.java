/*
 * Holds a promotion id, a count and a PromoAction, with no setters. Gson maps the fields to JSON
 * keys, and PaperParcel writes them to Android parcels. Equality and hashing cover all three
 * fields. Parceling goes through the PaperParcelAdvertisementActionLog helper, whose creator
 * rebuilds the object through the constructor.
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
public final class AdvertisementActionLog implements PaperParcelable {

    public static final Companion Companion = new Companion(null);

    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("count")
    private int count;

    @SerializedName("type")
    private PromoAction type;

    /**
     * Rejects a null promotionId or type with an exception before anything is assigned.
     */
    public AdvertisementActionLog(String promotionId, int count, PromoAction type) {
        Intrinsics.checkParameterIsNotNull(promotionId, "promotionId");
        Intrinsics.checkParameterIsNotNull(type, "type");

        this.promotionId = promotionId;
        this.count = count;
        this.type = type;
    }

    public final String getPromotionId() {
        return promotionId;
    }

    public final int getCount() {
        return count;
    }

    public final PromoAction getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof AdvertisementActionLog) {
            AdvertisementActionLog log = (AdvertisementActionLog) other;
            // Promotion id and type are compared by equals with null tolerated; count is compared
            // by value.
            return Intrinsics.areEqual((Object) this.promotionId, (Object) log.promotionId)
                    && this.count == log.count
                    && Intrinsics.areEqual(this.type, log.type);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        String promotionId = this.promotionId;
        // Combines the fields with multiplier 31: a null id, count 2 and null type give
        // (0*31+2)*31+0 = 62.
        int result = ((promotionId != null ? promotionId.hashCode() : 0) * 31 + this.count) * 31;
        PromoAction type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AdvertisementActionLog(promotionId=" + this.promotionId + ", count=" + this.count + ", type=" + this.type + ")";
    }

    /**
     * The creator comes from the helper, which reads fields in the order its writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<AdvertisementActionLog> CREATOR = PaperParcelAdvertisementActionLog.creator;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // PaperParcel's default implementation routes the write to the helper class for this type.
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    /**
     * Has no members; the public constructor takes a marker only so the static field can build the
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
