/*
 * Shows the details of one subscription payment, read as a Parcelable under "HISTORY_SUBSCRIPTION"
 * from the fragment arguments. The view model is created together with the fragment, so
 * onCreateView can bind it and onActivityCreated can pass it the subscription after setting a
 * back-button toolbar and title notice.
 */
package com.zendatia.mobile.android.rental.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.PaymentSubscriptionDetailsBinding;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionDetailsViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link ScreenFragment}, which contains the payment subscription details information.
 */
public final class PaymentSubscriptionFragment extends ScreenFragment<LocationView> {

    /**
     * Companion declares no members and can only be built through the marker constructor, which
     * delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Built when the fragment is constructed rather than in onCreate, so the same instance is
     * rebound each time the view is recreated.
     */
    private final SubscriptionDetailsViewModel viewModel = new SubscriptionDetailsViewModel();

    private HashMap viewCache;

    public void trackScreen() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_rental_payment_history_payment_details));
        Bundle bundle = getArguments();
        // Missing arguments throw at once; a missing key instead makes getParcelable return null,
        // and that null reaches handleData.
        if (bundle == null) throw new NullPointerException();
        PaymentHistorySubscription paymentHistorySubscription = bundle.getParcelable("HISTORY_SUBSCRIPTION");
        viewModel.handleData(paymentHistorySubscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_SUBSCRIPTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PaymentSubscriptionDetailsBinding binding = PaymentSubscriptionDetailsBinding
                .inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache once the view has been destroyed.
        trackScreen();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
