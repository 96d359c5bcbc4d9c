/*
 * Shows the details of a bonus top-up. onCreate creates the view model and onCreateView binds the
 * inflated layout to it. onActivityCreated then sets a back-button toolbar and a title notice,
 * restores the bonus bundle from the fragment arguments, keeps it in detailsBundle and hands it to
 * the view model.
 */
package com.zendatia.mobile.android.rental.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.BonusDetailsBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.BonusDetailsBundle;
import com.zendatia.mobile.android.rental.viewmodel.BonusViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

/**
 * {@link ScreenFragment}, which contains the bonus details information.
 */
public final class BonusDetailsFragment extends ScreenFragment<RentalView> {

    private BonusViewModel viewModel;
    private BonusDetailsBundle detailsBundle;
    private HashMap viewCache;

    /**
     * Empties the view cache if one exists; onDestroyView calls it after the view is destroyed.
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
        listener.showNotice(getString(R.string.screen_rental_payment_history_bonus_bonus_top_up_details));
        // The restored bundle is stored in a field as well as passed on, so it stays reachable
        // after this callback returns.
        detailsBundle = BonusDetailsBundle.restore(getArguments());
        viewModel.handleData(detailsBundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the screen with the base class before the view model is created.
        initialize(savedInstanceState, "PAYMENT_HISTORY_PROMO_CODE");
        viewModel = new BonusViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the fragment manager.
        BonusDetailsBinding binding = BonusDetailsBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trackScreen();
    }
}
