/*
 * Logs each error an Rx stream hands it through the application's logError; create is the only way
 * to build one, and a value that is not a Throwable fails the cast.
 */
package com.zendatia.mobile.android.profile.controller;

import com.zendatia.mobile.android.AppApplication;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final AppApplication application;

    private ErrorConsumer(AppApplication application) {
        this.application = application;
    }

    static Consumer create(AppApplication application) {
        return new ErrorConsumer(application);
    }

    @Override
    public void accept(Object o) {
        application.logError((Throwable) o);
    }
}
