/*
 * Drives the scooter-switch screen: it shows a list of scooters, fills a parking name and address
 * from stored map data, and sends a switch request for a scooter. A tap on a list item passes its
 * position to the owner through switchStart, and switchScooter sends the request. The request
 * observable is cached in the rest client under one key, so onStart can subscribe to it again. A
 * RentObserver saves the returned rent and reports the old and new side identifier and vehicle
 * type through switchComplete. The swipe-refresh visibility serves as the busy flag that canRetry
 * reads.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.main.model.MapDataBundle;
import com.zendatia.mobile.android.rental.controller.ScootersAdapter;
import com.zendatia.mobile.android.rental.model.ScootersBundle;
import com.zendatia.mobile.android.rental.model.ScootersItemBundle;
import com.zendatia.mobile.android.core.ui.InsetDividerDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public final class ScooterSwitchViewModel2 extends BaseViewModel<ScootersBundle> {
    private static final String OBSERVABLE_SCOOTER_SWITCH = "OBSERVABLE_SCOOTER_SWITCH";
    /**
     * Only holder of getKey, the cache key shared by switchScooter, onStart and RentObserver.
     */
    public static final ScooterSwitchViewModel2.Companion companion = new ScooterSwitchViewModel2.Companion();
    /**
     * Copy of the last bundle given to onValue; in this class it is only written, never read.
     */
    private ScootersBundle bundle;
    private final StorageManager storage;
    private final RestClient restClient;
    /**
     * Callbacks supplied by the owner; the class invokes them but never keeps results.
     */
    private final Function1<String, Unit> showSnackBar;
    private final Function1<Throwable, Unit> showError;
    private final Function1<Integer, Unit> switchStart;
    /**
     * Receives the scooter id, old side identifier, old vehicle type, new side identifier and new
     * vehicle type, in that order.
     */
    private final Function5<Integer, String, String, String, String, Unit> switchComplete;
    private final ItemState nameField;
    private final ItemState addressField;
    private final ColorListViewModel swipeRefresh;
    private final ListStateViewModel<ScootersAdapter> listView;
    private final ScootersAdapter scootersAdapter;

    public ScooterSwitchViewModel2(final Context context, StorageManager storage, RestClient restClient,
            Function1<? super String, Unit> showSnackBar, Function1<? super Throwable, Unit> showError,
            Function1<? super Integer, Unit> switchStart,
            Function5<? super Integer, ? super String, ? super String, ? super String, ? super String, Unit> switchComplete) {
        super(context);
        this.storage = storage;
        this.restClient = restClient;
        // Unchecked casts narrow the wildcard types; each callback is only invoked with arguments
        // of the matching type, so no cast fails at call time.
        this.showSnackBar = (Function1<String, Unit>) showSnackBar;
        this.showError = (Function1<Throwable, Unit>) showError;
        this.switchStart = (Function1<Integer, Unit>) switchStart;
        this.switchComplete = (Function5<Integer, String, String, String, String, Unit>) switchComplete;
        this.nameField = new ItemState();
        this.addressField = new ItemState();
        this.swipeRefresh = new ColorListViewModel();
        this.listView = new ListStateViewModel<>(true, true);
        // A tap on a scooter starts the switch unless another action is still running.
        this.scootersAdapter = new ScootersAdapter(context, (Function1) new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                // canRetry is true while the swipe-refresh indicator is visible, which
                // setLoading(true) causes when a switch request is subscribed.
                if (ScooterSwitchViewModel2.this.canRetry()) {
                    String message = context.getString(R.string.common_action_in_progress_state);
                    ScooterSwitchViewModel2.this.showSnackBar.invoke(message);
                    return Unit.INSTANCE;
                }
                ScooterSwitchViewModel2.this.switchStart.invoke(position);
                return Unit.INSTANCE;
            }
        });
        ((ListStateViewModel) this.listView).setAdapter((RecyclerView.Adapter) this.scootersAdapter);
        this.listView.setMessageRes(R.drawable.no_internet_connection);
        this.listView.setTitle(context.getString(R.string.screen_rental_scooters_list_empty));
        this.listView.setPageSize(R.drawable.no_internet_connection);
        this.listView.setSubtitle(context.getString(R.string.error_network_no_connection));
        // Orientation 1 is vertical, and false keeps the items in normal order rather than
        // reversed.
        LinearLayoutManager manager = new LinearLayoutManager(context, 1, false);
        this.listView.setLayout(true, (RecyclerView.ItemAnimator) new DefaultItemAnimator(),
                (RecyclerView.LayoutManager) manager,
                (RecyclerView.ItemDecoration) new InsetDividerDecoration(context, R.drawable.fog_gray_item_separator));
        // Middle blue appears twice among the four colours, once between light and dark and once
        // after dark.
        this.swipeRefresh.addColors(context, Integer.valueOf(R.color.color_blue_light),
                Integer.valueOf(R.color.color_blue_middle),
                Integer.valueOf(R.color.color_blue_dark),
                Integer.valueOf(R.color.color_blue_middle));
    }

    private final void fillParkingData(MapDataBundle mapDataBundle) {
        // Only the first parking is used; for an empty list firstOrNull gives null, and both
        // fields keep whatever text and visibility they already had.
        Parking parking = (Parking)kotlin.collections.CollectionsKt.firstOrNull(mapDataBundle.parkings);
        if(parking != null) {
            this.nameField.setText((CharSequence)parking.realmGet$name());
            this.nameField.setVisible(true);
            this.addressField.setText((CharSequence)parking.realmGet$address());
            this.addressField.setVisible(true);
        }
    }

    public final void switchScooter(int scooterId, ScooterSwitchBody reason) {
        // The request is cached before anyone subscribes, so onStart can find it even if the
        // screen stops before the response arrives.
        Observable observable = this.restClient.switchScooter(Integer.valueOf(scooterId), reason);
        this.restClient.putCached(ScooterSwitchViewModel2.companion.getKey(), observable);
        // Loading turns on at subscription time; in this chain only the error path turns it off
        // again.
        observable = observable.doOnSubscribe((Consumer)(new Consumer() {
            public final void showLoading(Disposable disposable) {
                ScooterSwitchViewModel2.this.setLoading(true);
            }

            @Override
            public void accept(Object item) {
                this.showLoading((Disposable)item);
            }
        })).doOnError((Consumer)(new Consumer() {
            public final void hideLoading(Throwable error) {
                ScooterSwitchViewModel2.this.setLoading(false);
            }

            @Override
            public void accept(Object item) {
                this.hideLoading((Throwable)item);
            }
        }));
        DisposableObserver rentObserver = (DisposableObserver)(new ScooterSwitchViewModel2.RentObserver());
        // The subscription goes into the pause disposables, apart from the parking subscription
        // that onValue adds to getDisposables.
        this.getPauseDisposables().add((DisposableObserver)observable.subscribeWith((Observer)rentObserver));
    }

    @Override
    public void onValue(ScootersBundle value) {
        super.onValue(value);
        // The copy keeps only the zone id and parking id that the copy call is given.
        ScootersBundle bundleCopy = value.copy(value.getZoneId(), value.getParkingId());
        this.bundle = bundleCopy;
        CompositeDisposable disposables = this.getDisposables();
        // Stored parking detail for this zone and parking; its MapDataBundle emissions feed
        // fillParkingData.
        Observable parkingObservable = this.storage.observeParkingDetail(value.getZoneId(), value.getParkingId());
        Scheduler scheduler = Schedulers.newThread();

        // A Kotlin-style function reference of arity 1 to fillParkingData; getName and
        // getSignature describe that method for Kotlin reflection, and invoke(Object) casts the
        // item to MapDataBundle and returns Unit.
        final class ParkingDataReference extends FunctionReference implements Function1 {
            ParkingDataReference(ScooterSwitchViewModel2 receiver) {
                super(1, receiver);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(ScooterSwitchViewModel2.class);
            }

            @Override
            public Object invoke(Object item) {
                invoke((MapDataBundle) item);
                return Unit.INSTANCE;
            }

            public final void invoke(MapDataBundle mapDataBundle) {
                ScooterSwitchViewModel2.this.fillParkingData(mapDataBundle);
            }

            @Override
            public final String getName() {
                return "fillParkingData";
            }

            @Override
            public final String getSignature() {
                return "fillParkingData(Lcom/zendatia/mobile/android/main/model/MapDataBundle;)V";
            }
        }

        // Storage is read on a new thread, and results come back on the main thread before
        // fillParkingData changes the bound fields; an error goes to ParkingMetaErrorLogger and
        // ends this stream.
        disposables.add((Disposable)parkingObservable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new LambdaConsumer(new ParkingDataReference(this))), (Consumer)ParkingMetaErrorLogger.INSTANCE));
    }

    @Override
    public void setLoading(boolean loading) {
        // Visibility of the refresh indicator is the single loading state; canRetry reads it back.
        this.swipeRefresh.setVisible(loading);
    }

    public final void setItems(Scooter[] items) {
        // One item bundle per scooter, at the same index; an empty array gives an empty adapter,
        // yet showList is still called rather than showEmpty.
        ScootersItemBundle[] itemBundles = new ScootersItemBundle[items.length];
        int index = 0;

        for(int count = itemBundles.length; index < count; ++index) {
            Scooter scooter = items[index];
            ScootersItemBundle itemBundle = new ScootersItemBundle(scooter);
            itemBundles[index] = itemBundle;
        }

        this.scootersAdapter.setItems((Object[])itemBundles);
        this.listView.showList();
    }

    public final ItemState getNameField() {
        return this.nameField;
    }

    public final ItemState getAddressField() {
        return this.addressField;
    }

    public final ColorListViewModel getSwipeRefresh() {
        return this.swipeRefresh;
    }

    public final ListStateViewModel<ScootersAdapter> getListView() {
        return this.listView;
    }

    public final void showLoading() {
        this.listView.showProgress();
    }

    public final void showErrorState() {
        this.listView.showOffline();
    }

    public final void showEmptyState() {
        this.listView.showEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause the list shows progress until setItems, showEmptyState or showErrorState
        // changes it.
        this.listView.showProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-attaches to a switch request that is still kept by the rest client.
        Observable observable = this.restClient.getCached(ScooterSwitchViewModel2.companion.getKey());
        // Null when no switch request is cached, either because none was started or because
        // RentObserver already removed the key on completion or error.
        if(observable != null) {
            observable = observable.doOnSubscribe((Consumer)(new Consumer() {
                public final void showLoading(Disposable disposable) {
                    ScooterSwitchViewModel2.this.setLoading(true);
                }

                @Override
                public void accept(Object item) {
                    this.showLoading((Disposable)item);
                }
            })).doOnError((Consumer)(new Consumer() {
                public final void hideLoading(Throwable error) {
                    ScooterSwitchViewModel2.this.setLoading(false);
                }

                @Override
                public void accept(Object item) {
                    this.hideLoading((Throwable)item);
                }
            }));
            DisposableObserver rentObserver = (DisposableObserver)(new ScooterSwitchViewModel2.RentObserver());
            this.getPauseDisposables().add((DisposableObserver)observable.subscribeWith((Observer)rentObserver));
        }

    }

    @Override
    public boolean canRetry() {
        // Returns true while loading is shown, which the item tap handler treats as busy.
        return this.swipeRefresh.isVisible();
    }

    /**
     * Handles one switch request: it keeps the values from the last Rent emitted and reports them
     * when the stream ends.
     */
    private final class RentObserver extends DisposableObserver {
        private int scooterId;
        private String oldSideIdentifier;
        private String oldVehicleType;
        private String newSideIdentifier;
        private String newVehicleType;

        /**
         * If onComplete arrives without any onNext, switchComplete receives scooter id 0 and four
         * empty strings.
         */
        public RentObserver() {
            this.oldSideIdentifier = "";
            this.oldVehicleType = "";
            this.newSideIdentifier = "";
            this.newVehicleType = "";
        }

        public void handleRent(Rent rent) {
            // With several emissions, each one overwrites the fields, and the "old" values come
            // from the rent saved by the previous emission.
            com.orhanobut.logger.Logger.d(rent.toString(), new Object[0]);
            // The old values come from the stored rent and must be read before saveRent below
            // replaces it. Each field triggers its own getRent call.
            String rentValue = ScooterSwitchViewModel2.this.storage.getRent().scooterSideIdentifier;
            this.oldSideIdentifier = rentValue;
            rentValue = ScooterSwitchViewModel2.this.storage.getRent().vehicleType;
            this.oldVehicleType = rentValue;
            rentValue = rent.scooterSideIdentifier;
            this.newSideIdentifier = rentValue;
            rentValue = rent.vehicleType;
            this.newVehicleType = rentValue;
            this.scooterId = rent.scooterId;
            // Saving last makes the new rent the stored one for any later getRent call.
            ScooterSwitchViewModel2.this.storage.saveRent(rent);
        }

        @Override
        public void onComplete() {
            // The key is removed before reporting, so a later onStart does not subscribe again to
            // a finished request.
            ScooterSwitchViewModel2.this.restClient.removeCached(ScooterSwitchViewModel2.companion.getKey());
            ScooterSwitchViewModel2.this.switchComplete.invoke(this.scooterId, this.oldSideIdentifier, this.oldVehicleType, this.newSideIdentifier, this.newVehicleType);
        }

        @Override
        public void onError(Throwable error) {
            ScooterSwitchViewModel2.this.restClient.removeCached(ScooterSwitchViewModel2.companion.getKey());
            // The cache entry is dropped on error too; the failure itself goes to the owner's
            // showError.
            ScooterSwitchViewModel2.this.showError.invoke(error);
        }

        @Override
        public void onNext(Object item) {
            // Each item is cast to Rent, as the switchScooter observable emits rents.
            this.handleRent((Rent)item);
        }
    }

    /**
     * Its private constructor leaves the static companion field as the only instance created in
     * this class.
     */
    public static final class Companion {
        private Companion() {
        }

        /** Key under which a running switch request is kept in the rest client. */
        private final String getKey() {
            return ScooterSwitchViewModel2.OBSERVABLE_SCOOTER_SWITCH;
        }
    }
}
