/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer for zone selections: each item goes
 * to the function, and a null result makes the check throw.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

final class ZoneChangeConsumer implements Consumer {
	private final Function1 action;

	ZoneChangeConsumer(Function1 action) {
		this.action = action;
	}

	@Override
	public final void accept(Object p1) {
		Intrinsics.checkExpressionValueIsNotNull(action.invoke(p1), "invoke(...)");
	}
}
