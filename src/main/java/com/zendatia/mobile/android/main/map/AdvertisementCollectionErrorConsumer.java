/*
 * Logs any throwable it receives under one fixed message, as a shared stateless RxJava error
 * handler; MapPresenter passes INSTANCE as onError for its promotion-state subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

/**
 * Raw Consumer, so accept casts its argument to Throwable; only error callbacks may receive it, or
 * the cast throws ClassCastException.
 */
final class AdvertisementCollectionErrorConsumer<T> implements Consumer {
    public static final AdvertisementCollectionErrorConsumer INSTANCE = new AdvertisementCollectionErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Advertisement collection error");
    }

    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
