/*
 * Shows one payment-history promo code, starting from the summary in the fragment arguments and
 * adding details fetched by a TripTask loader keyed on the promo code's id. onCreate makes the
 * view model, onCreateView binds it, and onActivityCreated passes it the summary and starts or
 * reattaches loader 1. Loader results go to postLoadState in the base class, and onLoaded sorts
 * them by status. The binding field is used by the loader callbacks, so onCreateView must have run
 * before them.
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
import com.zendatia.mobile.android.binding.PromoCodeDetailsBinding;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCodeDetails;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.model.PromoCodeDetailsBundle;
import com.zendatia.mobile.android.rental.pricing.TripTask;
import com.zendatia.mobile.android.rental.viewmodel.PromoCodeViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

/**
 * Class, which extend {@link ScreenFragment}, responsible for processing
 * requested information about selected payment history promo code.
 */
public class PromoCodeDetailsFragment extends ScreenFragment<RentalView>
        implements LoaderManager.LoaderCallbacks<LoadResult> {

    private PromoCodeViewModel viewModel;
    private PromoCodeDetailsBinding binding;
    /**
     * Holds the restored arguments and supplies the id the loader is keyed on.
     */
    private PromoCodeDetailsBundle detailsBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_PROMO_CODE");
        viewModel = new PromoCodeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PromoCodeDetailsBinding.inflate(inflater);
        binding.setViewModel(viewModel);
        viewModel.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setToolbarStyle(ToolbarButtonMode.BACK);
        listener.showNotice(getString(R.string.screen_rental_payment_history_promo_code_title));
        detailsBundle = PromoCodeDetailsBundle.restore(getArguments());
        viewModel.handleData(detailsBundle);
        Bundle bundle = new Bundle();
        // onCreateLoader reads this id back from the arguments under "ID_TAG".
        bundle.putInt("ID_TAG", detailsBundle.getBasicData().id);
        // A loader already registered under id 1 is reused instead of created, and any result it
        // holds is delivered again.
        Loader loader = getLoaderManager().initLoader(1, bundle, this);
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader progressLoader = (ProgressLoader) loader;
            // onCreateLoader is skipped for a reused loader, so a load still in progress sets the
            // visible state here.
            if (progressLoader.isStarted() && progressLoader.isLoading()) {
                viewModel.onVisibilityChanged(true);
                binding.executePendingBindings();
            }
        }
    }

    @Override
    protected void onLoaded(@NonNull LoadResult loadResult) {
        // The visible state is set and flushed before any status is handled and reset to false
        // after the branch.
        viewModel.onVisibilityChanged(true);
        binding.executePendingBindings();
        // Status 1 carries the details, 2 a server error, 3 a failure.
        if (loadResult.getStatus() == 2) {
            showMessage(loadResult.getError());
        } else if (loadResult.getStatus() == 3) {
            showResult(loadResult);
        } else if (loadResult.getStatus() == 1) {
            PaymentHistoryPromoCodeDetails details = (PaymentHistoryPromoCodeDetails) loadResult.getData();
            // Details are merged into the view model's own bundle, which is then passed back so
            // the basic and loaded data are handled together.
            PromoCodeDetailsBundle bundle = viewModel.getBundle();
            bundle.setDetailsData(details);
            viewModel.handleData(bundle);
        }
        viewModel.onVisibilityChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model lives from onCreate onward, so the next view binds the same instance.
        viewModel.onDestroy();
    }

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        viewModel.onVisibilityChanged(true);
        // Flushes the binding immediately rather than waiting for the next frame.
        binding.executePendingBindings();
        // The id comes from the arguments built in onActivityCreated; storage and restClient come
        // from the base class.
        return new TripTask(getActivity(), storage, restClient,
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
