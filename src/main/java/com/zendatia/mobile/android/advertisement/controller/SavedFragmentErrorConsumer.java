/*
 * Adapts a one-argument function to an RxJava Consumer for the saved-list fragment, passing each
 * error from the presenter's stream to the wrapped handler.
 */
package com.zendatia.mobile.android.advertisement.controller;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class SavedFragmentErrorConsumer implements Consumer {
    private final Function1 function;

    public void accept(Object t) {
        Object result = this.function.invoke(t);
        // Throws if the function returns null instead of Unit.
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    SavedFragmentErrorConsumer(Function1 function) {
        this.function = function;
    }
}
