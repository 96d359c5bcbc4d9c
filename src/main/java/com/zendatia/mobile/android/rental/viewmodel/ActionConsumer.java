package com.zendatia.mobile.android.rental.viewmodel;

import b.c.b.j;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted value unchanged to the wrapped action; here that is a navigation destination
 * sent to onNext.
 */
final class ActionConsumer implements Consumer {
  private final b.c.a.b_2 action;

  ActionConsumer(b.c.a.b_2 action) {
    this.action = action;
  }

  @Override
  public final void accept(Object p1) {
    j.a(action.a(p1), "invoke(...)");
  }
}
