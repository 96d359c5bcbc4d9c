/*
 * Consumer that writes each received Integer into minMonthlyPriceInCents of its RideChargeBundle.
 * RideChargeLoader passes it the smallest monthly plan price found for the zone.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.rental.model.RideChargeBundle;

import io.reactivex.functions.Consumer;

final class MinMonthlyPriceSetter<T> implements Consumer {
    final RideChargeBundle bundle;

    MinMonthlyPriceSetter(RideChargeBundle bundle) {
        this.bundle = bundle;
    }

    public final void setMinMonthlyPriceInCents(Integer it) {
        this.bundle.minMonthlyPriceInCents = it.intValue();
    }

    @Override
    public void accept(Object o) {
        setMinMonthlyPriceInCents((Integer) o);
    }
}
