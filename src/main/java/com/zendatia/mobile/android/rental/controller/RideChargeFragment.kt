/*
 * Shows the ride charge screen of the rental flow. The zone, parking and scooter ids from the
 * listener's rental bundle are packed into a Bundle and used to start a RideChargeLoader, whose
 * result comes back through onLoadFinished. A RideChargeViewModel is created in onCreateView,
 * bound to the layout, and given the start, resume, pause and stop calls of the fragment. A
 * successful result is copied into a new RideChargeBundle with the zone and the payment method
 * held in the rental bundle and then sent to the view model; other statuses show a toast or go to
 * showResult.
 */
package com.zendatia.mobile.android.rental.controller

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.RentalBinding
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.Parking
import com.zendatia.mobile.android.common.rest.model.Scooter
import com.zendatia.mobile.android.common.rest.model.Zone
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.PaymentWrapper
import com.zendatia.mobile.android.rental.model.RentalBundle
import com.zendatia.mobile.android.rental.model.RideChargeBundle
import com.zendatia.mobile.android.rental.pricing.RideChargeLoader
import com.zendatia.mobile.android.rental.viewmodel.RideChargeViewModel

class RideChargeFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {
    companion object {
        /**
         * The three keys are written in onActivityCreated and read in onCreateLoader, so both must
         * use the same names; LOADER_ID names the single loader passed to initLoader.
         */
        private val LOADER_ID = 1
        private val ZONE_ID_KEY = "ZONE_ID"
        private val PARKING_ID_KEY = "PARKING_ID"
        private val SCOOTER_ID_KEY = "SCOOTER_ID"
    }

    lateinit var viewModel: RideChargeViewModel
    lateinit var rentalBundle: RentalBundle

    /**
     * Given to the view model as a callback; it writes into the listener's shared rental bundle,
     * and onLoaded later copies that payment into each loaded RideChargeBundle.
     */
    private fun storePaymentMethod(paymentWrapper: PaymentWrapper) {
        rentalBundle.paymentWrapper = paymentWrapper
    }

    /**
     * Given to the view model as a callback: true resets the listener's progress to 0 and returns
     * early, while false calls onViewReady instead.
     */
    private fun updateToolbarElevation(isAtLevel: Boolean) {
        if (isAtLevel) {
            listener.setProgress(0f)
            return
        }
        listener.onViewReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "RIDE_CHARGE")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // [1] Setup view
        listener.setToolbarStyle(ToolbarButtonMode.BACK)
        listener.showNotice(getString(R.string.screen_rental_ride_charge_title))

        // [2] Fetch rental bundle
        rentalBundle = listener.rentalBundle

        // [3] Create loader
        val bundle = Bundle()
        // These ids become the loader arguments; rentalBundle is assigned just above because both
        // this step and onLoaded read it.
        bundle.putInt(ZONE_ID_KEY, rentalBundle.zoneId)
        bundle.putInt(PARKING_ID_KEY, rentalBundle.parkingId)
        bundle.putInt(SCOOTER_ID_KEY, rentalBundle.scooterId)

        // initLoader returns an existing loader with this id if one is still held, and then
        // onCreateLoader is not called, so the loading state is set here when that loader is still
        // working.
        val loader = loaderManager.initLoader(LOADER_ID, bundle, this)
        if (loader is ProgressLoader && loader.isStarted && loader.isLoading)
            viewModel.setLoading(true)
    }

    override fun isBackHandled(): Boolean {
        // Passes previousFragmentName to the listener's showError and returns false, so the back
        // press is not reported as consumed here.
        listener.showError(previousFragmentName)

        return false
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        // args is the bundle built in onActivityCreated; a missing key falls back to Zone.NO_ID,
        // Parking.NO_ID or Scooter.unsetValue. The loading state set below is cleared again in
        // onLoaded.
        val zoneId = args!!.getInt(ZONE_ID_KEY, Zone.NO_ID)
        val parkingId = args.getInt(PARKING_ID_KEY, Parking.NO_ID)
        val scooterId = args.getInt(SCOOTER_ID_KEY, Scooter.unsetValue)

        viewModel.setLoading(true)
        return RideChargeLoader(activity!!, storage, restClient, zoneId, parkingId, scooterId) as Loader<LoadResult>
    }

    /**
     * viewModel is created here because onActivityCreated and onCreateLoader call setLoading on
     * it, and in the Fragment lifecycle onCreateView runs before onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // [1] Create view model
        viewModel = RideChargeViewModel(activity!!,
                storage,
                this::storePaymentMethod,
                this::updateToolbarElevation,
                { dispatchEvent(it) })

        // [2] Show view
        val binding = DataBindingUtil.inflate<RentalBinding>(LayoutInflater.from(context),
                R.layout.fragment_ride_charge,
                container,
                false)
        binding.viewModel = viewModel

        // [3] Start listening
        viewModel.onStart()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view model's disposables are cleared along with the view, and a new view model is
        // created on the next onCreateView.
        viewModel.clearDisposables()
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        // Passes the result to the base class through postLoadState instead of handling it here.
        postLoadState(data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
        // Nothing to do here
    }

    override fun onLoaded(data: LoadResult) {
        viewModel.setLoading(false)

        // Status 3 always shows the no-connection toast. Status 2 shows it only for a flagged
        // ErrorResponse and otherwise calls showResult. Status 1 carries a RideChargeBundle. Any
        // other status only clears the loading state.
        when (data.status) {
            3 -> showToast(getString(R.string.error_network_no_connection))
            2 -> {
                val error = data.error
                if (error is ErrorResponse && error.isFlagged)
                    showToast(getString(R.string.error_network_no_connection))
                else
                    showResult(data)
            }
            1 -> {
                // [1] Create bundle
                val loadedBundle = data.data as RideChargeBundle
                val rideChargeBundle = RideChargeBundle()

                // [2] Fill back bundle
                rideChargeBundle.fill(loadedBundle)

                // [3] Add missing data
                rideChargeBundle.zoneId = rentalBundle.zoneId
                // The payment comes from rentalBundle, so it is whatever storePaymentMethod last
                // stored there.
                rideChargeBundle.paymentWrapper = rentalBundle.paymentWrapper

                // [4] Send data to view
                viewModel.onValue(rideChargeBundle)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Pricing is turned on in storage on every start, before the view model starts.
        storage.setPricing(true)
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()

        viewModel.onStop()
    }

}
