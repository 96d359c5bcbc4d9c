/*
 * Lists the scooters at the parking spot held in the shared rental bundle, loads them through a
 * loader keyed by parking id, and sends the chosen scooter on to the ride charge tab. Loader
 * results arrive in onLoadFinished and are handed to postLoadState, and onLoaded updates the view
 * model according to the result status. The view model calls back into onChooseStart, which runs
 * login, permission, GPS, profile, zone and training checks in a fixed order before calling
 * startRent. rentalBundle is assigned in onActivityCreated, so the view model callbacks and loader
 * paths depend on that having run first.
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
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.binding.ScootersListBinding
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.data.PermissionType
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.RidingExperience
import com.zendatia.mobile.android.common.rest.model.Scooter
import com.zendatia.mobile.android.common.rest.model.ScooterStatus
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.utils.ErrorMapper
import com.zendatia.mobile.android.common.utils.MapUtils
import com.zendatia.mobile.android.common.utils.PermissionChecker
import com.zendatia.mobile.android.common.utils.VehicleResources
import com.zendatia.mobile.android.profile.controller.ProfileActivity
import com.zendatia.mobile.android.rental.model.RentalBundle
import com.zendatia.mobile.android.rental.model.ScootersBundle
import com.zendatia.mobile.android.rental.pricing.ScooterRentalLoader
import com.zendatia.mobile.android.rental.viewmodel.ScootersListViewModel
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.training.controller.TrainingActivity
import com.zendatia.mobile.android.training.model.TrainingSource

class RentalScootersFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {
        /**
         * The one id is used for init, restart and destroy, so restartLoader replaces any earlier
         * load instead of running beside it.
         */
        private const val LOADER_ID = 1
    }

    private lateinit var viewModel: ScootersListViewModel
    /**
     * Assigned in onActivityCreated; the selection lambda and onChooseStart write into it, so
     * neither may run before that point.
     */
    private lateinit var rentalBundle: RentalBundle

    override fun onCreate(savedInstanceState: Bundle?) {
        initialize(savedInstanceState, "SCOOTERS")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = DataBindingUtil.inflate<ScootersListBinding>(LayoutInflater.from(context),
            R.layout.fragment_scooters, container, false)
        // The trailing lambda writes the chosen id and type into the shared bundle, and only when
        // the bundle then counts as valid does it stop the loader and open the ride charge tab,
        // reusing an existing one.
        viewModel = ScootersListViewModel(context!!, storage, restClient, this::onNotifyUser, this::onError, this::onChooseStart) { scooterId, vehicleType ->
            rentalBundle.scooterId = scooterId
            rentalBundle.vehicleType = vehicleType
            if (rentalBundle.isScooterValid) {
                showToast(getString(R.string.screen_rental_scooters_list_chosen))
                // Destroying the loader keeps later results from reaching onLoaded once the user
                // has moved on.
                loaderManager.destroyLoader(LOADER_ID)
                dispatchEvent(TabArgs.builder("RIDE_CHARGE").setTagAndReuse(null, true).build())
            }
        }
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listener.setToolbarStyle(ToolbarButtonMode.BACK)
        listener.showNotice(getString(R.string.screen_rental_scooters_list_title))

        rentalBundle = listener.rentalBundle
        // Without a valid parking the view model gets no bundle and no loader starts;
        // loadParkingScooters checks the same condition.
        if (!rentalBundle.isParkingValid) {
            return
        }

        val zoneId = rentalBundle.zoneId
        val parkingId = rentalBundle.parkingId
        viewModel.onValue(ScootersBundle(zoneId, parkingId))

        val bundle = Bundle()
        bundle.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
        // initLoader returns an existing loader with the same id without calling onCreateLoader,
        // so when a started ProgressLoader already holds a result the list is cleared here,
        // matching the clear in onCreateLoader.
        val loader = loaderManager.initLoader(LOADER_ID, bundle, this)
        if (loader is ProgressLoader && loader.result != null && loader.isStarted) {
            viewModel.clearScootersList()
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()

        // Subscriptions are added on every resume; receiving either action finishes this activity
        // and opens the matching profile screen.
        disposables.add(RxBroadcast.fromBroadcast(activity, IntentFilter("com.zendatia.mobile.android.common.dialog.LOG_IN_DIALOG_ACTION"))
            .subscribe { openLoginScreen() })
        disposables.add(RxBroadcast.fromBroadcast(activity, IntentFilter("com.zendatia.mobile.android.common.dialog.FILL_PROFILE_DIALOG_ACTION"))
            .subscribe { openProfileSummary() })

        // Continue the rental only once the user has completed every required step
        disposables.add(listener.clicks.filter {
            // The filter has a side effect: loading is hidden for every click, including those the
            // check rejects.
            listener.hideLoading()
            val profile = storage.user
            // The user is read from storage at each click, so steps finished in training screens
            // are taken into account.
            isRentalReady(profile)
        }.subscribe { requestCode -> viewModel.startRent(requestCode) })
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

        viewModel.clearDisposables()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.clearScootersList()
        // Both initLoader and restartLoader pass a bundle carrying the parking id, which is why
        // the non-null assertion holds.
        val parkingId = args!!.getInt(ScooterRentalLoader.parkingIdTag)
        // Asks for garaged scooters at the given parking; the result is cast to the callback's
        // LoadResult type.
        return ScooterRentalLoader(activity!!, storage, restClient, parkingId, 0, ScooterStatus.garaged) as Loader<LoadResult>
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, result: LoadResult) {
        postLoadState(result)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {

    }

    override fun onLoaded(result: LoadResult) {
        // Only statuses 3, 2 and 1 are handled; any other value leaves the view unchanged. Status
        // 3 re-shows the list with a no-connection toast, status 2 refreshes and shows that toast
        // only for a flagged ErrorResponse, otherwise showResult.
        if (result.status == 3) {
            viewModel.showScootersList()
            showToast(getString(R.string.error_network_no_connection))
        } else if (result.status == 2) {
            viewModel.refreshList()
            val error = result.error
            if (error is ErrorResponse && error.isFlagged) {
                showToast(getString(R.string.error_network_no_connection))
            } else {
                showResult(result)
            }
        } else if (result.status == 1) {
            // Status 1 expects data to be a Scooter array; any other type fails this cast.
            val scooters= result.data as Array<Scooter>
            viewModel.updateScooters(scooters)
        }
    }

    override fun onConnectionAvailable() {
        // canRetry() is treated as "busy" here and in isBackHandled, so a reconnect while busy
        // does not start a second load.
        if (viewModel.canRetry()) {
            return
        }

        AppApplication.getInstance().onLoggedIn()
        loadParkingScooters()
    }

    private fun loadParkingScooters() {
        if (!rentalBundle.isParkingValid) {
            return
        }
        val bundle = Bundle()
        bundle.putInt(ScooterRentalLoader.parkingIdTag, rentalBundle.parkingId)
        // restartLoader drops a running load for this id and calls onCreateLoader again, which
        // clears the list before the new load.
        loaderManager.restartLoader(LOADER_ID, bundle, this)
    }

    override fun isBackHandled(): Boolean {
        // While canRetry is true the back press is consumed and a toast explains why.
        val isLoading = viewModel.canRetry()
        if (isLoading) {
            showToast(getString(R.string.common_action_in_progress_state))
        }
        return isLoading
    }

    private fun openLoginScreen() {
        // The finishing activity can still start another one, so finishing first and then starting
        // the profile screen leaves only the new screen.
        activity!!.finish()
        ProfileActivity.start(activity!!, "LOGIN")
    }

    private fun openProfileSummary() {
        activity!!.finish()
        ProfileActivity.start(activity!!, "PROFILE_SUMMARY")
    }

    private fun onNotifyUser(message: String) {
        listener.showMessage(message)
    }

    /**
     * Same training conditions that onChooseStart checks, plus profile completion; the location,
     * zone and login checks are not repeated here.
     */
    private fun isRentalReady(profile: User) =
        profile.ridingExperienceStatus == RidingExperience.YES &&
            profile.hasWatchedTutorial() &&
            profile.quizSolved &&
            profile.disclaimersAccepted &&
            profile.profileCompleted

    private fun onError(error: Throwable) = showMessage(ErrorMapper.toErrorInfo(error))

    private fun onChooseStart(requestCode: Int, zoneId: Int) {
        // An active or just-ended rental blocks a new one; the toast text is formatted for the
        // vehicle type of that rent.
        if (storage.isRentingOrJustAfterRented) {
            val rent = storage.rent
            val vehicleType = rent.vehicleType
            val type = VehicleResources.parseVehicleType(vehicleType)
            val message = VehicleResources.formatCountLabel(context!!, type, R.string.screen_rental_scooters_list_already_renting, false, false)
            showToast(message.toString())
            return
        }
        // Clearing the previous choice means a failed check below leaves no stale scooter in the
        // bundle.
        rentalBundle.scooterId = 0
        rentalBundle.vehicleType = ""

        val profile = storage.user

        val session = storage.credentials
        // Each check below stops at the first failure with one prompt, so a logged-in user without
        // location permission sees only the permission toast even if the profile is also
        // incomplete.
        if (!session.isLogged()) {
            LoginPromptDialog.newInstance().show(activity!!.supportFragmentManager, "LOG_IN_DIALOG_TAG")
            return
        }

        val checker = PermissionChecker(context)
        if (!checker.hasPermission(PermissionType.LOCATION)) {
            showToast(context!!.getString(R.string.common_action_permissions_explanation))
            return
        }

        if (!checker.isGpsEnabled()) {
            LocationServiceDialog.newInstance().show(activity!!.supportFragmentManager, "LOCATION_SERVICE_DIALOG_TAG")
            return
        }

        if (!profile.profileCompleted) {
            ProfileIncompleteDialog.newInstance().show(activity!!.supportFragmentManager, "FILL_PROFILE_DIALOG_TAG")
            return
        }
        val location = storage.lastKnownLocation
        // The zone test uses the last known location stored earlier, not a fresh fix.
        val isCurrentParkInZone = MapUtils.isPointInZone(location, zoneId, storage)

        if (!isCurrentParkInZone) {
            showToast(context!!.getString(R.string.error_rent_not_in_the_zone))
            return
        }
        // The Key West zone id comes from an integer resource; an unverified user located inside
        // that zone is sent to verification instead of renting.
        val keyWestVerificationZoneId = context!!.resources.getInteger(R.integer.configuration_key_key_west_zone_id)
        if (!profile.verifiedInKeyWest && MapUtils.isPointInZone(location, keyWestVerificationZoneId, storage)) {
            dispatchEvent(TabArgs.builder("KEY_WEST_VERIFICATION").setTagAndReuse(null, true).build())
            return
        }

        // Training steps run in this order and each leaves at once, so only the first missing step
        // is started per attempt.
        if (profile.ridingExperienceStatus != RidingExperience.YES) {
            startTraining("RIDING_EXPERIENCE", requestCode)
            return
        }

        if (!profile.hasWatchedTutorial()) {
            startTraining("SAFETY_VIDEO", requestCode)
            return
        }

        if (!profile.quizSolved) {
            startTraining("TAKE_TEST", requestCode)
            return
        }
        if (!profile.disclaimersAccepted) {
            startTraining("DISCLAIMERS", requestCode)
            return
        }

        viewModel.startRent(requestCode)
    }

    private fun startTraining(step: String, requestCode: Int) {
        // Started from the activity with the caller's request code, so the training result returns
        // to the activity under that code.
        TrainingActivity.startForResult(activity!!, step, TrainingSource.FROM_RENTAL_PROCESS, requestCode)
    }
}
