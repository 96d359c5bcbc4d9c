/*
 * Stateless RxJava predicate that accepts every Zone. NearbyZoneRentalLoader filters the observed
 * nearest zone with it, so no zone is dropped.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Zone;

import io.reactivex.functions.Predicate;

final class AllZonesFilter<T> implements Predicate {
    public static final AllZonesFilter INSTANCE;

    public final boolean isAccepted(Zone zone) {
        return true;
    }

    static {
        AllZonesFilter instance = new AllZonesFilter();
        INSTANCE = instance;
    }

    @Override
    public boolean test(Object o) {
        // The raw Predicate is cast to Predicate<Zone> by the caller, so this cast is where a
        // wrong item type would fail.
        return isAccepted((Zone) o);
    }
}
