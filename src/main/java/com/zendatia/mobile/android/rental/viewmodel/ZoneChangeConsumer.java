package com.zendatia.mobile.android.rental.viewmodel;

import b.c.a.b_2;
import b.c.b.j;

import io.reactivex.functions.Consumer;

/**
 * Passes each selected zone name from the stream unchanged to the wrapped action.
 */
final class ZoneChangeConsumer implements Consumer {
	private final b_2 action;

	ZoneChangeConsumer(b_2 action) {
		this.action = action;
	}

	@Override
	public final void accept(Object p1) {
		j.a(action.a(p1), "invoke(...)");
	}
}
