package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the all-zones subscription plans request. It passes the throwable and its own
 * tag to com.orhanobut.logger.Logger.e.
 */
final class SubscriptionPlansErrorLogger<T> implements Consumer {
    public static final SubscriptionPlansErrorLogger INSTANCE;

    public final void logError(Throwable e) {
        com.orhanobut.logger.Logger.e(e, "rxGetSubscriptionPlansForAllZones");
    }

    static {
        SubscriptionPlansErrorLogger instance = new SubscriptionPlansErrorLogger();
        INSTANCE = instance;
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
