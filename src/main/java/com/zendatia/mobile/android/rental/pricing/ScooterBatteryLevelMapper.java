/*
 * RxJava map function from a Scooter to its batteryLevel, boxed as an Integer so that
 * MathObservable.max in RideChargeLoader can compare levels.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Scooter;

import io.reactivex.functions.Function;

final class ScooterBatteryLevelMapper<T, R> implements Function<T, R> {
    public static final ScooterBatteryLevelMapper INSTANCE;

    public final int getBatteryLevel(Scooter it) {
        return it.batteryLevel;
    }

    @Override
    public Object apply(Object o) {
        // Integer.valueOf boxes the int because the raw Function returns Object.
        return Integer.valueOf(getBatteryLevel((Scooter) o));
    }

    static {
        ScooterBatteryLevelMapper instance = new ScooterBatteryLevelMapper();
        INSTANCE = instance;
    }
}
