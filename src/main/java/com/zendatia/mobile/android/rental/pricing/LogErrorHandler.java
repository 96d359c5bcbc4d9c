package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

/**
 * A single shared instance. Errors are handed to com.orhanobut.logger.Logger.e and never change any LoadResult.
 */
final class LogErrorHandler<T> implements Consumer<Throwable> {
    public static final LogErrorHandler INSTANCE = new LogErrorHandler();

    public final void onError(Throwable err) {
        com.orhanobut.logger.Logger.e(err, err.getMessage());
    }

    @Override
    public void accept(Throwable err) {
        onError(err);
    }
}
