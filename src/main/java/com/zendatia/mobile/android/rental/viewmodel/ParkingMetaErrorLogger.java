/*
 * A single shared RxJava error consumer that logs failures from reading parking metadata; accept
 * casts each item to Throwable, so it only suits error callbacks.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class ParkingMetaErrorLogger implements Consumer {
    public static final ParkingMetaErrorLogger INSTANCE = new ParkingMetaErrorLogger();

    public final void logError(Throwable error) {
        Logger.e(error, "Read parking meta data");
    }

    @Override
    public void accept(Object item) {
        this.logError((Throwable)item);
    }
}
