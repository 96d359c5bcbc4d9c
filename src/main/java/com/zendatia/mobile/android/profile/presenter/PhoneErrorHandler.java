package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes phone stream errors to Logger.e with a label. That subscription then stops.
 */
final class PhoneErrorHandler<T> implements Consumer {
   public static final PhoneErrorHandler INSTANCE = new PhoneErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Phone error");
   }
}
