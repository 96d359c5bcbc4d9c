/*
 * Maps each click value to the fixed route key PHONE_NUMBER_INPUT. The value is cast to Long and
 * null-checked, so a null or non-Long value throws.
 */
package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class PhoneKeyMapper<T, R> implements Function<T, R> {
   public static final PhoneKeyMapper INSTANCE = new PhoneKeyMapper();

   public final String toRoute(Long it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return "PHONE_NUMBER_INPUT";
   }

   @Override
   public Object apply(Object value) {
      return this.toRoute((Long)value);
   }
}
