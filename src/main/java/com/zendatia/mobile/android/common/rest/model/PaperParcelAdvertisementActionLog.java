/*
 * Reads and writes an AdvertisementActionLog in a parcel as promotion id string, count as an int,
 * then PromoAction through an enum adapter. The creator hands the values straight to the
 * constructor, so this order must match writeToParcel and the constructor's parameters.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelAdvertisementActionLog {

    @NonNull
    static final Parcelable.Creator<AdvertisementActionLog> creator =
            new Parcelable.Creator<AdvertisementActionLog>() {
                @Override
                public AdvertisementActionLog createFromParcel(Parcel source) {
                    // Java evaluates the arguments left to right, which lines the reads up with
                    // the write order below.
                    return new AdvertisementActionLog(
                            StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                            source.readInt(),
                            actionConverter.readFromParcel(source)
                    );
                }

                @Override
                public AdvertisementActionLog[] newArray(int size) {
                    return new AdvertisementActionLog[size];
                }
            };

    // Converters
    static final TypeAdapter<PromoAction> actionConverter =
            new EnumAdapter<>(PromoAction.class);

    static void writeToParcel(@NonNull AdvertisementActionLog value, @NonNull Parcel dest, int flags) {

        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPromotionId(), dest, flags);

        dest.writeInt(value.getCount());

        actionConverter.writeToParcel(value.getType(), dest, flags);
    }

    private PaperParcelAdvertisementActionLog() {
    }
}
