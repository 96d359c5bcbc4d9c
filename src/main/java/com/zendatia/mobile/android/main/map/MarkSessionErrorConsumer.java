/*
 * Logs any throwable it receives under one fixed tag, as a shared stateless error handler for
 * MapPresenter's debounced promotion-tracking subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class MarkSessionErrorConsumer<T> implements Consumer {
    public static final MarkSessionErrorConsumer INSTANCE = new MarkSessionErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Mark In Session");
    }

    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
