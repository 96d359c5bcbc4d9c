package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes training stream errors to Logger.e with a label. That subscription then stops.
 */
final class TrainingErrorHandler<T> implements Consumer {
   public static final TrainingErrorHandler INSTANCE = new TrainingErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Finish training error");
   }
}
