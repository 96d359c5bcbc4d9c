package com.zendatia.mobile.android.profile.presenter;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Passes credit card stream errors to f.a with a label. That subscription then stops.
 */
final class CreditCardErrorHandler<T> implements Consumer {
   public static final CreditCardErrorHandler INSTANCE = new CreditCardErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      f.a(it, "Credit card error");
   }
}
