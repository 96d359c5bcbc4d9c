/*
 * Drives a favorite toggle for one promotion. handleData stores the promotion, syncs the toggle
 * from it and subscribes to checked changes. Each change calls PromotionObservables.setFavorite on
 * a new thread and disables the toggle while the request runs. The emitted flag is written to the
 * promotion, and the toggle is re-synced on completion or error. The stored promotion is the state
 * shared by the toggle refresh and the request callbacks.
 */
package com.zendatia.mobile.android.advertisement.presenter;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.binding.ui.state.AdButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FavoriteViewModel extends MessagingViewModel<AldaViaPromotion> {
  private AldaViaPromotion promotion;
  public AdButtonViewModel favoriteToggle;

  /**
   * The toggle starts unchecked with the off title until handleData supplies a promotion and
   * refreshToggle takes over.
   */
  public FavoriteViewModel(Context context) {
    appContext = context;
    favoriteToggle = new AdButtonViewModel(false, true);
    favoriteToggle.setTitle(appContext.getString(R.string.screen_advertisement_advertisement_single_favorite_off));
    favoriteToggle.setChecked(false);
  }

  /**
   * Reads promotion.id, so a promotion must already be stored when a checked change arrives.
   */
  private void updateFavorite(Boolean isFavorite) {
    // send action
    PromotionObservables.setFavorite(isFavorite.booleanValue(), promotion.id)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableObserver() {
          @Override
          public void onStart() {
            super.onStart();

            // Disabling here blocks further taps until onComplete or onError calls refreshToggle,
            // which enables the toggle again.
            FavoriteViewModel.this.favoriteToggle.setEnabled(false);
          }

          @Override
          public void onNext(Object favorite) {
            handleFavorite((Boolean) favorite);
          }
          public void handleFavorite(Boolean favorite) {
            // The emitted value becomes the flag that refreshToggle later reads for the title and
            // checked state.
            promotion.isFavorite = favorite;
          }

          @Override
          public void onError(Throwable e) {
            // An error is logged and the toggle is restored from the stored promotion.
            Logger.e(e, "Favorite Action Fail");
            refreshToggle();
          }

          @Override
          public void onComplete() {
            refreshToggle();
          }
        });
  }

  /**
   * Rebuilds the title, checked state, enabled flag and visibility from promotion.isFavorite, and
   * does nothing while no promotion is stored.
   */
  private void refreshToggle() {
    if (promotion == null) {
      return;
    }
    int favoriteIconResource = promotion.isFavorite
        ? R.string.screen_advertisement_advertisement_single_favorite_on
        : R.string.screen_advertisement_advertisement_single_favorite_off;

    favoriteToggle.setTitle(appContext.getString(favoriteIconResource));
    favoriteToggle.setChecked(promotion.isFavorite);

    favoriteToggle.setEnabled(true);
    favoriteToggle.setVisible(true);
  }

  @Override
  public void handleData(AldaViaPromotion data) {
    this.promotion = data;
    refreshToggle();

    // Checked changes reach updateFavorite only when the data passed to this call was non-null,
    // and the subscription is kept in disposables.
    disposables.add(favoriteToggle.observeCheckedChanges(AndroidSchedulers.mainThread())
        .filter(value -> data != null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(value -> updateFavorite(value),
            error -> {
              Logger.e(error, "rxCheck error");
              // reset toggle
              refreshToggle();
            }));
  }

  /**
   * Changes only the toggle's visibility, and refreshToggle makes the toggle visible again on its
   * next run.
   */
  public void setEnabled(boolean enabled) {
    favoriteToggle.setVisible(enabled);
  }
}
