/*
 * Singleton RxJava function that null-checks the Long from a star click and returns the rating 3;
 * RateYourRidePresenter merges it with the other four star mappers.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class ThreeStarMapper implements Function<Long, Integer> {

    public static final ThreeStarMapper INSTANCE;

    @Override
    public final Integer apply(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        int i = 3;
        return i;
    }

    static {
        ThreeStarMapper instance = new ThreeStarMapper();
        INSTANCE = instance;
    }
}
