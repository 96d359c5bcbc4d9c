/*
 * RxJava predicate that keeps only scooters whose status string maps to ScooterStatus.available.
 * RideChargeLoader uses it to drop unavailable scooters before taking the highest battery level.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterStatus;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class AvailableScooterFilter<T> implements Predicate {
    public static final AvailableScooterFilter INSTANCE;

    public final boolean isAvailable(Scooter it) {
        // Intrinsics.areEqual compares with equals and tolerates null on either side.
        return Intrinsics.areEqual(ScooterStatus.getStatus(it.status), ScooterStatus.available);
    }

    static {
        AvailableScooterFilter instance = new AvailableScooterFilter();
        INSTANCE = instance;
    }

    @Override
    public boolean test(Object o) {
        return isAvailable((Scooter) o);
    }
}
