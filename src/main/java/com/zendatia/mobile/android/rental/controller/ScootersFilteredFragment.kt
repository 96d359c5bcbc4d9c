/*
 * Shows the scooters available at the parking held in the host's rental bundle, and lets the user
 * switch to one of them. When the activity is created, it reads the parking id and the ride charge
 * bundle's minimum battery level and starts a ScooterRentalLoader with them. Results arrive in
 * onLoadFinished, are posted through postLoadState and are handled by onLoaded, which sets the
 * view model's error, empty or list state. The onSwitchStart callback lets viewModel.switchScooter
 * run only after several checks pass. The completion callback then writes the chosen scooter into
 * the rental bundle and dispatches the returned page. Lifecycle calls are forwarded to the view
 * model, and its disposables are cleared when the view is destroyed.
 */
package com.zendatia.mobile.android.rental.controller

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.AppApplication
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.data.PermissionType
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.Scooter
import com.zendatia.mobile.android.common.rest.model.ScooterStatus
import com.zendatia.mobile.android.common.utils.ErrorMapper
import com.zendatia.mobile.android.common.utils.MapUtils
import com.zendatia.mobile.android.common.utils.VehicleResources
import com.zendatia.mobile.android.binding.ScootersListBinding2
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.RentalBundle
import com.zendatia.mobile.android.rental.model.RideChargePackageBundle
import com.zendatia.mobile.android.rental.pricing.ScooterRentalLoader
import com.zendatia.mobile.android.rental.viewmodel.ScooterSwitchViewModel

class ScootersFilteredFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    /**
     * Created in onCreateView; onActivityCreated and the lifecycle forwards rely on that having
     * run first.
     */
    private lateinit var viewModel: ScooterSwitchViewModel
    /**
     * Taken from the listener in onActivityCreated; the switch completion callback writes the new
     * scooter id and vehicle type into it.
     */
    private lateinit var rentalBundle: RentalBundle
    /**
     * Stays null when the parking is invalid, because onActivityCreated returns before restoring
     * it; loadScooters dereferences it only behind the same parking check.
     */
    private var rideChargeBundle: RideChargePackageBundle? = null

    override fun onCreate(inState: Bundle?) {
        super.initialize(inState, "SCOOTERS_FILTERED")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, inState: Bundle?): View? {
        super.onCreateView(inflater, container, inState)
        val binding = DataBindingUtil.inflate<ScootersListBinding2>(LayoutInflater.from(context),
                R.layout.fragment_scooters_filtered, container, false)
        // The four lambdas route user messages, errors, switch requests and switch completion back
        // into this fragment.
        viewModel = ScooterSwitchViewModel(context!!, restClient, storage,
                { onNotifyUser(it) },
                { onError(it) },
                { onSwitchStart(it) },
                { id, type, page ->
                    rentalBundle.scooterId = id
                    rentalBundle.vehicleType = type
                    // The page is dispatched only when the new id and type make the bundle valid,
                    // and the loader is destroyed first so it stops delivering results to this
                    // screen.
                    if (rentalBundle.isScooterValid) {
                        showToast(getString(R.string.screen_rental_filtered_scooters_list_switched))
                        loaderManager.destroyLoader(LOADER_ID)
                        dispatchEvent(page)
                    }
                })
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }

    override fun isBackHandled(): Boolean {
        // A back press is consumed while an action is in progress, with a toast saying why.
        val hasRetry = viewModel.canRetry()
        if (hasRetry) {
            showToast(getString(R.string.common_action_in_progress_state))
        }
        return hasRetry
    }

    override fun onConnectionAvailable() {
        // Reloads only when no action is pending, calling onLoggedIn on the application before
        // restarting the loader.
        if (!viewModel.canRetry()) {
            AppApplication.getInstance().onLoggedIn()
            loadScooters()
        }
    }

    override fun onActivityCreated(inState: Bundle?) {
        super.onActivityCreated(inState)

        listener.setToolbarStyle(ToolbarButtonMode.BACK)
        listener.showNotice(getString(R.string.screen_rental_filtered_scooters_list_title))

        rentalBundle = listener.rentalBundle
        // Without a valid parking there is nothing to query, so no loader starts and no battery
        // message or amount is set.
        if (!rentalBundle.isParkingValid) {
            return
        }

        rideChargeBundle = RideChargePackageBundle.restore(arguments)

        val bundle = Bundle()
        bundle.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
        bundle.putInt(ScooterRentalLoader.minimumBatteryLevelTag, rideChargeBundle!!.minimumBatteryLevel)
        // initLoader reuses a loader that already exists under this id, so the loading state is
        // shown only if that loader is still running.
        val loader = loaderManager.initLoader(LOADER_ID, bundle, this)
        if (loader is ProgressLoader && loader.isLoading && loader.isStarted) {
            viewModel.showLoading()
        }
        viewModel.showBatteryMessage(rideChargeBundle)
        viewModel.setRequiredAmount(rideChargeBundle!!.totalPrice)
    }

    private fun loadScooters() {
        if (rentalBundle.isParkingValid) {
            val bundle = Bundle()
            bundle.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
            bundle.putInt(ScooterRentalLoader.minimumBatteryLevelTag, rideChargeBundle!!.minimumBatteryLevel)
            // restartLoader drops any existing loader and builds a new one through onCreateLoader,
            // forcing a fresh query.
            loaderManager.restartLoader(LOADER_ID, bundle, this)
        }
    }

    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<LoadResult> {
        // The bundle here is always one built in onActivityCreated or loadScooters, hence the
        // non-null assertion.
        viewModel.showLoading()
        val parkingId = bundle!!.getInt(ScooterRentalLoader.parkingIdTag)
        val batteryLevel = bundle.getInt(ScooterRentalLoader.minimumBatteryLevelTag)
        // Only scooters with the available status are requested.
        return ScooterRentalLoader(activity!!, storage, restClient, parkingId, batteryLevel, ScooterStatus.available) as Loader<LoadResult>
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        deliverData(loader, data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {}

    fun deliverData(loader: Loader<LoadResult>, data: LoadResult) {
        postLoadState(data)
    }

    override fun onLoaded(data: LoadResult) {
        // Status 3 shows the error state, status 2 the empty state, and status 1 carries an array
        // of scooters; any other status changes nothing.
        if (data.status == 3) {
            viewModel.showErrorState()
            showToast(getString(R.string.error_network_no_connection))
        } else if (data.status == 2) {
            viewModel.showEmptyState()
            val payload = data.error
            // A flagged ErrorResponse is reported as no connection; any other payload goes to
            // showResult.
            if (payload is ErrorResponse && payload.isFlagged) {
                showToast(getString(R.string.error_network_no_connection))
            } else {
                showResult(data)
            }
        } else if (data.status == 1) {
            val payload = data.data as Array<Scooter>
            viewModel.updateScooters(payload)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    private fun onNotifyUser(message: String) {
        listener.showMessage(message)
    }

    private fun onError(e: Throwable) {
        showMessage(ErrorMapper.toErrorInfo(e))
    }

    private fun onSwitchStart(scooterId: Int) {
        // The checks run in order, and the first that fails shows its toast: an action in
        // progress, an ongoing or just-ended rental, missing location permission, then a last
        // known location outside the bundle's zone. switchScooter runs only when all of them pass.
        if (viewModel.canRetry()) {
            showToast(getString(R.string.common_action_in_progress_state))
        } else if (storage.isRentingOrJustAfterRented) {
            val rent =  storage.rent
            // The warning text is built for the vehicle type of the current rent.
            val type = VehicleResources.parseVehicleType(rent.vehicleType)
            val message = VehicleResources.formatCountLabel(context!!, type, R.string.screen_rental_scooters_list_already_renting, false, false).toString()
            showToast(message)
        } else if (!listener.hasPermissions(0, PermissionType.LOCATION)) {
            showToast(getString(R.string.common_action_permissions_explanation))
        } else if (MapUtils.isPointInZone(storage.lastKnownLocation, rentalBundle.zoneId, storage)) {
            viewModel.switchScooter(scooterId)
        } else {
            showToast(getString(R.string.error_rent_not_in_the_zone))
        }
    }

    companion object {
        /**
         * The same id is used by initLoader, restartLoader and destroyLoader, so all three address
         * one loader.
         */
        private val LOADER_ID = 1
    }
}
