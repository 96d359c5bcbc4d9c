/*
 * Converts a PaymentWrapper to and from a Parcel as five values in fixed order: id, pricing type,
 * interval seconds, price in cents and minimum battery level. writeToParcel and
 * creator.createFromParcel must keep that order in step, because the parcel carries no field
 * names. The shared typeConverter handles the enum field on both sides.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import paperparcel.TypeAdapter;

final class PaperParcelPaymentWrapper {

    /**
     * One EnumAdapter instance serves both the reader and the writer, so the enum is encoded and
     * decoded the same way.
     */
    static final TypeAdapter<RentPricingType> typeConverter =
                new paperparcel.internal.EnumAdapter<>(RentPricingType.class);

    /**
     * The private constructor means only the static members are used.
     */
    private PaperParcelPaymentWrapper() {}

    @SuppressWarnings("unused")
    @NonNull
    static final Parcelable.Creator<PaymentWrapper> creator = new Parcelable.Creator<PaymentWrapper>() {
        @SuppressWarnings({
                    "ConstantConditions",
                    "deprecation"
        })
        @Override
        public PaymentWrapper createFromParcel(Parcel source) {
            // Reads mirror writeToParcel exactly. Reordering either side shifts every later value,
            // for example reading the price into the interval.
            int id = source.readInt();
            RentPricingType type = typeConverter.readFromParcel(source);
            int timeIntervalSeconds = source.readInt();
            int priceInCents = source.readInt();
            int minimumBatteryLevel = source.readInt();
            // The values go through the five-argument constructor, which rejects a null type.
            PaymentWrapper value = new PaymentWrapper(id, type, timeIntervalSeconds, priceInCents, minimumBatteryLevel);
            return value;
        }

        @Override
        public PaymentWrapper[] newArray(int size) {
            return new PaymentWrapper[size];
        }
    };

    @SuppressWarnings("unused")
    static void writeToParcel(
                @NonNull PaymentWrapper value,
                @NonNull Parcel dest,
                int flags) {
        dest.writeInt(value.getId());
        typeConverter.writeToParcel(value.getType(), dest, flags);
        dest.writeInt(value.getTimeIntervalSeconds());
        dest.writeInt(value.getPriceInCents());
        dest.writeInt(value.getMinimumBatteryLevel());
    }


}
