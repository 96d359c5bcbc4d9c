/*
 * Runs the pre-start checklist for a rental. It loads the zone's questions through loader 1 and,
 * once the view model signals completion, starts the rent. A continue event opens the helmet
 * warning dialog, and a broadcast with that dialog's action reports a missing helmet. The
 * start-rent and helmet-missing requests are stored in the rest client's cache under fixed keys,
 * so onResumed can attach new observers to a request made by an earlier view, and the observers
 * remove their key when the request ends. The host's rental bundle supplies the zone and scooter
 * id and receives the started rent's scooter id and vehicle type.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentCheckListBinding;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RideStatusCodes;
import com.zendatia.mobile.android.common.storage.preferences.MapPreferences;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.RentalBundle;
import com.zendatia.mobile.android.rental.pricing.ZoneQuestionsTask;
import com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class CheckListFragment extends ScreenFragment<RentalView> implements LoaderManager.LoaderCallbacks {

    private RentalCheckListViewModel viewModel;
    private FragmentCheckListBinding binding;
    private RentalBundle rentalBundle;

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        this.viewModel.showProgress();
        this.binding.executePendingBindings();
        // Reads the zone id that onActivityCreated put into the loader args, defaulting to 0. args
        // is non-null because initLoader here is always given a bundle.
        int zoneId = args.getInt("ZONE_ID", 0);
        return new ZoneQuestionsTask(this.getActivity(), this.storage, this.restClient, zoneId);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        LoadResult loadResult = (LoadResult) data;
        this.handleLoadResult(loader, loadResult);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void handleLoadResult(Loader<LoadResult> loader, LoadResult loadResult) {
        this.viewModel.refresh();
        this.postLoadState(loadResult);
    }

    @Override
    public boolean isBackHandled() {
        // While loading, back is blocked with a toast. Otherwise the host is asked to show an
        // error with this screen's title, and false leaves the back press to the caller.
        boolean inProgress = this.viewModel.isLoading();
        if (inProgress) {
            this.showToast(this.getString(R.string.common_action_in_progress_state));
        } else {
            ((RentalView) this.listener).showError(this.getTitle());
        }
        return inProgress;
    }

    @Override
    protected void onLoaded(@NonNull LoadResult result) {
        super.onLoaded(result);
        // Code 1 with a non-null array sets the questions and returns. Code 1 with null data falls
        // through to the offline state. Code 3 shows the empty state. Any other code reports the
        // result before showing offline.
        if (result.getCode() == 1) {
            if ((PreStartQuestion[]) result.getData() != null) {
                this.viewModel.setQuestions((PreStartQuestion[]) result.getData());
                return;
            }
        } else if (result.getCode() == 3) {
            this.viewModel.showEmpty();
            return;
        } else {
            this.showResult(result);
        }

        this.viewModel.showOffline();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.viewModel.onStart2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.viewModel = new RentalCheckListViewModel(this.getContext(), (RentalView) this.listener);
        this.binding = FragmentCheckListBinding.inflate(inflater);
        this.binding.setViewModel(this.viewModel);
        this.viewModel.bind();
        this.viewModel.refresh();
        this.binding.executePendingBindings();
        // The host toolbar is set to HIDDEN in onActivityCreated, so this screen draws its own,
        // and its back arrow forwards to the activity's onBackPressed.
        this.binding.localToolbar.setNavigationOnClickListener(v -> this.getActivity().onBackPressed());
        this.binding.localToolbar.setTitle(this.getString(R.string.screen_rental_check_list_title));
        this.binding.localToolbar.setNavigationIcon(VectorDrawableCompat
                .create(getResources(), R.drawable.ic_menu_back, getActivity().getTheme()));
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewModel.clearSubscriptions();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RentalView) this.listener).setToolbarStyle(ToolbarButtonMode.HIDDEN);
        this.rentalBundle = ((RentalView) this.listener).getRentalBundle();
        Bundle args = new Bundle();
        // The zone id travels in the loader args so onCreateLoader builds the task for the same
        // zone.
        args.putInt("ZONE_ID", this.rentalBundle.zoneId);
        // If a loader with id 1 is still running from before a configuration change,
        // onCreateLoader is skipped, so progress is restored here.
        Loader loader = this.getLoaderManager().initLoader(1, args, this);
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader rentalLoader = (ProgressLoader) loader;
            if (rentalLoader.isStarted() && rentalLoader.isLoading()) {
                this.viewModel.showProgress();
                this.binding.executePendingBindings();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "CHECKLIST");
    }

    @Override
    protected void onResumed() {
        // A start-rent request cached by an earlier startRent call is picked up again with loading
        // bound to the view model and a new observer.
        Observable call = this.restClient.getCached("OBSERVABLE_SCOOTER_START_RENT");
        if (call != null) {
            call = this.bindLoading(call, this.viewModel);
            this.disposables.add((Disposable) call.subscribeWith(new StartRentObserver()));
        }

        call = this.restClient.getCached("OBSERVABLE_SCOOTER_HELMET_MISSING");
        if (call != null) {
            call = this.bindLoading(call, this.viewModel);
            this.disposables.add((Disposable) call.subscribeWith(new HelmetMissingObserver()));
        }
        // Each broadcast with this action calls trackScreen, which sends the helmet-missing
        // report.
        IntentFilter intentFilter = new IntentFilter("com.zendatia.mobile.android.common.dialog.HELMET_DIALOG_ACTION");
        this.disposables.add(RxBroadcast.fromBroadcast(this.getActivity(), intentFilter).
                subscribe(intent -> this.trackScreen()));
        this.disposables.add(this.viewModel.observeContinue()
                .subscribe(request -> HelmetWarningDialog.newInstance().show(this.getActivity().
                        getSupportFragmentManager(), "HELMET_DIALOG_TAG")));
        this.disposables.add(this.viewModel.observeComplete().subscribe(request -> this.startRent()));
    }

    /**
     * Reports a missing helmet only for a valid scooter and only when no report is already cached,
     * so repeated broadcasts during a pending report send no second request. The call is cached
     * before subscribing so onResumed can find it.
     */
    private void trackScreen() {
        if (this.rentalBundle.isScooterValid()) {
            if (!this.restClient.hasCached("OBSERVABLE_SCOOTER_HELMET_MISSING")) {
                Observable call = this.restClient.reportHelmetMissing(this.rentalBundle.scooterId);
                restClient.putCached("OBSERVABLE_SCOOTER_HELMET_MISSING", (Observable<ErrorResponse>) call);
                call = this.bindLoading(call, this.viewModel);
                this.disposables.add((Disposable) call.subscribeWith(new HelmetMissingObserver()));
            }
        }
    }

    private void startRent() {
        // Refuses to start when the last known location is outside the bundle's zone, using zone
        // data from storage.
        if (!MapUtils.isPointInZone(this.storage.getLastKnownLocation(), this.rentalBundle.zoneId, this.storage)) {
            this.showToast(this.getString(R.string.error_rent_not_in_the_zone));
            return;
        }

        if (this.rentalBundle.isScooterValid()) {
            // On failure, the cache key is cleared first. If the error code passes isCode20, the
            // flow switches to fetching the current rent, caches that call under the same key and
            // continues with it, so StartRentObserver still gets a Rent. For any other HTTP error,
            // the body is replaced with the mapped ErrorResponse text while keeping the status
            // code. If that rebuild throws, the original throwable is passed on.
            Observable call = this.restClient.startRent(this.rentalBundle).onErrorResumeNext((throwable) -> {
                this.restClient.removeCached("OBSERVABLE_SCOOTER_START_RENT");
                ErrorResponse error = ErrorMapper.toErrorInfo(throwable);
                if (RideStatusCodes.isCode20(error.code)) {
                    Observable replyCall = this.restClient.getCurrentRent().subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                    this.restClient.putCached("OBSERVABLE_SCOOTER_START_RENT", replyCall);
                    return this.bindLoading(replyCall, this.viewModel);
                } else {
                    if (throwable instanceof HttpException) {
                        try {
                            HttpException httpException = (HttpException) throwable;
                            Response response = httpException.response();
                            MediaType mediaType = response.raw().body().contentType();
                            String text = error.toString();
                            ResponseBody body = ResponseBody.create(mediaType, text);
                            Response errorResponse = Response.error(response.code(), body);
                            throwable = new HttpException(errorResponse);
                        } catch (Exception e) {
                            // keep the original error if it cannot be rebuilt
                        }
                    }

                    return Observable.error(throwable);
                }

            });
            // Cached before subscribing so a recreated view can reattach in onResumed. The cached
            // observable carries the error fallback but not bindLoading, which onResumed adds
            // again.
            this.restClient.putCached("OBSERVABLE_SCOOTER_START_RENT", (Observable<Rent>) call);
            call = this.bindLoading(call, this.viewModel);
            this.disposables.add((Disposable) call.subscribeWith(new StartRentObserver()));
        }
    }

    private class StartRentObserver extends DisposableObserver {
        public StartRentObserver() {
        }

        /**
         * Saves the rent and copies its scooter id and vehicle type onto the shared bundle.
         */
        public void handleRent(Rent rent) {
            com.orhanobut.logger.Logger.d((Object) rent.toString());
            CheckListFragment.this.storage.saveRent(rent);
            CheckListFragment.this.rentalBundle.scooterId = rent.scooterId;
            CheckListFragment.this.rentalBundle.vehicleType = rent.vehicleType;
        }

        @Override
        public void onComplete() {
            CheckListFragment.this.restClient.removeCached("OBSERVABLE_SCOOTER_START_RENT");
            AnalyticsEvents.sendRentStartEvent();
            CheckListFragment.this.showToast(CheckListFragment.this.getString(R.string.screen_rental_check_list_start_msg));
            CheckListFragment.this.storage.saveMapMode(MapPreferences.MapMode.JUST_AFTER_RENTED_STATE);
            CheckListFragment.this.getActivity().finish();
            MainActivity.start(CheckListFragment.this.getActivity(), "MAP");
        }

        @Override
        public void onError(Throwable throwable) {
            // Removing the key stops onResumed from reattaching to the failed request.
            CheckListFragment.this.restClient.removeCached("OBSERVABLE_SCOOTER_START_RENT");
            CheckListFragment.this.showMessage(ErrorMapper.toErrorInfo(throwable));
        }

        @Override
        public void onNext(Object next) {
            this.handleRent((Rent) next);
        }
    }

    private class HelmetMissingObserver extends DisposableObserver {
        public HelmetMissingObserver() {
        }

        public void handleMissing(ErrorResponse missing) {
            CheckListFragment.this.showMessage(missing);
        }

        @Override
        public void onComplete() {
            // Removing the key on completion lets trackScreen send a new report on a later
            // broadcast.
            CheckListFragment.this.restClient.removeCached("OBSERVABLE_SCOOTER_HELMET_MISSING");
        }

        @Override
        public void onError(Throwable throwable) {
            CheckListFragment.this.restClient.removeCached("OBSERVABLE_SCOOTER_HELMET_MISSING");
            CheckListFragment.this.showMessage(ErrorMapper.toErrorInfo(throwable));
            com.orhanobut.logger.Logger.e(throwable, "helmet missing");
        }

        @Override
        public void onNext(Object next) {
            this.handleMissing((ErrorResponse) next);
        }
    }
}
