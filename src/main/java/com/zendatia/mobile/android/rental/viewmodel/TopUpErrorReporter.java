/*
 * Error handler for the top-up click subscription: each received item is cast to Throwable and
 * handed to the application instance's logError.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.AppApplication;

import io.reactivex.functions.Consumer;

final class TopUpErrorReporter<T> implements Consumer<T> {

  public static final TopUpErrorReporter INSTANCE = new TopUpErrorReporter();

  @Override
  public final void accept(T it) {
    logError((Throwable) it);
  }

  public final void logError(Throwable e) {
    AppApplication
            .getInstance()
            .logError(e);
  }
}
