package com.zendatia.mobile.android.main.map;

import android.content.Context;

import b.c.a.b_2;
import b.c.b.j;
import b.g_2;

import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.main.model.KeyWestVerificationBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class RoadCrewViewModel extends BaseViewModel<KeyWestVerificationBundle> {
    private final RestClient restClient;
    private final StorageManager storage;
    private final boolean isRoadCrewNotified;
    private final b_2<Boolean, g_2> onAction;

    private final com.e.a.b.b_2 alertVisible;
    private final com.e.a.b.b_2 loadingVisible;
    private final com.e.a.b.g message;

    private KeyWestVerificationBundle bundle;

    public RoadCrewViewModel(Context context, StorageManager storage, RestClient restClient, boolean isRoadCrewNotified,
                             b_2<? super Boolean, g_2> onAction) {
        super(context);
        j.b(context, "context");
        j.b(storage, "storage");
        j.b(restClient, "restClient");
        j.b(onAction, "onAction");
        this.storage = storage;
        this.restClient = restClient;
        this.isRoadCrewNotified = isRoadCrewNotified;
        this.onAction = (b_2<Boolean, g_2>) onAction;
        this.alertVisible = new com.e.a.b.b_2(false, true);
        this.loadingVisible = new com.e.a.b.b_2(false, true);
        this.message = new com.e.a.b.g(true, true);
        // Placeholder bundle until one with a selected zone arrives; notifyRoadCrew uses its zone
        // id.
        this.bundle = new KeyWestVerificationBundle(0, 1, null);
    }

    private final void notifyRoadCrew() {
        // The outcome is only logged; neither handler touches this view model.
        restClient.notifyRoadCrew(this.bundle.getZoneId()).subscribe(NotifySuccessAction.INSTANCE, NotifyErrorConsumer.INSTANCE);
    }

    @Override
    public void setBundle(KeyWestVerificationBundle value) {
        j.b(value, "value");
        // Bundles without a selected zone are ignored, so the previous zone id stays in use.
        if (value.isZoneSelected()) {
            this.bundle = value;
            alertVisible.a(true);
            loadingVisible.a(true);
        }
    }

    public final com.e.a.b.b_2 getAlertVisible() {
        return alertVisible;
    }

    public final com.e.a.b.b_2 getLoadingVisible() {
        return loadingVisible;
    }

    public final com.e.a.b.g getMessage() {
        return message;
    }


    @Override
    public void onPause() {
        // Passes the notified flag fixed at construction.
        alertVisible.b(isRoadCrewNotified);
        alertVisible.a(false);
        loadingVisible.a(false);
        // The message comes from stored metadata, not from the bundle.
        message.a((CharSequence) storage.restoreMetaData().keyWestVerificationMessage);

        // Each emission sends a new notify request, then reports the flag fixed at construction to
        // onAction.
        getDisposables().add(loadingVisible.a(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void onLoadingTick(Long tick) {
                RoadCrewViewModel.retry(RoadCrewViewModel.this);
                RoadCrewViewModel.getOnAction$p(RoadCrewViewModel.this).a(RoadCrewViewModel.isNotified$p(RoadCrewViewModel.this));
            }

            @Override
            public void accept(Object value) {
                this.onLoadingTick((Long) value);
            }
        }));

        // Alert emissions always report true, regardless of isRoadCrewNotified.
        getDisposables().add(alertVisible.a(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void onAlertTick(Long tick) {
                b_2 action = RoadCrewViewModel.getOnAction$p(RoadCrewViewModel.this);
                boolean notified = true;
                action.a(notified);
            }

            @Override
            public void accept(Object value) {
                this.onAlertTick((Long) value);
            }
        }));
    }

    /**
     * Static accessors let the anonymous consumers reach private members.
     */
    public static final b_2 getOnAction$p(RoadCrewViewModel $this) {
        return $this.onAction;
    }

    public static final boolean isNotified$p(RoadCrewViewModel $this) {
        return $this.isRoadCrewNotified;
    }

    public static final void retry(RoadCrewViewModel $this) {
        $this.notifyRoadCrew();
    }


}
