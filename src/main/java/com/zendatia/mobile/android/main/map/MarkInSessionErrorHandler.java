/*
 * Logs errors from the debounced mark-in-session stream with a fixed message;
 * RentalSummaryPresenter passes the shared INSTANCE as the error consumer for that subscription.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class MarkInSessionErrorHandler<T> implements Consumer {
    public final void logMarkInSessionError(Throwable it) {
        com.orhanobut.logger.Logger.e(it, "Mark In Session");
    }

    @Override
    public void accept(Object obj) {
        this.logMarkInSessionError((Throwable) obj);
    }

    MarkInSessionErrorHandler() {
    }

    public static final MarkInSessionErrorHandler INSTANCE = new MarkInSessionErrorHandler<>();
}
