/*
 * RxJava map function whose getPlanId returns a subscription plan's monthly price in cents, boxed
 * as an Integer. RideChargeLoader uses it to pick the lowest price with min.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;

import io.reactivex.functions.Function;

final class SubscriptionPlanIdMapper<T, R> implements Function<T, R> {
    public static final SubscriptionPlanIdMapper INSTANCE;

    public final int getPlanId(SubscriptionPlan it) {
        return it.getMonthlyPriceInCents();
    }

    static {
        SubscriptionPlanIdMapper instance = new SubscriptionPlanIdMapper();
        INSTANCE = instance;
    }

    @Override
    public Object apply(Object o) {
        // The boxing lets MathObservable.min compare the values as Integers.
        return Integer.valueOf(getPlanId((SubscriptionPlan) o));
    }
}
