/*
 * RxJava predicate shared through INSTANCE that passes a PrepaidTopUp only when its id is above
 * zero.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import io.reactivex.functions.Predicate;

final class PositiveBalanceFilter<T> implements Predicate {

    public static final PositiveBalanceFilter INSTANCE = new PositiveBalanceFilter<>();

    public final boolean hasBalance(final PrepaidTopUp it) {
        // An id of 0 or below fails the test, so such a top-up is dropped from the stream.
        return it.getId() > 0;
    }

    @Override
    public boolean test(Object o) {
        return hasBalance((PrepaidTopUp) o);
    }

}
