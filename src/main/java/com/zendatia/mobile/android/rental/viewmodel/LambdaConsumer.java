package com.zendatia.mobile.android.rental.viewmodel;

import b.c.a.b_2;

import io.reactivex.functions.Consumer;

/**
 * Adapts a one-argument function to an Rx Consumer. Each item goes to the action's a method, and
 * its result is dropped.
 */
final class LambdaConsumer implements Consumer {
    private final b_2 action;

    LambdaConsumer(b_2 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object item) {
        b_2 action = this.action;
        action.a(item);
    }
}
