/*
 * Lets the user state their riding experience during training and sends the choice to the server.
 * The presenter emits the chosen value, and saveRidingExperience starts the request. It parks the
 * in-flight Observable in restClient's cache under a fixed key and subscribes a
 * RidingExperienceObserver. onResumed looks up that key, so a request started before the view was
 * rebuilt still reaches an observer. When the request completes, the observer picks the next
 * training screen from the stored user's flags, or closes or leaves the flow. The current choice
 * survives recreation through the saved Bundle and is restored in onActivityCreated.
 */
package com.zendatia.mobile.android.training.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RidingExperienceBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.RidingExperience;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.quiz.ExperiencePresenter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class RidingExperienceFragment extends ScreenFragment<TrainingState> {

    private ExperiencePresenter presenter;
    private RidingExperienceBinding binding;

    /**
     * A value saved by onSaveInstanceState wins over the stored user's status, and a null bundle
     * means a fresh start. If the bundle exists but lacks the key, getSerializable returns null
     * and that null is passed on.
     */
    private RidingExperience loadRidingExperience(final Bundle savedInstanceState) {
        // This is read even when a saved value exists, so storage.getUser() must not return null
        // here.
        final RidingExperience defaultRidingExperience = storage.getUser().getRidingExperienceStatus();

        final RidingExperience ridingExperience = savedInstanceState != null
                ? (RidingExperience) savedInstanceState.getSerializable("RIDING_EXPERIENCE_BUNDLE_TAG")
                : defaultRidingExperience;

        return ridingExperience;
    }

    private void saveRidingExperience(
            final RidingExperience ridingExperience) {

        final Observable<User> userObservable =
                restClient.setRidingExperience(ridingExperience.name());

        // Caching under this key is what lets onResumed reattach after the fragment is recreated.
        // The observer removes the key on error or completion, and the same string is used in all
        // four places.
        restClient.putCached("OBSERVABLE_UPDATE_USER_RIDING_EXPERIENCE", userObservable);

        // The presenter is passed to bindLoading, and isBackHandled later asks
        // presenter.isLoading() to choose its toast.
        final Observable<User> observableUser =
                bindLoading(userObservable, presenter);

        disposables.add(observableUser.subscribeWith(new RidingExperienceObserver()));

        // The stored user is updated and synced straight away, before the request finishes. That
        // is why onComplete can read the new status from storage.
        final User user = storage.getUser();
        user.setRidingExperienceStatus(ridingExperience);
        User.syncAndSave(storage, restClient, user);
    }

    @Override
    public boolean isBackHandled() {
        // Back is always consumed by returning true, so the back key never leaves this screen. The
        // toast only tells whether a save is in flight.
        final String message = presenter.isLoading()
                ? getString(R.string.common_action_in_progress_state)
                : getString(R.string.common_action_back_blocked);
        showToast(message);
        return true;
    }

    @Override
    protected void onResumed() {
        // Subscribed on every resume, and each emitted selection starts a new save request.
        disposables.add(presenter.observeExperience()
                .subscribe(this::saveRidingExperience));

        // A non-null value means the last cached request has not yet reached onError or
        // onComplete, so a fresh observer is attached to it.
        final Observable<User> userObservable = restClient.getCached(
                "OBSERVABLE_UPDATE_USER_RIDING_EXPERIENCE");

        if (userObservable != null) {
            final Observable<User> observableUser =
                    bindLoading(userObservable, presenter);

            disposables.add(observableUser.subscribeWith(new RidingExperienceObserver()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY);
        listener.showNotice(getString(R.string.screen_training_riding_experience_title));

        // This relies on onCreate having built the presenter. handleData seeds it with either the
        // restored value or the stored value.
        final RidingExperience ridingExperience = loadRidingExperience(savedInstanceState);

        presenter.handleData(ridingExperience);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created here, before onCreateView binds it and before onActivityCreated
        // and onSaveInstanceState use it.
        initialize(savedInstanceState, "RIDING_EXPERIENCE");

        presenter = new ExperiencePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = RidingExperienceBinding.inflate(inflater);
        binding.setRidingExperience(presenter);
        presenter.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearSubscriptions();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved under the same key that loadRidingExperience reads back.
        outState.putSerializable("RIDING_EXPERIENCE_BUNDLE_TAG", presenter.getExperience());
        super.onSaveInstanceState(outState);
    }

    /**
     * Both the fresh request and the reattached one use this observer, so both end in the same
     * navigation.
     */
    private class RidingExperienceObserver extends DisposableObserver<User> {

        public void saveUser(final User user) {
            User.syncAndSave(storage, restClient, user);
            Logger.d(user.toString());
        }

        @Override
        public void onNext(final User user) {
            saveUser(user);
        }

        @Override
        public void onError(final Throwable e) {
            // Clearing the key stops onResumed from reattaching to a request that already failed.
            restClient.removeCached("OBSERVABLE_UPDATE_USER_RIDING_EXPERIENCE");

            presenter.onDestroy();
            showMessage(ErrorMapper.toErrorInfo(e));
        }

        @Override
        public void onComplete() {
            restClient.removeCached("OBSERVABLE_UPDATE_USER_RIDING_EXPERIENCE");

            // The key is removed before this check, so the cache is cleared even when this
            // observer was already disposed.
            if (isDisposed()) {
                return;
            }

            final User user = storage.getUser();

            // Example: status YES, tutorial watched, quiz not solved gives "TAKE_TEST". Tutorial
            // watched, quiz solved and disclaimers accepted leaves nextStep empty and finishes the
            // activity. "DISCLAIMERS" is chosen only when listener.isLastStep() is true.
            if (user.getRidingExperienceStatus() == RidingExperience.YES) {

                String nextStep = "";

                if (!user.hasWatchedTutorial()) {
                    nextStep = "SAFETY_VIDEO";
                } else if (!user.quizSolved) {
                    nextStep = "TAKE_TEST";
                } else if (!user.disclaimersAccepted && listener.isLastStep()) {
                    nextStep = "DISCLAIMERS";
                } else {
                    getActivity().finish();
                }

                // An empty nextStep means the finish branch ran, so no event is dispatched.
                if (!StringUtils.isEmpty(nextStep)) {
                    dispatchEvent(TabArgs.builder(nextStep)
                            .setTagAndReuse("ROOT_FRAGMENT", true)
                            .build());
                }

            } else {
                // Any status other than YES skips the remaining training steps. The activity
                // finishes on the last step, otherwise MainActivity opens with "MAP".
                if (listener.isLastStep()) {
                    getActivity().finish();
                } else {
                    MainActivity.start(getActivity(), "MAP");
                }
            }

        }
    }
}
