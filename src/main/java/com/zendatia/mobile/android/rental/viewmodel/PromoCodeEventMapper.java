/*
 * Map step for promo-code button clicks: the Long click value is ignored, and each click becomes
 * navigation arguments for the ENTER_PROMO_CODE screen with add-to-back-stack set.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.core.navigation.TabArgs;

import io.reactivex.functions.Function;

final class PromoCodeEventMapper<T, R> implements Function<T, R> {

  public static final PromoCodeEventMapper INSTANCE = new PromoCodeEventMapper();

  public final TabArgs toPromoCodeEvent(Long it) {

    return TabArgs.builder("ENTER_PROMO_CODE")
      .setAddToBackStack(true)
      .build();
  }

  @Override
  public R apply(T it) {
    return (R) toPromoCodeEvent((Long) it);
  }
}
