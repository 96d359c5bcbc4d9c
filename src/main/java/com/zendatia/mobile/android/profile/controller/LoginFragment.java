/*
 * Runs the login screen. The presenter's submit stream starts a login request, and its sign-up and
 * reset-password streams open other screens through dispatchEvent. The login observable is cached
 * under "OBSERVABLE_LOGIN" before it is subscribed, so onResumed can reattach after recreation. On
 * success LoginObserver saves the user, stores the rent and picks the starting map mode from it,
 * then opens the main activity on the map. Errors end loading and show a message.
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
import com.zendatia.mobile.android.binding.LoginFragmentBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.storage.preferences.MapPreferences;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.presenter.LoginPresenter;
import com.zendatia.mobile.android.profile.model.LoginBundle;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class LoginFragment extends ScreenFragment<SignUpView> {
    private LoginPresenter presenter;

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
        // The presenter emits the login bundle on submit, and observeLogin turns it into a
        // request.
        disposables.add(presenter.observeSubmit().subscribe(this::observeLogin));
        // The emitted string names the screen to open; sign-up is tagged as a root fragment, while
        // reset password gets no tag.
        disposables.add(presenter.observeSignUp().subscribe(s -> dispatchEvent(TabArgs.builder(s)
                .setAddToBackStack(true)
                .setTag("ROOT_FRAGMENT")
                .build()
        )));
        disposables.add(presenter.observeResetPassword().subscribe(s ->
                dispatchEvent(TabArgs.builder(s)
                        .setAddToBackStack(true)
                        .build())));

        // A request left running by an earlier instance of this page is picked up again here, with
        // loading state and result handling restored.
        Observable<LoadResult> previousTask = restClient.getCached("OBSERVABLE_LOGIN");
        if (previousTask != null) {
            final Observable<LoadResult> observable = bindLoading(previousTask, presenter);
            disposables.add(observable.subscribeWith(new LoginObserver()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.MENU);
        listener.showNotice(getString(R.string.screen_profile_login_title));

        // restore receives savedInstanceState, which is null on a first start.
        final LoginBundle loginBundle = LoginBundle.restore(savedInstanceState);
        presenter.handleData(loginBundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "LOGIN");
        presenter = new LoginPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final LoginFragmentBinding binding = LoginFragmentBinding.inflate(inflater);
        binding.setProfile(presenter);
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
        outState.putParcelable("LOGIN_BUNDLE", Parcels.wrap(presenter.getBundle()));
        super.onSaveInstanceState(outState);
    }
    //region Rx
    private void observeLogin(LoginBundle loginBundle) {
        final Observable<LoadResult> observable = restClient.login2(loginBundle);
        // cache the request so it can be resumed in onResumed()
        restClient.putCached("OBSERVABLE_LOGIN", observable);
        final Observable<LoadResult> observable1 = bindLoading(observable, presenter);
        disposables.add(observable1.subscribeWith(new LoginObserver()));
    }
    //endregion

    private class LoginObserver
            extends DisposableObserver<LoadResult> {
        @Override
        public void onNext(LoadResult loadResult) {
            handleResult(loadResult);
        }

        public void handleResult(LoadResult loadResult) {
            // The result data must be an Object array holding the User at index 0 and the Rent at
            // index 1; any other shape fails the casts.
            final Object[] array = (Object[]) loadResult.getData();

            final User user = (User) array[0];
            final Rent rent = (Rent) array[1];

            // The user is saved before the rent. The map mode then follows from saveRent's result:
            // true gives RENTING_STATE and false gives OTHER_STATE.
            User.syncAndSave(storage, restClient, user);

            //set initial map mode
            final MapPreferences.MapMode mapMode = storage.saveRent(rent)
                    ? MapPreferences.MapMode.RENTING_STATE
                    : MapPreferences.MapMode.OTHER_STATE;
            storage.saveMapMode(mapMode);
        }

        @Override
        public void onError(Throwable e) {
            // Clearing the cache on error means the failed login is not reattached on the next
            // resume.
            restClient.removeCached("OBSERVABLE_LOGIN");
            presenter.onVisibilityChanged(false);
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            // Navigation waits for onComplete, which comes after onNext has stored the user, the
            // rent and the map mode.
            restClient.removeCached("OBSERVABLE_LOGIN");
            MainActivity.start(getActivity(), "MAP");
        }
    }
}
