/*
 * Collects a driving licence expiry date and photo, uploads them and moves on to the next screen.
 * In onResumed, a date request from the presenter opens DateDialogFragment, and its confirm
 * broadcast writes the date back into the bundle. The activity's photo stream fills in the photo
 * path, and each bundle the presenter emits is sent by saveLicense. The upload Observable is
 * cached under a key so a recreated fragment can reattach, and DrivingLicenseObserver removes it
 * on completion or error. The registration flag, read in onCreate, picks the title and where a
 * successful save leads.
 */
package com.zendatia.mobile.android.profile.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.DrivingLicenseFragmentBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.DrivingLicenseFiles;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;
import com.zendatia.mobile.android.profile.presenter.DrivingLicensePresenter;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.ui.KeyboardUtils;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

import java.io.File;

public class DrivingLicenseFragment extends ScreenFragment<SignUpView> {
  /**
   * True when the arguments mark the registration flow; it is passed to the presenter and decides
   * the title and the route after saving.
   */
  private boolean registration;
  private DrivingLicensePresenter viewModel;

  /**
   * Only requests focus on the root view; it is called after the date dialog closes by either
   * button.
   */
  private void trackScreen() {
    final View view = getView();
    if (view != null) {
      view.requestFocus();
    }
  }

  /**
   * Cached before subscribing so onResumed can pick up the same request after recreation.
   */
  private void saveLicense(DrivingLicenseBundle bundle){
    Observable<User> subscription = restClient.addDrivingLicence(bundle);
    restClient.putCached("OBSERVABLE_CREATE_DRIVING_LICENCE", subscription);

    subscription = bindLoading(subscription, viewModel);
    disposables.add(subscription.subscribeWith(new DrivingLicenseObserver()));
  }

  @Override
  public boolean isBackHandled() {
    boolean result = viewModel.isLoading();
    if (result) {
      showToast(getString(R.string.common_action_in_progress_state));
    }
    return result;
  }

  @Override
  protected void onResumed() {
    // Date picker confirmed
    disposables.add(RxBroadcast.fromBroadcast(getActivity(),
        new IntentFilter("com.zendatia.mobile.android.common.dialog.DATE_DIALOG_CONFIRM_ACTION"))
        .map(m -> m.getStringExtra("DATE_DIALOG_BUNDLE"))
        .filter(expDate -> !StringUtils.isEmpty(expDate))
        .subscribe(expDate -> {
          // Empty strings are filtered out above, so a confirm without a date leaves the bundle
          // unchanged.
          DrivingLicenseBundle bundle = viewModel.getBundle();
          bundle.expDate = expDate;
          viewModel.handleData(bundle);
          trackScreen();
        }));

    // Date picker cancelled
    disposables.add(RxBroadcast.fromBroadcast(getActivity(),
        new IntentFilter("com.zendatia.mobile.android.common.dialog.DATE_DIALOG_CANCEL_ACTION"))
        .map(m -> m.getBooleanExtra("DATE_DIALOG_CANCEL", false))
        .filter(bool -> bool.equals(true))
        .subscribe(bool -> {
          // Only a true flag gets here; the extra reads as false when missing.
          trackScreen();
        }));

    disposables.add(viewModel.observeExpDate().subscribe(
        (currentDate) -> {
          // The dialog parses currentDate as MM/dd/yyyy, and an empty value opens it on today.
          DateDialogFragment newFragment = DateDialogFragment.newInstance(
              getString(R.string.profile_driving_license_exp_date_prompt), currentDate);

          // Hide keyboard
          KeyboardUtils.hideKeyboard(getActivity());
          newFragment.show(getActivity().getSupportFragmentManager(), "DATE_DIALOG_TAG");
        }));

    disposables.add(viewModel.observePhotoAttached().subscribe(this::handlePhotoState));

    disposables.add(listener.observePhoto()
        .filter(file -> file != null && file.isFile())
        .subscribe(file -> {
          // Only existing regular files reach here; the path goes into the bundle, and the bundle
          // is handed back to the presenter.
          listener.hideLoading();
          DrivingLicenseBundle bundle = viewModel.getBundle();
          bundle.photoPath = file.getAbsolutePath();
          viewModel.handleData(bundle);
          viewModel.onDestroy();
        }));

    disposables.add(viewModel.observeBundle().subscribe(
        (bundle) -> saveLicense(bundle)));

    // Reattach to a save request still running from before
    Observable<User> subscription =
        restClient.getCached("OBSERVABLE_CREATE_DRIVING_LICENCE");
    if (subscription != null) {
      subscription = bindLoading(subscription, viewModel);
      disposables.add(subscription.subscribeWith(new DrivingLicenseObserver()));
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listener.setToolbarStyle(ToolbarButtonMode.BACK);
    int titleId = registration ? R.string.profile_screen_title_register :
        R.string.screen_profile_driving_license_title;

    listener.showNotice(getString(titleId));

    User user = storage.getUser();
    // The stored user is passed along with saved state and arguments, so restore has all three
    // sources for the bundle.
    DrivingLicenseBundle bundle = DrivingLicenseBundle.restore(savedInstanceState,
        getArguments(),
        user);
    viewModel.handleData(bundle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.initialize(savedInstanceState, "DRIVING_LICENSE");
    registration = ProfileActivity.isRegistrationFlow(getArguments());
    viewModel = new DrivingLicensePresenter(registration);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    DrivingLicenseFragmentBinding binding = DrivingLicenseFragmentBinding.inflate(inflater);
    binding.setViewModel(viewModel);
    viewModel.onStart2();
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewModel.clearSubscriptions();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("DRIVING_LICENSE_BUNDLE", Parcels.wrap(viewModel.getBundle()));
    super.onSaveInstanceState(outState);
  }

  /**
   * If the presenter reports a photo but its path names no file, the photo is cleared and a new
   * one is requested. If it reports none, the presenter is cleared only when
   * DrivingLicenseFiles.clearDrivingLicense returns true.
   */
  public void handlePhotoState(boolean attached) {
    if (attached) {
      File file = DrivingLicenseBundle.getPhoto(viewModel.getBundle().photoPath);
      if (file == null || !file.isFile()) {
        viewModel.clearPhoto();
        viewModel.onDestroy();
        listener.requestPhoto();
      }
    } else {
      if (DrivingLicenseFiles.clearDrivingLicense()) {
        viewModel.clearPhoto();
        viewModel.onDestroy();
      }
    }
  }

  private class DrivingLicenseObserver extends DisposableObserver<User> {
    @Override
    public void onComplete() {
      restClient.removeCached("OBSERVABLE_CREATE_DRIVING_LICENCE");
      // During registration the user goes on to Key West verification or to training; otherwise
      // back returns to the previous screen.
      if (registration) {
        User user = storage.getUser();
        LatLng cameraPosition = storage.getLastKnownLocation();
        int zoneId = getResources().getInteger(R.integer.configuration_key_key_west_zone_id);
        // Users inside the Key West zone must be verified there before continuing
        if (!user.verifiedInKeyWest && MapUtils.isPointInZone(cameraPosition,
            zoneId,
            storage)) {
          Bundle args = new Bundle();
          args.putBoolean("REGISTRATION_FLOW", registration);
          dispatchEvent(TabArgs.builder("KEY_WEST_VERIFICATION")
              .setTag("ROOT_FRAGMENT")
              .setExtras(args)
              .setAddToBackStack(true)
              .build());
        } else {
          getActivity().finish();
          TrainingActivity.start(getActivity(), "RIDING_EXPERIENCE",
              TrainingSource.FROM_REGISTRATION_PROCESS);
        }
      } else {
        getActivity().onBackPressed();
      }
    }

    @Override
    public void onError(Throwable e) {
      restClient.removeCached("OBSERVABLE_CREATE_DRIVING_LICENCE");
      // The cache entry is removed so a later resume will not reattach to the failed request.
      viewModel.onDestroy();
      showMessage(ErrorMapper.toErrorInfo(e));
    }

    @Override
    public void onNext(User user) {
      // Each emitted user is synced and saved, and a toast confirms the save; routing waits for
      // onComplete.
      onLicenseSaved(user);
    }

    public void onLicenseSaved(User user) {
      User.syncAndSave(storage, restClient, user);
      showToast(getString(R.string.screen_profile_driving_license_license_added));
    }
  }
}
