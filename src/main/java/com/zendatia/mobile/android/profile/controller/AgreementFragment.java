package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.AgreementBinding;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.load.TokenLoader;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;
import com.zendatia.mobile.android.profile.presenter.SignUpPresenter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sign-up agreement step: shows the user agreement named in the stored metadata. Accepting it
 * creates the account from the form the sign-up screen left in the view's bundle; the notice that
 * follows leads on to the phone number, the first registration step.
 */
public class AgreementFragment extends ScreenFragment<SignUpView>
        implements LoaderManager.LoaderCallbacks<LoadResult> {
    private static final int LOADER_ID = 3;

    private SignUpPresenter presenter;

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
        disposables.add(presenter.observeBundle().subscribe(this::signUp));
        // The button under the notice goes on once the account exists; under the error it loads
        // the agreement again.
        disposables.add(presenter.observeSubmitEnabled().subscribe(clicked -> {
            if (presenter.isNoticeShown()) {
                openPhoneNumber();
            } else {
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            }
        }));

        // Reattach to a sign-up request cached by signUp, so its result is handled after
        // recreation.
        final Observable<User> previousTask = restClient.getCached("OBSERVABLE_SIGN_UP");
        if (previousTask != null) {
            final Observable<User> observable = bindLoading(previousTask, presenter);
            disposables.add(observable.subscribeWith(new SignUpObserver()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_profile_agreement_title));

        // The form typed on the sign-up screen; its agreement flag follows the checkbox.
        presenter.handleData(listener.getBundle());
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "AGREEMENT");
        presenter = new SignUpPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final AgreementBinding binding = AgreementBinding.inflate(inflater);
        binding.setProfileViewModel(presenter);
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
        // The checkbox state goes back into the view's bundle, which the activity saves.
        listener.getBundle().fill(presenter.getBundle());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onLoaded(@NonNull LoadResult loadResult) {
        if (loadResult.getStatus() == 1) {
            presenter.showHtml((String) loadResult.getData());
        } else {
            presenter.showError();
            showResult(loadResult);
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Loader<LoadResult> onCreateLoader(int id, @Nullable Bundle args) {
        presenter.onVisibilityChanged(true);
        return new TokenLoader(getActivity(), storage, restClient,
                storage.getMetaData().userAgreement);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<LoadResult> loader, LoadResult data) {
        presenter.onVisibilityChanged(false);
        if (data != null) {
            postLoadState(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<LoadResult> loader) {
    }

    private void signUp(final SignUpUserBundle bundle) {
        final Observable<User> observable = restClient.signUp2(bundle, storage.getLastKnownLocation());
        // cache the request so it can be resumed in onResumed()
        restClient.putCached("OBSERVABLE_SIGN_UP", observable);
        final Observable<User> observable1 = bindLoading(observable, presenter);
        disposables.add(observable1.subscribeWith(new SignUpObserver()));
    }

    /**
     * The next steps belong to registration, and the new account replaces the sign-up pages as the
     * root of the back stack.
     */
    private void openPhoneNumber() {
        Bundle extras = new Bundle();
        extras.putBoolean("REGISTRATION_FLOW", true);
        dispatchEvent(TabArgs.builder("PHONE_NUMBER_INPUT")
                .setTag("ROOT_FRAGMENT")
                .setAddToBackStack(true)
                .setExtras(extras)
                .build());
    }

    private class SignUpObserver extends DisposableObserver<User> {
        @Override
        public void onNext(User user) {
            User.syncAndSave(storage, restClient, user);
        }

        @Override
        public void onError(Throwable e) {
            restClient.removeCached("OBSERVABLE_SIGN_UP");
            presenter.onDestroy();
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            restClient.removeCached("OBSERVABLE_SIGN_UP");
            presenter.showNotice();
        }
    }
}
