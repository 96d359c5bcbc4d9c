/*
 * Converts a PaymentHistorySubscription to and from an Android Parcel as seven values in a fixed
 * order: id, payment time, price, plan name, card digits, start time and end time. writeToParcel
 * puts them in, and the CREATOR's read takes them out in the same order and passes them to the
 * seven-argument constructor. createFromParcel and newArray only forward to read and createArray.
 * The two sides share nothing but that order, so a value added, removed or moved on one side must
 * be matched on the other, or every later read is shifted.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class PaperParcelPaymentHistorySubscription {
    @NonNull
    static final Parcelable.Creator<PaymentHistorySubscription> CREATOR = new Parcelable.Creator<PaymentHistorySubscription>() {
        // Each read consumes exactly what the matching write produced; reading an int where a long
        // was written would misalign every value after it.
        public PaymentHistorySubscription read(Parcel parcel) {
            int id = parcel.readInt();
            long paymentDatetime = parcel.readLong();
            int priceInCents = parcel.readInt();
            // Strings go through the shared string adapter on both sides, so plan name and card
            // digits are encoded the same way in each direction.
            String subscriptionPlanName = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            String cardLastFourDigits = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            long startDatetime = parcel.readLong();
            long endDatetime = parcel.readLong();
            // Constructor argument order matches the read order, so no values are swapped between
            // fields of the same type.
            PaymentHistorySubscription subscription = new PaymentHistorySubscription(id, paymentDatetime, priceInCents, subscriptionPlanName, cardLastFourDigits, startDatetime, endDatetime);
            return subscription;
        }

        public PaymentHistorySubscription[] createArray(int size) {
            return new PaymentHistorySubscription[size];
        }

        @Override
        public PaymentHistorySubscription createFromParcel(Parcel parcel) {
            return this.read(parcel);
        }

        @Override
        public PaymentHistorySubscription[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelPaymentHistorySubscription() {
    }

    /**
     * Flags are only handed on to the string adapter; the primitive writes ignore them.
     */
    static void writeToParcel(@NonNull PaymentHistorySubscription subscription, @NonNull Parcel parcel, int flags) {
        parcel.writeInt(subscription.getId());
        parcel.writeLong(subscription.getPaymentDatetime());
        parcel.writeInt(subscription.getPriceInCents());
        StaticAdapters.STRING_ADAPTER.writeToParcel(subscription.getSubscriptionPlanName(), parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(subscription.getCardLastFourDigits(), parcel, flags);
        parcel.writeLong(subscription.getStartDatetime());
        parcel.writeLong(subscription.getEndDatetime());
    }
}
