/*
 * Shows the details of one balance adjustment in a data-bound layout. onCreate builds the view
 * model from the fragment's context, onCreateView binds the inflated layout to it, and
 * onActivityCreated sets a back-button toolbar, shows the screen title as a notice and passes the
 * adjustment restored from the fragment arguments to the view model. The platform runs these
 * callbacks in that order, so the view model exists before either later callback uses it.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.BalanceAdjustmentDetailsBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.BalanceAdjustmentDetailsBundle;
import com.zendatia.mobile.android.rental.viewmodel.BalanceAdjustmentViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

/**
 * Fragment, which shows the details of a balance adjustment.
 */
public final class BalanceAdjustmentFragment extends ScreenFragment<RentalView> {

    private BalanceAdjustmentViewModel viewModel;
    private HashMap viewCache;

    /**
     * Empties the view cache if one has been created; onDestroyView calls it once the view
     * hierarchy is gone.
     */
    public void trackScreen() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_rental_payment_history_balance_adjustment_title));
        viewModel.onValue(BalanceAdjustmentDetailsBundle.restore(getArguments()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class receives the saved state and this screen's key before the view model is
        // built.
        initialize(savedInstanceState, "PAYMENT_HISTORY_BALANCE_ADJUSTMENT");
        Context context = getContext();
        // getContext returns null when the fragment has no host; the view model constructor needs
        // a context, so this throws rather than pass null on.
        if (context == null) {
            throw new NullPointerException();
        }
        viewModel = new BalanceAdjustmentViewModel(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the returned root to the container
        // itself.
        BalanceAdjustmentDetailsBinding binding = BalanceAdjustmentDetailsBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trackScreen();
    }
}
