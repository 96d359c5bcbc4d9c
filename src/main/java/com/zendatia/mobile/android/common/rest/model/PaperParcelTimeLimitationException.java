/*
 * Converts a TimeLimitationException, which carries one WeekDay, to and from a Parcel through a
 * single enum adapter. TimeLimitation's array adapter uses it for each element. createFromParcel
 * and newArray only forward to readFromParcel and createArray.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;

final class PaperParcelTimeLimitationException {
    /**
     * This shared adapter encodes the WeekDay on write and decodes it on read, so both directions
     * agree on the encoding.
     */
    static final TypeAdapter<WeekDay> ruleAdapter = new EnumAdapter<WeekDay>(WeekDay.class);
    @NonNull
    static final Parcelable.Creator<TimeLimitationException> CREATOR = new Parcelable.Creator<TimeLimitationException>() {
        public TimeLimitationException readFromParcel(Parcel parcel) {
            WeekDay day = ruleAdapter.readFromParcel(parcel);
            TimeLimitationException exception = new TimeLimitationException(day);
            return exception;
        }

        public TimeLimitationException[] createArray(int size) {
            return new TimeLimitationException[size];
        }

        @Override
        public TimeLimitationException createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public TimeLimitationException[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelTimeLimitationException() {
    }

    static void writeToParcel(@NonNull TimeLimitationException exception, @NonNull Parcel parcel, int flags) {
        // The day is the only value written, so readFromParcel reads exactly one value back.
        ruleAdapter.writeToParcel(exception.getDay(), parcel, flags);
    }
}
