/*
 * RxJava consumer that sorts received prepaid top-ups by their natural order, stores them in a
 * shared PaymentsBundle and marks the shared LoadResult successful.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

final class TopUpsConsumer<T> implements Consumer<PrepaidTopUp[]> {
    TopUpsConsumer(
            final LoadResult result,
            final PaymentsBundle bundle) {
        this.result = result;
        this.bundle = bundle;
    }

    final LoadResult result;
    final PaymentsBundle bundle;

    public final void onTopUps(PrepaidTopUp[] topUps) {
        // Sorting in place with Arrays.sort(Object[]) requires the elements to be Comparable, or
        // it throws ClassCastException.
        Arrays.sort((Object[]) topUps);
        result.setStatus(1);
        bundle.prepaidTopUps = topUps == null ? new PrepaidTopUp[0] : topUps;
    }

    @Override
    public void accept(PrepaidTopUp[] topUps) {
        onTopUps(topUps);
    }
}
