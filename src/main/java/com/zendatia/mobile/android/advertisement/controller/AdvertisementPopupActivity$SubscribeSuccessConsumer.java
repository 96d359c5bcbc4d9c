/*
 * Success handler for the favorite request in the popup activity; the emitted Boolean is cast and
 * then ignored, and one shared instance serves every subscription.
 */
package com.zendatia.mobile.android.advertisement.controller;

import io.reactivex.functions.Consumer;

final class AdvertisementPopupActivity$SubscribeSuccessConsumer<T> implements Consumer {
   public static final AdvertisementPopupActivity$SubscribeSuccessConsumer INSTANCE = new AdvertisementPopupActivity$SubscribeSuccessConsumer();

   public final void onSubscribed(Boolean it) {
   }

   @Override
   public void accept(Object value) {
      this.onSubscribed((Boolean) value);
   }
}
