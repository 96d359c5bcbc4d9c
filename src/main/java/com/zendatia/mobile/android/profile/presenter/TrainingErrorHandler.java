package com.zendatia.mobile.android.profile.presenter;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Passes training stream errors to f.a with a label. That subscription then stops.
 */
final class TrainingErrorHandler<T> implements Consumer {
   public static final TrainingErrorHandler INSTANCE = new TrainingErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      f.a(it, "Finish training error");
   }
}
