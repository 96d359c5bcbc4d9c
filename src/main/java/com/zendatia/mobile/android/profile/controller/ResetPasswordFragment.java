/*
 * Runs the password-reset screen. Each text the presenter emits is sent as an email address to the
 * auth client's changePassword, and the result arrives in a callback rather than an Rx stream.
 * submitReset turns loading on and flushes the binding before the call; each callback outcome
 * turns loading off again and shows a GoBackDialogFragment with a success or failure message. No
 * request is cached and the class saves no state, so a reset in progress is not reattached after
 * recreation.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auth0.api.callback.BaseCallback;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.binding.FragmentResetPasswordBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.ValidatedInputPresenter;

public class ResetPasswordFragment
        extends ScreenFragment<SignUpView> {

    private ValidatedInputPresenter presenter;
    /**
     * Kept as a field so submitReset can force pending bindings before the call starts.
     */
    private FragmentResetPasswordBinding binding;

    private void submitReset(String email) {
        // loading states
        presenter.onVisibilityChanged(true);
        // executePendingBindings applies the loading state to the views immediately rather than on
        // the next frame, so it is visible before the call begins.
        binding.executePendingBindings();

        changePassword2(email);
    }

    @Override
    public boolean isBackHandled() {
        final boolean busy = presenter.isLoading();
        if (busy) {
            showToast(getString(R.string.common_action_in_progress_state));
        }
        return busy;
    }

    @Override
    protected void onResumed() {
        // Each emitted text starts a new reset call; nothing here stops a second one while the
        // first is running, apart from the loading state the presenter shows.
        disposables.add(presenter.observeText().subscribe(this::submitReset));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_profile_reset_password_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "RESET_PASSWORD");

        presenter = new ValidatedInputPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentResetPasswordBinding.inflate(inflater);
        binding.setModel(presenter);
        presenter.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearSubscriptions();
    }

    /**
     * The callback runs asynchronously. Success and failure both end loading and show a dialog
     * under the same tag, "GO_BACK_DIALOG_TAG", if this page is still attached.
     */
    private void changePassword2(final String email) {
         AppApplication.getInstance()
                .getAuthClient()
                .changePassword(email, null)
                .start(new BaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void payload) {
                        // Delegates to onPasswordChanged, which mirrors onFailure apart from the
                        // message and the logging.
                        onPasswordChanged(payload);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A page detached meanwhile, as on a rotation, has nothing left to show.
                        if (!isAdded())
                            return;
                        // loading states
                        presenter.onVisibilityChanged(false);

                        final String message = getString(R.string.screen_profile_reset_password_message_failure);
                        final DialogFragment dialogFragment = GoBackDialogFragment.newInstance(message);
                        dialogFragment.show(getActivity().getSupportFragmentManager(),
                                "GO_BACK_DIALOG_TAG");
                        // The error is logged only if the page is still attached, because the
                        // isAdded check returns before this line.
                        com.orhanobut.logger.Logger.e(error, "Auth0 change password endpoint");
                    }

                    public void onPasswordChanged(Void payload) {
                        if (!isAdded())
                            return;
                        // loading states
                        presenter.onVisibilityChanged(false);

                        final String message = getString(R.string.screen_profile_reset_password_message_success);
                        final DialogFragment dialogFragment = GoBackDialogFragment.newInstance(message);
                        dialogFragment.show(getActivity().getSupportFragmentManager(),
                                "GO_BACK_DIALOG_TAG");
                    }
                });
    }
}
