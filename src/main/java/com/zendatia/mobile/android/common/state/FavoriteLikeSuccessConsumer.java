package com.zendatia.mobile.android.common.state;

import com.d.a.f;

import io.reactivex.functions.Consumer;

/**
 * Stateless singleton used as the success callback for the favourite request. The Boolean result
 * is ignored.
 */
final class FavoriteLikeSuccessConsumer<T> implements Consumer<Boolean> {
  public static final FavoriteLikeSuccessConsumer INSTANCE =
          new FavoriteLikeSuccessConsumer<Object>();

  public final void onLikeSuccess(Boolean it) {
    f.a("Set Favorite LIKE");
  }

  @Override
  public void accept(Boolean o) {
    onLikeSuccess(o);
  }

}
