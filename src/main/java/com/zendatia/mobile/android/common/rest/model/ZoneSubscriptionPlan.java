/*
 * Pairs a zone id with its SubscriptionPlan array. All three constructors lead to one primary
 * constructor that refuses a null array, and equals, hashCode and toString follow the same value
 * pattern as the other bodies.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneSubscriptionPlan {

    @SerializedName("zone_id")
    private int zoneId;

    @SerializedName("subscriptions")
    private SubscriptionPlan[] subscriptions;

    /**
     * Throws if subscriptions is null, so any instance built through these constructors holds an
     * array.
     */
    public ZoneSubscriptionPlan(int zoneId, SubscriptionPlan[] subscriptions) {
        Intrinsics.checkParameterIsNotNull(subscriptions, "subscriptions");
        this.zoneId = zoneId;
        this.subscriptions = subscriptions;
    }

    public ZoneSubscriptionPlan() {
        // Mask 3 sets both default bits, giving zoneId 0 and an empty array. The null passed as
        // subscriptions is therefore ignored and never reaches the null check. Gson uses this
        // no-argument constructor when it creates the object.
        this(0, null, 3, null);
    }

    // Bits set in defaultsMask replace the matching argument with its default value
    public ZoneSubscriptionPlan(int zoneId, SubscriptionPlan[] subscriptions, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 2 with zoneId 5 keeps 5 and replaces the array with an empty one; the
        // marker argument is never read.
        this((defaultsMask & 1) != 0 ? 0 : zoneId, (defaultsMask & 2) != 0 ? new SubscriptionPlan[0] : subscriptions);
    }

    public int getZoneId() {
        return zoneId;
    }

    public SubscriptionPlan[] getSubscriptions() {
        return subscriptions;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ZoneSubscriptionPlan) {
                ZoneSubscriptionPlan zoneSubscriptionPlan = (ZoneSubscriptionPlan) obj;
                if (this.zoneId == zoneSubscriptionPlan.zoneId && Intrinsics.areEqual(this.subscriptions, zoneSubscriptionPlan.subscriptions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.zoneId * 31;
        SubscriptionPlan[] subscriptionPlanArr = this.subscriptions;
        return i + (subscriptionPlanArr != null ? Arrays.hashCode(subscriptionPlanArr) : 0);
    }

    @Override
    public String toString() {
        return "ZoneSubscriptionPlan(zoneId=" + this.zoneId + ", subscriptions=" + Arrays.toString(this.subscriptions) + ")";
    }
}
