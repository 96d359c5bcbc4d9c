/*
 * Converts a TopUpAccountBundle to and from a Parcel as the zone id int followed by the
 * PrepaidTopUp and then the PaymentWrapper, each handled by its own ParcelableAdapter.
 * createFromParcel reads the three values in the order writeToParcel writes them. It then builds
 * the bundle through the three-argument constructor.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import paperparcel.TypeAdapter;

final class PaperParcelTopUpAccountBundle {

    /**
     * Both adapters are shared by the reader and the writer, so each nested object is written and
     * read the same way.
     */
    static final TypeAdapter<PrepaidTopUp> prepaidTopUpConverter =
                new paperparcel.internal.ParcelableAdapter<>(null);

    static final TypeAdapter<PaymentWrapper> paymentWrapperConverter =
                new paperparcel.internal.ParcelableAdapter<>(null);

    private PaperParcelTopUpAccountBundle() {}

    @SuppressWarnings("unused")
    @NonNull
    static final Parcelable.Creator<TopUpAccountBundle> creator = new Parcelable.Creator<TopUpAccountBundle>() {
        @SuppressWarnings({
                    "ConstantConditions",
                    "deprecation"
        })
        @Override
        public TopUpAccountBundle createFromParcel(Parcel source) {
            int zoneId = source.readInt();
            // The nested objects follow the zone id in the same order as in writeToParcel. Reading
            // the PaymentWrapper before the PrepaidTopUp would misread both.
            PrepaidTopUp prepaidTopUp = prepaidTopUpConverter.readFromParcel(source);
            PaymentWrapper paymentWrapper = paymentWrapperConverter.readFromParcel(source);
            TopUpAccountBundle value = new TopUpAccountBundle(zoneId, prepaidTopUp, paymentWrapper);
            return value;
        }

        @Override
        public TopUpAccountBundle[] newArray(int size) {
            return new TopUpAccountBundle[size];
        }
    };

    @SuppressWarnings("unused")
    static void writeToParcel(
                @NonNull TopUpAccountBundle value,
                @NonNull Parcel dest,
                int flags) {
        dest.writeInt(value.getZoneId());
        // flags are passed on to the nested writes unchanged.
        prepaidTopUpConverter.writeToParcel(value.getPrepaidTopUp(), dest, flags);
        paymentWrapperConverter.writeToParcel(value.getPaymentWrapper(), dest, flags);
    }


}
