package com.zendatia.mobile.android.profile.presenter;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Passes delete account stream errors to f.a with a label. That subscription then stops.
 */
final class DeleteAccountErrorHandler<T> implements Consumer {
   public static final DeleteAccountErrorHandler INSTANCE = new DeleteAccountErrorHandler();

   @Override
   public void accept(Object value) {
      this.accept((Throwable)value);
   }

   public final void accept(Throwable it) {
      f.a(it, "Delete account error");
   }
}
