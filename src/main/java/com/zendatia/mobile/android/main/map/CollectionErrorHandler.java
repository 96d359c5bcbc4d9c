/*
 * Logs errors from the advertisement selector state stream with a fixed message;
 * RentalSummaryPresenter passes the shared INSTANCE as its error consumer in onResume.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class CollectionErrorHandler<T> implements Consumer {
    public final void logCollectionError(Throwable it) {
        com.orhanobut.logger.Logger.e(it, "Advertisement collection error");
    }

    @Override
    public void accept(Object obj) {
        this.logCollectionError((Throwable) obj);
    }

    CollectionErrorHandler() {
    }

    public static final CollectionErrorHandler INSTANCE = new CollectionErrorHandler<>();
}
