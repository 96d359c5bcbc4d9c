/*
 * Runs the last step of account deletion: it sends the password and feedback from
 * DeleteAccountPresenter to the server and, on success, ends the session and opens the main screen
 * on the map tab. onActivityCreated restores a DeleteAccountBundle from saved state and arguments
 * into the presenter. onResumed subscribes to the presenter's bundle stream, and each emitted
 * bundle starts deleteAccount. The request Observable is cached under a key so a recreated
 * fragment can pick it up, and DeleteUserObserver removes that entry when the request completes or
 * fails.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentDeleteAccountFinalizationBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.FeedbackRequest;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.model.DeleteAccountBundle;
import com.zendatia.mobile.android.profile.presenter.DeleteAccountPresenter;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class DeleteAccountFinalizationFragment extends ScreenFragment<SignUpView> {

  private DeleteAccountPresenter viewModel;

  @Override
  public boolean isBackHandled() {
    // While the delete request is loading, back is swallowed and a toast explains why.
    boolean result = viewModel.isLoading();
    if (result) {
      showToast(getString(R.string.common_action_in_progress_state));
    }
    return result;
  }

  @Override
  protected void onResumed() {
    // Reattach to a delete request still running from before
    Observable<ErrorResponse> subscription =
        restClient.getCached("OBSERVABLE_DELETE_USER");
    if (subscription != null) {
      subscription = bindLoading(subscription, viewModel);
      disposables.add(subscription.subscribeWith(new DeleteUserObserver()));
    }
    // Each bundle the presenter emits starts a new delete request.
    disposables.add(viewModel.observeBundle().subscribe(
        (bundle) -> deleteAccount(bundle)));
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listener.setToolbarStyle(ToolbarButtonMode.BACK);
    listener.showNotice(getString(R.string.screen_profile_delete_account_finalization_title));

    // The bundle saved by onSaveInstanceState under DELETE_ACCOUNT_BUNDLE and the arguments are
    // both handed to restore.
    DeleteAccountBundle bundle = DeleteAccountBundle.restore(savedInstanceState, getArguments());
    viewModel.handleData(bundle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.initialize(savedInstanceState, "DELETE_ACCOUNT_FINALIZATION");
    viewModel = new DeleteAccountPresenter();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    FragmentDeleteAccountFinalizationBinding binding = FragmentDeleteAccountFinalizationBinding.inflate(inflater);
    binding.setViewModel(viewModel);
    // Paired with clearSubscriptions in onDestroyView, so each view subscribes exactly once.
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
    // Saving the presenter's current bundle lets onActivityCreated rebuild it after recreation.
    outState.putParcelable("DELETE_ACCOUNT_BUNDLE", Parcels.wrap(viewModel.getBundle()));
    super.onSaveInstanceState(outState);
  }

  private void deleteAccount(DeleteAccountBundle bundle) {
    FeedbackRequest request = new FeedbackRequest();
    request.password = bundle.password;
    request.feedback = bundle.opinion;

    Observable<ErrorResponse> subscription = restClient.deleteUser(request);
    // Caching the Observable lets onResumed of a recreated fragment reattach to this request.
    restClient.putCached("OBSERVABLE_DELETE_USER", subscription);

    // bindLoading is given the presenter, whose isLoading is what isBackHandled checks.
    subscription = bindLoading(subscription, viewModel);
    disposables.add(subscription.subscribeWith(new DeleteUserObserver()));
  }

  private class DeleteUserObserver extends DisposableObserver<ErrorResponse> {
    @Override
    public void onComplete() {
      // The cache entry is dropped first so a later resume does not reattach to a finished
      // request; then the session is cleared and the main activity opens on MAP.
      restClient.removeCached("OBSERVABLE_DELETE_USER");
      AppApplication.getInstance().clearSession();
      getActivity().finish();
      MainActivity.start(getActivity(), "MAP");
    }

    @Override
    public void onError(Throwable e) {
      restClient.removeCached("OBSERVABLE_DELETE_USER");
      // On failure the user stays on this screen with the mapped error, and the bundle stays in
      // the presenter.
      showMessage(ErrorMapper.toErrorInfo(e));
    }

    @Override
    public void onNext(ErrorResponse errorResponse) {
      // Emitted ErrorResponse items are only logged; success is decided in onComplete.
      logResponse(errorResponse);
    }

    public void logResponse(ErrorResponse errorResponse) {
      com.orhanobut.logger.Logger.e(errorResponse.toString());
    }
  }
}
