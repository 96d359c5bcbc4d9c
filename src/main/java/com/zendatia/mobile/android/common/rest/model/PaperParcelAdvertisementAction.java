/*
 * Reads and writes an AdvertisementAction in a parcel in a fixed order: promotion id string, time
 * as a long, PromoAction through an enum adapter, then the context string. The creator passes the
 * read values straight to the constructor. This order must match both writeToParcel and the
 * constructor's parameter order.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelAdvertisementAction {

    @NonNull
    static final Parcelable.Creator<AdvertisementAction> creator =
            new Parcelable.Creator<AdvertisementAction>() {
                @Override
                public AdvertisementAction createFromParcel(Parcel source) {
                    // Java evaluates the arguments left to right, which keeps these reads in the
                    // same order as the writes.
                    return new AdvertisementAction(
                            StaticAdapters.STRING_ADAPTER.readFromParcel(source),
                            source.readLong(),
                            actionConverter.readFromParcel(source),
                            StaticAdapters.STRING_ADAPTER.readFromParcel(source)
                    );
                }

                @Override
                public AdvertisementAction[] newArray(int size) {
                    return new AdvertisementAction[size];
                }
            };

    // Converters
    static final TypeAdapter<PromoAction> actionConverter =
            new EnumAdapter<>(PromoAction.class);

    static void writeToParcel(@NonNull AdvertisementAction value, @NonNull Parcel dest, int flags) {

        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPromotionId(), dest, flags);

        dest.writeLong(value.getTime());

        actionConverter.writeToParcel(value.getType(), dest, flags);

        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getContext(), dest, flags);
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private PaperParcelAdvertisementAction() {
    }
}
