/*
 * RxJava consumer that stores received subscription plans in a shared PaymentsBundle and sets the
 * shared LoadResult's status to 1.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;

import io.reactivex.functions.Consumer;

final class PlansConsumer<T> implements Consumer<SubscriptionPlan[]> {
    PlansConsumer(
            final LoadResult result,
            final PaymentsBundle bundle) {
        this.result = result;
        this.bundle = bundle;
    }

    final LoadResult result;
    final PaymentsBundle bundle;

    public final void onPlans(SubscriptionPlan[] plans) {
        // Writes status 1 whatever the result held before, so it overwrites any earlier value.
        result.setStatus(1);
        bundle.subscriptionPlans = plans;
    }

    @Override
    public void accept(SubscriptionPlan[] plans) {
        onPlans(plans);
    }
}
