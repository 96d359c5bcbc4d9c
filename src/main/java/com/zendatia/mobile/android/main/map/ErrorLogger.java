/*
 * Singleton RxJava error consumer that hands every Throwable it receives to the application
 * instance's logError; makeCallAndExit uses it for failed rating requests.
 */
package com.zendatia.mobile.android.main.map;

import com.zendatia.mobile.android.AppApplication;

import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE;

    @Override
    public final void accept(Throwable it) {
        AppApplication.getInstance().logError(it);
    }

    static {
        ErrorLogger instance = new ErrorLogger();
        INSTANCE = instance;
    }
}
