/*
 * Logs errors from the carousel page-change stream with a fixed message; RentalSummaryPresenter
 * supplies the shared INSTANCE as the error consumer for that subscription in onPause.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class SelectedPositionErrorHandler<T> implements Consumer {
    public final void logSelectedPositionError(Throwable it) {
        com.orhanobut.logger.Logger.e(it, "Selected position error");
    }

    @Override
    public void accept(Object obj) {
        this.logSelectedPositionError((Throwable) obj);
    }

    SelectedPositionErrorHandler() {
    }

    public static final SelectedPositionErrorHandler INSTANCE = new SelectedPositionErrorHandler<>();
}
