/*
 * Singleton RxJava function that null-checks the Long from a star click and returns the rating 4;
 * RateYourRidePresenter merges it with the other four star mappers.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class FourStarMapper implements Function<Long, Integer>  {
    public static final FourStarMapper INSTANCE;
    @Override
    public final Integer apply(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        int i = 4;
        return i;
    }

    static {
        FourStarMapper instance = new FourStarMapper();
        INSTANCE = instance;
    }
}
