/*
 * Holds a zone id, a list of subscription plans and a position. The zone id and position have
 * setters. The list reference is fixed, but getPlans returns the list itself, so callers can
 * change its contents. The no-argument constructor passes mask 7, giving zone id -1, a new empty
 * ArrayList and position 0. equals, hashCode and toString cover all three fields, so setZoneId,
 * setPosition or changing the list alters equality and hash.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPlansBundle {
    private int zoneId;
    private final List<SubscriptionPlan> plans;
    private int position;

    public SubscriptionPlansBundle(int zoneId, List<SubscriptionPlan> plans, int position) {
        this.zoneId = zoneId;
        this.plans = plans;
        this.position = position;
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public final List<SubscriptionPlan> getPlans() {
        return this.plans;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }
    
    public static final SubscriptionPlansBundle.Companion Companion = new SubscriptionPlansBundle.Companion((DefaultConstructorMarker)null);

    // Uses the default value for every argument whose bit is set in mask.
    public SubscriptionPlansBundle(int zoneId, List plans, int position, int mask, DefaultConstructorMarker marker) {
        // Bit 1 sets zoneId to -1, bit 2 sets plans to a new ArrayList, and bit 4 sets position to
        // 0.
        this((mask & 1) != 0 ? -1 : zoneId, (mask & 2) != 0 ? (List)(new ArrayList()) : plans, (mask & 4) != 0 ? 0 : position);
    }

    public SubscriptionPlansBundle() {
        // 7 sets all three bits, so zoneId becomes -1 rather than the 0 passed, and the null list
        // is never stored.
        this(0, null, 0, 7, null);
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            check: {
                if (o instanceof SubscriptionPlansBundle) {
                    SubscriptionPlansBundle subscriptionPlansBundle = (SubscriptionPlansBundle)o;
                    // Plans are compared with List.equals element by element, and a null list
                    // equals only another null.
                    if (this.zoneId == subscriptionPlansBundle.zoneId && Intrinsics.areEqual(this.plans, subscriptionPlansBundle.plans) && this.position == subscriptionPlansBundle.position) {
                        result = true;
                        break check;
                    }
                }

                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    public int hashCode() {
        // The hash is (zoneId*31 + h(plans))*31 + position, and null plans add 0. For the default
        // bundle, an empty list hashes to 1, giving (-31 + 1)*31 + 0 = -930.
        int result = this.zoneId;
        int partial = 31 * result;
        Object value = this.plans;
        result = value != null ? ((List)value).hashCode() : 0;

        return (partial + result) * 31 + this.position;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubscriptionPlansBundle(zoneId=").append(this.zoneId).append(", plans=").append(this.plans).append(", position=").append(this.position).append(")");
        return sb.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
