package com.zendatia.mobile.android.profile.presenter;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Passes change password stream errors to f.a with a label. That subscription then stops.
 */
final class ChangePasswordErrorHandler<T> implements Consumer {
   public static final ChangePasswordErrorHandler INSTANCE = new ChangePasswordErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      f.a(it, "Change password error");
   }
}
