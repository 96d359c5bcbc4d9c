/*
 * Accepts every promotion passed to it, returning true once a null check has passed and throwing
 * on null; RentalSummaryPresenter applies the shared INSTANCE as a filter before it marks
 * promotions in the session.
 */
package com.zendatia.mobile.android.main.map;

import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;

import io.reactivex.functions.Predicate;

final class PromotionVisiblePredicate<T> implements Predicate {
    public final boolean isVisible(AldaViaPromotion it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return true;
    }

    @Override
    public boolean test(Object obj) {
        return this.isVisible((AldaViaPromotion) obj);
    }

    PromotionVisiblePredicate() {
    }

    public static final PromotionVisiblePredicate INSTANCE = new PromotionVisiblePredicate<>();
}
