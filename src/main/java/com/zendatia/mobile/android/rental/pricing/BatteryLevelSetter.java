/*
 * Consumer that stores each received Integer in batteryLevelOfAvailableScooter of the
 * RideChargeBundle it was built with. RideChargeLoader feeds it the maximum battery level among
 * available scooters.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.rental.model.RideChargeBundle;

import io.reactivex.functions.Consumer;

final class BatteryLevelSetter<T> implements Consumer {
    final RideChargeBundle bundle;

    BatteryLevelSetter(RideChargeBundle bundle) {
        this.bundle = bundle;
    }

    public final void setBatteryLevelOfAvailableScooter(Integer it) {
        // The value is unboxed with intValue.
        this.bundle.batteryLevelOfAvailableScooter = it.intValue();
    }

    @Override
    public void accept(Object o) {
        setBatteryLevelOfAvailableScooter((Integer) o);
    }
}
