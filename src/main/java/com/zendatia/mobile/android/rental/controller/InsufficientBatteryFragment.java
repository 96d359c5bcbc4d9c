/*
 * Screen shown when the battery is insufficient for a chosen ride charge package. The package
 * bundle comes from the fragment arguments and goes to the view model in onActivityCreated.
 * onCreate builds the view model, onCreateView binds and starts it, and onResumed subscribes to
 * its click streams. A change-package click goes back, and a choose-scooter click dispatches a tab
 * event carrying the bundle. onDestroyView clears the view model's subscriptions.
 */
package com.zendatia.mobile.android.rental.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentInsufficientBatteryBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.RideChargePackageBundle;
import com.zendatia.mobile.android.rental.viewmodel.InsufficientBatteryViewModel;

import org.parceler.Parcels;

public class InsufficientBatteryFragment extends ScreenFragment<RentalView> {
  private InsufficientBatteryViewModel viewModel;
  private RideChargePackageBundle rideChargePackageBundle;
  private FragmentInsufficientBatteryBinding binding;

  /**
   * Wraps the current package bundle with Parceler under RIDE_CHARGE_PACKAGE_BUNDLE and dispatches
   * a SCOOTERS_FILTERED tab event with a null tag and reuse set to true. It depends on
   * onActivityCreated having set rideChargePackageBundle first.
   */
  private void trackScreen() {
    Bundle extras = new Bundle();
    extras.putParcelable("RIDE_CHARGE_PACKAGE_BUNDLE",
        Parcels.wrap(rideChargePackageBundle));
    dispatchEvent(
        TabArgs.builder("SCOOTERS_FILTERED").setExtras(extras).setTagAndReuse(null, true)
            .build());
  }

  @Override public boolean isBackHandled() {
    return false;
  }

  @Override protected void onResumed() {
    disposables.add(
        viewModel.changePackageClicks().subscribe((b) -> getActivity().onBackPressed()));
    disposables.add(viewModel.chooseScooterClicks().subscribe((b) -> trackScreen()));
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listener.setToolbarStyle(ToolbarButtonMode.BACK);
    listener.showNotice(getString(R.string.screen_rental_insufficient_battery_title));
    // The bundle is read from the arguments rather than from saved state, and arguments survive
    // fragment recreation, so the same package comes back after a restart.
    rideChargePackageBundle = RideChargePackageBundle.restore(getArguments());
    viewModel.handleData(rideChargePackageBundle);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.initialize(savedInstanceState, "INSUFFICIENT_BATTERY");
    viewModel = new InsufficientBatteryViewModel();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = FragmentInsufficientBatteryBinding.inflate(inflater);
    binding.setViewModel(viewModel);
    viewModel.onStart2();
    return binding.getRoot();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    viewModel.clearSubscriptions();
  }
}
