/*
 * Hosts the rate-your-ride screen as a thin shell around RateYourRidePresenter. onCreate builds
 * the presenter with a callback that runs once rating is done: it sets backBlocked and then
 * presses back on the activity. onActivityCreated feeds the presenter a RateYourRideBundle taken
 * from saved state or the arguments, and onSaveInstanceState writes the presenter's bundle back.
 * onStart, onResume, onPause, onStop and onDestroyView forward to the presenter, and each first
 * throws if viewModel has not been set.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.binding.RateYourRideBinding;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.RateYourRidePresenter;
import com.zendatia.mobile.android.main.model.RateYourRideBundle;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Rate your ride screen controller
 */
public final class RateYourRideFragment extends ScreenFragment<MainView> {
    /**
     * Starts false in onCreate. Once it becomes true, isBackHandled returns false instead of
     * showing the blocked message.
     */
    private boolean backBlocked;

    /**
    * Main presenter. Interacts with view. Handles VM's state
    */
    private RateYourRidePresenter viewModel;

    private HashMap findViewCache;

    /**
     * Static entry point that the onRated callback uses to set the flag on the enclosing fragment.
     */
    public static final void setBackBlocked(RateYourRideFragment fragment, boolean blocked) {
        fragment.backBlocked = blocked;
    }

    @Override
    public boolean isBackHandled() {
        // Once the flag is set, back is not consumed; before that, every press shows the
        // back-blocked toast and returns true.
        if(this.backBlocked) {
            return false;
        }
        String message = this.getString(R.string.common_action_back_blocked);
        this.showToast(message);
        return true;
    }

    /**
     * Does nothing while the cache is null; onDestroyView calls it after the presenter's
     * disposables are cleared.
     */
    public void clearFindViewCache() {
        if(this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY);
        MainView mainView = this.listener;
        String title = this.getString(R.string.screen_main_rate_your_ride_title);
        mainView.showNotice(title);
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            // Throws if onCreate has not created the presenter yet.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        RateYourRideBundle.Companion companion = RateYourRideBundle.Companion;
        // The bundle is rebuilt from saved state or the fragment arguments, whichever
        // restore picks.
        RateYourRideBundle rideBundle = companion.restore(savedInstanceState, this.getArguments());
        presenter.onValue(rideBundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is set up with this screen's name before the presenter is built.
        super.initialize(savedInstanceState, "RATE_YOUR_RIDE");
        Context context = this.getContext();
        // Throws a NullPointerException when the fragment has no context yet, because the
        // presenter is constructed with one.
        if(context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        RestClient restClient = this.restClient;

        Intrinsics.checkExpressionValueIsNotNull(restClient, "restClient");
        // Runs after rating. It sets the flag before calling the activity's back press, so this
        // fragment's isBackHandled returns false from then on.
        Function0<Unit> onRated = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                release();
                return Unit.INSTANCE;
            }

            public final void release() {
                RateYourRideFragment.setBackBlocked(RateYourRideFragment.this, true);
                FragmentActivity activity = RateYourRideFragment.this.getActivity();
                if(activity == null) {
                    Intrinsics.throwNpe();
                }

                activity.onBackPressed();
            }
        };
        this.viewModel = new RateYourRidePresenter(context, restClient, onRated);
        // Reset on every create, so a recreated fragment refuses back presses again until rating
        // completes.
        this.backBlocked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        RateYourRideBinding binding = RateYourRideBinding.inflate(inflater);
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The layout binds directly to the presenter, which holds the screen's state.
        binding.setModel(presenter);
        presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // The presenter's onPause runs once right after binding, before onStart and onResume
        // forward their calls.
        presenter.onPause();
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Only the disposables are dropped with the view; the presenter object stays in the field,
        // which is set again only when onCreate runs.
        presenter.clearDisposables();
        this.clearFindViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Only pause-scoped disposables are cleared here; onResume below forwards to the
        // presenter's own onResume.
        presenter.clearPauseDisposables();
    }

    @Override
    public void onResume() {
        super.onResume();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        String key = RateYourRideBundle.Companion.getReportIssueBundleKey();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Saved under the companion's key so that restore can read it in
        // onActivityCreated.
        outState.putParcelable(key, (Parcelable)presenter.getBundle());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        RateYourRidePresenter presenter = this.viewModel;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        presenter.onStop();
    }
}
