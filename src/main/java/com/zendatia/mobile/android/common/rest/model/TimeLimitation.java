/*
 * Describes when a plan may be used: a default TimeRange plus an array of TimeLimitationException
 * entries, each naming a week day. Both come from the JSON keys default_period and exceptions, and
 * either may be null. There are no setters, so values are fixed after construction or Gson
 * filling, although the array itself is handed out by its getter. Parceling goes through
 * PaperParcel.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class TimeLimitation implements PaperParcelable {

    public static final Companion COMPANION = new Companion(null);

    public static final Parcelable.Creator<TimeLimitation> CREATOR = PaperParcelTimeLimitation.CREATOR;

    public TimeLimitation() {
        // Mask 3 sets both bits, so the default period and the exception array both start as null.
        this(null, null, 3, null);
    }

    @SerializedName("default_period")
    private TimeRange defaultPeriod;

    @SerializedName("exceptions")
    private TimeLimitationException[] exceptions;

    public TimeLimitation(TimeRange timeRange, TimeLimitationException[] timeLimitationExceptionArr) {
        this.defaultPeriod = timeRange;
        this.exceptions = timeLimitationExceptionArr;
    }

    public /* synthetic */ TimeLimitation(TimeRange timeRange, TimeLimitationException[] timeLimitationExceptionArr, int i, DefaultConstructorMarker marker) {
        // Bit 1 replaces the period with null and bit 2 replaces the array with null. For example,
        // mask 2 keeps the given period and drops the exceptions.
        this((i & 1) != 0 ? (TimeRange) null : timeRange, (i & 2) != 0 ? (TimeLimitationException[]) null : timeLimitationExceptionArr);
    }

    public final TimeRange getDefaultPeriod() {
        return this.defaultPeriod;
    }

    /**
     * Returns the stored array itself, so changes to its elements are visible inside this object.
     */
    public final TimeLimitationException[] getExceptions() {
        return this.exceptions;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TimeLimitation) && Intrinsics.areEqual(this.defaultPeriod, ((TimeLimitation) obj).defaultPeriod) && Intrinsics.areEqual(this.exceptions, ((TimeLimitation) obj).exceptions);
        }
        return true;
    }

    public int hashCode() {
        TimeRange timeRange = this.defaultPeriod;
        int hashCode = (timeRange != null ? timeRange.hashCode() : 0) * 31;
        TimeLimitationException[] timeLimitationExceptionArr = this.exceptions;
        // A null array adds 0. Otherwise Arrays.hashCode combines each element's hash in order, so
        // reordering the exceptions changes the result.
        return hashCode + (timeLimitationExceptionArr != null ? Arrays.hashCode(timeLimitationExceptionArr) : 0);
    }

    public String toString() {
        // Arrays.toString prints the text null for a null array and lists each element's toString
        // otherwise.
        return "TimeLimitation(defaultPeriod=" + this.defaultPeriod + ", exceptions=" + Arrays.toString(this.exceptions) + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        // A null destination is rejected before PaperParcel writes the fields.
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
