package com.zendatia.mobile.android.profile.presenter;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Passes phone stream errors to f.a with a label. That subscription then stops.
 */
final class PhoneErrorHandler<T> implements Consumer {
   public static final PhoneErrorHandler INSTANCE = new PhoneErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      f.a(it, "Phone error");
   }
}
