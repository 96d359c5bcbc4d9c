/*
 * Wraps a single WeekDay, read from JSON key day, as one exception entry in a TimeLimitation's
 * array. The constructor demands a non-null day. equals, hashCode and toString depend only on that
 * day, and parceling is handed to PaperParcel.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class TimeLimitationException implements PaperParcelable {

    public static final Companion COMPANION = new Companion(null);

    public static final Parcelable.Creator<TimeLimitationException> CREATOR = PaperParcelTimeLimitationException.CREATOR;

    @SerializedName("day")
    private WeekDay day;

    /**
     * Unlike the other models, this one has no no-argument or defaulting constructor, so code that
     * builds one must always supply a day.
     */
    public TimeLimitationException(WeekDay weekDay) {
        Intrinsics.checkParameterIsNotNull(weekDay, "day");
        this.day = weekDay;
    }

    public final WeekDay getDay() {
        return this.day;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Two entries are equal exactly when their days are equal, with null matching null
            // through Intrinsics.areEqual.
            return (obj instanceof TimeLimitationException) && Intrinsics.areEqual(this.day, ((TimeLimitationException) obj).day);
        }
        return true;
    }

    public int hashCode() {
        WeekDay weekDay = this.day;
        // A null day hashes to 0, which matches equals, where two null days count as equal.
        if (weekDay != null) {
            return weekDay.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "TimeLimitationException(day=" + this.day + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        // A null destination is rejected before PaperParcel writes the day.
        PaperParcelable.DefaultImpls.writeToParcel(this, parcel, i);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
