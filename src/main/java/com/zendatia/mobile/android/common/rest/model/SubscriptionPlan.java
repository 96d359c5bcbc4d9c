/*
 * Describes a subscription plan delivered as JSON: its id, display name and description, monthly
 * and per-minute prices in cents, free ride and wait times in seconds, promoted and archived
 * flags, a zone id and an optional TimeLimitation. Name and description must not be null: the full
 * constructor, copy and both setters reject null through Kotlin's parameter check. The no-argument
 * path fills them with empty strings instead. The mask constructor and copy$default let callers
 * supply only some values and default or inherit the rest. Parceling is handed to PaperParcel, and
 * equals, hashCode and toString cover all eleven fields.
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
public final class SubscriptionPlan implements PaperParcelable {

    public static final Companion COMPANION = new Companion(null);

    public static final Parcelable.Creator<SubscriptionPlan> CREATOR = PaperParcelSubscriptionPlan.CREATOR;

    public SubscriptionPlan() {
        // 2047 is 2^11 - 1, so all eleven bits are set and every field takes its default. That
        // gives zero numbers, empty name and description, false flags, zoneId -1 rather than 0,
        // and no time limitation.
        this(0, null, 0, 0, 0, 0, null, false, false, 0, null, 2047, null);
    }

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("monthly_price_in_cents")
    private int monthlyPriceInCents;

    @SerializedName("per_minute_price_in_cents")
    private int perMinutePriceInCents;

    @SerializedName("free_ride_time_in_seconds")
    private int freeRideTimeInSeconds;

    @SerializedName("wait_time_in_seconds")
    private int waitTimeInSeconds;

    @SerializedName("description")
    private String description;

    @SerializedName("is_promoted")
    private boolean promoted;

    @SerializedName("is_archived")
    private boolean archived;

    @SerializedName("zone_id")
    private int zoneId;

    @SerializedName("time_limitation")
    private TimeLimitation timeLimitation;

    /**
     * Name is checked first and description second. Either check throws before any field is
     * assigned, so a failed call leaves no half-built plan.
     */
    public SubscriptionPlan(int i, String str, int i2, int i3, int i4, int i5, String str2, boolean z, boolean z2, int i6, TimeLimitation timeLimitation) {
        Intrinsics.checkParameterIsNotNull(str, "name");
        Intrinsics.checkParameterIsNotNull(str2, "description");
        this.id = i;
        this.name = str;
        this.monthlyPriceInCents = i2;
        this.perMinutePriceInCents = i3;
        this.freeRideTimeInSeconds = i4;
        this.waitTimeInSeconds = i5;
        this.description = str2;
        this.promoted = z;
        this.archived = z2;
        this.zoneId = i6;
        this.timeLimitation = timeLimitation;
    }

    public /* synthetic */ SubscriptionPlan(int i, String str, int i2, int i3, int i4, int i5, String str2, boolean z, boolean z2, int i6, TimeLimitation timeLimitation, int i7, DefaultConstructorMarker marker) {
        // Bits map to parameters in order: 1 id, 2 name, 4 monthly price, 8 per-minute price, 16
        // free time, 32 wait time, 64 description, 128 promoted, 256 archived, 512 zone, 1024 time
        // limitation. For example, mask 1536 (512 + 1024) keeps the first nine arguments, sets
        // zoneId to -1 and leaves the time limitation null.
        this((i7 & 1) != 0 ? 0 : i, (i7 & 2) != 0 ? "" : str, (i7 & 4) != 0 ? 0 : i2, (i7 & 8) != 0 ? 0 : i3, (i7 & 16) != 0 ? 0 : i4, (i7 & 32) != 0 ? 0 : i5, (i7 & 64) != 0 ? "" : str2, (i7 & 128) != 0 ? false : z, (i7 & 256) != 0 ? false : z2, (i7 & 512) != 0 ? -1 : i6, (i7 & 1024) != 0 ? (TimeLimitation) null : timeLimitation);
    }

    // copy with defaults: every bit set in the mask takes the value from the given plan
    public static /* synthetic */ SubscriptionPlan copy$default(SubscriptionPlan plan, int i, String str, int i2, int i3, int i4, int i5, String str2, boolean z, boolean z2, int i6, TimeLimitation timeLimitation, int i7, Object obj) {
        // For mask 1022 (every bit but 1), only the id comes from argument i and the other ten
        // fields come from plan. copy then checks name and description again. The trailing Object
        // argument is not read.
        return plan.copy((i7 & 1) != 0 ? plan.id : i, (i7 & 2) != 0 ? plan.name : str, (i7 & 4) != 0 ? plan.monthlyPriceInCents : i2, (i7 & 8) != 0 ? plan.perMinutePriceInCents : i3, (i7 & 16) != 0 ? plan.freeRideTimeInSeconds : i4, (i7 & 32) != 0 ? plan.waitTimeInSeconds : i5, (i7 & 64) != 0 ? plan.description : str2, (i7 & 128) != 0 ? plan.promoted : z, (i7 & 256) != 0 ? plan.archived : z2, (i7 & 512) != 0 ? plan.zoneId : i6, (i7 & 1024) != 0 ? plan.timeLimitation : timeLimitation);
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Builds a new plan and leaves this one as it was. The TimeLimitation reference is passed
     * through as is, not cloned, so both plans share it.
     */
    public final SubscriptionPlan copy(int i, String str, int i2, int i3, int i4, int i5, String str2, boolean z, boolean z2, int i6, TimeLimitation timeLimitation) {
        Intrinsics.checkParameterIsNotNull(str, "name");
        Intrinsics.checkParameterIsNotNull(str2, "description");
        return new SubscriptionPlan(i, str, i2, i3, i4, i5, str2, z, z2, i6, timeLimitation);
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setTimeLimitation(TimeLimitation timeLimitation) {
        this.timeLimitation = timeLimitation;
    }

    public final void setName(String str) {
        // Rejects null. The text "<set-?>" is only the parameter label that appears in the error
        // message.
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.name = str;
    }

    public final void setPromoted(boolean z) {
        this.promoted = z;
    }

    public final String getName() {
        return this.name;
    }

    public final void setMonthlyPriceInCents(int i) {
        this.monthlyPriceInCents = i;
    }

    public final void setDescription(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        // Same null rule as setName: a null description throws and the old value stays in place.
        this.description = str;
    }

    public final void setArchived(boolean z) {
        this.archived = z;
    }

    public final int getMonthlyPriceInCents() {
        return this.monthlyPriceInCents;
    }

    public final void setPerMinutePriceInCents(int i) {
        this.perMinutePriceInCents = i;
    }

    public final int getPerMinutePriceInCents() {
        return this.perMinutePriceInCents;
    }

    public final void setFreeRideTimeInSeconds(int i) {
        this.freeRideTimeInSeconds = i;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public final int getFreeRideTimeInSeconds() {
        return this.freeRideTimeInSeconds;
    }

    public final void setWaitTimeInSeconds(int i) {
        this.waitTimeInSeconds = i;
    }

    public final int getWaitTimeInSeconds() {
        return this.waitTimeInSeconds;
    }

    public final void setZoneId(int i) {
        this.zoneId = i;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isPromoted() {
        return this.promoted;
    }

    public final boolean isArchived() {
        return this.archived;
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final TimeLimitation getTimeLimitation() {
        return this.timeLimitation;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // The two strings and the time limitation are compared through Intrinsics.areEqual,
            // and the TimeLimitation part relies on its own equals. Two plans with the same id but
            // a different price are not equal.
            return (obj instanceof SubscriptionPlan) && this.id == ((SubscriptionPlan) obj).id && Intrinsics.areEqual(this.name, ((SubscriptionPlan) obj).name) && this.monthlyPriceInCents == ((SubscriptionPlan) obj).monthlyPriceInCents && this.perMinutePriceInCents == ((SubscriptionPlan) obj).perMinutePriceInCents && this.freeRideTimeInSeconds == ((SubscriptionPlan) obj).freeRideTimeInSeconds && this.waitTimeInSeconds == ((SubscriptionPlan) obj).waitTimeInSeconds && Intrinsics.areEqual(this.description, ((SubscriptionPlan) obj).description) && this.promoted == ((SubscriptionPlan) obj).promoted && this.archived == ((SubscriptionPlan) obj).archived && this.zoneId == ((SubscriptionPlan) obj).zoneId && Intrinsics.areEqual(this.timeLimitation, ((SubscriptionPlan) obj).timeLimitation);
        }
        return true;
    }

    public int hashCode() {
        int i = this.id * 31;
        String str = this.name;
        // Multiplies by 31 between fields in declaration order, and a null name adds 0. The order
        // must match equals' field set so that equal plans always hash alike.
        int hashCode = (((((((((i + (str != null ? str.hashCode() : 0)) * 31) + this.monthlyPriceInCents) * 31) + this.perMinutePriceInCents) * 31) + this.freeRideTimeInSeconds) * 31) + this.waitTimeInSeconds) * 31;
        String str2 = this.description;
        int hashCode2 = (((((((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.promoted ? 1 : 0)) * 31) + (this.archived ? 1 : 0)) * 31) + this.zoneId) * 31;
        TimeLimitation timeLimitation = this.timeLimitation;
        // A null time limitation adds 0; otherwise its content-based hash is added.
        return hashCode2 + (timeLimitation != null ? timeLimitation.hashCode() : 0);
    }

    public String toString() {
        return "SubscriptionPlan(id=" + this.id + ", name=" + this.name + ", monthlyPriceInCents=" + this.monthlyPriceInCents + ", perMinutePriceInCents=" + this.perMinutePriceInCents + ", freeRideTimeInSeconds=" + this.freeRideTimeInSeconds + ", waitTimeInSeconds=" + this.waitTimeInSeconds + ", description=" + this.description + ", promoted=" + this.promoted + ", archived=" + this.archived + ", zoneId=" + this.zoneId + ", timeLimitation=" + this.timeLimitation + ")";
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
