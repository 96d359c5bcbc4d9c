/*
 * View-model for a carousel list. It routes the adapter's actions to one handler, keeps the expand
 * state for binding and republishes selected positions. setAdapter installs an ActionHandler on
 * the adapter. LIKE is handled here: the promotion is marked favourite at once and
 * PromotionObservables.setFavorite is called. Every other action goes to the onAction function
 * given to the constructor, together with this view model. The carousel view calls
 * onSelectedPositionChanged, reached through asCarouselListener, and each position is pushed into
 * pageSubject.
 */
package com.zendatia.mobile.android.common.state;

import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class CarouselViewModel<T extends CarouselAdapter> extends ListStateViewModel<T>
        implements CarouselRecyclerView.SelectedPositionListener {
  /**
   * Receives every action except LIKE, with this view model, the action, the promotion and the
   * position.
   */
  private final Function4<CarouselViewModel<T>, AdvertisementAction2, AldaViaPromotion, Integer, Unit> onAction;

  private final PublishSubject<Integer> pageSubject;

  /**
   * Starts as HIDDEN, so isExpanded is false until setExpandState is given EXPAND_ANIMATE or
   * EXPAND_FAST.
   */
  private CarouselRecyclerView.ExpandState expandState;


  @Override
  public void setAdapter(T adapter) {
    super.setAdapter(adapter);
    // A null adapter is still stored by super.setAdapter, but no handler is installed on it.
    if (adapter != null) {
      // Extends Kotlin's Lambda with arity 3 so it can be handed to the adapter as a
      // three-argument Kotlin function.
      class ActionHandler extends Lambda<Unit> implements Function3<AdvertisementAction2, AldaViaPromotion, Integer, Unit> {

        ActionHandler() {
          super(3);
        }

        @Override
        public Unit invoke(AdvertisementAction2 o, AldaViaPromotion o2, Integer o3) {
          // o3 is unboxed to int here, so a null position throws NullPointerException.
          handleAction(o, o2, o3);
          return Unit.INSTANCE;
        }

        public final void handleAction(AdvertisementAction2 action,
                                       AldaViaPromotion promotion, int position) {
          switch (action) {
            case LIKE:
              // The old value is kept so the error path can restore it. The flag is set to true
              // before the request, so the promotion reads as favourite while the call is pending.
              final boolean wasFavorite = promotion.isFavorite;
              promotion.isFavorite = true;
              PromotionObservables.setFavorite(true, promotion.id)
                      .subscribe(FavoriteLikeSuccessConsumer.INSTANCE,
                              error -> {
                                // Example: a promotion that was not favourite is marked true, the
                                // request fails, and isFavorite goes back to false before the
                                // error is logged.
                                promotion.isFavorite = wasFavorite;
                                FavoriteLikeErrorConsumer.INSTANCE.accept(error);
                              });
              break;
            default:
              // Passes CarouselViewModel.this, not the local handler, so the callback receives the
              // view model.
              getOnAction().invoke(CarouselViewModel.this, action, promotion, position);
          }
        }
      }

      adapter.setOnAction(new ActionHandler());
    }
  }

  public final void setExpandState(CarouselRecyclerView.ExpandState extended) {
    this.expandState = extended;
    notifyPropertyChanged(21);
  }

  @Override
  public void onSelectedPositionChanged(int position) {
    pageSubject.onNext(position);
  }

  /**
   * The subject itself is returned, so callers can also push positions into it.
   */
  public final PublishSubject<Integer> getPageSubject() {
    return pageSubject;
  }

  public final CarouselRecyclerView.ExpandState getExpandState() {
    return expandState;
  }

  public final CarouselRecyclerView.SelectedPositionListener asCarouselListener() {
    return this;
  }

  public final boolean isExpanded() {
    return expandState == CarouselRecyclerView.ExpandState.EXPAND_ANIMATE
            || (expandState == CarouselRecyclerView.ExpandState.EXPAND_FAST);
  }

  public final Function4<CarouselViewModel<T>, AdvertisementAction2, AldaViaPromotion, Integer, Unit> getOnAction() {
    return onAction;
  }

  public CarouselViewModel(boolean scrollable, boolean animate,
                           Function4<? super CarouselViewModel<T>, ? super AdvertisementAction2, ? super AldaViaPromotion, ? super Integer, Unit> onAction) {
    super(scrollable, animate);
    // The wildcard function only receives these values as arguments, so calling it through the
    // narrower type works.
    this.onAction = (Function4<CarouselViewModel<T>, AdvertisementAction2, AldaViaPromotion, Integer, Unit>) onAction;
    PublishSubject<Integer> create = PublishSubject.create();
    pageSubject = create;
    expandState = CarouselRecyclerView.ExpandState.HIDDEN;
  }

}
