/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, passing each received item to it
 * and discarding the returned value.
 */
package com.zendatia.mobile.android.advertisement.presenter;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class OpenItemConsumer<T> implements Consumer {
    @Override
    public final void accept(Object item) {
        this.action.invoke(item);
    }

    OpenItemConsumer(Function1 action) {
        this.action = action;
    }

    private final Function1 action;
}
