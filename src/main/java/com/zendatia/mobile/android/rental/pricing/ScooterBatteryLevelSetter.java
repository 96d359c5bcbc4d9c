/*
 * Consumer that copies the batteryLevel of each received Scooter into scooterBatteryLevel of its
 * RideChargeBundle. When several scooters arrive, the level of the last one remains.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.rental.model.RideChargeBundle;

import io.reactivex.functions.Consumer;

final class ScooterBatteryLevelSetter<T> implements Consumer {
    final RideChargeBundle bundle;

    ScooterBatteryLevelSetter(RideChargeBundle bundle) {
        this.bundle = bundle;
    }

    public final void setScooterBatteryLevel(Scooter it) {
        this.bundle.scooterBatteryLevel = it.batteryLevel;
    }

    @Override
    public void accept(Object o) {
        setScooterBatteryLevel((Scooter) o);
    }
}
