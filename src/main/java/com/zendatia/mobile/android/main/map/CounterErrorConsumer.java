/*
 * Logs any throwable it receives under one fixed tag, as a shared stateless RxJava error handler
 * that MapPresenter uses for the wait-time countdown ticker subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class CounterErrorConsumer<T> implements Consumer {
    public static final CounterErrorConsumer INSTANCE = new CounterErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Update counter");
    }


    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
