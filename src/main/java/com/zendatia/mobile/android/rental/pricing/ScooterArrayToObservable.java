/*
 * RxJava flatMap function that turns one response array of scooters into an Observable emitting
 * each scooter in array order. RideChargeLoader uses it so filters and max work on single
 * scooters.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Scooter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;

final class ScooterArrayToObservable<T, R> implements Function {
    public static final ScooterArrayToObservable INSTANCE;

    public final Observable<Scooter> toObservable(Scooter[] it) {
        // Arrays.copyOf makes a shallow copy of the array, so later writes to the response array
        // do not change what is emitted.
        return Observable.fromArray(Arrays.copyOf(it, it.length));
    }

    static {
        ScooterArrayToObservable instance = new ScooterArrayToObservable();
        INSTANCE = instance;
    }

    @Override
    public Object apply(Object o) {
        return toObservable((Scooter[]) o);
    }
}
