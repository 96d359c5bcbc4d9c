/*
 * Reads and writes a PaymentHistoryBalanceAdjustment in a parcel as id, value in cents, creation
 * time as a long, then the adjustment reason string. The creator reads every field into locals
 * first, then builds an empty instance and applies the setters, so only the reads must follow the
 * write order.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class PaperParcelPaymentHistoryBalanceAdjustment {

    @NonNull
    static final Parcelable.Creator<PaymentHistoryBalanceAdjustment> creator =
            new Parcelable.Creator<PaymentHistoryBalanceAdjustment>() {
                @Override
                public PaymentHistoryBalanceAdjustment createFromParcel(Parcel source) {
                    // These reads must match the writeToParcel order exactly: int, int, long,
                    // string.
                    int id = source.readInt();
                    int valueInCents = source.readInt();
                    long createdDatetime = source.readLong();
                    String adjustmentReason = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
                    // Setter calls can come in any order, since every value is already in hand.
                    PaymentHistoryBalanceAdjustment target = new PaymentHistoryBalanceAdjustment();
                    target.setId(id);
                    target.setValueInCents(valueInCents);
                    target.setCreatedDatetime(createdDatetime);
                    target.setAdjustmentReason(adjustmentReason);
                    return target;
                }

                @Override
                public PaymentHistoryBalanceAdjustment[] newArray(int size) {
                    return new PaymentHistoryBalanceAdjustment[size];
                }
            };

    static void writeToParcel(@NonNull PaymentHistoryBalanceAdjustment value, @NonNull Parcel dest, int flags) {

        dest.writeInt(value.getId());

        dest.writeInt(value.getValueInCents());

        dest.writeLong(value.getCreatedDatetime());

        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getAdjustmentReason(), dest, flags);
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private PaperParcelPaymentHistoryBalanceAdjustment() {
    }
}
