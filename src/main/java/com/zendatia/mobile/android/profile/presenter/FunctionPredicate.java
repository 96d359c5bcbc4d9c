package com.zendatia.mobile.android.profile.presenter;

import b.c.a.b_2;
import b.c.b.j;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

/**
 * Adapts a b_2 to an Rx Predicate. Its result is cast and unboxed, so a non-Boolean or null result
 * throws.
 */
final class FunctionPredicate implements Predicate {
   private final b_2 predicate;

   @Override
   public final boolean test(@NonNull Object it) {
      Object result = this.predicate.a(it);
      j.a(result, "invoke(...)");
      return (Boolean)result;
   }

   FunctionPredicate(b_2 predicate) {
      this.predicate = predicate;
   }
}
