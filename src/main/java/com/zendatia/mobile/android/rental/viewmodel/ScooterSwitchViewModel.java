/*
 * Shows a list of scooters, sends a switch request for a chosen scooter id, and routes the outcome
 * to callbacks supplied by the caller. A row tap comes through the adapter callback, which either
 * warns that an action is in progress or passes the position on to switchStart. switchScooter
 * stores the request observable in the RestClient cache under one key, so that onResume can
 * subscribe to it again; RentObserver removes that key on completion or error. On completion the
 * observer saves the rent, chooses the checklist page or the top-up page by comparing the user's
 * balance with requiredAmount, and invokes switchComplete.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.orhanobut.logger.Logger;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.ui.InsetDividerDecoration;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.rental.controller.ScootersAdapter;
import com.zendatia.mobile.android.rental.controller.TopUpAccountFragment;
import com.zendatia.mobile.android.rental.model.RideChargePackageBundle;
import com.zendatia.mobile.android.rental.model.ScootersBundle;
import com.zendatia.mobile.android.rental.model.ScootersItemBundle;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public final class ScooterSwitchViewModel extends BaseViewModel<ScootersBundle> {

    private final RestClient restClient;
    private final StorageManager storage;
    private final Function1<String, Unit> showSnackBar;
    private final Function1<Throwable, Unit> showError;
    private final Function1<Integer, Unit> switchStart;
    private final Function3<Integer, String, TabArgs, Unit> switchComplete;
    private final ItemState batteryMessage;
    private final ColorListViewModel refreshHelper;
    private final ListStateViewModel<ScootersAdapter> listView;
    private final ScootersAdapter adapter;
    /**
     * Compared with the user's balance in RentObserver.onComplete and passed to the next page as
     * the total price; it is 0 until setRequiredAmount is called.
     */
    private int requiredAmount;
    private ScootersBundle currentBundle;

    public ScooterSwitchViewModel(Context context, RestClient restClient,
                           StorageManager storage,
                           Function1<? super String, Unit> showSnackBar,
                           Function1<? super Throwable, Unit> showError,
                           Function1<? super Integer, Unit> switchStart,
                           Function3<? super Integer, ? super String, ? super TabArgs, Unit>
                                   switchComplete) {
        super(context);

        this.batteryMessage = new ItemState();
        this.refreshHelper = new ColorListViewModel(true, false);
        this.listView = new ListStateViewModel<>(true, true);
        this.restClient = restClient;
        this.storage = storage;
        this.showSnackBar = (Function1<String, Unit>) showSnackBar;
        this.showError = (Function1<Throwable, Unit>) showError;
        this.switchStart = (Function1<Integer, Unit>) switchStart;
        this.switchComplete = (Function3<Integer, String, TabArgs, Unit>) switchComplete;

        // The adapter's callback is an untyped Function1, so invoke unboxes the position from
        // Number before acting on it.
        this.adapter = new ScootersAdapter(context, (Function1) (new Function1() {

            public Object invoke(Object position) {
                this.onItemAction(((Number) position).intValue());
                return Unit.INSTANCE;
            }

            public final void onItemAction(int it) {
                // canRetry is true while the refresh indicator is visible, which is the loading
                // state. A tap then only shows the in-progress message and does not call
                // switchStart, so the list cannot start a second switch during loading.
                if (ScooterSwitchViewModel.this.canRetry()) {
                    Function1 snackBar = ScooterSwitchViewModel.this.showSnackBar;
                    String message = context.getString(R.string
                            .common_action_in_progress_state);
                    Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri\u2026action_in_progress_state)");
                    snackBar.invoke(message);
                } else {
                    ScooterSwitchViewModel.this.switchStart.invoke(it);
                }

            }
        }));
        listView.setAdapter(adapter);
        listView.setMessageRes(R.drawable.no_internet_connection);
        listView.setTitle(context.getString(R.string.screen_rental_scooters_list_empty));
        listView.setPageSize(R.drawable.no_internet_connection);
        listView.setSubtitle(context.getString(R.string.error_network_no_connection));

        LinearLayoutManager llm = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        listView.setLayout(true, new DefaultItemAnimator(), llm,
                new InsetDividerDecoration(context, R.drawable.fog_gray_item_separator));

        refreshHelper.addColors(context, R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle);
    }

    // Accessors used by the inner observer.
    public static final RestClient getRestClient(ScooterSwitchViewModel viewModel) {
        return viewModel.restClient;
    }

    public static final StorageManager getStorage(ScooterSwitchViewModel viewModel) {
        return viewModel.storage;
    }

    public static final Function3 getSwitchComplete(ScooterSwitchViewModel viewModel) {
        return viewModel.switchComplete;
    }

    public static final Function1 getShowError(ScooterSwitchViewModel viewModel) {
        return viewModel.showError;
    }

    public static final Function1 getShowSnackBar(ScooterSwitchViewModel viewModel) {
        return viewModel.showSnackBar;
    }

    public static final Function1 getSwitchStart(ScooterSwitchViewModel viewModel) {
        return viewModel.switchStart;
    }

    public static final String getSwitchKey() {
        return switchKey;
    }

    public static final String getBatteryLowKey() {
        return batteryLowKey;
    }

    public final void showBatteryMessage(RideChargePackageBundle lowBatteryBundle) {
        // A null bundle changes nothing, so a message that is already shown stays visible.
        if (lowBatteryBundle != null) {
            String rawText = getContext().getString(R.string
                    .screen_rental_insufficient_battery_message);
            DurationFormatter formatter = new DurationFormatter(lowBatteryBundle.time);
            String value = formatter.getText();
            DescriptionFormatter formatter1 = new DescriptionFormatter();
            Intrinsics.checkExpressionValueIsNotNull(rawText, "value");
            // The bundle's time, formatted as a duration, is filled into the localized template,
            // and the result becomes the visible battery message.
            String message = formatter1.fillTemplate((CharSequence) rawText, value).toString();
            batteryMessage.setText((CharSequence) message);
            batteryMessage.setVisible(true);
        }

    }

    @Override
    public void onValue(ScootersBundle value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        super.onValue(value);
        // The bitmask 3 marks both leading fields as defaulted, so the zeros passed are ignored
        // and the copy keeps the values of the bundle just received.
        currentBundle = ScootersBundle.copy$default(value, 0, 0, 3, null);
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading is shown only through the refresh indicator, and canRetry reads that same
        // indicator, so the row-tap guard follows this flag.
        refreshHelper.setVisible(loading);
    }

    public final void updateScooters(Scooter[] items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        ScootersItemBundle[] scooters = new ScootersItemBundle[items.length];
        int length = scooters.length;

        // Each Scooter is wrapped in its own ScootersItemBundle, in the same order. An empty array
        // still switches the list to its list state rather than the empty state.
        for (int i = 0; i < length; ++i) {
            scooters[i] = new ScootersItemBundle(items[i]);
        }

        adapter.setItems((Object[]) scooters);
        listView.showList();
    }

    public final ItemState getBatteryMessage() {
        return batteryMessage;
    }

    public final void setRequiredAmount(int requiredAmount) {
        this.requiredAmount = requiredAmount;
    }

    public final ColorListViewModel getRefreshHelper() {
        return refreshHelper;
    }

    public final void switchScooter(int scooterId) {
        ScooterSwitchBody body = new ScooterSwitchBody();

        // The reason sent is always the battery-low key string, whichever scooter is chosen.
        body.reasonId = ScooterSwitchViewModel.ScooterSwitchKeys.batteryLowKeyOf(keys);

        Observable observable  = restClient.switchScooter(scooterId, body);
        // The raw request is cached before anyone subscribes, so onResume can find it and
        // subscribe again after a pause. RentObserver removes the same key when the request ends.
        restClient.putCached(ScooterSwitchViewModel.ScooterSwitchKeys.switchKeyOf(keys),
                observable);
        Observable observable1 = withLoading(observable);
        // The subscription is added to the pause disposables, and RentObserver receives the
        // emitted Rent and the terminal event.
        getPauseDisposables().add((Disposable) observable1.subscribeWith(new ScooterSwitchViewModel.RentObserver()));
    }

    public final ListStateViewModel<ScootersAdapter> getListView() {
        return listView;
    }

    public final int getRequiredAmount() {
        return requiredAmount;
    }

    public final void showLoading() {
        listView.showProgress();
    }

    public final void showErrorState() {
        listView.showOffline();
    }

    public final void showEmptyState() {
        listView.showEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the list shows its progress state.
        listView.showProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attach to a switch request that is still pending.
        Observable pending = restClient.getCached(ScooterSwitchViewModel.ScooterSwitchKeys.switchKeyOf(keys));
        // Null means no request is pending: either none was sent, or RentObserver has already
        // removed the key after completion or error.
        if (pending != null) {
            Observable observable = withLoading(pending);
            getPauseDisposables().add((Disposable) observable.subscribeWith(new RentObserver()));
        }
    }

    @Override
    public boolean canRetry() {
        return refreshHelper.isVisible();
    }

    /**
     * Static helpers that read the private key constants through the outer class's accessors;
     * callers reach them through the shared keys instance.
     */
    public static final class ScooterSwitchKeys {

        public static final String switchKeyOf(ScooterSwitchKeys receiver) {
            return receiver.readSwitchKey();
        }

        public static final String batteryLowKeyOf(ScooterSwitchKeys receiver) {
            return receiver.readBatteryLowKey();
        }

        private final String readSwitchKey() {
            return ScooterSwitchViewModel.getSwitchKey();
        }

        private final String readBatteryLowKey() {
            return ScooterSwitchViewModel.getBatteryLowKey();
        }
    }

    /**
     * One key shared by putCached, getCached and removeCached. Changing it
     * changes all three together.
     */
    private static final String switchKey = "OBSERVABLE_SCOOTER_SWITCH";
    private static final String batteryLowKey = "battery_low";
    /**
     * The single instance passed to the ScooterSwitchKeys helpers wherever a key is needed.
     */
    public static final ScooterSwitchViewModel.ScooterSwitchKeys keys = new ScooterSwitchViewModel.ScooterSwitchKeys();

    private final class RentObserver extends DisposableObserver {

        /**
         * Filled by handleRent. If the request completes without emitting a Rent, onComplete
         * passes 0 and the empty type set in the constructor.
         */
        private int scooterId;
        private String vehicleType;

        public void handleRent(Rent rent) {
            Intrinsics.checkParameterIsNotNull(rent, "rent");
            Logger.d(rent.toString(), new Object[0]);
            scooterId = rent.scooterId;
            String type = rent.vehicleType;
            Intrinsics.checkExpressionValueIsNotNull(type, "rent.vehicleType");
            vehicleType = type;
            // Each emitted Rent overwrites the stored id and type and is saved to storage, so
            // onComplete reports the last one received.
            getStorage(ScooterSwitchViewModel.this).saveRent(rent);
        }

        @Override
        public void onComplete() {
            // Removing the cache entry before navigating keeps onResume from subscribing again to
            // a request that has finished.
            getRestClient(ScooterSwitchViewModel.this).removeCached(ScooterSwitchViewModel.ScooterSwitchKeys.switchKeyOf(keys));
            String pageName = "CHECKLIST";
            boolean withTopUp = false;
            User currentUser = getStorage(ScooterSwitchViewModel.this).getUser();
            // The top-up page is chosen only when the user has no top-up details and the balance
            // is strictly below requiredAmount. A balance of 300 against 500 required goes to
            // TOP_UP_ACCOUNT; 500 against 500 gives a compare result of 0 and goes to CHECKLIST.
            // Any user with top-up details gets CHECKLIST.
            if (currentUser.topUpDetail == null && Intrinsics.compare(currentUser.totalBalance.intValue(), getRequiredAmount()) < 0) {
                pageName = "TOP_UP_ACCOUNT";
                withTopUp = true;
            }

            // Both pages receive the RIDE_CHARGE flag and requiredAmount under the top-up
            // fragment's total price key. The second argument to setTagAndReuse is true only for
            // the top-up page.
            TabArgs page = TabArgs.builder(pageName)
                    .putBoolean("RIDE_CHARGE", true)
                    .putInt(TopUpAccountFragment.Companion.getTOTAL_PRICE_KEY(), getRequiredAmount())
                    .setTagAndReuse(null, withTopUp).build();
            Function3 callback = getSwitchComplete(ScooterSwitchViewModel.this);
            Integer scooterIdq = scooterId;
            String type = vehicleType;
            Intrinsics.checkExpressionValueIsNotNull(page, "page");
            // The callback receives the id and type captured from the last Rent together with the
            // chosen page.
            callback.invoke(scooterIdq, type, page);
        }

        @Override
        public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            getRestClient(ScooterSwitchViewModel.this).removeCached(ScooterSwitchViewModel.ScooterSwitchKeys.switchKeyOf(keys));
            // On error no page is chosen and switchComplete is not called; the throwable goes
            // straight to showError after the cache key is cleared.
            getShowError(ScooterSwitchViewModel.this).invoke(error);
        }

        public RentObserver() {
            this.vehicleType = "";
        }

        @Override
        public void onNext(Object rent) {
            handleRent((Rent) rent);
        }
    }

}
