/*
 * Shows a paged list of payment history objects, with the same loader-driven paging as the
 * subscription screen, but it fetches pages through ZoneGroupTask. The scroll listener and the
 * view model's offset callback both call onBottomScrolled. That method restarts the single loader
 * with the new offset carried in a Bundle. onLoadFinished hands results to the base class, and
 * onLoaded updates the view model by status. The view model can also ask this fragment to show a
 * MessageDialogFragment, which onOpenDialog displays on the activity's fragment manager.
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
import com.zendatia.mobile.android.binding.PaymentHistoryZappCashBinding
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.pricing.ZoneGroupTask
import com.zendatia.mobile.android.rental.viewmodel.PaymentHistoryViewModel

class PaymentHistoryZappCashFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {
        /**
         * Every initLoader and restartLoader call uses this one id, so each page request replaces
         * the loader that is currently running.
         */
        private const val PAYMENT_HISTORY_ID: Int = 1

        private const val OFFSET_KEY: String = "OFFSET"
    }

    private lateinit var viewModel: PaymentHistoryViewModel

    /**
     * Gates scroll-triggered paging: it is cleared when a bottom-reached request starts and set
     * again in onLoaded, whatever the outcome.
     */
    private var canLoadMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        initialize(savedInstanceState, "PAYMENT_HISTORY_ZAPP_CASH")
        // The three callbacks let the view model request a page at an offset, open a message
        // dialog through this fragment, and forward events through dispatchEvent.
        viewModel = PaymentHistoryViewModel(context!!,
                { offset -> onBottomScrolled(offset) },
                { dialog -> onOpenDialog(dialog) },
                { dispatchEvent(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = PaymentHistoryZappCashBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.subscriptionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (canLoadMore && dy > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()
                    // Example: first visible position 30 plus 10 visible rows gives 40, which is
                    // at least the 40 items, so offset 40 is requested. The flag is cleared first
                    // so further scroll events do not queue duplicate requests.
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

        // If a loader with this id already exists, it is reused and the offset-0 bundle is
        // ignored. If that loader is still loading, the empty state is shown now.
        val loader = loaderManager.initLoader(PAYMENT_HISTORY_ID, bundle, this)
        if (loader is ProgressLoader) {
            if (loader.isStarted && loader.isLoading) {
                viewModel.showEmptyStateIfNeeded()
            }
        }
    }

    override fun onConnectionAvailable() {
        super.onConnectionAvailable()

        // When the connection returns, the list is cleared and reloaded from offset 0, and
        // restartLoader discards any load still running.
        viewModel.clearItems()

        viewModel.showEmptyStateIfNeeded()

        var bundle: Bundle? = Bundle()
        bundle!!.putInt(OFFSET_KEY, 0)
        loaderManager.restartLoader(PAYMENT_HISTORY_ID, bundle, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view lifecycle, so the view model's disposables are cleared each time the
        // view is destroyed, not only when the fragment goes.
        viewModel.clearDisposables()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.showEmptyStateIfNeeded()
        // The three request sites always supply a bundle holding OFFSET_KEY, so args!! does not
        // fail for them.
        return ZoneGroupTask(activity, storage, restClient, args!!.getInt(OFFSET_KEY)) as Loader<LoadResult>
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, loadResult: LoadResult?) {
        postLoadState(loadResult)
    }

    override fun onLoaded(data: LoadResult) {
        // Set before the status is checked, so errors and empty results also re-enable paging on
        // the next scroll.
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
            // Unchecked cast: a status-1 payload must be a Pair of PaymentHistoryObject items and
            // an Int, or this throws.
            val result = data.data as Pair<List<PaymentHistoryObject<*>>, Int>
            if (!viewModel.updateItems(result)) {
                showToast(getString(R.string.screen_rental_payment_history_end_of_list))
            }
        }
    }

    private fun onBottomScrolled(offset: Int) {
        // The indicator is shown before the loader restarts with the requested offset, which
        // replaces any load that is still running.
        viewModel.setLoading(true)

        val bundle = Bundle()
        bundle.putInt(OFFSET_KEY, offset)
        loaderManager.restartLoader(PAYMENT_HISTORY_ID, bundle, this)
    }

    private fun onOpenDialog(dialog: MessageDialogFragment) {
        // Uses the activity's support fragment manager, so the activity must still be attached
        // when the view model calls this.
        dialog.show(activity!!.supportFragmentManager, "MESSAGE_DIALOG_TAG")
    }
}
