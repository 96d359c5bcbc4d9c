/*
 * Shows a paged list of subscription payment history entries, fetched by one LoaderManager loader
 * whose page offset travels in a Bundle. A page request comes from the scroll listener at the list
 * bottom or from the view model's callback. Both go through onBottomScrolled, which restarts the
 * loader with a PaymentHistoryTask at that offset. onLoadFinished hands each result to the base
 * class, and onLoaded handles it by status. The canLoadMore flag is cleared when a
 * scroll-triggered request starts and set again in onLoaded, so scrolling starts at most one
 * request before a result arrives.
 */
package com.zendatia.mobile.android.rental.controller

import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.PaymentHistorySubscriptionsBinding
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.pricing.PaymentHistoryTask
import com.zendatia.mobile.android.rental.viewmodel.PaymentHistorySubscriptionViewModel

class PaymentHistorySubscriptionFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {

        /**
         * Every initLoader and restartLoader call uses this one id, so a new request replaces the
         * running loader instead of adding a second one.
         */
        private const val PAYMENT_HISTORY_ID: Int = 1

        /**
         * Bundle key that carries the paging offset from each request site to onCreateLoader.
         */
        private const val OFFSET_KEY: String = "OFFSET"
    }

    /**
     * Built in onCreate and bound in onCreateView, so onCreate must run first; reading it earlier
     * throws because it is lateinit.
     */
    private lateinit var viewModel: PaymentHistorySubscriptionViewModel

    /**
     * Whether reaching the bottom of the list may start loading the next page.
     */
    private var canLoadMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_SUBSCRIPTIONS")
        // The view model gets two callbacks: one that requests a page at a given offset, taking
        // the same path as the scroll listener, and one that forwards events through
        // dispatchEvent.
        viewModel = PaymentHistorySubscriptionViewModel(context!!,
                { offset -> onBottomScrolled(offset) },
                { dispatchEvent(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = PaymentHistorySubscriptionsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.subscriptionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked, and only while no scroll-triggered request is
                // waiting for onLoaded.
                if (canLoadMore && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()
                    // Example: first visible position 12 plus 8 visible rows gives 20, which is at
                    // least the 20 items, so a page at offset 20 is requested. Clearing the flag
                    // first stops later scroll events from firing duplicate requests.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        canLoadMore = false
                        onBottomScrolled(totalItemCount)
                    }
                }
            }
        })
        viewModel.onPause()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var bundle: Bundle? = Bundle()
        bundle!!.putInt(OFFSET_KEY, 0)

        // initLoader reuses a loader that already has this id, so the offset-0 bundle only matters
        // when none exists. If the reused loader is still running, the empty state is shown while
        // it loads.
        val loader = loaderManager.initLoader(PAYMENT_HISTORY_ID, bundle, this)
        if (loader is ProgressLoader) {
            if (loader.isStarted && loader.isLoading) {
                viewModel.showEmptyStateIfNeeded()
            }
        }
    }

    override fun onConnectionAvailable() {
        super.onConnectionAvailable()

        // The list is emptied before reloading from offset 0, so old pages are not kept next to
        // the fresh first page.
        viewModel.clearItems()

        viewModel.showEmptyStateIfNeeded()

        var bundle: Bundle? = Bundle()
        bundle!!.putInt(OFFSET_KEY, 0)

        loaderManager.restartLoader(PAYMENT_HISTORY_ID, bundle, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }

    /**
     * Every call site here supplies a bundle with OFFSET_KEY, which is why args!! holds.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.showEmptyStateIfNeeded()
        return PaymentHistoryTask(activity!!, storage, restClient, args!!.getInt(OFFSET_KEY)) as Loader<LoadResult>
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, loadResult: LoadResult?) {
        postLoadState(loadResult)
    }

    override fun onLoaded(data: LoadResult) {
        // Set for every status, so after a failed page the user can trigger another attempt by
        // scrolling.
        canLoadMore = true

        // State 3: the no-connection message is shown only when updateEmptyState() returns false.
        if (data.status == 3) {
            if (!viewModel.updateEmptyState()) {
                showToast(getString(R.string.error_network_no_connection))
            }
        }
        // State 2: a flagged ErrorResponse is reported as a missing connection, anything else through showResult.
        else if (data.status == 2) {
            viewModel.refreshEmptyState()

            val e = data.error
            if (e is ErrorResponse && e.isFlagged) {
                showToast(getString(R.string.error_network_no_connection))
            } else {
                showResult(data)
            }
        }
        // State 1: the payload holds the loaded page; when the view model takes nothing more, the end of the list is reported.
        else if (data.status == 1) {
            // Unchecked cast: a status-1 payload must be a Pair of the page's items and an Int, or
            // this throws.
            val result = data.data as Pair<List<PaymentHistorySubscription>, Int>
            if (!viewModel.updateItems(result)) {
                showToast(getString(R.string.screen_rental_payment_history_end_of_list))
            }
        }
    }

    private fun onBottomScrolled(offset: Int) {
        // The loading indicator is turned on before the loader restarts; restartLoader drops any
        // load still running.
        viewModel.setLoading(true)

        val bundle = Bundle()
        bundle.putInt(OFFSET_KEY, offset)
        loaderManager.restartLoader(PAYMENT_HISTORY_ID, bundle, this)
    }
}
