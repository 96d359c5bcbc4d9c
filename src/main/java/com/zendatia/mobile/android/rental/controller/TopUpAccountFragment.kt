/*
 * Lets the user top up a prepaid account. A PrepaidTopUpLoader supplies the top-up options, and a
 * TopUpAccountBundle, restored from saved state and filled from the listener's rentalBundle, gives
 * the view model its starting value. The view model calls back for errors, for a missing card and
 * on completion. Completion either clears the rental bundle and goes back, when justTopUp is set,
 * or shows TopUpSummaryDialog. Broadcast subscriptions made in onStart open the credit card
 * profile for the missing-card action, or dispatch the CHECKLIST tab when the summary dialog's
 * action arrives.
 */
package com.zendatia.mobile.android.rental.controller

import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cantrowitz.rxbroadcast.RxBroadcast
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.RentalListBinding
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.profile.controller.ProfileActivity
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.RentalBundle
import com.zendatia.mobile.android.rental.model.TopUpAccountBundle
import com.zendatia.mobile.android.rental.pricing.PrepaidTopUpLoader
import com.zendatia.mobile.android.rental.viewmodel.TopUpAccountViewModel

class TopUpAccountFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {
        /**
         * Argument keys read in onCreateView. TOTAL_PRICE defaults to 0 and JUST_TOP_UP to false.
         */
        val TOTAL_PRICE_KEY = "TOTAL_PRICE"
        val JUST_TOP_UP_KEY = "JUST_TOP_UP"
        private val LOADER_ID = 1
    }

    lateinit var viewModel : TopUpAccountViewModel

    private var rentalBundle: RentalBundle? = null
    /**
     * Set from arguments in onCreateView. It picks the completion path and whether back reports an
     * error.
     */
    private var justTopUp = false

    private fun onMissingCardAction(){
        MissingCreditCardDialog.newInstance().run {
            show(this@TopUpAccountFragment.activity!!.supportFragmentManager, "MISSING_CREDIT_CARD_TAG")
        }
    }

    private fun onError(error : ErrorResponse){
        showMessage(error)
    }

    fun onLoadResult(loader : Loader<LoadResult>, data : LoadResult){
        postLoadState(data)
    }

    /**
     * Returns canRetry itself, because apply yields the receiver. When true, back is consumed and
     * a busy toast is shown. When false and justTopUp is not set, the listener shows an error for
     * previousFragmentName before back goes ahead.
     */
    override fun isBackHandled(): Boolean {
        return viewModel.canRetry().apply {
            if(this) showToast(getString(R.string.common_action_in_progress_state))
            else {
                if(!justTopUp){
                    listener.showError(previousFragmentName)
                }
            }
        }
    }

    override fun onLoaded(data: LoadResult) {
        // Loading is cleared first, whatever the status.
        viewModel.setLoading(false)

        when(data.status){

            // A flagged ErrorResponse in a type 2 result is shown as the no-connection text instead of
            // going to showResult.
            2 -> data.error.let {
                if( it is ErrorResponse && it.isFlagged)
                    showToast(getString(R.string.error_network_no_connection))
                else showResult(data)
            }

            3 -> showToast(getString(R.string.error_network_no_connection))

            1 -> {
                // Status 1 data is cast unchecked to Array<PrepaidTopUp>. Any other payload fails
                // here.
                val topUps = data.data as Array<PrepaidTopUp>
                viewModel.setTopUps(topUps)
            }

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener.apply {
            setToolbarStyle(ToolbarButtonMode.BACK)
            showNotice(getString(R.string.screen_rental_top_up_account_title))
        }
        rentalBundle = listener.rentalBundle
        // Zone and payment are always overwritten from the listener's rentalBundle after the
        // restore. Zone is 0 and payment is null when there is no rentalBundle.
        val bundle : TopUpAccountBundle = TopUpAccountBundle.Companion(null).restore(savedInstanceState)
        bundle.zoneId = (rentalBundle?.zoneId ?: 0)
        bundle.paymentWrapper = rentalBundle?.paymentWrapper
        viewModel.onValue(bundle)
        // The empty Bundle passed as args is unused, because onCreateLoader ignores args. Loading
        // is turned on only when reattaching to a loader that is still running.
        var loader = loaderManager.initLoader(LOADER_ID, Bundle(), this)
        // Show the progress state again when a loader from before is still running
        if(loader is ProgressLoader && loader.isLoading && loader.isStarted)
            viewModel.setLoading(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "TOP_UP_ACCOUNT")
    }


    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        // Unlike the subscription screen, this does not set loading when it creates the loader.
        return PrepaidTopUpLoader (context!! ,storage, restClient) as Loader<LoadResult>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding =
                DataBindingUtil.inflate<RentalListBinding>(LayoutInflater.from(context), R.layout.fragment_top_up_account, container, false)
        justTopUp = arguments?.getBoolean(JUST_TOP_UP_KEY, false)?: false
        val totalPrice = arguments?.getInt(TOTAL_PRICE_KEY, 0)?: 0
        viewModel = TopUpAccountViewModel(
                activity!!,
                justTopUp,
                totalPrice,
                restClient,
                storage,
                this::onError,
                this::onMissingCardAction,
                {
                    // This is the completion callback. With justTopUp it clears the shared
                    // rentalBundle and leaves. Otherwise it shows a summary dialog that cannot be
                    // cancelled.
                    if(justTopUp){
                        rentalBundle?.clear()
                        activity!!.onBackPressed()
                    } else
                        TopUpSummaryDialog().run {
                            isCancelable = false
                            show(this@TopUpAccountFragment.activity!!.supportFragmentManager, TopUpSummaryDialog.tagKey)
                        }
                })
        binding.viewModel = viewModel
        viewModel.onPause()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        onLoadResult(loader, data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearPauseDisposables()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by TopUpAccountBundle.Companion.restore in onActivityCreated.
        outState.putParcelable(TopUpAccountBundle.getBundleKey(), viewModel.value)
    }

    override fun onStart(){
        super.onStart()
        viewModel.onResume()
        // Subscriptions are added each time onStart runs. They go into the base class's
        // disposables.
        disposables.add(
                RxBroadcast.fromBroadcast( context , IntentFilter("com.zendatia.mobile.android.common.dialog.MISSING_CREDIT_CARD_ACTION"))
                        .subscribe{
                            // The missing-card broadcast opens the profile on its CREDIT_CARD
                            // section.
                            ProfileActivity.start(activity!!, "CREDIT_CARD")
                        })
        disposables.add(
                RxBroadcast.fromBroadcast( context , IntentFilter(TopUpSummaryDialog.actionKey))
                        .map {
                            // The summary dialog's broadcast becomes a CHECKLIST tab event tagged
                            // TOP_UP_ACCOUNT with reuse off.
                            TabArgs.builder( "CHECKLIST" )
                                    .setTagAndReuse("TOP_UP_ACCOUNT", false)
                                    .build()
                        }
                        .subscribe( {
                            dispatchEvent( it)
                        })
        )
    }



    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

}
