/*
 * Presents one promotion as a list row and turns clicks on three buttons into onAction calls.
 * onValue stores the promotion and fills the bindable title, label, description and full URL, with
 * null text replaced by empty strings. onPause subscribes the collapse, show-more and root button
 * clicks. Each click is mapped to the stored promotion, passed through an accept-all filter and
 * reported with its action kind and the row position. The promotion and position are read when a
 * click arrives, so later updates need no new subscription.
 */
package com.zendatia.mobile.android.advertisement.presenter;

import android.content.Context;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.base.BaseViewModel;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionItemViewModel extends BaseViewModel<AldaViaPromotion> {
    private final ButtonViewModel collapseClicks;
    private final ButtonViewModel rootClicks;
    private final ItemState descriptionText;
    private final ItemState titleLabel;
    private final ButtonViewModel showMoreClicks;
    private final ItemState titleText;
    /**
     * Row index sent with every action, and -1 until setPosition is called.
     */
    private int position;
    /**
     * Receives the action kind, the promotion and the position for each button click.
     */
    private final Function3<AdvertisementAction2, AldaViaPromotion, Integer, Unit> onAction;

    /**
     * onAction is stored through an unchecked cast from the wildcard type, and fullUrl starts
     * empty so its getter returns a string before onValue.
     */
    public PromotionItemViewModel(Context context,
            Function3<? super AdvertisementAction2, ? super AldaViaPromotion, ? super Integer, Unit> onAction1) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onAction1, "onAction");

        this.collapseClicks = new ButtonViewModel(true, true);
        this.rootClicks = new ButtonViewModel(true, true);
        this.descriptionText = new ItemState(true, true);

        this.showMoreClicks = new ButtonViewModel(true, true);
        this.titleLabel = new ItemState(true, true);
        this.titleText = new ItemState(true, true);

        this.fullUrl = "";
        this.onAction = (Function3<AdvertisementAction2, AldaViaPromotion, Integer, Unit>) onAction1;
        this.position = -1;

    }

    @Override
    public void onValue(AldaViaPromotion value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.promotion = value;

        // One title feeds both titleText and titleLabel, and null title, description or URL
        // becomes empty, so bound views receive text rather than null.
        this.titleText.setText((CharSequence) (value.title != null ? value.title : ""));
        this.titleLabel.setText((CharSequence) (value.title != null ? value.title : ""));
        this.descriptionText.setText((CharSequence) (value.description != null ? value.description : ""));

        String fullURL = value.getFullURL();
        this.fullUrl = fullURL != null ? fullURL : "";

        // Binding property 59 is notified once, after all fields have changed.
        notifyPropertyChanged(59);


    }

    @Override
    public void onPause() {
        // Each call subscribes all three buttons again and adds the new subscriptions to
        // getDisposables.
        CompositeDisposable disposables = this.getDisposables();
        // Clicks before onValue are dropped, since there is no promotion to map them to.
        Predicate hasPromotion = new Predicate() {
            @Override
            public boolean test(Object o) {
                return promotion != null;
            }
        };
        // The three chains below differ only in their source button, filter singleton and action
        // kind.
        ButtonViewModel collapseClicks = this.collapseClicks;
        Scheduler collapseScheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(collapseScheduler, "AndroidSchedulers.mainThread()");

        // The emitted Long is discarded and replaced by the promotion held at click time, so a
        // later onValue takes effect without resubscribing.
        disposables.add(collapseClicks.observeClicks(collapseScheduler)
                .filter(hasPromotion)
                .map(new Function() {
                    public final AldaViaPromotion promotionOf(Long it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return promotion;
                    }

                    @Override
                    public Object apply(Object o) {
                        return promotionOf((Long) o);
                    }
                })
                .filter((Predicate) CollapseFilter.INSTANCE)
                .subscribe((Consumer) (new Consumer() {
                    public final void onPromotion(AldaViaPromotion promotion) {
                        // position is read when the click arrives, so a setPosition(3) made after
                        // onPause still reports 3.
                        onAction.invoke(AdvertisementAction2.COLLAPSE, promotion, position);
                    }

                    @Override
                    public void accept(Object o) {
                        onPromotion((AldaViaPromotion) o);
                    }
                })));

        ButtonViewModel showMoreClicks = this.showMoreClicks;
        Scheduler showMoreScheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(showMoreScheduler, "AndroidSchedulers.mainThread()");

        // Same pipeline as collapse, fed by the show-more button and reporting SHOW_MORE.
        disposables.add(showMoreClicks.observeClicks(showMoreScheduler)
                .filter(hasPromotion)
                .map(new Function() {
                    public final AldaViaPromotion promotionOf(Long it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return promotion;
                    }

                    @Override
                    public Object apply(Object o) {
                        return promotionOf((Long) o);
                    }
                })
                .filter((Predicate) ShowMoreFilter.INSTANCE)
                .subscribe((Consumer) (new Consumer() {
                    public final void onPromotion(AldaViaPromotion promotion) {
                        onAction.invoke(AdvertisementAction2.SHOW_MORE, promotion, position);
                    }

                    @Override
                    public void accept(Object o) {
                        onPromotion((AldaViaPromotion) o);
                    }
                })));

        ButtonViewModel rootClicks = this.rootClicks;
        Scheduler rootScheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(rootScheduler, "AndroidSchedulers.mainThread()");

        // Same pipeline again, fed by taps on the row root and reporting ROOT.
        disposables.add(rootClicks.observeClicks(rootScheduler)
                .filter(hasPromotion)
                .map(new Function() {
                    public final AldaViaPromotion promotionOf(Long it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return promotion;
                    }

                    @Override
                    public Object apply(Object o) {
                        return promotionOf((Long) o);
                    }
                })
                .filter((Predicate) RootFilter.INSTANCE)
                .subscribe((Consumer) (new Consumer() {
                    public final void onPromotion(AldaViaPromotion promotion) {
                        onAction.invoke(AdvertisementAction2.ROOT, promotion, position);
                    }

                    @Override
                    public void accept(Object o) {
                        onPromotion((AldaViaPromotion) o);
                    }
                })));
    }

    public final ButtonViewModel getCollapseClicks() {
        return this.collapseClicks;
    }

    public final ButtonViewModel getRootClicks() {
        return this.rootClicks;
    }

    public final ItemState getDescriptionText() {
        return this.descriptionText;
    }

    public final ItemState getTitleLabel() {
        return this.titleLabel;
    }

    public final ButtonViewModel getShowMoreClicks() {
        return this.showMoreClicks;
    }

    public final ItemState getTitleText() {
        return this.titleText;
    }

    public final Function3<AdvertisementAction2, AldaViaPromotion, Integer, Unit> getOnAction() {
        return this.onAction;
    }

    public final AldaViaPromotion getPromotion() {
        return this.promotion;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Takes effect on the next click without resubscribing, because the click consumers read this
     * field each time.
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getFullUrl() {
        return this.fullUrl;
    }

    /**
     * Shared by all three click chains, and null until onValue runs.
     */
    private AldaViaPromotion promotion;
    /**
     * Either empty or the value of getFullURL from the last onValue, and never null.
     */
    private String fullUrl;
}
