/*
 * Converts a Subscription to and from a Parcel. The nested plan goes first, followed by start
 * time, end time, the canceled flag and the last ride time. writeToParcel and the CREATOR's
 * readFromParcel keep this order, and the plan's own layout is embedded through planAdapter.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelSubscription {
    /**
     * Parcels the nested SubscriptionPlan as a Parcelable, so its whole layout sits at the head of
     * this one.
     */
    static final TypeAdapter<SubscriptionPlan> planAdapter = new ParcelableAdapter<>(null);
    @NonNull
    static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        public Subscription readFromParcel(Parcel parcel) {
            SubscriptionPlan plan = planAdapter.readFromParcel(parcel);
            long startDatetime = parcel.readLong();
            long endDatetime = parcel.readLong();
            // Booleans travel as ints. They are written as 1 or 0 and read as true only for 1, so
            // any other value becomes false.
            boolean canceled = parcel.readInt() == 1;
            long lastRideDatetime = parcel.readLong();
            Subscription subscription = new Subscription(plan, startDatetime, endDatetime, canceled, lastRideDatetime);
            return subscription;
        }

        public Subscription[] createArray(int size) {
            return new Subscription[size];
        }

        @Override
        public Subscription createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public Subscription[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelSubscription() {
    }

    static void writeToParcel(@NonNull Subscription subscription, @NonNull Parcel parcel, int flags) {
        planAdapter.writeToParcel(subscription.getPlan(), parcel, flags);
        parcel.writeLong(subscription.getStartDatetime());
        parcel.writeLong(subscription.getEndDatetime());
        parcel.writeInt(subscription.isCanceled() ? 1 : 0);
        parcel.writeLong(subscription.getLastRideDatetime());
    }
}
