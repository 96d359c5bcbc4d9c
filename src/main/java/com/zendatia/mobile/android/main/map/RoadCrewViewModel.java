/*
 * Drives a road crew prompt for a selected zone. onValue accepts a bundle only when a zone is
 * selected, and then it enables both buttons. onPause resets the buttons, loads the message text
 * from stored metadata and subscribes to clicks on both. A loading click sends the notify request
 * for the bundle's zone and then calls onAction with isRoadCrewNotified; an alert click calls
 * onAction with true. The subscriptions go into getDisposables(), so their lifetime follows that
 * container.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.main.model.KeyWestVerificationBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class RoadCrewViewModel extends BaseViewModel<KeyWestVerificationBundle> {
    private final RestClient restClient;
    private final StorageManager storage;
    /**
     * Fixed at construction. It sets the alert button's visibility in onPause and is the value
     * passed to onAction after a loading click.
     */
    private final boolean isRoadCrewNotified;
    private final Function1<Boolean, Unit> onAction;

    private final com.binding.ui.state.ButtonViewModel alertVisible;
    private final com.binding.ui.state.ButtonViewModel loadingVisible;
    private final com.binding.ui.state.ItemState message;

    private KeyWestVerificationBundle bundle;

    public RoadCrewViewModel(Context context, StorageManager storage, RestClient restClient, boolean isRoadCrewNotified,
                             Function1<? super Boolean, Unit> onAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        Intrinsics.checkParameterIsNotNull(restClient, "restClient");
        Intrinsics.checkParameterIsNotNull(onAction, "onAction");
        this.storage = storage;
        this.restClient = restClient;
        this.isRoadCrewNotified = isRoadCrewNotified;
        this.onAction = (Function1<Boolean, Unit>) onAction;
        this.alertVisible = new com.binding.ui.state.ButtonViewModel(false, true);
        this.loadingVisible = new com.binding.ui.state.ButtonViewModel(false, true);
        this.message = new com.binding.ui.state.ItemState(true, true);
        // Starting bundle, used until onValue receives one with a selected zone; notifyRoadCrew
        // reads its zone id.
        this.bundle = new KeyWestVerificationBundle(0, 1, null);
    }

    private final void notifyRoadCrew() {
        // Success and failure are only logged through the shared singletons; nothing in this model
        // changes on the result.
        restClient.notifyRoadcrew(this.bundle.getZoneId()).subscribe(NotifySuccessAction.INSTANCE, NotifyErrorConsumer.INSTANCE);
    }

    @Override
    public void onValue(KeyWestVerificationBundle value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Bundles without a selected zone are dropped, leaving the previous bundle and button
        // states unchanged.
        if (value.isZoneSelected()) {
            this.bundle = value;
            alertVisible.setEnabled(true);
            loadingVisible.setEnabled(true);
        }
    }

    public final com.binding.ui.state.ButtonViewModel getAlertVisible() {
        return alertVisible;
    }

    public final com.binding.ui.state.ButtonViewModel getLoadingVisible() {
        return loadingVisible;
    }

    public final com.binding.ui.state.ItemState getMessage() {
        return message;
    }


    @Override
    public void onPause() {
        alertVisible.setVisible(isRoadCrewNotified);
        // Both buttons are disabled here and are enabled again only by onValue with a selected
        // zone.
        alertVisible.setEnabled(false);
        loadingVisible.setEnabled(false);
        message.setText((CharSequence) storage.getMetaData().keyWestVerificationMessage);

        // Each call adds two new subscriptions to the disposables, one per button.
        getDisposables().add(loadingVisible.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void onLoadingTick(Long tick) {
                RoadCrewViewModel.retry(RoadCrewViewModel.this);
                RoadCrewViewModel.getOnAction$p(RoadCrewViewModel.this).invoke(RoadCrewViewModel.isNotified$p(RoadCrewViewModel.this));
            }

            @Override
            public void accept(Object value) {
                this.onLoadingTick((Long) value);
            }
        }));

        getDisposables().add(alertVisible.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void onAlertTick(Long tick) {
                Function1 action = RoadCrewViewModel.getOnAction$p(RoadCrewViewModel.this);
                // The alert button always reports true, whatever isRoadCrewNotified holds.
                boolean notified = true;
                action.invoke(notified);
            }

            @Override
            public void accept(Object value) {
                this.onAlertTick((Long) value);
            }
        }));
    }

    /**
     * These static accessors let the anonymous consumers reach private members through an explicit
     * instance.
     */
    public static final Function1 getOnAction$p(RoadCrewViewModel $this) {
        return $this.onAction;
    }

    public static final boolean isNotified$p(RoadCrewViewModel $this) {
        return $this.isRoadCrewNotified;
    }

    public static final void retry(RoadCrewViewModel $this) {
        $this.notifyRoadCrew();
    }


}
