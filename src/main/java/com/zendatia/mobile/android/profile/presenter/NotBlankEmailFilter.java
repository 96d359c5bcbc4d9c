/*
 * Kotlin function reference to isNotBlank, wrapped in FunctionPredicate to filter the change
 * password email stream. getOwner, getName and getSignature only describe the referenced function
 * for Kotlin reflection.
 */
package com.zendatia.mobile.android.profile.presenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class NotBlankEmailFilter extends FunctionReference implements Function1 {
   public static final NotBlankEmailFilter INSTANCE = new NotBlankEmailFilter();

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinPackage(kotlin.text.StringsKt.class, "app_productionRelease");
   }

   public final boolean invoke(String p1) {
      // A null email throws here. The error reaches ChangePasswordErrorHandler and ends that
      // subscription.
      Intrinsics.checkParameterIsNotNull(p1, "p1");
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

   NotBlankEmailFilter() {
      super(1);
   }

   /**
    * The String cast comes before the blank check, so a non-String input throws
    * ClassCastException.
    */
   @Override
   public Object invoke(Object value) {
      return Boolean.valueOf(this.invoke((String)value));
   }
}
