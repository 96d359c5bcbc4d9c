/*
 * Shows the rental payments screen: a RentalPaymentsViewModel bound to the inflated layout is
 * first filled with a PaymentsBundle built from stored metadata and the stored user, then
 * refreshed by a PaymentsTask loader kept under id 0. Lifecycle callbacks are passed on to the
 * view model. Its busy flag goes up when loading starts and comes down once onLoaded handles the
 * result. onCreateView must run before onActivityCreated and the loader callbacks, because they
 * use the lateinit view model.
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
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.PaymentsBundle
import com.zendatia.mobile.android.rental.pricing.PaymentsTask
import com.zendatia.mobile.android.rental.viewmodel.RentalPaymentsViewModel

class RentalPaymentsFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    private lateinit var viewModel: RentalPaymentsViewModel

    companion object PaymentsCompanion {
        /**
         * Loader id used by initLoader and by both destroyLoader calls; the pricing screen uses id
         * 1.
         */
        private val LOADER_ID = 0
        private val loaderId get() = LOADER_ID
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dataBinding = FragmentPaymentsBinding.inflate(inflater)
        // The completion callback drops the loader only when success is true, so the next
        // initLoader builds a fresh PaymentsTask; the page event is dispatched in both cases.
        viewModel = RentalPaymentsViewModel(context!!, this::onToolbarChange) { pageName, success ->
            if (success) loaderManager.destroyLoader(loaderId)
            this.dispatchEvent(pageName)
        }

        dataBinding.viewModel = viewModel
        viewModel.clearPauseDisposables()
        return dataBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "PAYMENTS")
    }

    /**
     * Toggles the host's loading indicator; the view model calls it through the reference passed
     * in onCreateView, and onLoaded calls it for non-1 statuses.
     */
    private fun onToolbarChange(visible: Boolean) {
        when {
            visible -> listener.showLoading()
            else -> listener.hideLoading()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener.setToolbarStyle(ToolbarButtonMode.MENU)
        listener.showNotice(getString(R.string.screen_rental_payments_title))
        // Gives the view model the recurring-payment threshold and the user before the loader
        // returns.
        val bundle = PaymentsBundle().apply {
            minimalBalanceForRecurring = storage.metaData.recurringPaymentsThresholdInCents
            user = storage.user
        }

        viewModel.onValue(bundle)

        // initLoader reuses a loader that is still alive for id 0, so the busy flag is restored
        // here only if that loader is still running; a new loader raises it in onCreateLoader.
        val loader = loaderManager.initLoader(loaderId, null, this)
        if (loader is ProgressLoader && loader.isStarted && loader.isLoading) viewModel.setLoading(true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onResume()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearPauseDisposables()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }


    // Loader
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.setLoading(true)
        return PaymentsTask(activity!!, storage, restClient) as Loader<LoadResult>
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        // The flag stays raised here; onLoaded lowers it.
        viewModel.setLoading(true)
        postLoadState(data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
        viewModel.setLoading(false)
    }

    override fun onLoaded(data: LoadResult) {
        super.onLoaded(data)
        when {
            // status 1 carries the loaded bundle
            data.status == 1 -> {
                val bundle = data.data as PaymentsBundle
                viewModel.onValue(bundle)
                viewModel.setLoading(false)

                // Copies the loaded zone id into the host's rental bundle, and does nothing when
                // the host has none.
                this.listener.getRentalBundle()?.zoneId = bundle.zoneId
            }
            else -> {
                // Status 0 shows the host's loading indicator, and any other non-1 status hides
                // it. Destroying the loader makes a later initLoader start a new load.
                this.onToolbarChange(data.status == 0)
                viewModel.setLoading(false)
                loaderManager.destroyLoader(loaderId)
            }
        }
    }


}
