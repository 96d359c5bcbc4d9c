package com.zendatia.mobile.android.main.map;

import b.c.a.b_2;
import b.c.b.j;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted item to the callback and keeps none of its return value. It is used for
 * submit clicks.
 */
final class MakeCallConsumer implements Consumer {
    private final b_2 callback;

    @Override
    public final void accept(Object p1) {
        j.a(this.callback.a(p1), "invoke(...)");
    }

    MakeCallConsumer(b_2 callback) {
        this.callback = callback;
    }
}
