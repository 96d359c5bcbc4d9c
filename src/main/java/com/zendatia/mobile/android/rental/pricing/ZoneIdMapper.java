/*
 * Function that maps a Zone to its id, returned from apply as a boxed Integer; a non-Zone argument
 * fails the cast.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.rest.model.Zone;

import io.reactivex.functions.Function;

final class ZoneIdMapper<T, R> implements Function<T, R> {
	public static final ZoneIdMapper instance = new ZoneIdMapper<>();

	public final int getZoneId(Zone zone) {
		int i = zone.realmGet$id();
		return i;
	}

	@Override
	public Object apply(Object t) {
		return this.getZoneId((Zone) t);
	}
}
