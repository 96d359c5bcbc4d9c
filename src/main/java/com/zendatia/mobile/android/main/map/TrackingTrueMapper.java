/*
 * Turns each click value into true, rejecting a null argument, as a stateless RxJava mapper;
 * MapPresenter uses INSTANCE to turn tracking-button clicks into an Observable<Boolean>.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class TrackingTrueMapper<T, R> implements Function<T, R> {
    public static final TrackingTrueMapper INSTANCE = new TrackingTrueMapper();

    public final boolean toTrue(Long param1Long) {
        Intrinsics.checkParameterIsNotNull(param1Long, "it");
        return true;
    }

    @Override
    public Object apply(Object param1Object) {
        return toTrue((Long) param1Object);
    }
}
