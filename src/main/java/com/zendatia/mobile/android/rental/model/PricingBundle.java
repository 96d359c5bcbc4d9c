/*
 * Holds a zone id, a list of zones, and two maps from integer keys to arrays of time-package rides
 * and of subscription plans. The mask constructor swaps in a default for each argument whose bit
 * is set, and the no-argument constructor passes mask 15, so it gets zone id -1, a new empty
 * ArrayList and two new empty LinkedHashMaps. Only the zone id can be reassigned. The list and
 * maps are stored as given and the getters return those same objects, so changing their contents
 * changes this bundle's equality and hash. equals, hashCode and toString cover all four fields.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.Zone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PricingBundle
{
    /**
     * Set to -1 when the bundle is built with defaults, not to 0.
     */
    private int zoneId;
    private final List<Zone> zones;
    private final Map<Integer, TimePackageRide[]> payments;
    private final Map<Integer, SubscriptionPlan[]> subscriptionPlans;

    public PricingBundle(int zoneId, List<Zone> zones, Map<Integer, TimePackageRide[]> payments, Map<Integer, SubscriptionPlan[]> subscriptionPlans) {
        this.zoneId = zoneId;
        this.zones = zones;
        this.payments = payments;
        this.subscriptionPlans = subscriptionPlans;
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public final List<Zone> getZones() {
        return this.zones;
    }

    public final Map<Integer, TimePackageRide[]> getPayments() {
        return this.payments;
    }

    public final Map<Integer, SubscriptionPlan[]> getSubscriptionPlans() {
        return this.subscriptionPlans;
    }
    
    public static final PricingBundle.Companion Companion = new PricingBundle.Companion((DefaultConstructorMarker)null);

    // Uses the default value for every argument whose bit is set in mask.
    public PricingBundle(int zoneId, List zones, Map payments, Map subscriptionPlans, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is zoneId, bit 2 zones, bit 4 payments and bit 8 subscriptionPlans; for example,
        // mask 6 keeps the given zoneId and subscriptionPlans but replaces zones and payments with
        // new empty containers.
        this((mask & 1) != 0 ? -1 : zoneId, (mask & 2) != 0 ? (List)(new ArrayList()) : zones,
                (mask & 4) != 0 ? (Map)(new LinkedHashMap()) : payments, (mask & 8) != 0 ? (Map)(new LinkedHashMap()) : subscriptionPlans);
    }

    public PricingBundle() {
        // 15 is 1|2|4|8, so every argument is replaced: the 0 and the nulls passed here are never
        // stored, and zoneId ends up -1.
        this(0, null, null, null, 15, null);
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            check: {
                if (o instanceof PricingBundle) {
                    PricingBundle pricingBundle = (PricingBundle) o;
                    // Intrinsics.areEqual treats two nulls as equal. Map equality calls equals on
                    // each array value, which for Java arrays compares identity, so two maps
                    // holding distinct arrays with the same elements are not equal.
                    if (this.zoneId == pricingBundle.zoneId && Intrinsics.areEqual(this.zones, pricingBundle.zones) && Intrinsics.areEqual(this.payments, pricingBundle.payments) && Intrinsics.areEqual(this.subscriptionPlans, pricingBundle.subscriptionPlans)) {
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
        // The hash is ((zoneId*31 + h(zones))*31 + h(payments))*31 + h(subscriptionPlans), and a
        // null field adds 0. For the default bundle, an empty list hashes to 1 and empty maps to
        // 0, giving ((-31 + 1)*31 + 0)*31 + 0 = -28830.
        int result = this.zoneId;
        int partial = 31 * result;
        Object value = this.zones;
        result = ((value != null ? ((List)value).hashCode() : 0) + partial) * 31;
        value = this.payments;
        partial = (value != null ? value.hashCode() : 0) + result;
        value = this.subscriptionPlans;
        return partial * 31 + (value != null ? ((Map) value).hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PricingBundle(zoneId=").append(this.zoneId).append(", zones=").append(this.zones).append(", payments=").append(this.payments).append(", subscriptionPlans=").append(this.subscriptionPlans).append(")");
        return sb.toString();
    }

    /**
     * Carries no state or methods beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
