package com.zendatia.mobile.android.main.map;

import b.c.a.b_2;
import b.c.b.j;

import io.reactivex.functions.Consumer;

/**
 * Works the same way as MakeCallConsumer: each emitted item goes to the callback, and the
 * callback's result is discarded.
 */
final class InvokeFunctionConsumer implements Consumer {
    private final b_2 callback;

    @Override
    public final void accept(Object p1) {
        j.a(this.callback.a(p1), "invoke(...)");
    }

    InvokeFunctionConsumer(b_2 callback) {
        this.callback = callback;
    }
}
