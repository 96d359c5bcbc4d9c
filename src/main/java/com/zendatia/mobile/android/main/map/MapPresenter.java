/*
 * Backs the map screen's data-bound controls: button and item state objects, a promotion carousel,
 * a subscription wait-time countdown and a bottom sheet, all driven by flags read from
 * StorageManager. onCreate wires click streams and internal subjects into disposables that last
 * for the presenter's life. onResume subscribes the carousel page and promotion-state streams into
 * carouselDisposables, and starts the countdown ticker and a user-updated broadcast receiver on
 * the pause disposables; clearPauseDisposables tears both groups down together. Layout changes
 * leave through mapPaddingListener as a pair: carousel offset first, bottom map padding second,
 * recomputed whenever the carousel expand state or the countdown's visibility changes.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2;
import com.zendatia.mobile.android.advertisement.model.AldaViaId;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PromoAction;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.Subscription;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.CarouselCardTransformer;
import com.zendatia.mobile.android.common.utils.promotions.PromotionState;
import com.zendatia.mobile.android.common.utils.promotions.PromotionPattern;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.common.state.BottomSheetViewModel;
import com.zendatia.mobile.android.common.state.CarouselViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.SubscriptionCountdown;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import org.parceler.Parcels;

import java.util.concurrent.TimeUnit;

/**
 * Map screen presenter.
 */
public final class MapPresenter extends BaseViewModel<Object> {
    private final StorageManager storage;
    private final PermissionChecker permissionChecker;
    private final PromotionSelector advertisementAlgorithm;
    private final AdvertisementTracker advertisementSession;
    private final RestClient restClient;
    private final Function1<TabArgs, Unit> navigationListener;
    private final kotlin.jvm.functions.Function2<Integer, Integer, Unit> mapPaddingListener;
    private final com.binding.ui.state.AgreementState mapToggle = new com.binding.ui.state.AgreementState();
    private final com.binding.ui.state.ButtonViewModel tracking = new com.binding.ui.state.ButtonViewModel(true, true);
    private final com.binding.ui.state.ButtonViewModel returnBack = new com.binding.ui.state.ButtonViewModel(true, true);
    private final com.binding.ui.state.ButtonViewModel unlock = new com.binding.ui.state.ButtonViewModel(true, false);
    private final com.binding.ui.state.ButtonViewModel change = new com.binding.ui.state.ButtonViewModel(true, true);
    private final ColorListViewModel swipeRefresh = new ColorListViewModel();
    private final ColorListViewModel bottomSheetState = new ColorListViewModel();
    private final com.binding.ui.state.ButtonViewModel bottomSheetFab = new com.binding.ui.state.ButtonViewModel(true, false);
    private final com.binding.ui.state.ButtonViewModel contact = new com.binding.ui.state.ButtonViewModel(true, true);
    private final BottomSheetViewModel bottomSheet = new BottomSheetViewModel();
    private final com.binding.ui.state.ButtonViewModel fab = new com.binding.ui.state.ButtonViewModel(true, false);
    private final com.binding.ui.state.ButtonViewModel waitTimeButton = new com.binding.ui.state.ButtonViewModel();
    private final com.binding.ui.state.ItemState pricingView = new com.binding.ui.state.ItemState(true, false);
    /**
     * Shows the time left on the user's subscription; its visibility adds to getMapPadding, and
     * loadSubscription drives it with a ticker.
     */
    private final SubscriptionCountdown waitTimeView;
    /**
     * The ticker subscription currently feeding waitTimeView, held so loadSubscription can dispose
     * of it before starting another; null when none is running.
     */
    private Disposable waitTimeTicker;
    /**
     * Subscriptions made in onResume for the carousel; cleared by reset and clearPauseDisposables
     * so the next resume does not subscribe twice.
     */
    private final CompositeDisposable carouselDisposables = new CompositeDisposable();

    // Carousel
    private final PublishSubject<Integer> selectedPositionSubject = PublishSubject.create();
    /**
     * Fed by emitEvent; onCreate turns each event into a bottom-sheet collapse when the sheet is
     * open and the user is not just after a rent.
     */
    private final PublishSubject<Object> eventSubject = PublishSubject.create();
    private final CarouselAdapter promotionList = new CarouselAdapter();
    /**
     * The postLayout listener set in the constructor applies CarouselCardTransformer to the cards;
     * setCircleLayout is toggled per promotion state.
     */
    private final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(0, true);
    private final CarouselViewModel<CarouselAdapter> carouselViewModel;
    /**
     * Bound property; setCarouselPosition updates it and notifies the binding layer.
     */
    private int carouselPosition;
    private int margin;

    /**
     * Requires every argument non-null; the Intrinsics checks throw at once on a null rather than
     * failing later inside a callback.
     */
    public MapPresenter(@NonNull Context context,
                        @NonNull StorageManager storage,
                        @NonNull PermissionChecker permissionManager,
                        @NonNull PromotionSelector advertisementAlgorithm,
                        @NonNull AdvertisementTracker advertisementSession,
                        @NonNull RestClient restClient,
                        @NonNull Function1<? super TabArgs, Unit> onNext,
                        @NonNull kotlin.jvm.functions.Function2<? super Integer, ? super Integer, Unit> onMapPaddingChange) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        Intrinsics.checkParameterIsNotNull(permissionManager, "permissionManager");
        Intrinsics.checkParameterIsNotNull(advertisementAlgorithm, "advertisementAlgorithm");
        Intrinsics.checkParameterIsNotNull(advertisementSession, "advertisementSession");
        Intrinsics.checkParameterIsNotNull(restClient, "restClient");
        Intrinsics.checkParameterIsNotNull(onNext, "onNext");
        Intrinsics.checkParameterIsNotNull(onMapPaddingChange, "onMapPaddingChange");

        this.storage = storage;
        this.permissionChecker = permissionManager;
        this.advertisementAlgorithm = advertisementAlgorithm;
        this.advertisementSession = advertisementSession;
        this.restClient = restClient;
        // The wildcard function types are narrowed by an unchecked cast so they can be invoked
        // with concrete TabArgs and Integer values.
        this.navigationListener = (Function1<TabArgs, Unit>) onNext;
        this.mapPaddingListener = (kotlin.jvm.functions.Function2<Integer, Integer, Unit>) onMapPaddingChange;

        // The countdown is built before any ticker starts; loadSubscription later gives it the
        // subscription and switches it on.
        waitTimeView = new SubscriptionCountdown(context, R.string.screen_main_map_wait_time_message, true, false);

        swipeRefresh.addColors(context,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        // CarouselAction receives card taps, so the carousel view model has to exist before the
        // adapter and layout are attached to it.
        carouselViewModel = new CarouselViewModel<>(true, false, new CarouselAction());
        carouselLayoutManager.setPostLayoutListener(new CarouselCardTransformer());

        carouselViewModel.setAdapter(promotionList);
        carouselViewModel.setLayout(true, new DefaultItemAnimator(), carouselLayoutManager, null);

        SpannableString pricing = new SpannableString(context.getString(R.string.screen_main_map_pricing));
        // Colours a fixed character range of the pricing text; setSpan throws if that range lies
        // outside the localized string.
        pricing.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_blue_middle)), 18, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        pricingView.setText(pricing);

        // Initial margin from resources; setMargin can replace it later and notify the binding.
        margin = (int) context.getResources().getDimension(R.dimen.screen_map_margin);

        // Picks the starting promotion pattern from GPS state; onResume can switch to the
        // location-off pattern later but never switches back to the empty one.
        advertisementAlgorithm.setPattern(permissionChecker.isGpsEnabled() ? PromotionPattern.Companion.getEmpty() : PromotionPattern.Companion.forLocationTurnedOff());

    }

    /**
     * Throws a null-pointer exception rather than returning null when storage holds no rent, so
     * only call it while renting (as onStart does).
     */
    public final Rent getRent() {
        Rent rent = storage.getRent();
        Intrinsics.checkExpressionValueIsNotNull(rent, "storage.getRent()");
        return rent;
    }

    /**
     * Sets up the wait-time countdown for a logged-in user who is not renting and has a
     * subscription; in every other case it only hides the countdown. Called from onResume and
     * again on each user-updated broadcast.
     */
    private void loadSubscription() {
        if (isUserLogged()) {
            Subscription subscription = storage.getUser().subscription;
            if (subscription != null) {
                // Marking pricing as set removes the pricing height from getMapPadding and hides
                // the pricing banner on the next onStart.
                storage.setPricing(true);
                waitTimeView.setSubscription(subscription);
                // CompositeDisposable.remove also disposes the old ticker, so a repeated call,
                // such as one from a user-updated broadcast, never leaves two tickers running.
                if (waitTimeTicker != null) {
                    getPauseDisposables().remove(waitTimeTicker);
                    waitTimeTicker = null;
                }

                // Computes the countdown state for the current time before checking visibility, so
                // an expired subscription hides the view and no ticker is started.
                updateWaitTimeState(System.currentTimeMillis());
                // The ticker goes on the pause disposables, so it stops on pause and is restarted
                // by the loadSubscription call in the next onResume.
                if (waitTimeView.isVisible()) {

                    CompositeDisposable disposable = getPauseDisposables();

                    Observable<Long> observable = waitTimeView.createTicker();
                    Function1<Long, Unit> updater = (Function1) new WaitTimeUpdater((MapPresenter) this);
                    waitTimeTicker = observable.subscribe(
                            (Consumer) new FunctionConsumer(updater),
                            (Consumer) CounterErrorConsumer.INSTANCE);
                    disposable.add(waitTimeTicker);
                }
                return;
            }
        }

        // Reached when the user is logged out, is renting or just after a rent, or has no
        // subscription.
        waitTimeView.setVisible(false);
    }

    /**
     * True only for a logged-in user who is neither renting nor just after a rent; carousel setup
     * and the countdown both depend on it.
     */
    private boolean isUserLogged() {
        return (storage.getCredentials().isLogged() && !storage.isRentingOrJustAfterRented());
    }

    /**
     * Used for a logged-out user: hides the rent actions, bottom-sheet FAB and countdown, but
     * shows the main FAB and the wait-time button.
     */
    private void hideAllButtons() {
        unlock.setVisible(false);
        change.setVisible(false);
        returnBack.setVisible(false);
        fab.setVisible(true);
        waitTimeButton.setVisible(true);
        bottomSheetFab.setVisible(false);
        waitTimeView.setVisible(false);
    }

    /**
     * Shows the unlock, change and return actions and hides the FAB, the wait-time button and the
     * bottom-sheet FAB.
     */
    private void showUnlockButtons() {
        unlock.setVisible(true);
        change.setVisible(true);
        returnBack.setVisible(true);
        fab.setVisible(false);
        waitTimeButton.setVisible(false);
        bottomSheetFab.setVisible(false);
    }

    /**
     * Same as showUnlockButtons except that the bottom-sheet FAB is also shown.
     */
    private void showContactButtons() {
        unlock.setVisible(true);
        change.setVisible(true);
        returnBack.setVisible(true);
        fab.setVisible(false);
        waitTimeButton.setVisible(false);
        bottomSheetFab.setVisible(true);
    }

    /**
     * Hides every rent action and FAB; leaves the countdown as it is.
     */
    private void hideRentButtons() {
        unlock.setVisible(false);
        change.setVisible(false);
        returnBack.setVisible(false);
        fab.setVisible(false);
        waitTimeButton.setVisible(false);
        bottomSheetFab.setVisible(false);
    }

    /**
     * The countdown calls the listener when its state changes; the listener ignores the boolean
     * and recomputes the map padding, because countdown visibility is part of getMapPadding.
     */
    private void updateWaitTimeState(long millis) {
        Function1<Boolean, Unit> listener = (Function1) new CountdownPaddingListener();
        waitTimeView.updateCountdown(millis, listener);
    }

    /**
     * Applies a new promotion state from the selector: layout mode, adapter contents, expand
     * state, and the padding sent to the map. For example, zero promotions give HIDDEN, so the
     * offset passed to mapPaddingListener is 0.
     */
    private void updateCarouselAdapter(PromotionState collection) {

        carouselLayoutManager.setCircleLayout(collection.isCircle());
        promotionList.setPromotions(collection.getPromotions());

        // Empty promotions force HIDDEN; otherwise the expand mode last saved in storage is
        // restored, which CarouselAction keeps up to date.
        boolean hidden = collection.getPromotions().length == 0;
        CarouselRecyclerView.ExpandState extended = hidden ?
                CarouselRecyclerView.ExpandState.HIDDEN : storage.getCarouselMode();

        carouselViewModel.setExpandState(extended);
        // Reports padding after every state update, including an empty one, so the map gives back
        // carousel space when the carousel disappears.
        mapPaddingListener.invoke(getCarouselOffset(extended), getMapPadding());


        // Position and selection tracking run only when the adapter has a promotion to point at.
        if (!(collection.getPromotions().length == 0)) {
            carouselViewModel.setOfflineTextRes(collection.getPosition());

            notifyPromotionChanged(collection.getPosition());
        }
    }

    /**
     * Called for each carousel page change; keeps the selector's index in sync before tracking the
     * new page.
     */
    private void updateCarouselSelected(int position) {
        advertisementAlgorithm.setSelectedIndex(position);
        notifyPromotionChanged(position);
    }

    /**
     * Pushes the position into selectedPositionSubject, which onCreate debounces into a carousel
     * view record, and stores the last seen promotion id on the selector.
     */
    private void notifyPromotionChanged(int position) {
        selectedPositionSubject.onNext(position);

        PromotionSelector algorithm = advertisementAlgorithm;
        AldaViaPromotion promotion = promotionList.getPromotion(position);
        AldaViaId id;
        String promotionId;
        // Any missing link in promotion, id or id string falls back to the empty string instead of
        // failing.
        if (promotion == null || (id = promotion.id) == null || (promotionId = id.id) == null) {
            promotionId = "";
        }
        algorithm.setLastSawPromotionId(promotionId);
    }

    /**
     * Shows the bottom-sheet FAB only when the flag is true and the user is renting or just after
     * a rent; FabVisibilityListener passes the sheet's collapsed state here.
     */
    private void updateFABVisibility(boolean canExpand) {
        bottomSheetFab.setVisible(canExpand && this.storage.isRentingOrJustAfterRented());
    }

    public final int getMargin() {
        return margin;
    }

    public final int getCarouselPosition() {
        return carouselPosition;
    }

    /**
     * Clears carousel subscriptions first so the selector's state stream cannot refill the
     * carousel, then pushes a default-built PromotionState through updateCarouselAdapter to
     * recompute layout and padding.
     */
    public final void reset() {
        carouselDisposables.clear();

        updateCarouselAdapter(new PromotionState(null, 0, false, 7, null));

        // Hands the recorded promotion actions to the REST client before the selector's state is
        // reset.
        advertisementSession.sendActions(restClient);
        advertisementAlgorithm.reset();

        // Also stops the countdown ticker and the broadcast receiver; onResume sets them up again.
        getPauseDisposables().clear();
    }

    public final int getCarouselOffset() {
        return getCarouselOffset(carouselViewModel.getExpandState());
    }

    /**
     * Sums bottom space in pixels from up to three dimensions. Example: renting, pricing not set,
     * countdown hidden gives dashboard height plus pricing height; not renting with pricing set
     * and countdown hidden gives 0.
     */
    public final int getMapPadding() {
        int padding = 0;

        if (storage.isRentingOrJustAfterRented()) {
            padding += (int) getContext().getResources().getDimension(R.dimen.screen_map_dashboard_height);
        }
        if (!storage.isPricing()) {
            padding += (int) getContext().getResources().getDimension(R.dimen.screen_map_pricing_height);
        }
        if (waitTimeView.isVisible()) {
            padding += (int) getContext().getResources().getDimension(R.dimen.screen_map_wait_time_height);
        }

        return padding;
    }

    /**
     * Returns 0 for HIDDEN and otherwise the carousel height for the given expand state, so
     * callers can compute the offset for a state before the view reaches it.
     */
    public final int getCarouselOffset(@NonNull CarouselRecyclerView.ExpandState extended) {
        Intrinsics.checkParameterIsNotNull(extended, "extended");
        int padding = 0;
        if (!Intrinsics.areEqual(extended, CarouselRecyclerView.ExpandState.HIDDEN)) {
            padding += com.zendatia.mobile.android.common.view.CarouselHeightKt.carouselHeight(extended);
        }

        return padding;
    }

    @Override
    public void setLoading(boolean loading) {
        this.swipeRefresh.setVisible(loading);
    }

    /**
     * Precedence runs logged-out first, then unlock, then contact; if both flags are true, the
     * unlock set wins and the bottom-sheet FAB stays hidden.
     */
    public final void updateButtonsState(boolean showUnlock, boolean showContact) {
        if (!this.storage.getCredentials().isLogged()) {
            hideAllButtons();
            return;
        }
        if (showUnlock) {
            showUnlockButtons();
            return;
        }
        if (showContact) {
            showContactButtons();
            return;
        }

        hideRentButtons();
    }

    public final com.binding.ui.state.AgreementState getMapToggle() {
        return this.mapToggle;
    }

    public final void setMargin(int margin) {
        this.margin = margin;

        // Tells the data-binding layer that the margin property changed so bound views refresh.
        this.notifyPropertyChanged(56);
    }

    /**
     * Drives both the bottom-sheet progress indicator and the rent buttons' enabled state from the
     * same flag.
     */
    public final void setBottomSheetLoading(boolean loading) {
        this.bottomSheetState.setVisible(loading);
        this.updatePricingButtons(loading);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Carousel streams exist only for a logged-in user who is not renting; otherwise the
        // carousel keeps whatever state it had.
        if (isUserLogged()) {
            CompositeDisposable carouselDisposables = this.carouselDisposables;
            PublishSubject<Integer> subject = this.carouselViewModel.getPageSubject();
            Function1<Integer, Unit> onPage = new PageSelectionListener((MapPresenter) this);
            carouselDisposables.add(subject.subscribe((Consumer) new FunctionConsumer(onPage),
                    (Consumer) SelectedPositionErrorConsumer.INSTANCE));


            CompositeDisposable disposables = this.carouselDisposables;
            // State may arrive on another thread; it is moved to the main thread because
            // updateCarouselAdapter touches the adapter and view models.
            Observable<PromotionState> observable = advertisementAlgorithm.observeState().observeOn(AndroidSchedulers.mainThread());
            Function1<PromotionState, Unit> onCollection = new CollectionListener((MapPresenter) this);

            disposables.add(observable.subscribe((Consumer) new FunctionConsumer(onCollection),
                    (Consumer) AdvertisementCollectionErrorConsumer.INSTANCE));

            // Switches to the location-off pattern if GPS was turned off while paused; turning it
            // back on is not handled here.
            if (!permissionChecker.isGpsEnabled()) {
                advertisementAlgorithm.setPattern(PromotionPattern.Companion.forLocationTurnedOff());
            }
        }

        // Runs whether or not the user is logged in, so the countdown is hidden for logged-out or
        // renting users.
        loadSubscription();

        // A user-updated broadcast re-runs loadSubscription on the main thread, so a changed
        // subscription refreshes the countdown; the receiver is on the pause disposables and stops
        // on pause.
        getPauseDisposables().add(
                RxBroadcast.fromBroadcast(getContext(), new IntentFilter("com.zendatia.mobile.android.USER_UPDATED_ACTION"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer) new Consumer() {
                            public final void onUserUpdated(Intent intent) {
                                MapPresenter.this.loadSubscription();
                            }

                            @Override
                            public void accept(Object param1Object) {
                                onUserUpdated((Intent) param1Object);
                            }
                        }, (Consumer) BroadcastErrorConsumer.INSTANCE));
    }

    /**
     * Kotlin bound function reference to updateCarouselAdapter on the MapPresenter passed in as
     * receiver; getOwner, getName and getSignature give Kotlin reflection its identity.
     */
    final class CollectionListener extends FunctionReference implements Function1 {
        CollectionListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MapPresenter.class);
        }

        /**
         * Unwraps the boxed argument, calls the receiver, and returns Unit as Function1 requires.
         */
        @Override
        public Object invoke(Object param1Object) {
            updateCarouselAdapter((PromotionState) param1Object);
            return Unit.INSTANCE;
        }

        @Override
        public final String getName() {
            return "updateCarouselAdapter";
        }

        @Override
        public final String getSignature() {
            return "updateCarouselAdapter(Lcom/zendatia/mobile/android/common/utils/promotions/PromotionState;)V";
        }

        public final void updateCarouselAdapter(PromotionState param1CollectionItem) {
            Intrinsics.checkParameterIsNotNull(param1CollectionItem, "p1");
            ((MapPresenter) this.receiver).updateCarouselAdapter(param1CollectionItem);
        }
    }

    /**
     * Bound function reference that forwards carousel page numbers, unboxed from Number, to
     * updateCarouselSelected on its receiver.
     */
    final class PageSelectionListener extends FunctionReference implements Function1 {
        PageSelectionListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MapPresenter.class);
        }

        @Override
        public Object invoke(Object param1Object) {
            updateCarouselSelected(((Number) param1Object).intValue());
            return Unit.INSTANCE;
        }

        @Override
        public final String getName() {
            return "updateCarouselSelected";
        }

        @Override
        public final String getSignature() {
            return "updateCarouselSelected(I)V";
        }

        public final void updateCarouselSelected(int param1Int) {
            ((MapPresenter) this.receiver).updateCarouselSelected(param1Int);
        }
    }

    /**
     * Bound function reference that forwards each ticker value, unboxed to long, to
     * updateWaitTimeState on its receiver.
     */
    final class WaitTimeUpdater extends FunctionReference implements Function1 {
        WaitTimeUpdater(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MapPresenter.class);
        }

        @Override
        public Object invoke(Object param1Object) {
            updateWaitTimeState(((Number) param1Object).longValue());
            return Unit.INSTANCE;
        }

        @Override
        public final String getName() {
            return "updateWaitTimeState";
        }

        @Override
        public final String getSignature() {
            return "updateWaitTimeState(J)V";
        }

        public final void updateWaitTimeState(long param1Long) {
            ((MapPresenter) this.receiver).updateWaitTimeState(param1Long);
        }
    }

    /**
     * Handles carousel card actions passed in as carousel view model, action, tapped promotion and
     * its position.
     */
    final class CarouselAction extends Lambda implements kotlin.jvm.functions.Function4 {
        CarouselAction() {
            super(4);
        }

        @Override
        public Object invoke(Object param1Object, Object param2Object, Object param3Object, Object param4Object) {
            handleAction((CarouselViewModel<CarouselAdapter>) param1Object, (AdvertisementAction2) param2Object,
                    (AldaViaPromotion) param3Object, ((Number) param4Object).intValue());
            return Unit.INSTANCE;
        }

        public void handleAction(@NonNull CarouselViewModel<CarouselAdapter> viewModel, @NonNull AdvertisementAction2 action, @NonNull AldaViaPromotion promotion, int position) {

            Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
            Intrinsics.checkParameterIsNotNull(action, "action");
            Intrinsics.checkParameterIsNotNull(promotion, "promotion");

            switch (action) {
                // Tapping an expanded card updates the view model with the tapped position;
                // tapping a collapsed carousel expands it, saves the mode so updateCarouselAdapter
                // restores it, and resends padding.
                case ROOT:
                    if (viewModel.isExpanded()) {
                        viewModel.setOfflineTextRes(position);
                    } else {
                        viewModel.setExpandState(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);

                        storage.setCarouselMode(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);

                        mapPaddingListener.invoke(getCarouselOffset(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE), getMapPadding());
                    }
                    break;
                // Toggles between expanded and collapsed, animated, saving the new mode and
                // sending the matching carousel offset.
                case COLLAPSE:
                    CarouselRecyclerView.ExpandState expandState = viewModel.isExpanded() ?
                            CarouselRecyclerView.ExpandState.COLLAPSE_ANIMATE : CarouselRecyclerView.ExpandState.EXPAND_ANIMATE;

                    viewModel.setExpandState(expandState);
                    storage.setCarouselMode(expandState);

                    mapPaddingListener.invoke(getCarouselOffset(expandState), getMapPadding());
                    break;
                // Opens the single-advertisement tab with the tapped promotion parcelled under
                // ITEM_TAG in the extras.
                case SHOW_MORE:
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ITEM_TAG", Parcels.wrap(promotion));

                    TabArgs page = TabArgs.builder("ADVERTISEMENT_SINGLE")
                            .setTagAndReuse(null, true).setExtras(bundle).build();

                    navigationListener.invoke(page);
                    break;
                // Any other action is ignored.
                default:
                    return;
            }
        }

    }

    /**
     * Countdown callback; the boolean it receives is ignored and padding is always recomputed from
     * current carousel and countdown state.
     */
    final class CountdownPaddingListener extends Lambda implements Function1 {
        CountdownPaddingListener() {
            super(1);
        }

        @Override
        public Object invoke(Object param1Object) {
            updateMapPadding(((Boolean) param1Object).booleanValue());
            return Unit.INSTANCE;
        }

        public final void updateMapPadding(boolean param1Boolean) {
            mapPaddingListener.invoke(getCarouselOffset(), getMapPadding());
        }
    }

    /**
     * Every tracking-button click becomes true; onCreate subscribes to this to save tracking and
     * hide the button.
     */
    public final Observable<Boolean> trackingClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable observable = this.tracking.observeClicks(scheduler).map((Function) TrackingTrueMapper.INSTANCE);

        return observable;
    }

    public final Observable<Boolean> contactClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable observable = this.contact.observeClicks(scheduler).map((Function) ContactTrueMapper.INSTANCE);

        return observable;
    }

    /**
     * Emits the stored rent for change clicks while a valid rent exists; clicks with no rent or an
     * invalid one are dropped. The rent is read from storage once in the filter and again in the
     * map.
     */
    public final Observable<Rent> changeClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.change.observeClicks(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                Rent rent = MapPresenter.this.storage.getRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                return storage.getRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }

        });

        return observable;
    }

    /**
     * Same filter-then-read pattern as changeClicks, for the unlock button.
     */
    public final Observable<Rent> unlockClicks() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.unlock.observeClicks(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                Rent rent = storage.getRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                return storage.getRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    /**
     * Same filter-then-read pattern as changeClicks, for the return button.
     */
    public final Observable<Rent> returnBackClicks() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.returnBack.observeClicks(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                Rent rent = storage.getRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {
            public final Rent currentRent(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                return storage.getRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    /**
     * Same filter-then-read pattern as changeClicks, for the bottom-sheet FAB.
     */
    public final Observable<Rent> bottomSheetFabClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.bottomSheetFab.observeClicks(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                Rent rent = storage.getRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                Intrinsics.checkParameterIsNotNull(param1Long, "it");
                return storage.getRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    /**
     * Throws if the bottom sheet gives no observable, rather than returning null to callers.
     */
    public final Observable<Boolean> bottomSheetCollapsed() {
        Observable<Boolean> observable = this.bottomSheet.observeCollapsed();
        Intrinsics.checkExpressionValueIsNotNull(observable, "bottomSheet.observeCollapsed()");

        return observable;
    }

    /**
     * Raw click values, observed on the main thread; no rent check is applied.
     */
    public final Observable<Long> waitTimeClicks() {
        com.binding.ui.state.ButtonViewModel buttonViewModel = this.waitTimeButton;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        return buttonViewModel.observeClicks(scheduler);
    }

    public final Observable<Long> fabClicks() {
        com.binding.ui.state.ButtonViewModel buttonViewModel = this.fab;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        return buttonViewModel.observeClicks(scheduler);
    }

    public final Observable<Long> pricingClicks() {
        com.binding.ui.state.ItemState itemState = this.pricingView;
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();


        return itemState.observeClicks(scheduler);
    }

    public final void expandBottomSheet() {
        bottomSheet.expand();
    }

    public final void collapseBottomSheet() {
        bottomSheet.collapse();

    }

    public final void emitEvent() {
        eventSubject.onNext(new Object());
    }

    /**
     * Disables rent buttons while loading and shows the swipe refresh; FAB visibility is taken
     * from the collapsed state before the sheet is collapsed.
     */
    public final void updatePricingButtons(boolean loading) {
        unlock.setEnabled(loading ^ true);
        returnBack.setEnabled(loading ^ true);
        change.setEnabled(loading ^ true);
        setLoading(loading);
        boolean bool = bottomSheet.isCollapsed();
        updateFABVisibility(bool);
        bottomSheet.collapse();
    }

    /**
     * Despite its name, this changes the unlock button's visibility, not its enabled state.
     */
    public final void setUnlockEnabled(boolean enabled) {
        this.unlock.setVisible(enabled);
    }

    /**
     * Shows the tracking button when the flag is true and stores the opposite value as the
     * tracking flag.
     */
    public final void setTrackingEnabled(boolean enabled) {
        this.tracking.setVisible(enabled == true);
        this.storage.setTracking(enabled == false);
    }

    /**
     * Stores the position and notifies the binding layer that the property changed.
     */
    public final void setCarouselPosition(int position) {
        carouselPosition = position;

        this.notifyPropertyChanged(12);
    }

    public void setMapToggle(boolean toggle) {
        this.mapToggle.setVisible(toggle);
    }

    public com.binding.ui.state.ButtonViewModel getReturnBack() {
        return returnBack;
    }

    public com.binding.ui.state.ButtonViewModel getUnlock() {
        return unlock;
    }

    public com.binding.ui.state.ButtonViewModel getChange() {
        return change;
    }

    public com.binding.ui.state.ButtonViewModel getTracking() {
        return tracking;
    }

    public ColorListViewModel getSwipeRefresh() {
        return swipeRefresh;
    }

    public ColorListViewModel getBottomSheetState() {
        return bottomSheetState;
    }

    public com.binding.ui.state.ButtonViewModel getBottomSheetFab() {
        return bottomSheetFab;
    }

    public com.binding.ui.state.ButtonViewModel getContact() {
        return contact;
    }

    public BottomSheetViewModel getBottomSheet() {
        return bottomSheet;
    }

    public com.binding.ui.state.ButtonViewModel getFab() {
        return fab;
    }

    public com.binding.ui.state.ButtonViewModel getWaitTimeButton() {
        return waitTimeButton;
    }

    public com.binding.ui.state.ItemState getPricingView() {
        return pricingView;
    }

    public SubscriptionCountdown getWaitTimeView() {
        return waitTimeView;
    }

    public CarouselViewModel<CarouselAdapter> getCarouselViewModel() {
        return carouselViewModel;
    }

    /**
     * Subscriptions made here go to getDisposables, not the pause disposables, so they stay active
     * across pause and resume.
     */
    public void onCreate() {
        // Collapses the bottom sheet on emitEvent only when it is expanded and the user is not
        // just after a rent.
        getDisposables().add(this.eventSubject.hide().filter((Predicate) new Predicate<Object>() {

            @Override
            public final boolean test(Object it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return bottomSheet.isCollapsed() == false;
            }
        }).filter((Predicate) new Predicate<Object>() {

            @Override
            public final boolean test(Object it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return storage.isJustAfterRented() == false;
            }
        })
                .subscribe((Consumer) new Consumer<Object>() {

                    @Override
                    public final void accept(Object param1Object) {
                        bottomSheet.collapse();
                    }

                }, (Consumer) CollapseErrorConsumer.INSTANCE));


        // Only a position held for a full second is tracked; debounced positions are observed on
        // the main thread, so the adapter and recordAction are used there.
        getDisposables().add(this.selectedPositionSubject.hide().debounce((long) 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter((Predicate) new Predicate() {

            // Drops debounced positions with no promotion in the adapter, since the adapter may
            // have changed during the one-second wait.
            public final boolean hasPromotion(Integer position) {
                Intrinsics.checkParameterIsNotNull(position, "it");
                boolean bool = (promotionList.getPromotion(position.intValue()) != null);
                return bool;
            }

            @Override
            public boolean test(Object p1Object) {
                return hasPromotion((Integer) p1Object);
            }

        })
                .map((Function) new Function() {

                    public final AldaViaPromotion toPromotion(Integer position) {
                        Intrinsics.checkParameterIsNotNull(position, "it");
                        return promotionList.getPromotion(position.intValue());
                    }

                    @Override
                    public Object apply(Object p1Object) {
                        return toPromotion((Integer) p1Object);
                    }

                })
                .subscribe((Consumer) new Consumer<AldaViaPromotion>() {

                    // The filter upstream lets through only positions that have a promotion, and
                    // the adapter is read again on the same main thread, so the null check should
                    // not fire.
                    public final void trackPromotion(@Nullable AldaViaPromotion it) {
                        AdvertisementTracker advertisementTracker = advertisementSession;

                        if (it == null) Intrinsics.throwNpe();
                        String str = it.id.id;
                        Intrinsics.checkExpressionValueIsNotNull(str, "it!!.id.id");
                        advertisementTracker.recordAction(str, "MAP",
                                PromoAction.carousel);
                    }

                    @Override
                    public void accept(AldaViaPromotion param1AldaViaPromotion) {
                        trackPromotion(param1AldaViaPromotion);
                    }

                }, (Consumer) MarkSessionErrorConsumer.INSTANCE));

        // Each click maps to true, so storage gets true and the tracking button is hidden.
        getDisposables().add(trackingClicks().subscribe((Consumer) new Consumer<Boolean>() {

            public final void onTrackingToggled(Boolean it) {
                storage.setTracking(it.booleanValue());

                com.binding.ui.state.ButtonViewModel viewModel = tracking;
                boolean bool = false;
                if (it == false) {
                    bool = true;
                }
                viewModel.setVisible(bool);
            }

            @Override
            public void accept(Boolean param1Boolean) {
                onTrackingToggled(param1Boolean);
            }
        }));

        // Saves the renting state before collapsing the sheet.
        getDisposables().add(contactClicks().subscribe((Consumer) new Consumer<Boolean>() {

            public final void onContactClick(Boolean it) {
                storage.saveRentingState();

                bottomSheet.collapse();
            }

            @Override
            public void accept(Boolean param1Boolean) {
                onContactClick(param1Boolean);
            }

        }));

        // Unlock, return and change clicks each only save the renting state here; other
        // subscribers to the same streams can act on the emitted rent.
        getDisposables().add(unlockClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onUnlockClick(Rent rent) {
                storage.saveRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onUnlockClick(param1Rent);
            }

        }));

        getDisposables().add(returnBackClicks().subscribe((Consumer) new Consumer<Rent>() {


            public final void onReturnBackClick(Rent rent) {
                storage.saveRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onReturnBackClick(param1Rent);
            }

        }));

        getDisposables().add(changeClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onChangeClick(Rent rent) {
                storage.saveRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onChangeClick(param1Rent);
            }

        }));

        // Opening the sheet also hides the unlock button.
        getDisposables().add(bottomSheetFabClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onBottomSheetFabClick(Rent rent) {
                bottomSheet.expand();
                unlock.setVisible(false);
            }

            @Override
            public void accept(Rent param1Rent) {
                onBottomSheetFabClick(param1Rent);
            }

        }));

        CompositeDisposable disposable = getDisposables();
        Observable<Boolean> observable = bottomSheetCollapsed();
        Function1<Boolean, Unit> onCollapsed = new FabVisibilityListener((MapPresenter) this);
        // Each collapse-state change updates bottom-sheet FAB visibility through
        // updateFABVisibility; no error consumer is given here.
        disposable.add(observable.subscribe((Consumer) new FunctionConsumer(onCollapsed)));
    }

    /**
     * Bound function reference that forwards the collapsed flag, unboxed from Boolean, to
     * updateFABVisibility on its receiver.
     */
    final class FabVisibilityListener extends FunctionReference implements Function1 {
        FabVisibilityListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MapPresenter.class);
        }

        @Override
        public Object invoke(Object param1Object) {
            updateFABVisibility(((Boolean) param1Object).booleanValue());
            return Unit.INSTANCE;
        }

        @Override
        public final String getName() {
            return "updateFABVisibility";
        }

        @Override
        public final String getSignature() {
            return "updateFABVisibility(Z)V";
        }

        public final void updateFABVisibility(boolean param1Boolean) {
            ((MapPresenter) this.receiver).updateFABVisibility(param1Boolean);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The pricing banner shows only while pricing is not set and the user is not renting or
        // just after a rent.
        pricingView.setVisible(!storage.isPricing() && !storage.isRentingOrJustAfterRented());

        tracking.setVisible(!storage.isTracking());

        // While renting, the unlock and switch labels are built for the rented vehicle type;
        // getRent throws if storage holds no rent.
        if (storage.isRentingOrJustAfterRented()) {

            String vehicleType = getRent().vehicleType;

            VehicleResources resources = VehicleResources.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(vehicleType, "vehicleType");

            Scooter.VehicleType type = resources.parseVehicleType(vehicleType);

            unlock.setText((CharSequence) VehicleResources.INSTANCE.formatCountLabel(getContext(), type, R.string.screen_main_map_unlock, false, false));

            change.setText((CharSequence) VehicleResources.INSTANCE.formatCountLabel(getContext(), type, R.string.screen_main_map_switch, false, false));
        }
    }

    /**
     * Also clears carousel subscriptions, so onResume can subscribe again without creating
     * duplicates.
     */
    @Override
    public void clearPauseDisposables() {
        super.clearPauseDisposables();
        carouselDisposables.clear();
    }


}
