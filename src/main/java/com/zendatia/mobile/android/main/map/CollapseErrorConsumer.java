/*
 * Logs any throwable it receives under one fixed tag, as a shared stateless RxJava error handler
 * that MapPresenter uses for its bottom-sheet collapse event subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class CollapseErrorConsumer<T> implements Consumer {
    public static final CollapseErrorConsumer INSTANCE = new CollapseErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Collapse");
    }

    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
