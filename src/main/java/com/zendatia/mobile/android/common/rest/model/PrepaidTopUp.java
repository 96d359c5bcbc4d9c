/*
 * Holds a prepaid top-up offer: an id, a price in cents and a bonus in cents. Gson maps it from
 * JSON, and PaperParcel writes it to and reads it from an Android Parcel. Instances order by price
 * alone through compareTo, and getTotalValueInCents gives the credit the offer yields.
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
public final class PrepaidTopUp implements Comparable<PrepaidTopUp>, PaperParcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("price_in_cents")
    private int priceInCents;
    @SerializedName("bonus_in_cents")
    private int bonusInCents;

    public final int getId() {
        return this.id;
    }

    public final int getPriceInCents() {
        return this.priceInCents;
    }

    public final int getBonusInCents() {
        return this.bonusInCents;
    }

    public PrepaidTopUp(int id, int priceInCents, int bonusInCents) {
        this.id = id;
        this.priceInCents = priceInCents;
        this.bonusInCents = bonusInCents;
    }

    public PrepaidTopUp() {
        // Mask 7 sets all three bits, so id, price and bonus all start at 0.
        this(0, 0, 0, 7, null);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PrepaidTopUp(int id, int priceInCents, int bonusInCents, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : priceInCents, (mask & 4) != 0 ? 0 : bonusInCents);
    }

    /**
     * Price plus bonus; for example, a price of 1000 with a bonus of 250 yields 1250.
     */
    public final int getTotalValueInCents() {
        return priceInCents + bonusInCents;
    }

    /**
     * Orders by priceInCents only, so sorting puts cheaper offers first. Two offers with the same
     * price compare as equal whatever their id or bonus.
     */
    @Override
    public int compareTo(PrepaidTopUp other) {
        return Intrinsics.compare(this.priceInCents, other.priceInCents);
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

    public static final Parcelable.Creator<PrepaidTopUp> CREATOR = PaperParcelPrepaidTopUp.CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fails on a null destination before PaperParcel writes anything.
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }
}
