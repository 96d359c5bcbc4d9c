/*
 * Predicate that accepts every zone, so filtering with it lets all zones through; the argument is
 * still cast to Zone, so a non-Zone fails.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Zone;

import io.reactivex.functions.Predicate;

final class ZoneAcceptFilter<T> implements Predicate {
	public static final ZoneAcceptFilter instance = new ZoneAcceptFilter<>();

	public final boolean isZoneAccepted(Zone zone) {
		return true;
	}

	@Override
	public boolean test(Object t) {
		return this.isZoneAccepted((Zone) t);
	}
}
