package com.zendatia.mobile.android.profile.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

/**
 * Passes delete account stream errors to Logger.e with a label. That subscription then stops.
 */
final class DeleteAccountErrorHandler<T> implements Consumer {
   public static final DeleteAccountErrorHandler INSTANCE = new DeleteAccountErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      Logger.e(it, "Delete account error");
   }
}
