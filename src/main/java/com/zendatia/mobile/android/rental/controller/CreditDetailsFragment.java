/*
 * Shows one payment-history credit, first from the summary carried in the fragment arguments and
 * then with details fetched by a loader keyed on the credit's id. onActivityCreated feeds the
 * summary to the view model and starts or reattaches loader 1. onLoadFinished passes results to
 * the base class through postLoadState, and onLoaded sorts a result by status. The loader
 * callbacks flush the binding, so they depend on onCreateView having run first.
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
import com.zendatia.mobile.android.binding.PaymentHistoryCreditDetailsBinding;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCreditDetails;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.CreditDetailsBundle;
import com.zendatia.mobile.android.rental.pricing.ScooterLoadTask;
import com.zendatia.mobile.android.rental.viewmodel.CreditViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

/**
 * Class, which extend {@link ScreenFragment}, responsible for processing
 * requested information about selected payment history credit.
 */
public class CreditDetailsFragment extends ScreenFragment<RentalView>
        implements LoaderManager.LoaderCallbacks<LoadResult> {

    private CreditViewModel viewModel;
    /**
     * Kept in a field so the loader callbacks and onLoaded can flush pending bindings right after
     * changing the view model.
     */
    private PaymentHistoryCreditDetailsBinding binding;
    private CreditDetailsBundle detailsBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_CREDIT");
        viewModel = new CreditViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PaymentHistoryCreditDetailsBinding.inflate(inflater);
        binding.setViewModel(viewModel);
        viewModel.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_rental_payment_history_credit_title));
        detailsBundle = CreditDetailsBundle.restore(getArguments());
        viewModel.handleData(detailsBundle);
        Bundle bundle = new Bundle();
        // The credit id reaches onCreateLoader under "ID_TAG" in the loader arguments.
        bundle.putInt("ID_TAG", detailsBundle.getBasicData().id);
        // initLoader calls onCreateLoader only if no loader with id 1 exists; after a
        // configuration change it returns the existing loader and redelivers any result it already
        // holds.
        Loader loader = getLoaderManager().initLoader(1, bundle, this);
        // A reused loader that is still running skips onCreateLoader, so the visible state
        // normally set there is set here instead.
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader progressLoader = (ProgressLoader) loader;
            if (progressLoader.isStarted() && progressLoader.isLoading()) {
                viewModel.onVisibilityChanged(true);
                binding.executePendingBindings();
            }
        }
    }

    @Override
    protected void onLoaded(@NonNull LoadResult loadResult) {
        // Whatever the status, the visible state is set and flushed first and cleared again after
        // the branch below.
        viewModel.onVisibilityChanged(true);
        binding.executePendingBindings();
        // Status 1 carries the details, 2 a server error, 3 a failure.
        if (loadResult.getStatus() == 2) {
            showMessage(loadResult.getError());
        } else if (loadResult.getStatus() == 3) {
            showResult(loadResult);
        } else if (loadResult.getStatus() == 1) {
            PaymentHistoryCreditDetails details = (PaymentHistoryCreditDetails) loadResult.getData();
            // The details go into the bundle the view model already holds, and that bundle is
            // handed back so the view model has basic and loaded data together.
            CreditDetailsBundle bundle = viewModel.getBundle();
            bundle.setDetailsData(details);
            viewModel.handleData(bundle);
        }
        viewModel.onVisibilityChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is created in onCreate and outlives the view; the next onCreateView binds
        // the same instance again.
        viewModel.onDestroy();
    }

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        // executePendingBindings applies the change at once instead of on the next frame.
        viewModel.onVisibilityChanged(true);
        binding.executePendingBindings();
        // The task receives the activity, the base class's storage and restClient, and the id
        // stored under "ID_TAG".
        return new ScooterLoadTask(getActivity(), storage, restClient,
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
