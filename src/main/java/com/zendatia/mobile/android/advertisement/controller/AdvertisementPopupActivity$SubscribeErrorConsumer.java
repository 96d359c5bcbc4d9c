/*
 * Error handler for the favorite request in the popup activity; it discards the error, and having
 * it means the error is not raised as unhandled by RxJava.
 */
package com.zendatia.mobile.android.advertisement.controller;

import io.reactivex.functions.Consumer;

final class AdvertisementPopupActivity$SubscribeErrorConsumer<T> implements Consumer {
   public static final AdvertisementPopupActivity$SubscribeErrorConsumer INSTANCE = new AdvertisementPopupActivity$SubscribeErrorConsumer();

   public final void onError(Throwable it) {
   }

   @Override
   public void accept(Object value) {
      this.onError((Throwable) value);
   }
}
