/*
 * Base fragment for screens that show results of background loads and error dialogs. initialize
 * must run before the fragment resumes, because it creates the disposables, tracker, client,
 * storage and load-state subject that onResume and onPause use. Subclasses call postLoadState from
 * any time in the lifecycle; the value waits in the subject and reaches onLoaded on the main
 * thread only while a subscription opened in onResume is live. Error dialogs from showResult
 * appear only between onResume and onPause, and a connection broadcast is forwarded to
 * onConnectionAvailable only while the fragment is visible.
 */
package com.zendatia.mobile.android.common.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.orhanobut.logger.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.BaseFragment2;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.storage.StorageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class ScreenFragment<T extends LocationView> extends BaseFragment2<T> {
    protected StorageManager storage;
    protected CompositeDisposable disposables;
    protected RestClient restClient;

    protected Tracker tracker;
    /**
     * Holds the latest load resource; because a BehaviorSubject replays its last value to each new
     * subscriber, a result posted while paused is delivered at the next onResume.
     */
    private BehaviorSubject<Resource<LoadResult>> loadState;

    /**
     * Set true in onResume after super.onResume and false in onPause before super.onPause;
     * showResult reads it to drop dialogs outside that window.
     */
    private boolean resumed;

    /**
     * The screen name comes from getTitle, and tracker must already have been set by initialize.
     */
    private void trackScreen() {
        String screenName = getTitle();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Deprecated
    protected <T> Observable<T> bindLoading(Observable<T> observable, MessagingViewModel viewModel) {
        return observable
                .doOnSubscribe(disposable -> viewModel.onVisibilityChanged(true))
                .doOnDispose(() -> viewModel.onVisibilityChanged(false))
                .doOnTerminate(() -> viewModel.onVisibilityChanged(false));
    }

    /**
     * Each call replaces disposables and loadState with new objects, so it belongs before the
     * first onResume.
     */
    public void initialize(@Nullable Bundle arguments, String bundle) {
        super.initWithTag(arguments, bundle);
        disposables = new CompositeDisposable();
        tracker = AppApplication.getInstance().getTracker();
        restClient = AppApplication.getInstance().getApiClient();
        storage = AppApplication.getInstance().getStorage();
        loadState = BehaviorSubject.create();
    }

    /**
     * For a result whose error is an ErrorResponse, its user title and message are shown. If the
     * error is another type the cast throws, and if it is null the field read throws; either way
     * the catch shows the generic error title with result.getMessage().
     */
    protected void showResult(final LoadResult result) {
        // Show the dialog only while the fragment is resumed.
        if (!resumed) {
            return;
        }
        // A visible dialog under the shared tag is dismissed first, so the new message replaces it
        // instead of stacking.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final MessageDialogFragment fragment = (MessageDialogFragment) fm.findFragmentByTag("MESSAGE_DIALOG_TAG");
        if (fragment != null && fragment.isVisible()) {
            fragment.dismissAllowingStateLoss();
        }

        MessageDialogFragment newFragment;

        try {
            ErrorResponse innerResult = (ErrorResponse) result.getError();
            newFragment = MessageDialogFragment.newInstance(innerResult.userTitle, innerResult.userMsg);
            Logger.e(innerResult.toString());
        } catch (Exception e) {
            newFragment = MessageDialogFragment.newInstance(getString(R.string.dialog_title_error), result.getMessage());
            Logger.e(result.getMessage());
        }

        newFragment.show(getActivity().getSupportFragmentManager(), "MESSAGE_DIALOG_TAG");
    }


    /**
     * Unlike showResult, this neither checks resumed nor dismisses an earlier dialog under the
     * same tag.
     */
    protected void showMessage(final ErrorResponse errorMessage) {
        if (errorMessage == null) {
            Logger.e("showDialogMessage message is null!");
            return;
        }
        MessageDialogFragment.newInstance(errorMessage.userTitle, errorMessage.userMsg)
                .show(getActivity().getSupportFragmentManager(), "MESSAGE_DIALOG_TAG");
        Logger.e(errorMessage.toString());
    }

    /**
     * Wraps the result as FILLED so the onResume pipeline passes it on.
     */
    protected void postLoadState(final LoadResult result) {
        loadState.onNext(new Resource<>(ResourceState.FILLED, result));
    }

    protected void onLoaded(@NonNull LoadResult loadResult) {
        // Override this
    }

    @Deprecated
    protected void onResumed() {
        // Override this
    }

    protected void onConnectionAvailable() {
        // Override this
    }

    @Override
    public void onPause() {
        // clear disposes the current subscriptions but leaves the composite usable for the ones
        // onResume adds again.
        disposables.clear();
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
        resumed = true;
        onResumed();

        // Only FILLED resources with non-null data reach onLoaded. After delivery an EMPTY
        // resource is pushed, so the replayed value on a later resume is filtered out: posting A
        // while paused gives one onLoaded(A) at resume, and the next resume delivers nothing.
        disposables.add(loadState.hide()
                .filter(res -> res.getState() == ResourceState.FILLED)
                .map(Resource::getData)
                .filter(res -> res != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> {
                            onLoaded(res);
                            Resource<LoadResult> emptyRes = new Resource<>(ResourceState.EMPTY, null);
                            loadState.onNext(emptyRes);
                        },
                        t -> Logger.e(t, "Loader action finished with fail")));

        // The receiver is registered per resume and removed by clear in onPause; intents arriving
        // while the fragment is not visible are ignored.
        disposables.add(RxBroadcast.fromBroadcast(getActivity(),
                new IntentFilter("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"))
                .filter(intent -> isVisible())
                .subscribe(intent -> onConnectionAvailable(),
                        t -> Logger.e(t, "CONNECTION_AVAILABLE_ACTION")));
    }
}
