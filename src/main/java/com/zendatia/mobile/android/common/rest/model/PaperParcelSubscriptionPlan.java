/*
 * Converts a SubscriptionPlan to and from a Parcel as eleven values in a fixed order: id, name,
 * monthly and per-minute prices, free ride and wait times, description, promoted and archived
 * flags, zone id and the nested time limitation. writeToParcel writes them, and the CREATOR's
 * readFromParcel reads them back in the same order into the eleven-argument constructor. The
 * limitation is nested through limitationAdapter, and Subscription embeds this whole layout in
 * turn.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelSubscriptionPlan {
    /**
     * Embeds TimeLimitation's own parcel layout at the end of the plan's.
     */
    static final TypeAdapter<TimeLimitation> limitationAdapter = new ParcelableAdapter<>(null);
    @NonNull
    static final Parcelable.Creator<SubscriptionPlan> CREATOR = new Parcelable.Creator<SubscriptionPlan>() {
        public SubscriptionPlan readFromParcel(Parcel parcel) {
            int id = parcel.readInt();
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            // Four consecutive ints follow; their order is the only thing telling monthly price,
            // per-minute price, free ride time and wait time apart.
            int monthlyPriceInCents = parcel.readInt();
            int perMinutePriceInCents = parcel.readInt();
            int freeRideTimeInSeconds = parcel.readInt();
            int waitTimeInSeconds = parcel.readInt();
            String description = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            // Flags are read as true only when the stored int is 1, matching the 1 or 0 that
            // writeToParcel stores.
            boolean promoted = parcel.readInt() == 1;
            boolean archived = parcel.readInt() == 1;
            int zoneId = parcel.readInt();
            // The limitation is read last because it is written last.
            TimeLimitation limitation = limitationAdapter.readFromParcel(parcel);
            SubscriptionPlan plan = new SubscriptionPlan(id, name, monthlyPriceInCents, perMinutePriceInCents, freeRideTimeInSeconds, waitTimeInSeconds, description, promoted, archived, zoneId, limitation);
            return plan;
        }

        public SubscriptionPlan[] createArray(int size) {
            return new SubscriptionPlan[size];
        }

        @Override
        public SubscriptionPlan createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public SubscriptionPlan[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelSubscriptionPlan() {
    }

    /**
     * Writes the two prices and two durations in the same sequence readFromParcel expects, since
     * swapping any two ints would go unnoticed at runtime.
     */
    static void writeToParcel(@NonNull SubscriptionPlan plan, @NonNull Parcel parcel, int flags) {
        parcel.writeInt(plan.getId());
        StaticAdapters.STRING_ADAPTER.writeToParcel(plan.getName(), parcel, flags);
        parcel.writeInt(plan.getMonthlyPriceInCents());
        parcel.writeInt(plan.getPerMinutePriceInCents());
        parcel.writeInt(plan.getFreeRideTimeInSeconds());
        parcel.writeInt(plan.getWaitTimeInSeconds());
        StaticAdapters.STRING_ADAPTER.writeToParcel(plan.getDescription(), parcel, flags);
        parcel.writeInt(plan.isPromoted() ? 1 : 0);
        parcel.writeInt(plan.isArchived() ? 1 : 0);
        parcel.writeInt(plan.getZoneId());
        limitationAdapter.writeToParcel(plan.getTimeLimitation(), parcel, flags);
    }
}
