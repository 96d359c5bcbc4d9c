/*
 * Reads and writes a PaymentHistoryBonus in a parcel as id, value in cents, then creation time as
 * a long. The creator reads all three into locals before building an empty instance and setting
 * them. The read order must match writeToParcel.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class PaperParcelPaymentHistoryBonus {

    @NonNull
    static final Parcelable.Creator<PaymentHistoryBonus> creator =
            new Parcelable.Creator<PaymentHistoryBonus>() {
                @Override
                public PaymentHistoryBonus createFromParcel(Parcel source) {
                    // Two ints and then a long, mirroring the writes below; swapping any of them
                    // would misread every later value.
                    int id = source.readInt();
                    int valueInCents = source.readInt();
                    long createdDatetime = source.readLong();
                    PaymentHistoryBonus target = new PaymentHistoryBonus();
                    target.setId(id);
                    target.setValueInCents(valueInCents);
                    target.setCreatedDatetime(createdDatetime);
                    return target;
                }

                @Override
                public PaymentHistoryBonus[] newArray(int size) {
                    return new PaymentHistoryBonus[size];
                }
            };

    static void writeToParcel(@NonNull PaymentHistoryBonus value, @NonNull Parcel dest, int flags) {

        dest.writeInt(value.getId());

        dest.writeInt(value.getValueInCents());

        dest.writeLong(value.getCreatedDatetime());
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private PaperParcelPaymentHistoryBonus() {
    }
}
