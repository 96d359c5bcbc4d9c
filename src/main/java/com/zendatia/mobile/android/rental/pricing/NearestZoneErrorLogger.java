package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the nearest-zone lookup. It hands the throwable and a fixed tag to
 * com.orhanobut.logger.Logger.e and never rethrows.
 */
final class NearestZoneErrorLogger<T> implements Consumer {
    public static final NearestZoneErrorLogger INSTANCE;

    public final void logError(Throwable e) {
        com.orhanobut.logger.Logger.e(e, "rxFindTheNearestZone");
    }

    static {
        NearestZoneErrorLogger instance = new NearestZoneErrorLogger();
        INSTANCE = instance;
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
