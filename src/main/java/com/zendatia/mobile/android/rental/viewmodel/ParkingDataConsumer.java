/*
 * Wraps a Kotlin Function1 as an RxJava Consumer; ScootersListViewModel uses it to hand each
 * parking detail update to fillParkingData.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class ParkingDataConsumer implements Consumer {
    private final Function1 function;

    ParkingDataConsumer(Function1 function2) {
        this.function = function2;
    }

    @Override
    public final void accept(Object p1) {
        this.function.invoke(p1);
    }
}
