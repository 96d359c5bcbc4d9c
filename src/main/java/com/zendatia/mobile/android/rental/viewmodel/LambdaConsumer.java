/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: each accepted item is passed to the
 * wrapped function, and its result is ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;

final class LambdaConsumer implements Consumer {
    private final Function1 action;

    LambdaConsumer(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object item) {
        Function1 action = this.action;
        action.invoke(item);
    }
}
