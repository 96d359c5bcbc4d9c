/*
 * RxJava mapping function shared through INSTANCE that returns each PrepaidTopUp unchanged; its
 * cast types an Object stream as top-ups.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import io.reactivex.functions.Function;

final class IdentityMapper<T, R> implements Function<T, R> {

    public static final IdentityMapper INSTANCE = new IdentityMapper<>();

    public final PrepaidTopUp identity(final PrepaidTopUp it) {
        return it;
    }

    @Override
    public Object apply(final Object o) {
        // Input that is not a PrepaidTopUp fails with ClassCastException.
        return identity((PrepaidTopUp) o);
    }

}
