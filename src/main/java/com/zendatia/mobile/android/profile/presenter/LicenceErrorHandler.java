package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes licence stream errors to Logger.e with a label. That subscription then stops.
 */
final class LicenceErrorHandler<T> implements Consumer {
   public static final LicenceErrorHandler INSTANCE = new LicenceErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Driving licence error");
   }
}
