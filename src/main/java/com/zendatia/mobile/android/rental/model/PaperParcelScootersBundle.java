/*
 * Converts a ScootersBundle to and from a Parcel as two ints, zone id then parking id.
 * createFromParcel reads them in the order writeToParcel writes them and passes them to the
 * two-argument constructor.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class PaperParcelScootersBundle {

    /**
     * No instances are made; only the static creator and writeToParcel are used.
     */
    private PaperParcelScootersBundle() {}

    @SuppressWarnings("unused")
    @NonNull
    static final Parcelable.Creator<ScootersBundle> creator = new Parcelable.Creator<ScootersBundle>() {
        @SuppressWarnings({
                    "ConstantConditions",
                    "deprecation"
        })
        @Override
        public ScootersBundle createFromParcel(Parcel source) {
            // Order matters here. A bundle with zone 7 and parking 12 is written as 7, 12;
            // swapping these reads would give zone 12 and parking 7.
            int zoneId = source.readInt();
            int parkingId = source.readInt();
            ScootersBundle value = new ScootersBundle(zoneId, parkingId);
            return value;
        }

        @Override
        public ScootersBundle[] newArray(int size) {
            return new ScootersBundle[size];
        }
    };

    @SuppressWarnings("unused")
    static void writeToParcel(
                @NonNull ScootersBundle value,
                @NonNull Parcel dest,
                int flags) {
        dest.writeInt(value.getZoneId());
        dest.writeInt(value.getParkingId());
    }


}
