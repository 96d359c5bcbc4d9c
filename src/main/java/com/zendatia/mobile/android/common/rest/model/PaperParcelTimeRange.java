/*
 * Converts a TimeRange to and from a Parcel as two strings, from then to, using the shared string
 * adapter in both directions. TimeLimitation embeds this layout for its default period.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class PaperParcelTimeRange {
    @NonNull
    static final Parcelable.Creator<TimeRange> CREATOR = new Parcelable.Creator<TimeRange>() {
        public TimeRange readFromParcel(Parcel parcel) {
            String from = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            String to = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            // Both bounds are strings, so the compiler would not catch a swap. The read order must
            // match the write order of from before to.
            TimeRange range = new TimeRange(from, to);
            return range;
        }

        public TimeRange[] createArray(int size) {
            return new TimeRange[size];
        }

        @Override
        public TimeRange createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public TimeRange[] newArray(int size) {
            return this.createArray(size);
        }
    };

    private PaperParcelTimeRange() {
    }

    static void writeToParcel(@NonNull TimeRange range, @NonNull Parcel parcel, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(range.getFrom(), parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(range.getTo(), parcel, flags);
    }
}
