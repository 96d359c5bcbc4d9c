package com.zendatia.mobile.android.rental.viewmodel;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Logs failures from reading parking details; the error goes no further.
 */
final class ParkingMetaErrorLogger<T> implements Consumer<Throwable> {
    public static final ParkingMetaErrorLogger INSTANCE = new ParkingMetaErrorLogger();

    ParkingMetaErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        f.a(th, "Read parking meta data");
    }
}
