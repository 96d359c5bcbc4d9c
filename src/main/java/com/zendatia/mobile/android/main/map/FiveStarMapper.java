/*
 * Singleton RxJava function that null-checks the Long from a star click and returns the rating 5;
 * RateYourRidePresenter merges it with the other four star mappers.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class FiveStarMapper implements Function<Long, Integer> {

    public static final FiveStarMapper INSTANCE;

    @Override
    public final Integer apply(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        int i = 5;
        return i;
    }

    static {
        FiveStarMapper instance = new FiveStarMapper();
        INSTANCE = instance;
    }
}
