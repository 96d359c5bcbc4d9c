package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

/**
 * Adapts a Function1 to an Rx Predicate. Its result is cast and unboxed, so a non-Boolean or null result
 * throws.
 */
final class FunctionPredicate implements Predicate {
   private final Function1 predicate;

   @Override
   public final boolean test(@NonNull Object it) {
      Object result = this.predicate.invoke(it);
      Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
      return (Boolean)result;
   }

   FunctionPredicate(Function1 predicate) {
      this.predicate = predicate;
   }
}
