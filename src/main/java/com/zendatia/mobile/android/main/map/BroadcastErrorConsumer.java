/*
 * Logs any throwable it receives under one fixed message, as a shared stateless handler;
 * MapPresenter passes INSTANCE as onError for the user-updated broadcast subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class BroadcastErrorConsumer<T> implements Consumer {
    public static final BroadcastErrorConsumer INSTANCE = new BroadcastErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Advertisement collection error");
    }

    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
