/*
 * Shared consumer that logs a failed favourite LIKE request, with its throwable, through Logger.e.
 * CarouselViewModel calls it after rolling back the favourite flag.
 */
package com.zendatia.mobile.android.common.state;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class FavoriteLikeErrorConsumer<T> implements Consumer<Throwable> {
  public static final FavoriteLikeErrorConsumer INSTANCE =
          new FavoriteLikeErrorConsumer<Throwable>();

  public final void onLikeError(Throwable it) {
    Logger.e(it, "Set Favorite LIKE");
  }

  @Override
  public void accept(Throwable o) {
    onLikeError(o);
  }

}
