/*
 * Runs the sign-up form, whose input lives in a bundle owned by the host listener rather than in
 * the saved state. onStart hands that bundle to the presenter, and the presenter's onResume and
 * onPause follow the fragment's start and stop. onSaveInstanceState and a finished form both copy
 * the presenter's bundle back into the listener's bundle. A finished form then opens the agreement
 * screen.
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
import com.zendatia.mobile.android.binding.SignUpBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.SignUpViewModel;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;

public class SignUpFragment extends ScreenFragment<SignUpView> {
    private SignUpViewModel presenter;

    @Override
    public boolean isBackHandled() {
        // Back is never intercepted, since this screen starts no request of its own.
        return false;
    }

    @Override
    protected void onResumed() {
        disposables.add(presenter.observeUserBundle().subscribe(this::fillSignUp));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.MENU);
        listener.showNotice(getString(R.string.screen_profile_sign_up_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "SIGN_UP");
        // The presenter receives storage in its constructor and is created before any view exists.
        presenter = new SignUpViewModel(storage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final SignUpBinding binding = SignUpBinding.inflate(inflater);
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
        super.onSaveInstanceState(outState);
        // The input goes into the listener's shared bundle, not into outState, so it lives as long
        // as the host keeps that bundle.
        listener.getBundle().fill(presenter.getUserBundle());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the onResume call in onStart, so the presenter is active only while the
        // fragment is started.
        presenter.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bundle is handed over before onResume(), so the presenter starts from earlier input.
        // onStop stops it again.
        presenter.handleData(listener.getBundle());
        presenter.onResume();
    }
    //region Rx
    private void fillSignUp(final SignUpUserBundle userBundle) {
        // The bundle is filled before navigating, so the listener's bundle already holds the
        // entered data when the agreement screen opens.
        listener.getBundle().fill(userBundle);

        final TabArgs tabArgs = TabArgs
                .builder("AGREEMENT")
                .setAddToBackStack(true)
                .build();
        dispatchEvent(tabArgs);
    }
    //endregion
}
