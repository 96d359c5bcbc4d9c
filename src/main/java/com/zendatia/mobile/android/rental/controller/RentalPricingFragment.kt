/*
 * Shows the rental pricing screen: a RidePackageViewModel bound to the inflated layout receives a
 * PricingBundle from a NearbyZoneRentalLoader kept under id 1, built from the last known location.
 * onActivityCreated picks the toolbar button and starts or reconnects to the loader. onLoaded
 * sends each result status to the view model, to the base class's result display or to a
 * no-connection toast. onCreateView must run first, since later steps use the lateinit view model.
 */
package com.zendatia.mobile.android.rental.controller

import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.binding.PricingFragmentBinding
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.PricingBundle
import com.zendatia.mobile.android.rental.pricing.NearbyZoneRentalLoader
import com.zendatia.mobile.android.rental.viewmodel.RidePackageViewModel

class RentalPricingFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {
    lateinit var viewModel: RidePackageViewModel

    companion object PricingCompanion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = RidePackageViewModel(context!!, storage, restClient) { page ->
            this.dispatchEvent(page)
        }
        return PricingFragmentBinding.inflate(inflater).also {
            it.setViewModel(viewModel)
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "PRICING")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments and a missing key both count as not being in dialog mode.
        val isInDialogMode = this.arguments?.getBoolean("IS_IN_DIALOG_MODE", false) ?: false
        // Dialog mode comes first: CLOSE in a dialog, MENU when no previous fragment is recorded,
        // otherwise BACK.
        listener.setToolbarStyle(when {
            isInDialogMode -> ToolbarButtonMode.CLOSE
            previousFragmentName == null -> ToolbarButtonMode.MENU
            else -> ToolbarButtonMode.BACK
        })
        listener.showNotice(getString(R.string.screen_rental_pricing_title))

        // A running loader kept for id 1 raises the busy flag again here; a new loader raises it
        // in onCreateLoader.
        val loader = loaderManager.initLoader(1, null, this)
        if (loader is ProgressLoader && loader.isLoading && loader.isStarted) viewModel.setLoading(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onResume()
        storage.setPricing(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }


    // Loader
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.setLoading(true)
        // The location is read once, when the loader is created; while initLoader reuses this
        // loader, it gets no newer location.
        val location = storage.getLastKnownLocation()
        return NearbyZoneRentalLoader(activity!!, storage, restClient, location) as Loader<LoadResult>
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult?) {
        // A null result is ignored and leaves the busy flag as onCreateLoader set it.
        if (data != null) postLoadState(data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onLoaded(data: LoadResult) {
        // Lowered first so that every status, unknown ones included, ends the busy state; the
        // loader is kept, not destroyed.
        viewModel.setLoading(false)
        // status 1 carries the loaded bundle, 3 means there is no internet connection
        when (data.status) {
            1 -> viewModel.onValue(data.data as PricingBundle)
            // Status 2 goes to the base class's showResult.
            2 -> showResult(data)
            3 -> showToast(getString(R.string.there_is_no_internet_connection))
            else -> {
            }
        }
    }
}
