/*
 * Success consumer that sorts the received top-ups and stores them in a shared LoadResult with
 * status 1.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

final class PrepaidTopUpsConsumer<T> implements Consumer<PrepaidTopUp[]> {
	final LoadResult result;

	PrepaidTopUpsConsumer(LoadResult result) {
		this.result = result;
	}

	public final void onTopUpsLoaded(PrepaidTopUp[] topUps) {
		// Sorts the received array in place by the elements' natural order, so the caller's array
		// is reordered as well.
		Arrays.sort(topUps);
		this.result.setStatus(1);
		this.result.setData(topUps);
	}

   @Override
   public void accept(PrepaidTopUp[] o) {
      this.onTopUpsLoaded(o);
   }
}
