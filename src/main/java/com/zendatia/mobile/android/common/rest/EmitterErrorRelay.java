/*
 * Wraps an RxJava ObservableEmitter as a Consumer that forwards each accepted value, cast to
 * Throwable, to emitter.onError, ending that stream with the error.
 */
package com.zendatia.mobile.android.common.rest;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class EmitterErrorRelay implements Consumer {
    private final ObservableEmitter emitter;

    private EmitterErrorRelay(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    static Consumer forEmitter(ObservableEmitter emitter) {
        return new EmitterErrorRelay(emitter);
    }

    @Override
    public void accept(Object o) {
        // The cast throws ClassCastException for any argument that is not a Throwable, so onError
        // is never called for it.
        emitter.onError((Throwable) o);
    }
}
