/*
 * Shows one payment-history rent, first from the summary in the fragment arguments and then with
 * details fetched by a BalanceTask loader keyed on the rent's id. onActivityCreated hands the
 * summary to the view model and starts or reattaches loader 1. onLoadFinished forwards each result
 * to the base class's postLoadState, and onLoaded updates the view model by status. Unlike the
 * other detail screens, the restored bundle is not kept in a field; later code reaches it through
 * viewModel.getBundle().
 */
package com.zendatia.mobile.android.rental.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.PaymentHistoryRentDetailsBinding;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRentDetails;
import com.zendatia.mobile.android.rental.model.RentDetailsBundle;
import com.zendatia.mobile.android.rental.pricing.BalanceTask;
import com.zendatia.mobile.android.rental.viewmodel.RentViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

/**
 * Class, which extends {@link ScreenFragment}, responsible for processing
 * requested information about selected payment history rent.
 */
public class RentDetailsFragment extends ScreenFragment<LocationView>
        implements LoaderManager.LoaderCallbacks<LoadResult> {

    private RentViewModel viewModel;
    /**
     * Kept so the loader callbacks can flush pending bindings, which needs onCreateView to have
     * run.
     */
    private PaymentHistoryRentDetailsBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_RENT");
        viewModel = new RentViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PaymentHistoryRentDetailsBinding.inflate(inflater);
        binding.setViewModel(viewModel);
        viewModel.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_rental_payment_history_rent_title));
        // Kept only locally; onLoaded works on the bundle the view model holds.
        RentDetailsBundle detailsBundle = RentDetailsBundle.restore(getArguments());
        viewModel.handleData(detailsBundle);
        Bundle bundle = new Bundle();
        bundle.putInt("ID_TAG", detailsBundle.getBasicData().id);
        // A loader that already exists under id 1 is returned as is, with no call to
        // onCreateLoader, and any result it holds is delivered again.
        Loader loader = getLoaderManager().initLoader(1, bundle, this);
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader progressLoader = (ProgressLoader) loader;
            // A reused loader that is still loading gets the visible state set here, since
            // onCreateLoader is not called for it.
            if (progressLoader.isStarted() && progressLoader.isLoading()) {
                viewModel.onVisibilityChanged(true);
                binding.executePendingBindings();
            }
        }
    }

    @Override
    protected void onLoaded(@NonNull LoadResult loadResult) {
        // Every status begins by setting and flushing the visible state and ends by resetting it.
        viewModel.onVisibilityChanged(true);
        binding.executePendingBindings();
        // Status 1 carries the details, 2 a server error, 3 a failure.
        if (loadResult.getStatus() == 2) {
            showMessage(loadResult.getError());
        } else if (loadResult.getStatus() == 3) {
            showResult(loadResult);
        } else if (loadResult.getStatus() == 1) {
            PaymentHistoryRentDetails details = (PaymentHistoryRentDetails) loadResult.getData();
            // Loaded details are stored in the view model's bundle and handed back so the basic
            // and detail data are handled together.
            RentDetailsBundle bundle = viewModel.getBundle();
            bundle.setDetailsData(details);
            viewModel.handleData(bundle);
        }
        viewModel.onVisibilityChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called when the view is destroyed; the view model, created in onCreate, is reused by the
        // next view.
        viewModel.clearSubscriptions();
    }

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        viewModel.onVisibilityChanged(true);
        // executePendingBindings pushes the change to the views without waiting for the next
        // frame.
        binding.executePendingBindings();
        // The rent id comes from the "ID_TAG" argument; storage and restClient come from the base
        // class.
        return new BalanceTask(getActivity(), storage, restClient,
                args.getInt("ID_TAG"));
    }

    @Override
    public void onLoadFinished(Loader loader, LoadResult data) {
        deliverResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<LoadResult> loader) {
        // Do nothing
    }

    public void deliverResult(Loader<LoadResult> l, LoadResult d) {
        postLoadState(d);
    }
}
