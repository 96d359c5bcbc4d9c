/*
 * Runs the screen where the user enters a phone number, sends it with restClient.updatePhone, and
 * then moves on to code verification. trackScreen starts the request and caches it under
 * "OBSERVABLE_UPDATE_USER_PHONE_NUMBER", so onResumed can reattach after recreation. The request
 * is started two ways: by a submit click when listener.hasPermissions reports SMS access, and by
 * the listener's observeAgreement stream. The entered text is saved as a plain string and, on
 * restore, falls back to the stored user's phone.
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
import com.zendatia.mobile.android.binding.FragmentSendPhoneNumberBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.PhoneNumberViewModel;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class PhoneNumberFragment extends ScreenFragment<SignUpView> {
    private PhoneNumberViewModel presenter;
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
        final Observable<User> previousTask = restClient.getCached("OBSERVABLE_UPDATE_USER_PHONE_NUMBER");
        if (previousTask != null) {
            final Observable<User> observable1 = bindLoading(previousTask, presenter);
            disposables.add(observable1.subscribeWith(new PhoneNumberObserver()));
        }

        // When hasPermissions returns false, the click itself sends nothing.
        disposables.add(presenter.observeSubmitClicks().subscribe(
                aVoid -> {
                    if (listener.hasPermissions(2, PermissionType.SMS)) {
                        trackScreen();
                    }
                }));

        // A second path sends the number once the SMS permission request is answered; the answer
        // is dropped first, so it sends only once.
        disposables.add(listener.observeAgreement().subscribe(aVoid -> {
            listener.clearForm();
            trackScreen();
        }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.BACK);

        int titleRes = registrationFlow
                ? R.string.profile_screen_title_register
                : R.string.screen_profile_phone_number_title;
        listener.showNotice(getString(titleRes));

        // storage.getUser() is read on every start, but resolvePhoneNumber dereferences it only
        // when no saved text exists.
        final User user = storage.getUser();
        final String phoneNumber = resolvePhoneNumber(savedInstanceState, user);

        presenter.handleData(phoneNumber);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "PHONE_NUMBER_INPUT");
        registrationFlow = ProfileActivity.isRegistrationFlow(getArguments());
        presenter = new PhoneNumberViewModel(registrationFlow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final FragmentSendPhoneNumberBinding binding = FragmentSendPhoneNumberBinding.inflate(inflater);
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
        // Only the text is saved, under the key that resolvePhoneNumber reads back.
        outState.putString("PHONE_NUMBER_BUNDLE_TAG", presenter.getPhoneText());
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved text wins even when empty, because only a null result falls back to user.phone. For
     * example, a saved "" stays "", while a missing key or a null savedInstanceState gives
     * user.phone, which then needs a non-null user.
     */
    private String resolvePhoneNumber(Bundle savedInstanceState, User user) {
        String phoneNumber = null;
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("PHONE_NUMBER_BUNDLE_TAG");
        }
        phoneNumber = phoneNumber == null ? user.phone : phoneNumber;
        return phoneNumber;
    }
    //region Rx
    private void trackScreen() {
        // The number is read from the view model at send time, so edits made after the screen
        // started are included.
        final Observable<User> observable = restClient.updatePhone(presenter.getPhoneText());
        // cache the request so it can be resumed in onResumed()
        restClient.putCached("OBSERVABLE_UPDATE_USER_PHONE_NUMBER", observable);
        final Observable<User> observable1 = bindLoading(observable, presenter);
        disposables.add(observable1.subscribeWith(new PhoneNumberObserver()));
    }
    //endregion

    private class PhoneNumberObserver extends DisposableObserver<User> {
        @Override
        public void onNext(User user) {
            handleUser(user);
        }

        public void handleUser(User user) {
            User.syncAndSave(storage, restClient, user);

            com.orhanobut.logger.Logger.d((Object) user.toString());
        }

        @Override
        public void onError(Throwable e) {
            // Removing the cache entry first means a failed update is not reattached on the next
            // resume.
            restClient.removeCached("OBSERVABLE_UPDATE_USER_PHONE_NUMBER");
            presenter.onVisibilityChanged(false);
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            restClient.removeCached("OBSERVABLE_UPDATE_USER_PHONE_NUMBER");
            // An observer that is already disposed still clears the cache, but it does not
            // navigate to verification.
            if(isDisposed()) {
                return;
            }
            // The registration flag is forwarded so the verification screen keeps the same flow
            // and title.
            Bundle extras = new Bundle();
            extras.putBoolean("REGISTRATION_FLOW", registrationFlow);

            final TabArgs verifyPhoneFlow = TabArgs.builder("PHONE_NUMBER_VERIFICATION")
                    .setAddToBackStack(true)
                    .setExtras(extras)
                    .build();
            dispatchEvent(verifyPhoneFlow);
        }
    }
}
