/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: each item is passed to the
 * function, and a null result makes the Intrinsics check throw.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

final class ActionConsumer implements Consumer {
  private final kotlin.jvm.functions.Function1 action;

  ActionConsumer(kotlin.jvm.functions.Function1 action) {
    this.action = action;
  }

  @Override
  public final void accept(Object p1) {
    Intrinsics.checkExpressionValueIsNotNull(action.invoke(p1), "invoke(...)");
  }
}
