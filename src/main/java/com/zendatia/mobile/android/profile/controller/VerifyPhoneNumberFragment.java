/*
 * Runs the screen where the user enters the code sent to their phone and verifies it with
 * restClient.verifyPhone. Each bundle the presenter emits starts a request cached under
 * "OBSERVABLE_VERIFY_PHONE", so onResumed can reattach after recreation. A code delivered through
 * the listener's observeCardNumber stream is written into the current bundle and fed back through
 * handleData. The resend button only goes back a page. On completion, registration continues to
 * the card screen, while outside registration the profile summary replaces this page without a
 * back-stack entry.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.binding.VerifyPhoneNumberFragmentBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.VerifyPhoneViewModel;
import com.zendatia.mobile.android.profile.model.VerifyPhoneNumberBundle;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class VerifyPhoneNumberFragment extends ScreenFragment<SignUpView> {
    private VerifyPhoneViewModel presenter;
    private boolean registrationFlow;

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
        // Resend makes no server call here; it only goes back a page.
        disposables.add(presenter.observeResendClicks().subscribe(aVoid -> getActivity().onBackPressed()));
        // Every emitted bundle is submitted as is, with no validity filter on this stream.
        disposables.add(presenter.observeBundle().subscribe(this::submitVerification));

        final Observable<User> previousTask = restClient.getCached("OBSERVABLE_VERIFY_PHONE");
        if (previousTask != null) {
            final Observable<User> observable1 = bindLoading(previousTask, presenter);
            disposables.add(observable1.subscribeWith(new VerifyPhoneObserver()));
        }

        // The code is set on the current bundle rather than a new one, so its other fields are
        // kept. handleData then pushes the bundle back into the view model.
        disposables.add(listener.observeCardNumber().subscribe(code -> {
            listener.showFormError();

            final VerifyPhoneNumberBundle bundle = presenter.getBundle();
            bundle.setVerificationCode(code);

            presenter.handleData(bundle);
        }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.BACK);

        int titleRes = registrationFlow
                ? R.string.profile_screen_title_register
                : R.string.screen_profile_verify_phone_number_title;
        listener.showNotice(getString(titleRes));

        // trackScreen picks one of two message strings by whether listener.hasPermissions reports
        // SMS access. restore receives that message together with the saved state and the stored
        // user.
        final String message = trackScreen();
        final VerifyPhoneNumberBundle phoneNumberBundle =
                VerifyPhoneNumberBundle.restore(savedInstanceState, storage.getUser(), message);
        presenter.handleData(phoneNumberBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "PHONE_NUMBER_VERIFICATION");
        registrationFlow = ProfileActivity.isRegistrationFlow(getArguments());
        presenter = new VerifyPhoneViewModel(registrationFlow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final VerifyPhoneNumberFragmentBinding binding = VerifyPhoneNumberFragmentBinding.inflate(inflater);
        binding.setViewModel(presenter);
        presenter.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearSubscriptions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("VERIFICATION_CODE_BUNDLE_TAG", Parcels.wrap(presenter.getBundle()));
        super.onSaveInstanceState(outState);
    }
    //region Rx
    private String trackScreen() {
        final boolean canAuto = listener.hasPermissions(0, PermissionType.SMS);
        final String message = canAuto
                ? getString(R.string.screen_profile_verify_phone_number_message)
                : getString(R.string.screen_profile_verify_phone_number_message_without_auto);
        return message;
    }

    private void submitVerification(final VerifyPhoneNumberBundle ignore) {
        // Only the verification code goes to the server; the rest of the bundle stays local.
        final Observable<User> observable = restClient.verifyPhone(ignore.getVerificationCode());
        // cache the request so it can be resumed in onResumed()
        restClient.putCached("OBSERVABLE_VERIFY_PHONE", observable);
        final Observable<User> observable1 = bindLoading(observable, presenter);
        disposables.add(observable1.subscribeWith(new VerifyPhoneObserver()));
    }
    //endregion

    private class VerifyPhoneObserver extends DisposableObserver<User> {
        @Override
        public void onNext(User user) {
            handleUser(user);
        }

        public void handleUser(User user) {
            // A failure while saving the user is logged and swallowed rather than thrown out of
            // onNext, so onComplete still runs and navigation goes ahead.
            try {
                User.syncAndSave(storage, restClient, user);
            } catch (Exception e) {
                e.printStackTrace();
                com.orhanobut.logger.Logger.e(e, "syncAndSave");
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            restClient.removeCached("OBSERVABLE_VERIFY_PHONE");
            // Passing false ends loading, so the code can be entered again after the error.
            presenter.onVisibilityChanged(false);
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            restClient.removeCached("OBSERVABLE_VERIFY_PHONE");
            // The toast is shown before navigation on both branches.
            showToast(getString(R.string.screen_profile_verify_phone_number_phone_verified));

            TabArgs creditCardArgs;

            // Only registration forwards the flag and keeps this page on the back stack.
            if (registrationFlow) {
                Bundle extras = new Bundle();
                extras.putBoolean("REGISTRATION_FLOW", registrationFlow);
                creditCardArgs = TabArgs
                        .builder("CREDIT_CARD")
                        .setTag("ROOT_FRAGMENT")
                        .setAddToBackStack(true)
                        .setExtras(extras)
                        .build();
            } else {
                creditCardArgs = TabArgs
                        .builder("PROFILE_SUMMARY")
                        .setTag("ROOT_FRAGMENT")
                        .setAddToBackStack(false)
                        .build();
            }
            dispatchEvent(creditCardArgs);
        }
    }
}
