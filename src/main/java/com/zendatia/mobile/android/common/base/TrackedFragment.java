/*
 * Fragment base that records a screen view on every resume and hands loader results to subclasses.
 * initWithTag creates the disposables, tracker, REST client and result subject; onResume
 * subscribes to that subject and to the connection-available broadcast, and onPause clears both
 * subscriptions. Only FILLED resources with non-null data reach onLoadResult, on the main thread.
 */
package com.zendatia.mobile.android.common.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.binding.generated.BaseFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.common.rest.RestClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Extended {@link android.app.Fragment} class implements shared logic which specific to current app
 *
 * @param <T> represents the interface of the parent activity
 */
public abstract class TrackedFragment<T extends LocationView>
        extends BaseFragment<T> {

    protected CompositeDisposable disposables;
    protected Tracker tracker;
    protected RestClient restClient;

    private boolean resumed;

    /**
     * Replays its latest value when onResume subscribes again, which is why a delivered result is
     * replaced by an EMPTY one.
     */
    private BehaviorSubject<Resource<LoadResult>> resultSubject;

    private void trackScreen() {
        //tracks selected fragment as screen
        final String slug = getFragmentTag();

        // The fragment tag is sent as the screen name, so each resume records one screen view
        // under that tag.
        tracker.setScreenName(slug);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * onResume and onPause use the disposables and subject created here, so initWithTag must run before
     * them.
     */
    @Override
    public void initWithTag(@Nullable Bundle savedInstanceState, String arguments) {
        super.initWithTag(savedInstanceState, arguments);

        disposables = new CompositeDisposable();
        tracker = AppApplication.getInstance().getTracker();
        restClient = AppApplication.getInstance().getApiClient();
        resultSubject = BehaviorSubject.create();
    }

    protected void onLoadResult(@NonNull LoadResult result) {
        //nothing to do,must be overriden
    }

    protected void onConnectionAvailable() {
        //nothing to do, must be overriden
    }

    @Override
    public void onPause() {
        resumed = false;

        // Subscriptions are cleared before super.onPause, so no result or broadcast is handled
        // while the fragment is paused.
        disposables.clear();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        trackScreen();

        resumed = true;

        disposables.add(resultSubject
                .hide()
                .filter(resource -> resource.getState() == ResourceState.FILLED)
                .map(Resource::getData)
                .filter(result -> result != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // After handling, EMPTY is pushed so the subject no longer holds this
                            // result and the next onResume does not deliver it again. The FILLED
                            // filter drops this EMPTY value, so it does not loop back.
                            onLoadResult(result);

                            //notifies load observable on result delivered
                            resultSubject.onNext(
                                    new Resource<LoadResult>(ResourceState.EMPTY, null));
                        }, error -> com.orhanobut.logger.Logger.e(error, "Loader action finished with fail"))
        );

        // Connection-available broadcasts reach onConnectionAvailable only while the fragment is
        // visible.
        disposables.add(RxBroadcast
                .fromBroadcast(getActivity(),
                        new IntentFilter("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"))
                .filter(broadcastEvent -> isVisible())
                .subscribe(broadcastEvent -> onConnectionAvailable(),
                        error -> com.orhanobut.logger.Logger.e(error,
                                "CONNECTION_AVAILABLE_ACTION")));
    }
}
