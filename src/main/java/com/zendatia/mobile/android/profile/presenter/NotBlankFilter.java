/*
 * Kotlin function reference to isNotBlank with arity one, set by super(1). invoke(Object) boxes
 * the result, and FunctionPredicate then unboxes it for Rx.
 */
package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Used by the training stream's filter. A route passes only when this returns true, the negation
 * of kotlin.text.StringsKt.isBlank on it.
 */
final class NotBlankFilter extends FunctionReference implements Function1 {
   public static final NotBlankFilter INSTANCE = new NotBlankFilter();

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinPackage(kotlin.text.StringsKt.class, "app_productionRelease");
   }

   public final boolean invoke(String p1) {
      // A null route throws here instead of being filtered out. The error ends the training
      // subscription.
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      // Example: "QUIZ" gives true and is kept. "" gives false and is dropped, and so does a
      // whitespace-only string, so finished training opens no page.
      return !kotlin.text.StringsKt.isBlank((CharSequence)p1);
   }

   @Override
   public final String getName() {
      return "isNotBlank";
   }

   @Override
   public final String getSignature() {
      return "isNotBlank(Ljava/lang/CharSequence;)Z";
   }

   NotBlankFilter() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return Boolean.valueOf(this.invoke((String)value));
   }
}
