/*
 * Maps each click value to the fixed route key CREDIT_CARD. The value is cast to Long and
 * null-checked, so a null or non-Long value throws.
 */
package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class CreditCardKeyMapper<T, R> implements Function<T, R> {
   public static final CreditCardKeyMapper INSTANCE = new CreditCardKeyMapper();

   public final String toRoute(Long it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return "CREDIT_CARD";
   }

   @Override
   public Object apply(Object value) {
      return this.toRoute((Long)value);
   }
}
