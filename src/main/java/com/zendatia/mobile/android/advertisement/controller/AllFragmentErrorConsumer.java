/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer so the full-list fragment can
 * subscribe its error handler; accept passes each item straight to the function.
 */
package com.zendatia.mobile.android.advertisement.controller;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class AllFragmentErrorConsumer implements Consumer {
    private final Function1 function;

    public void accept(Object t) {
        Object result = this.function.invoke(t);
        // Throws if the function returns null instead of Unit.
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    AllFragmentErrorConsumer(Function1 function) {
        this.function = function;
    }
}
