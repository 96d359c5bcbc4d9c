package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes change password stream errors to Logger.e with a label. That subscription then stops.
 */
final class ChangePasswordErrorHandler<T> implements Consumer {
   public static final ChangePasswordErrorHandler INSTANCE = new ChangePasswordErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Change password error");
   }
}
