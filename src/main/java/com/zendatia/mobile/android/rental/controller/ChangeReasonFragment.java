/*
 * Shows the scooter-switch reasons fetched by loader 1 and, when the user picks one, stores it on
 * the shared rental bundle and opens the scooter-switch screen. onCreateView builds the view model
 * and binding. onActivityCreated then reads the bundle from the host and starts the loader. Each
 * loader result is passed to postLoadState, and onLoaded branches on its code, merging a loaded
 * reason array with the reason already on the bundle. The reason subscription is made in onResumed
 * and kept in the fragment's disposables.
 */
package com.zendatia.mobile.android.rental.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentChangeReasonBinding;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.RentalBundle;
import com.zendatia.mobile.android.rental.model.ScooterSwitchHolder;
import com.zendatia.mobile.android.rental.pricing.ZoneListTask;
import com.zendatia.mobile.android.rental.viewmodel.SwitchReasonViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

public class ChangeReasonFragment extends ScreenFragment<RentalView> implements LoaderManager.LoaderCallbacks {
    private SwitchReasonViewModel viewModel;
    private FragmentChangeReasonBinding binding;
    /**
     * Taken from the host in onActivityCreated, so onLoaded and applySwitchReason depend on that
     * call having run first.
     */
    private RentalBundle rentalBundle;

    /**
     * Runs for each reason the view model emits. It writes the reason onto the bundle the next
     * screen reads, then destroys loader 1 so a later initLoader with that id builds a new task
     * instead of returning the cached result, and finally pushes the switch screen onto the back
     * stack.
     */
    private void applySwitchReason(ScooterSwitchBody reason) {
        ((RentalView) this.listener).showLoading();
        this.rentalBundle.switchReason = reason;
        this.getLoaderManager().destroyLoader(1);
        this.dispatchEvent(TabArgs.builder("SCOOTERS_SWITCH").setAddToBackStack(true).build());
    }

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        // executePendingBindings applies the progress state to the views immediately instead of on
        // the next frame.
        this.viewModel.showProgress();
        this.binding.executePendingBindings();
        return new ZoneListTask(this.getActivity(), this.storage, this.restClient);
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
        // True blocks back navigation while loading and shows a toast; false leaves back handling
        // to the caller.
        boolean inProgress = this.viewModel.isLoading();
        if (inProgress) {
            this.showToast(this.getString(R.string.common_action_in_progress_state));
        }
        return inProgress;
    }

    @Override
    protected void onLoaded(@NonNull LoadResult result) {
        super.onLoaded(result);
        // For code 1, the data is cast to a reason array and updateFrom applies the bundle's
        // current reason to the new holder. Code 3 shows the empty state. Any other code reports
        // the result and then shows the offline state.
        if (result.getCode() == 1) {
            ScooterSwitchHolder switchHolder = new ScooterSwitchHolder();
            switchHolder.reasons = (SwitchScooterReason[]) result.getData();
            switchHolder.updateFrom(this.rentalBundle.switchReason);
            this.viewModel.handleData(switchHolder);
        } else if (result.getCode() == 3) {
            this.viewModel.showEmpty();
        } else {
            this.showResult(result);
            this.viewModel.showOffline();
        }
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
        // The view model receives the host as its RentalView, so listener must be attached before
        // the view is created.
        this.viewModel = new SwitchReasonViewModel(this.getContext(), (RentalView) this.listener);
        this.binding = FragmentChangeReasonBinding.inflate(inflater);
        this.binding.setViewModel(this.viewModel);
        this.viewModel.bind();
        this.viewModel.refresh();
        this.binding.executePendingBindings();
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
        ((RentalView) this.listener).setToolbarStyle(ToolbarButtonMode.BACK);
        ((RentalView) this.listener).showNotice(this.getString(R.string.screen_rental_change_scooter_title));
        this.rentalBundle = ((RentalView) this.listener).getRentalBundle();
        // After a configuration change, initLoader returns the existing loader without calling
        // onCreateLoader again. If that loader is still running, the progress state is restored
        // here by hand.
        Loader loader = this.getLoaderManager().initLoader(1, null, this);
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
        super.initialize(savedInstanceState, "CHANGE_REASON");
    }

    @Override
    protected void onResumed() {
        // Subscribed on each resume and added to the fragment's disposables so it is released with
        // them.
        this.disposables.add(this.viewModel.observeSwitchBody().subscribe(reason -> this.applySwitchReason(reason)));
    }
}
