/*
 * Maps every item to Boolean true. Each item is first cast to Long, so a non-Long item throws
 * ClassCastException.
 */
package com.zendatia.mobile.android.common.state;

import io.reactivex.functions.Function;

final class ClickToTrue<T, R> implements Function<T, R> {
  public static final ClickToTrue INSTANCE = new ClickToTrue<Object, Object>();

  public final boolean toTrue(Long it) {
    return true;
  }

  @Override
  public R apply(T t) {
    return (R) (Boolean) toTrue((Long) t);
  }

}
