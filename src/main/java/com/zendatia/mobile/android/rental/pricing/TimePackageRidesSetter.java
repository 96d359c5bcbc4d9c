/*
 * Consumer that stores the time-package array received for a zone in timePackageRideArray of its
 * RideChargeBundle. RideChargeLoader subscribes it to the zone's rent payment methods request.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.rental.model.RideChargeBundle;

import io.reactivex.functions.Consumer;

final class TimePackageRidesSetter<T> implements Consumer<TimePackageRide[]> {
    final RideChargeBundle bundle;

    TimePackageRidesSetter(RideChargeBundle bundle) {
        this.bundle = bundle;
    }

    public final void setTimePackageRides(TimePackageRide[] timePackageRideArray) {
        // The array reference is stored as given, not copied, and it replaces the empty default
        // that fetchRemote set.
        bundle.timePackageRideArray = timePackageRideArray;
    }

    @Override
    public void accept(TimePackageRide[] arrayOfTimePackageRide) {
        setTimePackageRides(arrayOfTimePackageRide);
    }
}
