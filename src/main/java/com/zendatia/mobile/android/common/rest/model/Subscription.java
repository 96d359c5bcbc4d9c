/*
 * Holds one subscription record read from JSON through Gson's SerializedName keys. It points at
 * its SubscriptionPlan and carries start, end and last-ride timestamps plus a canceled flag.
 * Instances pass between Android components as Parcelables, and both the CREATOR and writeToParcel
 * hand the work to PaperParcel. equals and hashCode compare all five fields, with the plan
 * compared through its own equals.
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
public final class Subscription implements PaperParcelable {

    /**
     * Has no members of its own; only this single static instance is created.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * Android finds a Parcelable's reader through the public static field named CREATOR, and here
     * that reader comes from PaperParcel's class for this type.
     */
    public static final Parcelable.Creator<Subscription> CREATOR = PaperParcelSubscription.CREATOR;

    public Subscription() {
        // Mask 31 (binary 11111) sets all five low bits, so every field takes its default: a null
        // plan, zero timestamps and not canceled.
        this(null, 0L, 0L, false, 0L, 31, null);
    }

    @SerializedName("plan")
    private SubscriptionPlan plan;

    @SerializedName("start_datetime")
    private long startDatetime;

    @SerializedName("end_datetime")
    private long endDatetime;

    @SerializedName("is_canceled")
    private boolean canceled;

    @SerializedName("last_ride_datetime")
    private long lastRideDatetime;

    /**
     * Arguments are stored in order: plan, start, end, canceled, last ride. No check is made, so
     * the plan may be null.
     */
    public Subscription(SubscriptionPlan plan, long j, long j2, boolean z, long j3) {
        this.plan = plan;
        this.startDatetime = j;
        this.endDatetime = j2;
        this.canceled = z;
        this.lastRideDatetime = j3;
    }

    public /* synthetic */ Subscription(SubscriptionPlan subscriptionPlan, long j, long j2, boolean z, long j3, int i, DefaultConstructorMarker marker) {
        // Each set bit of i replaces one argument with its default, in declaration order: 1 plan
        // to null, 2 start to 0, 4 end to 0, 8 canceled to false, 16 last ride to 0. For example,
        // i = 6 keeps plan, canceled and last ride from the arguments and zeroes both start and
        // end. The marker is not read.
        this((i & 1) != 0 ? (SubscriptionPlan) null : subscriptionPlan, (i & 2) != 0 ? 0L : j, (i & 4) != 0 ? 0L : j2, (i & 8) != 0 ? false : z, (i & 16) != 0 ? 0L : j3);
    }

    public final SubscriptionPlan getPlan() {
        return this.plan;
    }

    public final void setStartDatetime(long j) {
        this.startDatetime = j;
    }

    public final void setPlan(SubscriptionPlan subscriptionPlan) {
        this.plan = subscriptionPlan;
    }

    public final void setCanceled(boolean z) {
        this.canceled = z;
    }

    public final long getStartDatetime() {
        return this.startDatetime;
    }

    public final void setEndDatetime(long j) {
        this.endDatetime = j;
    }

    public final long getEndDatetime() {
        return this.endDatetime;
    }

    public final void setLastRideDatetime(long j) {
        this.lastRideDatetime = j;
    }

    public final boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public final long getLastRideDatetime() {
        return this.lastRideDatetime;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // The plan is compared through Intrinsics.areEqual, so two null plans match. The
            // timestamps and the flag must match exactly.
            return (obj instanceof Subscription) && Intrinsics.areEqual(this.plan, ((Subscription) obj).plan) && this.startDatetime == ((Subscription) obj).startDatetime && this.endDatetime == ((Subscription) obj).endDatetime && this.canceled == ((Subscription) obj).canceled && this.lastRideDatetime == ((Subscription) obj).lastRideDatetime;
        }
        return true;
    }

    public int hashCode() {
        SubscriptionPlan subscriptionPlan = this.plan;
        // Each step multiplies by 31 and adds the next field. A long is folded by XOR of its high
        // and low halves, so startDatetime = 1L << 32 adds 1, and a null plan adds 0.
        int hashCode = (subscriptionPlan != null ? subscriptionPlan.hashCode() : 0) * 31;
        long j = this.startDatetime;
        int i = (hashCode + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.endDatetime;
        int i2 = (((i + ((int) (j2 ^ (j2 >>> 32)))) * 31) + (this.canceled ? 1 : 0)) * 31;
        long j3 = this.lastRideDatetime;
        return i2 + ((int) (j3 ^ (j3 >>> 32)));
    }

    public String toString() {
        return "Subscription(plan=" + this.plan + ", startDatetime=" + this.startDatetime + ", endDatetime=" + this.endDatetime + ", canceled=" + this.canceled + ", lastRideDatetime=" + this.lastRideDatetime + ")";
    }

    public void writeToParcel(Parcel parcel, int i) {
        // A null destination fails this check before PaperParcel writes anything.
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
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
