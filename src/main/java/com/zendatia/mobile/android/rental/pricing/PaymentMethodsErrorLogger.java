package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the payment-methods request. It passes the throwable and its own tag to
 * com.orhanobut.logger.Logger.e and never rethrows.
 */
final class PaymentMethodsErrorLogger<T> implements Consumer {
    public static final PaymentMethodsErrorLogger INSTANCE;

    public final void logError(Throwable e) {
        com.orhanobut.logger.Logger.e(e, "rxGetZoneRentPaymentMethods");
    }

    static {
        PaymentMethodsErrorLogger instance = new PaymentMethodsErrorLogger();
        INSTANCE = instance;
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
