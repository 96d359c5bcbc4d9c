/*
 * Shared RxJava error consumer that logs a throwable under the nearest-zone lookup message; a
 * non-Throwable argument fails the cast in accept.
 */
package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

final class NearestZoneErrorHandler<T> implements Consumer {
	public static final NearestZoneErrorHandler instance = new NearestZoneErrorHandler();

	public final void logNearestZoneError(Throwable e) {
		com.orhanobut.logger.Logger.e(e, "Find the nearest zone");
	}

	@Override
	public void accept(Object t) {
		this.logNearestZoneError((Throwable) t);
	}
}
