/*
 * Flattens a PrepaidTopUp into three ints, id, price and bonus in cents, and rebuilds it from
 * them. The CREATOR reads in the order writeToParcel writes. createFromParcel and newArray only
 * forward to readFromParcel and createArray.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class PaperParcelPrepaidTopUp {
    @NonNull
    static final Parcelable.Creator<PrepaidTopUp> CREATOR = new Parcelable.Creator<PrepaidTopUp>() {
        public PrepaidTopUp readFromParcel(Parcel parcel) {
            int id = parcel.readInt();
            int priceInCents = parcel.readInt();
            int bonusInCents = parcel.readInt();
            // Values come back exactly as written: for id 7, price 1000 and bonus 100, the parcel
            // holds 7, 1000, 100 in that order.
            PrepaidTopUp topUp = new PrepaidTopUp(id, priceInCents, bonusInCents);
            return topUp;
        }

        public PrepaidTopUp[] createArray(int size) {
            return new PrepaidTopUp[size];
        }

        @Override
        public PrepaidTopUp createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public PrepaidTopUp[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelPrepaidTopUp() {
    }

    static void writeToParcel(@NonNull PrepaidTopUp topUp, @NonNull Parcel parcel, int flags) {
        parcel.writeInt(topUp.getId());
        parcel.writeInt(topUp.getPriceInCents());
        parcel.writeInt(topUp.getBonusInCents());
    }
}
