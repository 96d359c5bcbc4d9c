/*
 * Shared consumer for a successful favourite LIKE request. It logs a fixed debug message through
 * Logger.d and ignores the Boolean result.
 */
package com.zendatia.mobile.android.common.state;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class FavoriteLikeSuccessConsumer<T> implements Consumer<Boolean> {
  public static final FavoriteLikeSuccessConsumer INSTANCE =
          new FavoriteLikeSuccessConsumer<Object>();

  public final void onLikeSuccess(Boolean it) {
    Logger.d("Set Favorite LIKE");
  }

  @Override
  public void accept(Boolean o) {
    onLikeSuccess(o);
  }

}
