/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, so a lambda can be passed to
 * subscribe.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.support.annotation.NonNull;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ActionConsumer3 implements Consumer {

    @NonNull
    private final Function1 action;

    ActionConsumer3(@NonNull final Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(final Object t) {
        // The function's result is discarded after a not-null check, which throws if the lambda
        // returns null.
        Intrinsics.checkExpressionValueIsNotNull(action.invoke(t), "invoke(...)");
    }

}
