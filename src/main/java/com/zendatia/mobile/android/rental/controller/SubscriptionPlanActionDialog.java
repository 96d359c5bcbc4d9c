/*
 * Shows a dialog that either cancels a subscription plan or subscribes to one, chosen by a mode
 * stored in the fragment arguments together with the plan. onCreateView builds the matching view
 * model, binds it, and hands it the plan. Every action the view model reports comes back through
 * handleAction, which retitles the dialog, closes it, or closes it and broadcasts the plan under
 * an action name that the view model supplies. The fragment lifecycle callbacks forward to view
 * model hooks, so the view must be created before those callbacks use viewModel.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalActionsBinding;
import com.zendatia.mobile.android.common.base.TrackedFragment;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.viewmodel.BaseSubscriptionViewModel;
import com.zendatia.mobile.android.rental.viewmodel.SubscribeViewModel;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionCancelPresenter;

import java.util.HashMap;

public final class SubscriptionPlanActionDialog extends TrackedFragment<RentalView> {
    /**
     * Argument keys written by Factory.newInstance and read back by getMode and getPlan.
     */
    private static final String modeKey = "SUBSCRIPTION_PLAN_ACTION_MODE";
    private static final String planKey = "SUBSCRIPTION_PLAN_ACTION_PLAN";
    private static final String tagKey = "SUBSCRIPTION_PLAN_ACTION_TAG";
    public static final Factory Companion = new Factory();

    public BaseSubscriptionViewModel<?> viewModel;
    private HashMap viewCache;

    // Falls back to CANCEL when the arguments carry no mode.
    private Mode getMode(Bundle arguments) {
        String name = arguments != null ? arguments.getString(modeKey) : null;
        if (name == null) {
            name = Mode.CANCEL.name();
        }
        // Mode.valueOf throws IllegalArgumentException for a stored name that is not a Mode
        // constant.
        return Mode.valueOf(name);
    }

    // Falls back to an empty plan when the arguments carry none.
    private SubscriptionPlan getPlan(Bundle arguments) {
        if (arguments != null) {
            SubscriptionPlan plan = arguments.getParcelable(planKey);
            if (plan != null) {
                return plan;
            }
        }
        // With no arguments, or no plan under planKey, the view model receives a new empty
        // SubscriptionPlan.
        return new SubscriptionPlan();
    }

    /**
     * The meaning of extra depends on the action: it is the new title for CHANGE_TITLE and the
     * broadcast action string for CLOSE_AND_SEND, and it is not used for CLOSE.
     */
    private void handleAction(BaseSubscriptionViewModel.Action action, String extra) {
        switch (action) {
            case CHANGE_TITLE:
                getDialog().setTitle(extra);
                break;
            case CLOSE:
                dismiss();
                break;
            case CLOSE_AND_SEND: {
                dismiss();
                // The plan is read again from the arguments, so the broadcast carries the plan the
                // dialog was opened with, stored under the same planKey that receivers can get
                // from Factory.getPlanKey.
                SubscriptionPlan plan = getPlan(getArguments());
                Intent broadcast = new Intent(extra);
                broadcast.putExtra(planKey, (Parcelable) plan);
                Context context = getContext();
                // A fragment that is not attached has no context, and this path throws a
                // NullPointerException.
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                context.sendBroadcast(broadcast);
                break;
            }
            default:
                break;
        }
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initWithTag(savedInstanceState, "SUBSCRIPTION_PLANS_ACTION");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ZappTheme_Dialog_Title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RentalActionsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_dialog_subscription_plan_action, container, false);

        StorageManager storage = AppApplication.getInstance().getStorage();
        // Both branches pass handleAction as the callback, so the two view models differ only in
        // their class.
        switch (getMode(getArguments())) {
            case CANCEL: {
                Context context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                viewModel = new SubscriptionCancelPresenter(context, restClient, storage, (action, extra) -> {
                    handleAction(action, extra);
                    return Unit.INSTANCE;
                });
                break;
            }
            case SUBSCRIBE: {
                Context context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                viewModel = new SubscribeViewModel(context, restClient, storage, (action, extra) -> {
                    handleAction(action, extra);
                    return Unit.INSTANCE;
                });
                break;
            }
            default:
                // Cannot be reached while Mode has only CANCEL and SUBSCRIBE.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        SubscriptionPlan plan = getPlan(getArguments());

        binding.setViewModel(viewModel);

        // As written, the view model's onPause hook runs before the plan is delivered through
        // onValue.
        viewModel.onPause();
        viewModel.onValue(plan);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewModel is assigned only in onCreateView, so this call and the lifecycle callbacks
        // below throw if the view was never created.
        viewModel.clearDisposables();
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.clearPauseDisposables();
    }

    public enum Mode {
        CANCEL,
        SUBSCRIBE;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the mode by its name and the plan as a Parcelable. A null mode throws at
         * mode.name(), and a null plan later falls back to an empty plan in getPlan.
         */
        public final SubscriptionPlanActionDialog newInstance(Mode mode, SubscriptionPlan plan) {
            SubscriptionPlanActionDialog dialog = new SubscriptionPlanActionDialog();
            Bundle arguments = new Bundle();
            arguments.putString(modeKey, mode.name());
            arguments.putParcelable(planKey, plan);
            dialog.setArguments(arguments);
            return dialog;
        }

        public final String getModeKey() {
            return modeKey;
        }

        public final String getPlanKey() {
            return planKey;
        }

        public final String getTagKey() {
            return tagKey;
        }
    }

}
