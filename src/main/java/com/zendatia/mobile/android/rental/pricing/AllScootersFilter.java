/*
 * Stateless RxJava predicate that accepts every Scooter, so a filter built on it lets all items
 * through. The one shared INSTANCE is created in the static block.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Scooter;

import io.reactivex.functions.Predicate;

final class AllScootersFilter<T> implements Predicate {
    public static final AllScootersFilter INSTANCE;

    public final boolean isAny(Scooter it) {
        return true;
    }

    static {
        AllScootersFilter instance = new AllScootersFilter();
        INSTANCE = instance;
    }

    @Override
    public boolean test(Object o) {
        // A non-Scooter argument fails this cast with a ClassCastException before isAny runs.
        return isAny((Scooter) o);
    }
}
