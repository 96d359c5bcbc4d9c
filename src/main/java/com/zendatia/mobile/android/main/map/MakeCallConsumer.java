/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer for submit clicks; a null return
 * from the callback fails the not-null check with an exception.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

final class MakeCallConsumer implements Consumer {
    private final Function1 callback;

    @Override
    public final void accept(Object p1) {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(p1), "invoke(...)");
    }

    MakeCallConsumer(Function1 callback) {
        this.callback = callback;
    }
}
