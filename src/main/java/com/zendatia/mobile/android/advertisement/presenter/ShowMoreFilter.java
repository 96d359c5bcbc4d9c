/*
 * Singleton RxJava predicate used on show-more clicks that accepts any promotion once the Kotlin
 * runtime check has rejected a null argument with an exception.
 */
package com.zendatia.mobile.android.advertisement.presenter;

import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class ShowMoreFilter<T> implements Predicate {
    public static final ShowMoreFilter INSTANCE = new ShowMoreFilter<>();

     // Lets every non-null promotion through.
     public final boolean allows(AldaViaPromotion it) {
        Intrinsics.checkParameterIsNotNull(it, "it");

        boolean allowed = true;
        return allowed;
    }

    @Override
    public boolean test(Object item) {
        // The untyped item is cast first, so anything other than a promotion fails here before
        // allows runs.
        return this.allows((AldaViaPromotion) item);
    }

    ShowMoreFilter() {
    }
}
