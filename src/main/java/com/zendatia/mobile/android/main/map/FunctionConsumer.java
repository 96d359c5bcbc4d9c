package com.zendatia.mobile.android.main.map;

import b.c.a.b_2;

import io.reactivex.functions.Consumer;

/**
 * Adapts the wrapped b_2 to a Consumer, passing each item unchanged.
 */
final class FunctionConsumer implements Consumer {
    private final b_2 function;

    FunctionConsumer(b_2 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        function.a(t);
    }
}
