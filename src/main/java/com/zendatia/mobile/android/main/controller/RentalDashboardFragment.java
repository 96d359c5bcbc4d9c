/*
 * Shows the dashboard for a rent, driven by a DashboardViewModel created in onCreate and bound in
 * onCreateView. onStart feeds the model the stored rent. onResumed starts a one-second timer that
 * pushes the current time to the model so the remaining time keeps updating. It also routes the
 * model's observeMainVisibility and observeSecondaryVisibility emissions to the parkings page and
 * to the host's onSecondaryAction. View-model subscriptions are cleared in onDestroyView, while
 * the fragment's own subscriptions go into disposables.
 */
package com.zendatia.mobile.android.main.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.binding.FragmentDashboardBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.DashboardViewModel;
import com.zendatia.mobile.android.main.model.DashboardDataBundle;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RentalDashboardFragment extends ScreenFragment<MainView> {

    private DashboardViewModel viewModel;

    /**
     * The parkings page gets the rent's zone preselected only while renting or just after, and
     * only when the rent has a zone other than Zone.NO_ID. Otherwise the extras bundle is empty.
     */
    private void navigateToParkings() {
        Rent rent = storage.getRent();
        Bundle bundle = new Bundle();
        if (storage.isRentingOrJustAfterRented() && rent != null && rent.zoneId != Zone.NO_ID) {
            bundle.putInt(ParkingListFragment.SELECTED_ZONE_ID_KEY, rent.zoneId);
        }
        dispatchEvent(TabArgs.builder("PARKINGS").setExtras(bundle).setAddToBackStack(true).build());
    }

    private void onSecondaryClicked() {
        listener.onSecondaryAction();
    }

    @Override
    protected void onResumed() {
        // Ticks once a second on a new thread. timestamp attaches a clock reading, which is read
        // in milliseconds and passed to the model, so updateRemainingTime runs off the main
        // thread. Errors are only logged.
        disposables.add(
                Observable.interval(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .timestamp()
                        .subscribe(
                                s -> {
                                    long timeNow = s.time(TimeUnit.MILLISECONDS);
                                    viewModel.updateRemainingTime(timeNow);
                                },
                                t -> Logger.e(t, "updateContent")
                        ));

        disposables.add(viewModel.observeMainVisibility().subscribe(aVoid -> navigateToParkings()));
        disposables.add(viewModel.observeSecondaryVisibility().subscribe(aVoid -> onSecondaryClicked()));
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // update time on start
        viewModel.updateRemainingTime(System.currentTimeMillis());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "RENTAL_DASHBOARD");
        // The view model gets its own PermissionChecker, built from the fragment context.
        viewModel = new DashboardViewModel(new PermissionChecker(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        final FragmentDashboardBinding binding = FragmentDashboardBinding.inflate(inflater);
        binding.setViewModel(viewModel);
        // onStart2 runs each time a view is created, and onDestroyView clears the model's
        // subscriptions, which keeps the two paired.
        viewModel.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.clearSubscriptions();
    }

    @Override
    public void onStart() {
        super.onStart();
        Rent rent = storage.getRent();
        // The rent is read from storage on every start and handed to the model through
        // DashboardDataBundle.restore.
        viewModel.handleData(DashboardDataBundle.restore(rent));
    }
}
