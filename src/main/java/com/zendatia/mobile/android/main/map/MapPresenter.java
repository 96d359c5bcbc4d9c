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

import b.c.a.b_2;
import b.c.b.i;
import b.c.b.j;
import b.c.b.k;
import b.c.b.m;
import b.e.c;
import b.g_2;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction;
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
import com.zendatia.mobile.android.common.utils.promotions.CollectionItem;
import com.zendatia.mobile.android.common.utils.advertisement.Pattern;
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
    private final b_2<TabArgs, g_2> navigationListener;
    private final b.c.a.c<Integer, Integer, g_2> mapPaddingListener;
    private final com.e.a.b.a_2 mapToggle = new com.e.a.b.a_2(false, false, 3, null);
    private final com.e.a.b.b_2 tracking = new com.e.a.b.b_2(true, true);
    private final com.e.a.b.b_2 returnBack = new com.e.a.b.b_2(true, true);
    private final com.e.a.b.b_2 unlock = new com.e.a.b.b_2(true, false);
    private final com.e.a.b.b_2 change = new com.e.a.b.b_2(true, true);
    private final ColorListViewModel swipeRefresh = new ColorListViewModel();
    private final ColorListViewModel bottomSheetState = new ColorListViewModel();
    private final com.e.a.b.b_2 bottomSheetFab = new com.e.a.b.b_2(true, false);
    private final com.e.a.b.b_2 contact = new com.e.a.b.b_2(true, true);
    private final BottomSheetViewModel bottomSheet = new BottomSheetViewModel();
    private final com.e.a.b.b_2 fab = new com.e.a.b.b_2(true, false);
    private final com.e.a.b.b_2 waitTimeButton = new com.e.a.b.b_2(false, false, 3, null);
    private final com.e.a.b.g pricingView = new com.e.a.b.g(true, false);
    private final SubscriptionCountdown waitTimeView;
    /**
     * Holds the carousel page and advertisement-state subscriptions made in onResume; cleared by
     * reset and clearPauseDisposables, apart from the pause disposables.
     */
    private final CompositeDisposable carouselDisposables = new CompositeDisposable();

    // Carousel
    private final PublishSubject<Integer> selectedPositionSubject = PublishSubject.create();
    /**
     * Each emission asks onCreate's pipeline to collapse the bottom sheet, unless it is already
     * collapsed or a rent has just ended.
     */
    private final PublishSubject<Object> eventSubject = PublishSubject.create();
    private final CarouselAdapter promotionList = new CarouselAdapter(null, 1, null);
    private final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(0, true);
    private final CarouselViewModel<CarouselAdapter> carouselViewModel;
    private int carouselPosition;
    private int margin;

    /**
     * Clicks, padding and navigation go out through onNext and onMapPaddingChange; the GPS-based
     * advertisement pattern is chosen here once, and onResume only ever switches it to the
     * no-location pattern.
     */
    public MapPresenter(@NonNull Context context,
                        @NonNull StorageManager storage,
                        @NonNull PermissionChecker permissionManager,
                        @NonNull PromotionSelector advertisementAlgorithm,
                        @NonNull AdvertisementTracker advertisementSession,
                        @NonNull RestClient restClient,
                        @NonNull b_2<? super TabArgs, g_2> onNext,
                        @NonNull b.c.a.c<? super Integer, ? super Integer, g_2> onMapPaddingChange) {
        super(context);

        j.b(context, "context");
        j.b(storage, "storage");
        j.b(permissionManager, "permissionManager");
        j.b(advertisementAlgorithm, "advertisementAlgorithm");
        j.b(advertisementSession, "advertisementSession");
        j.b(restClient, "restClient");
        j.b(onNext, "onNext");
        j.b(onMapPaddingChange, "onMapPaddingChange");

        this.storage = storage;
        this.permissionChecker = permissionManager;
        this.advertisementAlgorithm = advertisementAlgorithm;
        this.advertisementSession = advertisementSession;
        this.restClient = restClient;
        this.navigationListener = (b_2<TabArgs, g_2>) onNext;
        this.mapPaddingListener = (b.c.a.c<Integer, Integer, g_2>) onMapPaddingChange;

        waitTimeView = new SubscriptionCountdown(context, R.string.screen_main_map_wait_time_message, true, false);

        swipeRefresh.addColors(context,
                R.color.color_blue_light,
                R.color.color_blue_middle,
                R.color.color_blue_dark,
                R.color.color_blue_middle);

        carouselViewModel = new CarouselViewModel<>(true, false, new CarouselAction());
        carouselLayoutManager.a(new CarouselCardTransformer());

        carouselViewModel.setAdapter(promotionList);
        carouselViewModel.setLayout(true, new DefaultItemAnimator(), carouselLayoutManager, null);

        SpannableString pricing = new SpannableString(context.getString(R.string.screen_main_map_pricing));
        // Colours characters 18 to 24 of the pricing text; every translation must be at least 25
        // characters long or setSpan throws IndexOutOfBoundsException.
        pricing.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_blue_middle)), 18, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        pricingView.a(pricing);

        // The cast truncates the dimension, so a 16.5px margin becomes 16.
        margin = (int) context.getResources().getDimension(R.dimen.screen_map_margin);

        advertisementAlgorithm.setPattern(permissionChecker.isGpsEnabled() ? Pattern.Companion.withLocation() : Pattern.Companion.withoutLocation());

    }

    public final Rent getRent() {
        Rent rent = storage.restoreRent();
        j.a(rent, "storage.restoreRent()");
        return rent;
    }

    /**
     * Runs only for a logged user outside a rent; in every other case, including a missing
     * subscription, the wait-time view is hidden.
     */
    private void loadSubscription() {
        if (isUserLogged()) {
            Subscription subscription = storage.getUser().subscription;
            if (subscription != null) {
                // Pricing is marked before the first update, so any padding callback that update
                // triggers already leaves out the pricing height.
                storage.setPricing(true);
                waitTimeView.setSubscription(subscription);

                updateWaitTimeState(System.currentTimeMillis());
                // A ticker starts only if the view is still visible after the update with the
                // current time; it lives in the pause disposables, so pausing stops it.
                if (waitTimeView.isVisible()) {

                    CompositeDisposable disposable = getPauseDisposables();

                    Observable<Long> observable = waitTimeView.createTicker();
                    b_2<Long, g_2> updater = (b_2) new WaitTimeUpdater((MapPresenter) this);
                    disposable.add(observable.subscribe(
                            (Consumer) new FunctionConsumer(updater),
                            (Consumer) CounterErrorConsumer.INSTANCE));
                }
                return;
            }
        }

        waitTimeView.setVisible(false);
    }

    private boolean isUserLogged() {
        // False during a rent or just after one, which also skips the carousel and the
        // subscription countdown.
        return (storage.getCredentials().isLogged() && !storage.isRentingOrJustAfterRented());
    }

    /**
     * Logged-out state: the only state that shows fab and waitTimeButton, and it also hides the
     * wait-time view.
     */
    private void hideAllButtons() {
        unlock.b(false);
        change.b(false);
        returnBack.b(false);
        fab.b(true);
        waitTimeButton.b(true);
        bottomSheetFab.b(false);
        waitTimeView.setVisible(false);
    }

    private void showUnlockButtons() {
        unlock.b(true);
        change.b(true);
        returnBack.b(true);
        fab.b(false);
        waitTimeButton.b(false);
        bottomSheetFab.b(false);
    }

    /**
     * Same as the unlock state except that the bottom sheet FAB is shown.
     */
    private void showContactButtons() {
        unlock.b(true);
        change.b(true);
        returnBack.b(true);
        fab.b(false);
        waitTimeButton.b(false);
        bottomSheetFab.b(true);
    }

    private void hideRentButtons() {
        unlock.b(false);
        change.b(false);
        returnBack.b(false);
        fab.b(false);
        waitTimeButton.b(false);
        bottomSheetFab.b(false);
    }

    private void updateWaitTimeState(long millis) {
        b_2<Boolean, g_2> listener = (b_2) new CountdownPaddingListener();
        waitTimeView.update(millis, listener);
    }

    /**
     * An empty promotion array forces HIDDEN, zero carousel offset, and no position or last-seen
     * update; otherwise the stored carousel mode is restored.
     */
    private void updateCarouselAdapter(CollectionItem collection) {

        // Circle mode and promotions are set before the position, so setPosition points into the
        // new list.
        carouselLayoutManager.a(collection.isCircle());
        promotionList.setPromotions(collection.getPromotions());

        boolean hidden = collection.getPromotions().length == 0;
        CarouselRecyclerView.ExpandState extended = hidden ?
                CarouselRecyclerView.ExpandState.HIDDEN : storage.getCarouselMode();

        carouselViewModel.setExpandState(extended);
        mapPaddingListener.a(getCarouselOffset(extended), getMapPadding());


        if (!(collection.getPromotions().length == 0)) {
            carouselViewModel.setPosition(collection.getPosition());

            notifyPromotionChanged(collection.getPosition());
        }
    }

    private void updateCarouselSelected(int position) {
        advertisementAlgorithm.setSelectedIndex(position);
        notifyPromotionChanged(position);
    }

    /**
     * Position goes out first for the debounced tracking in onCreate; a missing promotion, id or
     * id string is stored as an empty id.
     */
    private void notifyPromotionChanged(int position) {
        selectedPositionSubject.onNext(position);

        PromotionSelector algorithm = advertisementAlgorithm;
        AldaViaPromotion promotion = promotionList.getPromotion(position);
        AldaViaId id;
        String promotionId;
        if (promotion == null || (id = promotion.id) == null || (promotionId = id.id) == null) {
            promotionId = "";
        }
        algorithm.setLastSawPromotionId(promotionId);
    }

    private void updateFABVisibility(boolean canExpand) {
        // The FAB shows only when the sheet can expand and a rent is active or just ended.
        bottomSheetFab.b(canExpand && this.storage.isRentingOrJustAfterRented());
    }

    public final int getMargin() {
        return margin;
    }

    public final int getCarouselPosition() {
        return carouselPosition;
    }

    /**
     * Carousel subscriptions are cleared first, so the algorithm stream cannot replace the default
     * collection pushed through updateCarouselAdapter.
     */
    public final void reset() {
        carouselDisposables.clear();

        updateCarouselAdapter(new CollectionItem(null, 0, false, 7, null));

        advertisementSession.markVisited(restClient);
        advertisementAlgorithm.reset();

        // Also stops the wait-time ticker and the user-update broadcast subscription.
        getPauseDisposables().clear();
    }

    public final int getCarouselOffset() {
        return getCarouselOffset(carouselViewModel.getExpandState());
    }

    /**
     * Sum of the dashboard height during a rent, the pricing height until pricing is set, and the
     * wait-time height while visible; each term is truncated separately, so 56.5 plus 40.5 gives
     * 96.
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
     * HIDDEN gives 0; every other state uses carouselHeight.
     */
    public final int getCarouselOffset(@NonNull CarouselRecyclerView.ExpandState extended) {
        j.b(extended, "extended");
        int padding = 0;
        if (!j.a(extended, CarouselRecyclerView.ExpandState.HIDDEN)) {
            padding += com.zendatia.mobile.android.common.view.CarouselHeightKt.carouselHeight(extended);
        }

        return padding;
    }

    @Override
    public void setLoading(boolean loading) {
        this.swipeRefresh.setRefreshing(loading);
    }

    /**
     * Order of precedence: logged out, then unlock, then contact, then no rent buttons.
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

    public final com.e.a.b.a_2 getMapToggle() {
        return this.mapToggle;
    }

    public final void setMargin(int margin) {
        this.margin = margin;

        // Tells data-binding observers to re-read the margin.
        this.notifyPropertyChanged(56);
    }

    public final void setBottomSheetLoading(boolean loading) {
        this.bottomSheetState.setRefreshing(loading);
        this.updatePricingButtons(loading);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Carousel subscriptions are only made for a logged user outside a rent;
        // clearPauseDisposables drops them on pause.
        if (isUserLogged()) {
            CompositeDisposable carouselDisposables = this.carouselDisposables;
            PublishSubject<Integer> subject = this.carouselViewModel.getPageSubject();
            b_2<Integer, g_2> onPage = new PageSelectionListener((MapPresenter) this);
            carouselDisposables.add(subject.subscribe((Consumer) new FunctionConsumer(onPage),
                    (Consumer) SelectedPositionErrorConsumer.INSTANCE));


            CompositeDisposable disposables = this.carouselDisposables;
            // Carousel and padding updates touch views, so collections are observed on the main
            // thread.
            Observable<CollectionItem> observable = advertisementAlgorithm.observeState().observeOn(AndroidSchedulers.mainThread());
            b_2<CollectionItem, g_2> onCollection = new CollectionListener((MapPresenter) this);

            disposables.add(observable.subscribe((Consumer) new FunctionConsumer(onCollection),
                    (Consumer) AdvertisementCollectionErrorConsumer.INSTANCE));

            // Only downgrades to the no-location pattern; turning GPS back on does not restore the
            // location pattern here.
            if (!permissionChecker.isGpsEnabled()) {
                advertisementAlgorithm.setPattern(Pattern.Companion.withoutLocation());
            }
        }

        loadSubscription();

        // Reloads the subscription whenever the user-updated broadcast arrives; the subscription
        // is dropped on pause.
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
     * Forwards each emitted collection to the outer presenter's updateCarouselAdapter.
     */
    final class CollectionListener extends i implements b_2 {
        CollectionListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final c a() {
            return m.a(MapPresenter.class);
        }

        @Override
        public Object a(Object param1Object) {
            updateCarouselAdapter((CollectionItem) param1Object);
            return g_2.a;
        }

        @Override
        public final String b() {
            return "updateCarouselAdapter";
        }

        @Override
        public final String c() {
            return "updateCarouselAdapter(Lcom/zendatia/mobile/android/common/utils/advertisement/CollectionItem;)V";
        }

        public final void updateCarouselAdapter(CollectionItem param1CollectionItem) {
            j.b(param1CollectionItem, "p1");
            ((MapPresenter) this.b).updateCarouselAdapter(param1CollectionItem);
        }
    }

    /**
     * Forwards each carousel page index to updateCarouselSelected, which stores it and reports the
     * promotion.
     */
    final class PageSelectionListener extends i implements b_2 {
        PageSelectionListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final c a() {
            return m.a(MapPresenter.class);
        }

        @Override
        public Object a(Object param1Object) {
            updateCarouselSelected(((Number) param1Object).intValue());
            return g_2.a;
        }

        @Override
        public final String b() {
            return "updateCarouselSelected";
        }

        @Override
        public final String c() {
            return "updateCarouselSelected(I)V";
        }

        public final void updateCarouselSelected(int param1Int) {
            ((MapPresenter) this.b).updateCarouselSelected(param1Int);
        }
    }

    /**
     * Forwards each ticker value to updateWaitTimeState.
     */
    final class WaitTimeUpdater extends i implements b_2 {
        WaitTimeUpdater(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final c a() {
            return m.a(MapPresenter.class);
        }

        @Override
        public Object a(Object param1Object) {
            updateWaitTimeState(((Number) param1Object).longValue());
            return g_2.a;
        }

        @Override
        public final String b() {
            return "updateWaitTimeState";
        }

        @Override
        public final String c() {
            return "updateWaitTimeState(J)V";
        }

        public final void updateWaitTimeState(long param1Long) {
            ((MapPresenter) this.b).updateWaitTimeState(param1Long);
        }
    }

    /**
     * Handles carousel card actions; actions other than ROOT, COLLAPSE and SHOW_MORE are ignored.
     */
    final class CarouselAction extends k implements b.c.a.e {
        CarouselAction() {
            super(4);
        }

        @Override
        public Object a(Object param1Object, Object param2Object, Object param3Object, Object param4Object) {
            handleAction((CarouselViewModel<CarouselAdapter>) param1Object, (AdvertisementAction) param2Object,
                    (AldaViaPromotion) param3Object, ((Number) param4Object).intValue());
            return g_2.a;
        }

        public void handleAction(@NonNull CarouselViewModel<CarouselAdapter> viewModel, @NonNull AdvertisementAction action, @NonNull AldaViaPromotion promotion, int position) {

            j.b(viewModel, "viewModel");
            j.b(action, "action");
            j.b(promotion, "promotion");

            switch (action) {
                case ROOT:
                    // A tap on an expanded carousel selects the card; on a collapsed one it
                    // expands the carousel and stores the mode for the next collection.
                    if (viewModel.isExpanded()) {
                        viewModel.selectPosition(position);
                    } else {
                        viewModel.setExpandState(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);

                        storage.setCarouselMode(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);

                        mapPaddingListener.a(getCarouselOffset(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE), getMapPadding());
                    }
                    break;
                case COLLAPSE:
                    // Toggles between expanded and collapsed, and stores the result so
                    // updateCarouselAdapter restores it.
                    CarouselRecyclerView.ExpandState expandState = viewModel.isExpanded() ?
                            CarouselRecyclerView.ExpandState.COLLAPSE_ANIMATE : CarouselRecyclerView.ExpandState.EXPAND_ANIMATE;

                    viewModel.setExpandState(expandState);
                    storage.setCarouselMode(expandState);

                    mapPaddingListener.a(getCarouselOffset(expandState), getMapPadding());
                    break;
                case SHOW_MORE:
                    Bundle bundle = new Bundle();
                    // The promotion is passed to the single-advertisement tab under "ITEM_TAG".
                    bundle.putParcelable("ITEM_TAG", Parcels.wrap(promotion));

                    TabArgs page = TabArgs.builder("ADVERTISEMENT_SINGLE")
                            .reuse(true).extras(bundle).build();

                    navigationListener.a(page);
                    break;
                default:
                    return;
            }
        }

    }

    /**
     * The Boolean is ignored; padding is recomputed from the current carousel and wait-time state.
     */
    final class CountdownPaddingListener extends k implements b_2 {
        CountdownPaddingListener() {
            super(1);
        }

        @Override
        public Object a(Object param1Object) {
            updateMapPadding(((Boolean) param1Object).booleanValue());
            return g_2.a;
        }

        public final void updateMapPadding(boolean param1Boolean) {
            mapPaddingListener.a(getCarouselOffset(), getMapPadding());
        }
    }

    public final Observable<Boolean> trackingClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable observable = this.tracking.a(scheduler).map((Function) TrackingTrueMapper.INSTANCE);

        return observable;
    }

    public final Observable<Boolean> contactClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable observable = this.contact.a(scheduler).map((Function) ContactTrueMapper.INSTANCE);

        return observable;
    }

    public final Observable<Rent> changeClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        // Clicks are dropped unless a stored rent exists and is valid; otherwise downstream gets
        // the rent read again from storage.
        Observable<Rent> observable = this.change.a(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                j.b(param1Long, "it");
                Rent rent = MapPresenter.this.storage.restoreRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                j.b(param1Long, "it");
                return storage.restoreRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }

        });

        return observable;
    }

    public final Observable<Rent> unlockClicks() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.unlock.a(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                j.b(param1Long, "it");
                Rent rent = storage.restoreRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                j.b(param1Long, "it");
                return storage.restoreRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    public final Observable<Rent> returnBackClicks() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.returnBack.a(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                j.b(param1Long, "it");
                Rent rent = storage.restoreRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {
            public final Rent currentRent(Long param1Long) {
                j.b(param1Long, "it");
                return storage.restoreRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    public final Observable<Rent> bottomSheetFabClicks() {

        Scheduler scheduler = AndroidSchedulers.mainThread();
        Observable<Rent> observable = this.bottomSheetFab.a(scheduler).filter((Predicate) new Predicate() {

            public final boolean isRentValid(Long param1Long) {
                j.b(param1Long, "it");
                Rent rent = storage.restoreRent();
                return rent != null && rent.isValid();
            }

            @Override
            public boolean test(Object param1Object) {
                return isRentValid((Long) param1Object);
            }
        }).map((Function) new Function() {

            public final Rent currentRent(Long param1Long) {
                j.b(param1Long, "it");
                return storage.restoreRent();
            }

            @Override
            public Object apply(Object param1Object) {
                return currentRent((Long) param1Object);
            }
        });

        return observable;
    }

    public final Observable<Boolean> bottomSheetCollapsed() {
        Observable<Boolean> observable = this.bottomSheet.rxBottomSheetCollapsed();
        j.a(observable, "bottomSheet.rxBottomSheetCollapsed()");

        return observable;
    }

    public final Observable<Long> waitTimeClicks() {
        com.e.a.b.b_2 buttonViewModel = this.waitTimeButton;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        return buttonViewModel.a(scheduler);
    }

    public final Observable<Long> fabClicks() {
        com.e.a.b.b_2 buttonViewModel = this.fab;
        Scheduler scheduler = AndroidSchedulers.mainThread();

        return buttonViewModel.a(scheduler);
    }

    public final Observable<Long> pricingClicks() {
        com.e.a.b.g itemState = this.pricingView;
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();


        return itemState.a(scheduler);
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

    public final void updatePricingButtons(boolean loading) {
        // Rent action buttons are disabled while loading.
        unlock.a(loading ^ true);
        returnBack.a(loading ^ true);
        change.a(loading ^ true);
        setLoading(loading);
        // Collapse state is read before the forced collapse, so the FAB follows the sheet's state
        // before this call.
        boolean bool = bottomSheet.isCollapsed();
        updateFABVisibility(bool);
        bottomSheet.collapse();
    }

    public final void setUnlockEnabled(boolean enabled) {
        this.unlock.b(enabled);
    }

    public final void setTrackingEnabled(boolean enabled) {
        // The tracking button's state is always the negation of the stored tracking flag, as in
        // onStart and onTrackingToggled.
        this.tracking.b(enabled == true);
        this.storage.setTracking(enabled == false);
    }

    public final void setCarouselPosition(int position) {
        carouselPosition = position;

        this.notifyPropertyChanged(12);
    }

    public void setMapToggle(boolean toggle) {
        this.mapToggle.b(toggle);
    }

    public com.e.a.b.b_2 getReturnBack() {
        return returnBack;
    }

    public com.e.a.b.b_2 getUnlock() {
        return unlock;
    }

    public com.e.a.b.b_2 getChange() {
        return change;
    }

    public com.e.a.b.b_2 getTracking() {
        return tracking;
    }

    public ColorListViewModel getSwipeRefresh() {
        return swipeRefresh;
    }

    public ColorListViewModel getBottomSheetState() {
        return bottomSheetState;
    }

    public com.e.a.b.b_2 getBottomSheetFab() {
        return bottomSheetFab;
    }

    public com.e.a.b.b_2 getContact() {
        return contact;
    }

    public BottomSheetViewModel getBottomSheet() {
        return bottomSheet;
    }

    public com.e.a.b.b_2 getFab() {
        return fab;
    }

    public com.e.a.b.b_2 getWaitTimeButton() {
        return waitTimeButton;
    }

    public com.e.a.b.g getPricingView() {
        return pricingView;
    }

    public SubscriptionCountdown getWaitTimeView() {
        return waitTimeView;
    }

    public CarouselViewModel<CarouselAdapter> getCarouselViewModel() {
        return carouselViewModel;
    }

    @Override
    public void onCreate() {
        // Collapse requests take effect only if the sheet is open and a rent has not just ended.
        getDisposables().add(this.eventSubject.hide().filter((Predicate) new Predicate<Object>() {

            @Override
            public final boolean test(Object it) {
                j.b(it, "it");
                return bottomSheet.isCollapsed() == false;
            }
        }).filter((Predicate) new Predicate<Object>() {

            @Override
            public final boolean test(Object it) {
                j.b(it, "it");
                return storage.isJustAfterRented() == false;
            }
        })
                .subscribe((Consumer) new Consumer<Object>() {

                    @Override
                    public final void accept(Object param1Object) {
                        bottomSheet.collapse();
                    }

                }, (Consumer) CollapseErrorConsumer.INSTANCE));


        // Only a position held for a full second is tracked; debounce emits on RxJava's
        // computation scheduler, so markInSession runs off the main thread.
        getDisposables().add(this.selectedPositionSubject.hide().debounce((long) 1, TimeUnit.SECONDS).filter((Predicate) new Predicate() {

            public final boolean hasPromotion(Integer position) {
                j.b(position, "it");
                // Positions without a promotion, for example in an empty list, are dropped here.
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
                        j.b(position, "it");
                        return promotionList.getPromotion(position.intValue());
                    }

                    @Override
                    public Object apply(Object p1Object) {
                        return toPromotion((Integer) p1Object);
                    }

                })
                .subscribe((Consumer) new Consumer<AldaViaPromotion>() {

                    public final void trackPromotion(@Nullable AldaViaPromotion it) {
                        AdvertisementTracker advertisementTracker = advertisementSession;

                        if (it == null) j.a();
                        String str = it.id.id;
                        j.a(str, "it!!.id.id");
                        advertisementTracker.markInSession(str, "MAP",
                                PromoAction.carousel);
                    }

                    @Override
                    public void accept(AldaViaPromotion param1AldaViaPromotion) {
                        trackPromotion(param1AldaViaPromotion);
                    }

                }, (Consumer) MarkSessionErrorConsumer.INSTANCE));

        getDisposables().add(trackingClicks().subscribe((Consumer) new Consumer<Boolean>() {

            public final void onTrackingToggled(Boolean it) {
                storage.setTracking(it.booleanValue());

                com.e.a.b.b_2 viewModel = tracking;
                boolean bool = false;
                // trackingClicks only emits true, so each click stores tracking on and sets the
                // button state to false.
                if (it == false) {
                    bool = true;
                }
                viewModel.b(bool);
            }

            @Override
            public void accept(Boolean param1Boolean) {
                onTrackingToggled(param1Boolean);
            }
        }));

        getDisposables().add(contactClicks().subscribe((Consumer) new Consumer<Boolean>() {

            public final void onContactClick(Boolean it) {
                storage.isRentingState();

                bottomSheet.collapse();
            }

            @Override
            public void accept(Boolean param1Boolean) {
                onContactClick(param1Boolean);
            }

        }));

        getDisposables().add(unlockClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onUnlockClick(Rent rent) {
                storage.isRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onUnlockClick(param1Rent);
            }

        }));

        getDisposables().add(returnBackClicks().subscribe((Consumer) new Consumer<Rent>() {


            public final void onReturnBackClick(Rent rent) {
                storage.isRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onReturnBackClick(param1Rent);
            }

        }));

        getDisposables().add(changeClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onChangeClick(Rent rent) {
                storage.isRentingState();
            }

            @Override
            public void accept(Rent param1Rent) {
                onChangeClick(param1Rent);
            }

        }));

        getDisposables().add(bottomSheetFabClicks().subscribe((Consumer) new Consumer<Rent>() {

            public final void onBottomSheetFabClick(Rent rent) {
                // Opening the sheet from the FAB also disables unlock.
                bottomSheet.expand();
                unlock.b(false);
            }

            @Override
            public void accept(Rent param1Rent) {
                onBottomSheetFabClick(param1Rent);
            }

        }));

        CompositeDisposable disposable = getDisposables();
        Observable<Boolean> observable = bottomSheetCollapsed();
        // Each collapse-state change re-evaluates the bottom sheet FAB.
        b_2<Boolean, g_2> onCollapsed = new FabVisibilityListener((MapPresenter) this);
        disposable.add(observable.subscribe((Consumer) new FunctionConsumer(onCollapsed)));
    }

    final class FabVisibilityListener extends i implements b_2 {
        FabVisibilityListener(MapPresenter paramMapPresenter) {
            super(1, paramMapPresenter);
        }

        @Override
        public final c a() {
            return m.a(MapPresenter.class);
        }

        @Override
        public Object a(Object param1Object) {
            updateFABVisibility(((Boolean) param1Object).booleanValue());
            return g_2.a;
        }

        @Override
        public final String b() {
            return "updateFABVisibility";
        }

        @Override
        public final String c() {
            return "updateFABVisibility(Z)V";
        }

        public final void updateFABVisibility(boolean param1Boolean) {
            ((MapPresenter) this.b).updateFABVisibility(param1Boolean);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The pricing view is shown only until pricing is set, and never during a rent.
        pricingView.b(!storage.isPricing() && !storage.isRentingOrJustAfterRented());

        tracking.b(!storage.isTracking());

        // Unlock and switch labels are worded for the rented vehicle type; outside a rent they are
        // left as they are.
        if (storage.isRentingOrJustAfterRented()) {

            String vehicleType = getRent().vehicleType;

            VehicleResources resources = VehicleResources.INSTANCE;
            j.a(vehicleType, "vehicleType");

            Scooter.VehicleType type = resources.parseVehicleType(vehicleType);

            unlock.a((CharSequence) VehicleResources.INSTANCE.formatCountLabel(getContext(), type, R.string.screen_main_map_unlock, false, false));

            change.a((CharSequence) VehicleResources.INSTANCE.formatCountLabel(getContext(), type, R.string.screen_main_map_switch, false, false));
        }
    }

    @Override
    public void clearPauseDisposables() {
        super.clearPauseDisposables();
        // Carousel subscriptions stop together with the pause disposables.
        carouselDisposables.clear();
    }


}
