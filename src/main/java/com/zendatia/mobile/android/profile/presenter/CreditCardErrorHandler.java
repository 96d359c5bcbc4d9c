package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes credit card stream errors to Logger.e with a label. That subscription then stops.
 */
final class CreditCardErrorHandler<T> implements Consumer {
   public static final CreditCardErrorHandler INSTANCE = new CreditCardErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Credit card error");
   }
}
