/*
 * Maps each click value to the fixed route key DELETE_ACCOUNT_VALIDATION. The value is cast to
 * Long and null-checked, so a null or non-Long value throws.
 */
package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class DeleteAccountKeyMapper<T, R> implements Function<T, R> {
   public static final DeleteAccountKeyMapper INSTANCE = new DeleteAccountKeyMapper();

   public final String toRoute(Long it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return "DELETE_ACCOUNT_VALIDATION";
   }

   @Override
   public Object apply(Object value) {
      return this.toRoute((Long)value);
   }
}
