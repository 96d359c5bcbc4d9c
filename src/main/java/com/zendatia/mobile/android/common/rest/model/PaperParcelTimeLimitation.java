/*
 * Converts a TimeLimitation to and from a Parcel as a default TimeRange followed by an optional
 * array of TimeLimitationException. The range goes through rangeAdapter. The array goes through
 * exceptionArrayAdapter wrapped in Utils' nullable helpers, so it may be null. writeToParcel and
 * the CREATOR's readFromParcel keep this two-part order.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

final class PaperParcelTimeLimitation {
    static final TypeAdapter<TimeRange> rangeAdapter = new ParcelableAdapter<>(null);
    static final TypeAdapter<TimeLimitationException> exceptionAdapter = new ParcelableAdapter<>(null);
    /**
     * Builds the array adapter on top of the element adapter, so each element is parceled through
     * exceptionAdapter. Static fields initialize in textual order, so this line must stay below
     * exceptionAdapter.
     */
    static final TypeAdapter<TimeLimitationException[]> exceptionArrayAdapter = new ArrayAdapter<TimeLimitationException>(TimeLimitationException.class, exceptionAdapter);
    @NonNull
    static final Parcelable.Creator<TimeLimitation> CREATOR = new Parcelable.Creator<TimeLimitation>() {
        public TimeLimitation readFromParcel(Parcel parcel) {
            TimeRange defaultPeriod = rangeAdapter.readFromParcel(parcel);
            // The read side of writeNullable, so a null exceptions array written out comes back as
            // null rather than breaking the read.
            TimeLimitationException[] exceptions = Utils.readNullable(parcel, exceptionArrayAdapter);
            TimeLimitation limitation = new TimeLimitation(defaultPeriod, exceptions);
            return limitation;
        }

        public TimeLimitation[] createArray(int size) {
            return new TimeLimitation[size];
        }

        @Override
        public TimeLimitation createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public TimeLimitation[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelTimeLimitation() {
    }

    static void writeToParcel(@NonNull TimeLimitation limitation, @NonNull Parcel parcel, int flags) {
        rangeAdapter.writeToParcel(limitation.getDefaultPeriod(), parcel, flags);
        // Uses the same nullable wrapper as readFromParcel; dropping it on one side only would
        // desynchronize the parcel.
        Utils.writeNullable(limitation.getExceptions(), parcel, flags, exceptionArrayAdapter);
    }
}
