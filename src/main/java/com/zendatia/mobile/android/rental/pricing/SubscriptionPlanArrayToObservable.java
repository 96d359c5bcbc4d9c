/*
 * RxJava flatMap function that turns one response array of subscription plans into an Observable
 * emitting each plan in order. RideChargeLoader uses it so each plan's price can be mapped and the
 * minimum taken.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;

final class SubscriptionPlanArrayToObservable<T, R> implements Function {
    public static final SubscriptionPlanArrayToObservable INSTANCE;

    public final Observable<SubscriptionPlan> toObservable(SubscriptionPlan[] it) {
        // fromArray is given a shallow copy made by Arrays.copyOf, so later edits to the response
        // array leave the emitted sequence unchanged.
        return Observable.fromArray(Arrays.copyOf(it, it.length));
    }

    static {
        SubscriptionPlanArrayToObservable instance = new SubscriptionPlanArrayToObservable();
        INSTANCE = instance;
    }

    @Override
    public Object apply(Object o) {
        return toObservable((SubscriptionPlan[]) o);
    }
}
