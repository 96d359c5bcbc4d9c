/*
 * Handles the password step of account deletion. DeleteAccountPasswordPresenter holds a
 * DeleteAccountBundle bound to the layout, and each bundle it emits after onResumed subscribes
 * goes to navigateNext. The bundle is restored from saved state and arguments in onActivityCreated
 * and saved in onSaveInstanceState. navigateNext hands it to DeleteAccountFinalizationFragment
 * under the DELETE_ACCOUNT_BUNDLE key, which is the key that fragment also saves under.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.DeleteAccountValidationBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.model.DeleteAccountBundle;
import com.zendatia.mobile.android.profile.presenter.DeleteAccountPasswordPresenter;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import org.parceler.Parcels;

public class DeleteAccountValidationFragment extends ScreenFragment<SignUpView> {

  private DeleteAccountPasswordPresenter viewModel;

  @Override
  protected void onResumed() {
    // No request is made on this screen, so there is nothing to reattach and back is not blocked.
    disposables.add(viewModel.observeBundle().subscribe(
        (bundle) -> navigateNext(bundle)));
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listener.setToolbarStyle(ToolbarButtonMode.BACK);
    listener.showNotice(getString(R.string.screen_profile_delete_account_validation_title));

    DeleteAccountBundle bundle = DeleteAccountBundle.restore(savedInstanceState, getArguments());
    viewModel.handleData(bundle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.initialize(savedInstanceState, "DELETE_ACCOUNT_VALIDATION");
    viewModel = new DeleteAccountPasswordPresenter();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    DeleteAccountValidationBinding binding = DeleteAccountValidationBinding.inflate(inflater);
    binding.setViewModel(viewModel);
    // Paired with clearSubscriptions in onDestroyView, as in the finalization step.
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
    outState.putParcelable("DELETE_ACCOUNT_BUNDLE", Parcels.wrap(viewModel.getBundle()));
    super.onSaveInstanceState(outState);
  }

  private void navigateNext(DeleteAccountBundle bundle) {
    Bundle args = new Bundle();
    // Adding to the back stack lets back return to this screen from the finalization step.
    args.putParcelable("DELETE_ACCOUNT_BUNDLE", Parcels.wrap(bundle));
    dispatchEvent(TabArgs.builder("DELETE_ACCOUNT_FINALIZATION")
        .setAddToBackStack(true)
        .setExtras(args)
        .build());
  }
}
