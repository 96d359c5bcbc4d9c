/*
 * Converts a PaymentModel to and from a Parcel as id, time interval in seconds, name and pricing
 * type. writeToParcel writes them in that order, and the CREATOR's readFromParcel reads them back
 * in the same order into the four-argument constructor. createFromParcel and newArray only forward
 * to readFromParcel and createArray.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelPaymentModel {
    /**
     * Both read and write go through this one static adapter, so the RentPricingType enum is
     * encoded the same way in each direction.
     */
    static final TypeAdapter<RentPricingType> pricingTypeAdapter = new EnumAdapter<>(RentPricingType.class);
    @NonNull
    static final Parcelable.Creator<PaymentModel> CREATOR = new Parcelable.Creator<PaymentModel>() {
        public PaymentModel readFromParcel(Parcel parcel) {
            int id = parcel.readInt();
            int timeIntervalInSeconds = parcel.readInt();
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            RentPricingType type = pricingTypeAdapter.readFromParcel(parcel);
            PaymentModel model = new PaymentModel(id, timeIntervalInSeconds, name, type);
            return model;
        }

        public PaymentModel[] createArray(int size) {
            return new PaymentModel[size];
        }

        @Override
        public PaymentModel createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelPaymentModel() {
    }

    static void writeToParcel(@NonNull PaymentModel model, @NonNull Parcel parcel, int flags) {
        parcel.writeInt(model.getId());
        parcel.writeInt(model.getTimeIntervalInSeconds());
        StaticAdapters.STRING_ADAPTER.writeToParcel(model.getName(), parcel, flags);
        // The pricing type is written last, so it must also stay last in readFromParcel.
        pricingTypeAdapter.writeToParcel(model.getType(), parcel, flags);
    }
}
