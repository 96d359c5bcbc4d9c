/*
 * Logs any throwable it receives under one fixed message, as a shared stateless error handler for
 * MapPresenter's carousel page-selection subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class SelectedPositionErrorConsumer<T> implements Consumer {
    public static final SelectedPositionErrorConsumer INSTANCE = new SelectedPositionErrorConsumer();

    public final void onError(Throwable param1Throwable) {
        com.orhanobut.logger.Logger.e(param1Throwable, "Selected position error");
    }

    @Override
    public void accept(Object param1Object) {
        onError((Throwable) param1Object);
    }

}
