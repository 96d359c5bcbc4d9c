/*
 * Lists the garaged scooters of the rental's parking so the user can switch to one of them. In
 * onActivityCreated the fragment takes the RentalBundle from the listener and, if the parking is
 * valid, starts a ScooterRentalLoader keyed by the parking id. Results reach onLoaded, which fills
 * the view model or shows an empty or error state. The view model is built in onCreateView, which
 * runs before onActivityCreated, and gets callbacks from this fragment. onSwitchStart gates a
 * switch request, and the success callback writes the new scooter into rentalBundle and opens a
 * non-cancelable SwitchScooterDialog.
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
import com.zendatia.mobile.android.AppApplication
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.RentalScootersBinding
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
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.RentalBundle
import com.zendatia.mobile.android.rental.model.ScootersBundle
import com.zendatia.mobile.android.rental.pricing.ScooterRentalLoader
import com.zendatia.mobile.android.rental.viewmodel.ScooterSwitchViewModel2

class ScootersSwitchFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {
        /**
         * One id is shared by initLoader and restartLoader, so a reload replaces the same loader
         * instead of adding a second one.
         */
        private val LOADER_ID = 1
    }

    /**
     * Assigned in onActivityCreated from the listener; the view model callbacks read it only when
     * they fire, so it must be set before any switch completes.
     */
    private lateinit var rentalBundle: RentalBundle
    /**
     * Created in onCreateView; onActivityCreated and every later lifecycle method depend on it
     * already existing.
     */
    private lateinit var viewModel: ScooterSwitchViewModel2

    /**
     * Shows a message to user
     * @param message Message to show to user
     */
    private fun onNotifyUser(message: String) {
        listener.showMessage(message)
    }

    private fun onError(e: Throwable) {
        showMessage(ErrorMapper.toErrorInfo(e))
    }

    private fun reloadScooters() {
        // Without a valid parking there is no parking id to pass to the loader, so nothing is
        // reloaded.
        if (!rentalBundle.isParkingValid) return
        val args = Bundle()
        args.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
        // restartLoader drops the current loader's data and calls onCreateLoader again, while
        // initLoader would reuse a loader that already exists.
        loaderManager.restartLoader(LOADER_ID, args, this)
    }

    /**
     * Given to the view model as a callback. The checks run in order, and the first one that fails
     * shows its toast and stops the switch. For example, with an action still running, the
     * in-progress toast appears even if the location permission is also missing.
     */
    fun onSwitchStart(newScooterId: Int) {
        when {
            viewModel.canRetry() -> {
                showToast(getString(R.string.common_action_in_progress_state))
                return
            }
            !listener.hasPermissions(0, PermissionType.LOCATION) -> {
                showToast(getString(R.string.common_action_permissions_explanation))
                return
            }
            // The last location kept in storage is tested against the rental's zone; a user
            // outside the zone cannot switch.
            !MapUtils.isPointInZone(storage.lastKnownLocation, rentalBundle.zoneId, storage) -> {
                showToast(getString(R.string.error_rent_not_in_the_zone))
                return
            }
            else -> {
                val switchReason = rentalBundle.switchReason
                viewModel.switchScooter(newScooterId, switchReason)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "SCOOTERS_SWITCH")
    }

    /**
     * LoaderManager calls this only when no loader exists for the id, or on restart. Both call
     * sites pass a Bundle holding the parking id, which is why args is force-unwrapped.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.showLoading()

        val parkingId = args!!.getInt(ScooterRentalLoader.parkingIdTag)
        // The loader is restricted to scooters with status garaged at the given parking.
        return ScooterRentalLoader(activity!!, storage, restClient, parkingId, 0, ScooterStatus.garaged) as Loader<LoadResult>
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listener.setToolbarStyle(ToolbarButtonMode.BACK)
        listener.showNotice(getString(R.string.screen_rental_scooters_switch_title))
        rentalBundle = listener.rentalBundle
        if (!rentalBundle.isParkingValid) {
            return
        }

        viewModel.onValue(ScootersBundle(rentalBundle.zoneId, rentalBundle.parkingId))
        val args = Bundle()
        args.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
        val loader = loaderManager.initLoader(LOADER_ID, args, this)
        // initLoader hands back an existing loader after recreation without calling
        // onCreateLoader, so showLoading is repeated here for a reused ProgressLoader.
        if (loader is ProgressLoader && loader.isLoading && loader.isStarted) {
            viewModel.showLoading()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val b = DataBindingUtil.inflate<RentalScootersBinding>(
            LayoutInflater.from(context),
            R.layout.fragment_scooters_switch, container, false)

        viewModel = ScooterSwitchViewModel2(context!!, storage, restClient, ::onNotifyUser, ::onError, ::onSwitchStart, { scooterId, oldScooterSideIdentifier, oldVehicleType, newScooterSideIdentifier, newVehicleType ->
            rentalBundle.scooterId = scooterId
            rentalBundle.vehicleType = newVehicleType
            if (rentalBundle.isScooterValid) {
                val vehicleType = VehicleResources.parseVehicleType(newVehicleType)
                // The title is the formatted header label followed by the new type and side
                // identifier joined with no space; type "S" and identifier "12" give "<label>
                // S12".
                val dialogTitle = "${VehicleResources.formatCountLabel(context!!, vehicleType, R.string.screen_rental_scooters_switch_dialog_header, false, false)} " +
                    "$newVehicleType$newScooterSideIdentifier"

                var dialogMessage : String? = null
                val oldType = VehicleResources.parseVehicleType(oldVehicleType)
                // A body message is built only when the old vehicle parses as a scooter; for other
                // types dialogMessage stays null.
                if (oldType == Scooter.VehicleType.SCOOTER) {
                    val mainMessage = VehicleResources.formatCountLabel(context!!, oldType, R.string.screen_rental_scooters_switch_dialog_body, false, false)
                    // Every "_VALUE_" in the seconds text is replaced by the old type and
                    // identifier joined together, in the same way as the title.
                    dialogMessage = "$mainMessage ${getString(R.string.screen_rental_scooters_switch_dialog_body_part_seconds)
                        .replace(Regex("_VALUE_"), "$oldVehicleType$oldScooterSideIdentifier")}"
                }

                val dialog = SwitchScooterDialog.newInstance(dialogTitle, dialogMessage, newVehicleType)
                // Back and outside touches cannot dismiss the dialog, so the user has to act
                // inside it.
                dialog.isCancelable = false
                dialog.show(activity!!.supportFragmentManager, "SWITCH_SCOOTER_TAG")
                // Loading is cleared only on the valid-scooter path, after the dialog is shown.
                viewModel.setLoading(false)
            }
        })
        b.setViewModel(viewModel)
        viewModel.onPause()
        return b.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.onResume()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()

        // Each resume adds a subscription for this broadcast action to disposables; any matching
        // broadcast finishes the host activity.
        disposables.add(RxBroadcast.fromBroadcast(activity, IntentFilter("com.zendatia.mobile.android.common.dialog.SWITCH_SCOOTER_DIALOG_ACTION"))
            .subscribe {
                activity!!.finish()
            }
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View model subscriptions are released together with the view, and the view model is
        // rebuilt in the next onCreateView.
        viewModel.clearDisposables()
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        postLoadState(data)
    }

    /**
     * While canRetry is true, back is consumed and a toast explains that an action is still in
     * progress.
     */
    override fun isBackHandled(): Boolean {
        val canRetry = viewModel.canRetry()
        if (canRetry) {
            showToast(getString(R.string.common_action_in_progress_state))
        }
        return canRetry
    }

    /**
     * Code 1 carries an array of scooters. Code 2 shows the empty state, then either a
     * no-connection toast for a flagged ErrorResponse or the general result display. Code 3 shows
     * the error state with a no-connection toast. Any other code changes nothing.
     */
    override fun onLoaded(data: LoadResult) {
        when (data.code) {
            1 -> {
                val scooters = data.data as Array<Scooter>
                viewModel.setItems(scooters)
            }

            2 -> {
                viewModel.showEmptyState()
                val payload = data.error
                if (payload is ErrorResponse && payload.isFlagged) {
                    val message = getString(R.string.error_network_no_connection)
                    showToast(message)
                } else {
                    showResult(data)
                }
            }

            3 -> {
                viewModel.showErrorState()
                showToast(getString(R.string.error_network_no_connection))
            }
        }
    }

    /**
     * When the connection returns and no action is in progress, the login hook runs and the
     * scooter list is reloaded.
     */
    override fun onConnectionAvailable() {
        if (!viewModel.canRetry()) {
            AppApplication.getInstance().onLoggedIn()
            reloadScooters()
        }
    }
}
