/*
 * Shows the subscription plan list and the actions on each plan. A SubscriptionPlanLoader is built
 * from storage, the rest client, the last known location, the user and a zone id taken from the
 * arguments. Its result goes to postLoadState, and onLoaded handles it by status. The view model
 * gets a lambda that sends each SubscriptionAction and its plan to handleAction, which opens
 * dialogs, refreshes the RentalView or navigates. onCreateView must create the view model before
 * onActivityCreated starts the loader, because onCreateLoader and onLoaded both use it.
 */
package com.zendatia.mobile.android.rental.controller

import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.SubscriptionPlansBinding
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.rental.RentalView
import com.zendatia.mobile.android.rental.model.SubscriptionAction
import com.zendatia.mobile.android.rental.model.SubscriptionPlansBundle
import com.zendatia.mobile.android.rental.pricing.SubscriptionPlanLoader
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlansViewModel

class SubscriptionPlansFragment : ScreenFragment<RentalView>(), LoaderManager.LoaderCallbacks<LoadResult> {

    companion object {}

    /**
     * Set in onCreateView. Any lifecycle callback that reads it before then would throw, because
     * it is lateinit.
     */
    lateinit var viewModel : SubscriptionPlansViewModel

    private fun showPlanDetails(plan : SubscriptionPlan){
        // The title is the plan name, a space, then a localized suffix. For a plan named "Gold" it
        // is "Gold " followed by the string resource. It uses context!!, so the fragment must be
        // attached.
        val dialogTitle = StringBuilder().apply {
            append(plan.name)
            append(" ")
            append(context!!.getString(R.string.screen_rental_subscription_plans_plan))}.toString()
        val message = plan.description
        MessageDialogFragment.newInstance( dialogTitle, message).run {
            show(this@SubscriptionPlansFragment.activity!!.supportFragmentManager, "MESSAGE_DIALOG_TAG")
        }
    }

    /**
     * Both the cancel and the subscribe dialog share the tag from
     * SubscriptionPlanActionDialog.Companion.tagKey.
     */
    private fun showSubscriptionDialog(mode: SubscriptionPlanActionDialog.Mode, plan: SubscriptionPlan? = null){
        // The dialog is not cancelable, so back or an outside touch cannot close it. The user has
        // to choose an action.
        SubscriptionPlanActionDialog.Companion.newInstance(mode, plan).run {
            isCancelable = false
            show(this@SubscriptionPlansFragment.activity!!.supportFragmentManager, SubscriptionPlanActionDialog.Companion.tagKey)
        }
    }

    /**
     * Called only through the lambda given to the view model in onCreateView. Every action gets a
     * plan, but CANCEL_SUBSCRIPTION and some others ignore it.
     */
    private fun handleAction( action : SubscriptionAction , plan: SubscriptionPlan){
        when(action){
            SubscriptionAction.MORE_INFO -> showPlanDetails(plan)
            // LOG_IN does not open a dialog. It asks the RentalView listener to refresh.
            SubscriptionAction.LOG_IN -> (listener as RentalView).onRefresh()
            SubscriptionAction.CANCEL_SUBSCRIPTION -> showSubscriptionDialog(SubscriptionPlanActionDialog.Mode.CANCEL)
            SubscriptionAction.BUY_SUBSCRIPTION -> showSubscriptionDialog(SubscriptionPlanActionDialog.Mode.SUBSCRIBE, plan)
            SubscriptionAction.SUBSCRIPTION_BOUGHT -> onSubscriptionBought()
            SubscriptionAction.CHANGE_PLAN -> showChangePlanDialog()

        }
    }

    private fun showChangePlanDialog(){
        // Does nothing when the user has no subscription. Otherwise isCanceled picks which message
        // is shown.
        storage.user.subscription?.run{
            val dialogTitle = getString(R.string.screen_rental_subscription_plans_change_plan)
            val message = getString(if(isCanceled) R.string.screen_rental_subscription_plans_change_plan_message
            else R.string.screen_rental_subscription_plans_change_plan_cancel_message)
            MessageDialogFragment.newInstance( dialogTitle, message).run {
                show(this@SubscriptionPlansFragment.activity!!.supportFragmentManager, "MESSAGE_DIALOG_TAG")
            }
        }
    }

    private fun onSubscriptionBought(){
        // With PROCEED_RENTING set, it dispatches a RIDE_CHARGE tab as a root fragment, with no
        // tag and no reuse, and returns. Otherwise a back press leaves this screen.
        if(shouldProceedRenting()){
            TabArgs.builder("RIDE_CHARGE")
                    .putBoolean( "ROOT_FRAGMENT", true)
                    .setTagAndReuse(null, false)
                    .build()
                    .run {
                        dispatchEvent(this)
                    }
            return
        }
        activity!!.onBackPressed()
    }

    /**
     * Missing arguments or a missing key give false.
     */
    private fun shouldProceedRenting() = arguments?.getBoolean("PROCEED_RENTING")?: false

    /**
     * Missing arguments or a missing key give -1. That value is passed to the loader as the zone
     * id.
     */
    private fun getLoadZoneId() = arguments?.getInt("LOAD_ZONE_ID", -1)?: -1


    fun handleLoadResult(loader: Loader<LoadResult>, result: LoadResult?) {

        // A null result is ignored, so no state is posted.
        result?.let {
            postLoadState(it)
        }

    }

    override fun onLoaded(data: LoadResult) {
        // Status 1 casts the data to SubscriptionPlansBundle, which throws if it is any other
        // type. Status 2 goes to showResult and status 3 only hides loading. Any other status does
        // nothing.
        when(data.status){
            1 -> {
                val plansBundle : SubscriptionPlansBundle = data.data as SubscriptionPlansBundle
                viewModel.onValue(plansBundle)
            }

            2 -> showResult(data)

            3 -> viewModel.hideLoading()

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar notice text depends on whether the stored user already has a subscription.
        val titleString = if(storage.user.hasSubscription())
            R.string.screen_rental_subscription_plans_title_active else R.string.screen_rental_subscription_plans_title_inactive
        (listener as RentalView).apply {
            setToolbarStyle(ToolbarButtonMode.BACK)
            showNotice(getString( titleString))
            setProgress(0f)
        }
        // initLoader with id 1 reuses a loader that survives a configuration change. In that case
        // onCreateLoader is not called again, so the progress state is restored below.
        val loader = loaderManager.initLoader(1, null, this)
        // Show the progress state again when a loader from before is still running
        if(loader is ProgressLoader && loader.isLoading && loader.isStarted)
            viewModel.showLoading()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "SUBSCRIPTION_PLANS")
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        // Loading is shown only when a new loader is created. Status 3 in onLoaded is what hides
        // it.
        viewModel.showLoading()
        return SubscriptionPlanLoader(
                activity!!,
                storage,
                restClient,
                storage.lastKnownLocation,
                storage.user,
                getLoadZoneId()) as Loader<LoadResult>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = SubscriptionPlansViewModel(
                context!!,
                storage,
                { action: SubscriptionAction, plan: SubscriptionPlan -> handleAction(action, plan) }
        )
        val binding = SubscriptionPlansBinding.inflate( inflater)
        binding.viewModel = viewModel
        viewModel.onPause()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's disposables when the view goes. A new view model is built on the
        // next onCreateView.
        viewModel.clearDisposables()
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult?) {
        handleLoadResult(loader, data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
    }

    override fun onPause() {
        super.onPause()
        viewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onStart(){
        super.onStart()
        viewModel.onResume()
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearPauseDisposables()
    }

}
