/*
 * Holds a from and to pair of strings taken from JSON, used as the default period of a
 * TimeLimitation. The format of the strings is not checked here. Both values are fixed once built
 * because there are no setters. Equality and hashing cover both strings, and parceling goes
 * through PaperParcel.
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
public final class TimeRange implements PaperParcelable {

    public static final Companion COMPANION = new Companion(null);

    public static final Parcelable.Creator<TimeRange> CREATOR = PaperParcelTimeRange.CREATOR;

    /**
     * From is checked before to, and either null throws before any field is set.
     */
    public TimeRange(String from, String to) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        this.from = from;
        this.to = to;
    }

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    public final String getFrom() {
        return this.from;
    }

    public final String getTo() {
        return this.to;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Both ends must match as strings, so differently written forms of the same time count
            // as different ranges.
            return (obj instanceof TimeRange) && Intrinsics.areEqual((Object) this.from, (Object) ((TimeRange) obj).from) && Intrinsics.areEqual((Object) this.to, (Object) ((TimeRange) obj).to);
        }
        return true;
    }

    public int hashCode() {
        String str = this.from;
        // Hash of from times 31 plus hash of to, so swapping from and to usually changes the
        // result.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.to;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    public String toString() {
        return "TimeRange(from=" + this.from + ", to=" + this.to + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        // A null destination is rejected before PaperParcel writes the two strings.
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
