/*
 * Backs a screen that lists scooters at one parking spot and starts a rent on one of them. onValue
 * stores the zone and parking bundle and subscribes to parking details from StorageManager, which
 * fill the name, address and bonus fields. onResume refreshes the ride time restriction message,
 * which can hide the bonus info. Item taps reach chooseStart unless loading is showing, and
 * startRent caches the chooseScooter request in RestClient under a fixed tag so onStart can
 * subscribe to it again. RentObserver saves each rent, clears the cached request on completion or
 * error, and reports through chooseComplete or showError.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import kotlin.collections.CollectionsKt;

import com.binding.ui.state.ItemState;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.ui.InsetDividerDecoration;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.RideTimeRestrictionHelper;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.TextFormatter;
import com.zendatia.mobile.android.main.model.MapDataBundle;
import com.zendatia.mobile.android.rental.controller.ScootersAdapter;
import com.zendatia.mobile.android.rental.model.ScootersBundle;
import com.zendatia.mobile.android.rental.model.ScootersItemBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.joda.time.DateTime;

public final class ScootersListViewModel extends BaseViewModel<ScootersBundle> {
    private final ItemState nameField = new ItemState();

    private final ItemState addressField = new ItemState();

    private final ItemState bonusField = new ItemState();

    private final ItemState bonusInfoField = new ItemState();

    private final ColorListViewModel loadingState = new ColorListViewModel(true, false);

    /**
     * Builds and holds the restriction message; its visibility also decides whether the bonus info
     * may show.
     */
    private final RideTimeRestrictionHelper mapDataLoader;

    private final ListStateViewModel<ScootersAdapter> scootersList = new ListStateViewModel<>(true, true);

    private final ScootersAdapter scootersAdapter;

    private final Function1<String, Unit> showSnackBar;

    /**
     * Receives the integer the adapter passes for a tapped item and the current bundle's zone id,
     * or 0 before any bundle arrives.
     */
    private final Function2<Integer, Integer, Unit> chooseStart;

    /**
     * Receives the rented scooter id and vehicle type once a rent request completes.
     */
    private final Function2<Integer, String, Unit> chooseComplete;

    private final Function1<Throwable, Unit> showError;

    /**
     * Copy of the last bundle from onValue; null until then, so choose falls back to zone 0.
     */
    private ScootersBundle bundle;
    private final StorageManager storage;
    private final RestClient restClient;
    public static final Companion companion;

    /**
     * Key for the pending chooseScooter request in RestClient.
     */
    private static final String observableTag = "OBSERVABLE_SCOOTER_CHOOSE";

    public ScootersListViewModel(Context context, StorageManager storage, RestClient restClient, Function1<? super String, Unit> showSnackBar, Function1<? super Throwable, Unit> showError, Function2<? super Integer, ? super Integer, Unit> chooseStart, Function2<? super Integer, ? super String, Unit> chooseComplete) {
        super(context);
        this.storage = storage;
        this.restClient = restClient;
        this.showSnackBar = (Function1<String, Unit>) showSnackBar;
        this.showError = (Function1<Throwable, Unit>) showError;
        this.chooseStart = (Function2<Integer, Integer, Unit>) chooseStart;
        this.chooseComplete = (Function2<Integer, String, Unit>) chooseComplete;
        this.mapDataLoader = new RideTimeRestrictionHelper(context);
        // Adapter tap callback: shows a snackbar while loading is visible, otherwise hands off to
        // chooseStart.
        Function1<Integer, Unit> chooseRef = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                choose(position);
                return Unit.INSTANCE;
            }

            // Starts choosing a scooter unless another action is still running
            private void choose(int i) {
                // canRetry reports the loading indicator, so a tap during a visible load only
                // shows the in-progress message.
                if (ScootersListViewModel.this.canRetry()) {
                    Function1<String, Unit> snackBar = ScootersListViewModel.this.showSnackBar;
                    String string = context.getString(R.string.common_action_in_progress_state);
                    snackBar.invoke(string);
                    return;
                }
                ScootersBundle current = ScootersListViewModel.this.bundle;
                ScootersListViewModel.this.chooseStart.invoke(Integer.valueOf(i), current != null ? current.getZoneId() : 0);
            }
        };
        ScootersAdapter scootersAdapter = new ScootersAdapter(context, chooseRef);
        this.scootersAdapter = scootersAdapter;
        this.scootersList.setAdapter(scootersAdapter);
        this.scootersList.setMessageRes(R.drawable.no_internet_connection);
        this.scootersList.setTitle(context.getString(R.string.screen_rental_scooters_list_empty));
        this.scootersList.setPageSize(R.drawable.no_internet_connection);
        this.scootersList.setSubtitle(context.getString(R.string.error_network_no_connection));
        ListStateViewModel listStateViewModel = this.scootersList;
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Vertical, non-reversed list with inset dividers between items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, 1, false);
        listStateViewModel.setLayout(true, defaultItemAnimator, linearLayoutManager, new InsetDividerDecoration(context, R.drawable.fog_gray_item_separator));
        // Four colors handed to the loading indicator, with blue middle given twice.
        this.loadingState.addColors(context, Integer.valueOf(R.color.color_blue_light), Integer.valueOf(R.color.color_blue_middle), Integer.valueOf(R.color.color_blue_dark), Integer.valueOf(R.color.color_blue_middle));
    }

    /**
     * Static accessors returning private fields; RentObserver reads the view model's state through
     * them.
     */
    public static final RestClient access$getRestClient$p(ScootersListViewModel $this) {
        RestClient lastRent = $this.restClient;
        return lastRent;
    }

    public static final Function2 access$getChooseComplete$p(ScootersListViewModel $this) {
        Function2<Integer, String, Unit> lastRent = $this.chooseComplete;
        return lastRent;
    }

    public static final Function1 access$getShowError$p(ScootersListViewModel $this) {
        Function1<Throwable, Unit> lastRent = $this.showError;
        return lastRent;
    }

    public static final StorageManager access$getStorage$p(ScootersListViewModel $this) {
        StorageManager lastRent = $this.storage;
        return lastRent;
    }

    public static final Function1 access$getShowSnackBar$p(ScootersListViewModel $this) {
        Function1<String, Unit> lastRent = $this.showSnackBar;
        return lastRent;
    }

    public static final Function2 access$getChooseStart$p(ScootersListViewModel $this) {
        Function2<Integer, Integer, Unit> lastRent = $this.chooseStart;
        return lastRent;
    }

    static {
        Companion companion2 = new Companion(null);
        companion = companion2;
    }

    /**
     * Keeps a copy of the bundle for the zone lookup in choose. It then subscribes on a new thread
     * to parking details for the bundle's zone and parking ids and delivers them on the main
     * thread to fillParkingData. Errors go to ParkingMetaErrorLogger, and the subscription joins
     * getDisposables() rather than the pause set.
     */
    @Override
    public void onValue(ScootersBundle value) {
        super.onValue(value);
        this.bundle = ScootersBundle.copy$default(value, 0, 0, 3, null);
        CompositeDisposable $this$with = getDisposables();
        Observable<MapDataBundle> observable = this.storage.observeParkingDetail(value.getZoneId(), value.getParkingId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        Function1<MapDataBundle, Unit> onParkingData = parkingData -> {
            fillParkingData(parkingData);
            return Unit.INSTANCE;
        };
        Disposable addTo = observable.subscribe(new ParkingDataConsumer(onParkingData), ParkingMetaErrorLogger.INSTANCE);
        $this$with.add(addTo);
    }

    /**
     * Only the first parking is used; with none, the name, address and bonus fields keep their
     * previous state, but the bonus info text is still rebuilt.
     */
    private final void fillParkingData(MapDataBundle $this$fillParkingData) {
        Parking it = (Parking) CollectionsKt.firstOrNull($this$fillParkingData.parkings);
        if (it != null) {
            ItemState itemState = this.nameField;
            String realmGet$name = it.realmGet$name();
            itemState.setText((CharSequence) realmGet$name);
            this.nameField.setVisible(true);
            ItemState itemState2 = this.addressField;
            String realmGet$address = it.realmGet$address();
            itemState2.setText((CharSequence) realmGet$address);
            this.addressField.setVisible(true);
            ItemState itemState3 = this.bonusField;
            // Shows the bonus from the drop-off flag while renting or just after renting,
            // otherwise from the pick-up flag; for example, renting with dropOffBonus false hides
            // it even if pickUpBonus is true.
            itemState3.setVisible(this.storage.isRentingOrJustAfterRented() ? it.realmGet$dropOffBonus() : it.realmGet$pickUpBonus());
            ItemState itemState4 = this.bonusInfoField;
            // Bonus info follows bonus visibility, then hideBonusIfLoading may hide it again.
            itemState4.setVisible(this.bonusField.isVisible());
            hideBonusIfLoading();
        }
        ItemState itemState5 = this.bonusInfoField;
        DescriptionFormatter descriptionFormatter = new DescriptionFormatter();
        String string = getContext().getString(R.string.screen_rental_scooters_list_bonus_information);
        // Fills the info template with a "$" colored blue middle and the zone bonus formatted as
        // currency, using 0 when the zone is null.
        itemState5.setText((CharSequence) descriptionFormatter.fillTemplate((CharSequence) string, new TextFormatter("$").setColor(ContextCompat.getColor(getContext(), R.color.color_blue_middle)).build(), new CurrencyFormatter($this$fillParkingData.zone != null ? $this$fillParkingData.zone.realmGet$bonus() : 0).getText()));
    }

    /**
     * Hides the bonus info whenever the restriction message is visible, overriding
     * fillParkingData; onResume calls it again after refreshing the restriction.
     */
    private final void hideBonusIfLoading() {
        if (this.mapDataLoader.getRestriction().isVisible()) {
            this.bonusInfoField.setVisible(false);
        }
    }

    /**
     * Only toggles the indicator; canRetry reads it back to block taps.
     */
    @Override
    public void setLoading(boolean enabled) {
        this.loadingState.setVisible(enabled);
    }

    /**
     * Wraps each scooter in a ScootersItemBundle in the same order and replaces the adapter's
     * items; an empty array still switches the list to showList rather than an empty state.
     */
    public final void updateScooters(Scooter[] items) {
        ScootersItemBundle[] bundles = new ScootersItemBundle[items.length];
        int length = bundles.length;
        for (int index = 0; index < length; index++) {
            bundles[index] = new ScootersItemBundle(items[index]);
        }
        this.scootersAdapter.setItems(bundles);
        this.scootersList.showList();
    }

    public final ItemState getNameField() {
        return this.nameField;
    }

    public final ItemState getAddressField() {
        return this.addressField;
    }

    public final ItemState getBonusField() {
        return this.bonusField;
    }

    public final ItemState getBonusInfoField() {
        return this.bonusInfoField;
    }

    public final ColorListViewModel getLoadingState() {
        return this.loadingState;
    }

    public final RideTimeRestrictionHelper getMapDataLoader() {
        return this.mapDataLoader;
    }

    public final ListStateViewModel<ScootersAdapter> getScootersList() {
        return this.scootersList;
    }

    /**
     * Puts the list into its progress state, as onPause also does.
     */
    public final void clearScootersList() {
        this.scootersList.showProgress();
    }

    /**
     * Recomputes the restriction message from the current time, the user and the zone at the last
     * known location, then reapplies the rule that hides the bonus info.
     */
    @Override
    public void onResume() {
        super.onResume();
        LatLng location = this.storage.getLastKnownLocation();
        User user = this.storage.getUser();
        DateTime time = DateTime.now();
        this.mapDataLoader.showRestrictionMessage(time, user, this.storage.getZoneAt(location));
        hideBonusIfLoading();
    }

    /**
     * Tracks a chooseScooter request: each emitted Rent is recorded, and the id and vehicle type
     * of the last one are passed on at completion.
     */
    private final class RentObserver extends DisposableObserver<Rent> {
        /**
         * Stays 0, and vehicleType stays empty, if the request completes without emitting a rent.
         */
        private int rentedScooterId;

        private String vehicleType = "";

        public RentObserver() {
        }

        /**
         * Logs the rent, remembers its id and vehicle type for onComplete, and stores it through
         * StorageManager.
         */
        public void handleRent(Rent rent) {
            com.orhanobut.logger.Logger.d(rent.toString(), new Object[0]);
            this.rentedScooterId = rent.scooterId;
            String str = rent.vehicleType;
            this.vehicleType = str;
            ScootersListViewModel.access$getStorage$p(ScootersListViewModel.this).saveRent(rent);
        }

        /**
         * Removes the cached request first so onStart will not subscribe to a finished rent again,
         * then notifies chooseComplete.
         */
        @Override
        public void onComplete() {
            ScootersListViewModel.access$getRestClient$p(ScootersListViewModel.this).removeCached(ScootersListViewModel.companion.getTag());
            ScootersListViewModel.access$getChooseComplete$p(ScootersListViewModel.this).invoke(Integer.valueOf(this.rentedScooterId), this.vehicleType);
        }

        @Override
        public void onNext(Rent t) {
            handleRent(t);
        }

        /**
         * Also drops the cached request, so a failed rent is not picked up on the next onStart,
         * then passes the error to showError.
         */
        @Override
        public void onError(Throwable t) {
            ScootersListViewModel.access$getRestClient$p(ScootersListViewModel.this).removeCached(ScootersListViewModel.companion.getTag());
            ScootersListViewModel.access$getShowError$p(ScootersListViewModel.this).invoke(t);
        }
    }

    /**
     * Caches the request before subscribing, so onStart can later find it under the tag and attach
     * a new RentObserver.
     */
    public final void startRent(int scooterId) {
        Observable<Rent> $this$run = this.restClient.chooseScooter(Integer.valueOf(scooterId));
        this.restClient.putCached(companion.getTag(), $this$run);
        Observable observable = withLoading($this$run);
        Disposable w = (Disposable) observable.subscribeWith(new RentObserver());
        getPauseDisposables().add(w);
    }

    /**
     * Subscribes again to a rent request still cached under the tag so its result reaches this
     * screen; does nothing when none is cached.
     */
    @Override
    public void onStart() {
        super.onStart();
        Observable observable = this.restClient.getCached(companion.getTag());
        if (observable != null) {
            Observable observable2 = withLoading(observable);
            getPauseDisposables().add((Disposable) observable2.subscribeWith(new RentObserver()));
        }
    }

    /**
     * Returns the list to its progress state whenever the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.scootersList.showProgress();
    }

    /**
     * Switches the list to its offline state.
     */
    public final void showScootersList() {
        this.scootersList.showOffline();
    }

    /**
     * True while the loading indicator shows; choose uses it to reject taps.
     */
    @Override
    public boolean canRetry() {
        return this.loadingState.isVisible();
    }

    /**
     * Switches the list to its empty state.
     */
    public final void refreshList() {
        this.scootersList.showEmpty();
    }

    /**
     * Holds the cache tag shared by startRent, onStart and RentObserver.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private final String getTag() {
            return ScootersListViewModel.observableTag;
        }
    }
}
