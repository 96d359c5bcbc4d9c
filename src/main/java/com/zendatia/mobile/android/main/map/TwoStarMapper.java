/*
 * Singleton RxJava function that null-checks the Long from a star click and returns the rating 2;
 * RateYourRidePresenter merges it with the other star mappers.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class TwoStarMapper implements Function<Long, Integer> {
    public static final TwoStarMapper INSTANCE;

    @Override
    public final Integer apply(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return 2;
    }

    static {
        TwoStarMapper instance = new TwoStarMapper();
        INSTANCE = instance;
    }
}
