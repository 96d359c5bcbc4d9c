/*
 * Shared RxJava error consumer that logs a throwable under the subscription-plans message; a
 * non-Throwable argument fails the cast in accept.
 */
package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

final class PlansErrorHandler<T> implements Consumer {
	public static final PlansErrorHandler instance = new PlansErrorHandler();

	public final void logPlansError(Throwable e) {
		com.orhanobut.logger.Logger.e(e, "Get subscription plans for zone");
	}

	@Override
	public void accept(Object t) {
		this.logPlansError((Throwable) t);
	}
}
