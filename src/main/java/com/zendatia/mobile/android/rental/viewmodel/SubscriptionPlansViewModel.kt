/*
 * Drives a screen that pages horizontally through subscription plans and shows either a notice or
 * a cancel button, depending on the stored user's subscription. Each incoming bundle goes through
 * onValue into the adapter and the list and page-indicator states. The user's subscription and
 * login state, read from StorageManager, set the adapter's selected item, whether items can be
 * selected, and which notice shows. While resumed, broadcast subscriptions refresh the screen
 * after a cancellation and forward bought plans to onNext, and page changes update the indicator.
 * onPause configures the list view and indicator and turns refreshTimer clicks into a cancel
 * action.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import android.content.IntentFilter
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import com.cantrowitz.rxbroadcast.RxBroadcast
import com.orhanobut.logger.Logger
import com.binding.ui.state.ButtonViewModel
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.common.state.PageViewModel
import com.zendatia.mobile.android.common.state.PairViewModel
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter
import com.zendatia.mobile.android.rental.controller.SubscriptionPlanActionDialog
import com.zendatia.mobile.android.rental.controller.SubscriptionPlanAdapter
import com.zendatia.mobile.android.rental.model.SubscriptionAction
import com.zendatia.mobile.android.rental.model.SubscriptionPlansBundle
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * onNext receives every user action, and the adapter is given the same callback, so actions raised
 * from plan items reach the caller without passing through this class.
 */
class SubscriptionPlansViewModel(
        context: Context,
        private val storage: StorageManager,
        private val onNext: (SubscriptionAction, SubscriptionPlan) -> Unit)
    : BaseViewModel<SubscriptionPlansBundle>(context) {
    val planListView = PageViewModel<SubscriptionPlanAdapter>(true, true)
    val pageIndicator = PairViewModel(true, true)
    val messageView = ItemState(true, false)
    /**
     * Serves as the cancel button: its clicks call cancelSubscription, and
     * updateSubscriptionMessage shows it only while a subscription exists and is not canceled.
     */
    val refreshTimer = ButtonViewModel(true, false)

    /**
     * Keeps the last bundle so its position can drive the initial scroll and the indicator's
     * current page.
     */
    private var currentValue: SubscriptionPlansBundle = SubscriptionPlansBundle()
    private val adapter = SubscriptionPlanAdapter(context, onNext)

    private fun onSubscriptionBought(plan: SubscriptionPlan) {
        onNext(SubscriptionAction.SUBSCRIPTION_BOUGHT, plan)
    }

    private fun cancelSubscription() {
        // Cancelling is not tied to a specific plan, so an empty plan is passed along
        onNext(SubscriptionAction.CANCEL_SUBSCRIPTION, SubscriptionPlan())
    }

    /**
     * Runs after a cancel broadcast: it rereads storage for the notice and the selection, then
     * redraws every item, since the selected item may have changed.
     */
    private fun refresh() {
        updateSubscriptionMessage()
        updateAdapterState()
        adapter.notifyDataSetChanged()
    }

    /**
     * There are three cases. A canceled subscription shows the expiry template filled with the
     * formatted end date and hides the cancel button. An active one hides the notice and shows the
     * button. With no subscription, the notice says the user can cancel any time.
     */
    private fun updateSubscriptionMessage() {
        val subscription = storage.user.subscription
        subscription?.apply {
            if (isCanceled) {
                val screen = getContext().getString(R.string.screen_rental_subscription_plans_subscription_expires)
                messageView.setText(DescriptionFormatter().fillTemplate(screen, DateFormatter(endDatetime).build()))
                messageView.setVisible(true)
                refreshTimer.setVisible(false)
            } else {
                messageView.setVisible(false)
                refreshTimer.setVisible(true)
                return
            }
        } ?: let {
            messageView.setText(getContext().getString(R.string.screen_rental_subscription_plans_cancel_any_time))
            messageView.setVisible(true)
            refreshTimer.setVisible(false)
        }
    }


    private fun updateAdapterState() {
        val activeSubscription = storage.user.subscription
        // The plan id is used directly as the selected position, so a plan with id 3 selects
        // position 3; with no subscription or plan, this falls back to 0.
        val position: Int = activeSubscription?.plan?.id ?: 0
        adapter.setSelectedPosition(position)
        // Items are selectable only while the credentials report a logged-in user.
        adapter.setSelectable(storage.credentials.isLogged())
    }

    override fun onValue(value: SubscriptionPlansBundle) {
        super.onValue(value)
        currentValue = value
        val plans = value.plans.toTypedArray()
        adapter.setItem(plans)

        // For a bundle of 4 plans at position 2, the list scrolls to 2 and the indicator shows
        // page 2 of 4; an empty bundle shows the empty state and leaves the indicator as it was.
        if (plans.isNotEmpty()) {
            planListView.showList()
            planListView.setScrollPosition(currentValue.position)
            pageIndicator.setPrimary(adapter.itemCount)
            pageIndicator.setSecondary(currentValue.position)
        } else {
            planListView.showEmpty()
        }
    }

    override fun onResume() {
        super.onResume()

        // These subscriptions are created on every resume and held in pauseDisposables.
        pauseDisposables.add(RxBroadcast.fromBroadcast(getContext(), IntentFilter(SubscriptionCancelPresenter.actionCancel)).subscribe({ refresh() }))
        // Every subscribe broadcast is accepted and carries the bought plan
        pauseDisposables.add(RxBroadcast.fromBroadcast(getContext(), IntentFilter(SubscribeViewModel.SUBSCRIBE_ACTION_KEY))
                .filter { true }
                .map { it.getParcelableExtra<SubscriptionPlan>(SubscriptionPlanActionDialog.Companion.planKey) }
                .subscribe { onSubscriptionBought(it!!) })
        // Page changes are debounced and delivered on the main thread before updating the
        // indicator's current page.
        pauseDisposables.add(planListView.debouncedPages(AndroidSchedulers.mainThread())
                .subscribe { pageIndicator.setSecondary(it) })
    }

    override fun onPause() {
        super.onPause()

        updateAdapterState()
        planListView.apply {
            setAdapter(this@SubscriptionPlansViewModel.adapter)
            setMessageRes(R.drawable.no_internet_connection)
            setTitle(getContext().getString(R.string.screen_rental_ride_charge_empty))
            setPageSize(R.drawable.no_internet_connection)
            setSubtitle(getContext().getString(R.string.error_network_no_connection))
            setPaddingStart(getContext().resources.getDimension(R.dimen.subscription_pager_padding_start).toInt())
            setPaddingEnd(getContext().resources.getDimension(R.dimen.subscription_pager_padding_end).toInt())
            setSnapHelper(PagerSnapHelper())
            }
        pageIndicator.apply {
            setPrimary(0)
            setSecondary(0)
            }
        // Orientation 0 is horizontal; together with the PagerSnapHelper, each swipe settles on a
        // single plan.
        val horizontalLayoutManager = LinearLayoutManager(getContext(), 0, false)
        planListView.setLayout(
                true,
                DefaultItemAnimator(),
                horizontalLayoutManager,
                null)
        updateSubscriptionMessage()

        // Errors on the click stream are logged, not passed on.
        disposables.add(refreshTimer.observeClicks(AndroidSchedulers.mainThread())
                .subscribe({ cancelSubscription() }, { Logger.e(it, "Cancel subscription issue") })
        )
    }

    fun showLoading() {
        planListView.showProgress()
    }

    /**
     * Switches the list to its offline state; only onValue brings the list back.
     */
    fun hideLoading() {
        planListView.showOffline()
    }
}
