/*
 * Stateless RxJava error consumer shared through INSTANCE; each received throwable is cast and
 * passed to the application's error log.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.AppApplication;

import io.reactivex.functions.Consumer;

final class ErrorReporter<T> implements Consumer {

    public static final ErrorReporter INSTANCE = new ErrorReporter<>();

    public final void reportError(final Throwable throwable) {
        AppApplication.getInstance().logError(throwable);
    }

    @Override
    public void accept(final Object o) {
        // Anything other than a Throwable fails here with ClassCastException.
        reportError((Throwable) o);
    }

}
