/*
 * Binds one subscription plan to a plan card. onValue fills in the name, the price split into
 * dollars and cents, the free-ride text, the overage text, the wait time and an optional time
 * limit. It then picks one of four button states from buyMode, currentPlanId and the plan's id. In
 * onPause, the more-info and subscribe buttons get click subscriptions that report a
 * SubscriptionAction together with the stored plan through onAction. The action sent on subscribe
 * follows the same buyMode and currentPlanId rule as the button text.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.orhanobut.logger.Logger
import com.binding.ui.state.AgreementState
import com.binding.ui.state.ButtonViewModel
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.common.state.RentalLimitFormatter
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter
import com.zendatia.mobile.android.rental.model.SubscriptionAction
import io.reactivex.android.schedulers.AndroidSchedulers

class SubscriptionPlanViewModel(
        context: Context,
        var buyMode: Boolean,
        var currentPlanId: Int,
        val onAction: (SubscriptionAction, SubscriptionPlan) -> Unit
) : BaseViewModel<SubscriptionPlan>(context) {

    val selectable = AgreementState(true, false)
    val nameText = ItemState(true, true)
    val priceDollars = ItemState(true, true)
    val priceCents = ItemState(true, true)

    val limitText = ItemState(true, true)
    val timeLimit = RentalLimitFormatter(true, false, context)
    val overagePrice = ItemState(true, true)
    val waitTime = ItemState(true, true)

    val moreInfoClicks = ButtonViewModel(true, true)
    val subscribeClicks = ButtonViewModel(true, false)
    val actionButton = ItemState(true, false)

    /**
     * Holds the last plan bound by onValue, so click handlers report that plan and not the default
     * one.
     */
    private var plan: SubscriptionPlan = SubscriptionPlan()

    /**
     * A current plan counts only in buy mode with a positive id, so a currentPlanId of 0 means
     * there is no plan.
     */
    fun hasCurrentPlan() = buyMode && currentPlanId > 0

    private fun showLoginPrompt() {
        actionButton.setVisible(false)

        with(subscribeClicks) {
            setText(getContext().getString(R.string.screen_rental_subscription_plans_login))
            setVisible(true)
        }
    }

    private fun showChangePlanPrompt() {
        actionButton.setVisible(false)

        with(subscribeClicks) {
            setText(getContext().getString(R.string.screen_rental_subscription_plans_change_plan))
            setVisible(true)
        }
    }

    /**
     * This is the only state that hides the subscribe button, so the active plan gives no
     * subscribe click.
     */
    private fun showActivePlan() {
        actionButton.setText(getContext().getString(R.string.screen_rental_subscription_plans_is_active))
        actionButton.setVisible(true)

        subscribeClicks.setVisible(false)
    }

    private fun showChoosePlan() {
        actionButton.setVisible(false)

        with(subscribeClicks) {
            setText("${getContext().getString(R.string.screen_rental_subscription_plans_choose)} ${plan.name.uppercase()}")
            setVisible(true)
        }
    }

    override fun onValue(entity: SubscriptionPlan) {
        // Every field of the entity is passed to copy, and the result becomes the plan sent with
        // later actions.
        plan = entity.copy(entity.id, entity.name, entity.monthlyPriceInCents, entity.perMinutePriceInCents, entity.freeRideTimeInSeconds,
                entity.waitTimeInSeconds, entity.description, entity.isPromoted, entity.isArchived, entity.zoneId, entity.timeLimitation)

        with(entity) {
            // The selectable marker is shown only for promoted plans.
            selectable.setVisible(isPromoted)

            nameText.setText(name.uppercase())

            val formatCents = getContext().getString(R.string.screen_rental_subscription_plans_price_cents)
            // The price is split for two text fields. For example, 1299 cents gives cents 99 and
            // dollars (1299 - 99) / 100 = 12.
            val cents = monthlyPriceInCents % 100

            priceDollars.setText("${(monthlyPriceInCents - cents) / 100}")
            priceCents.setText(formatCents.format(cents))

            limitText.setText(DescriptionFormatter()
                    .fillTemplate(
                            getContext().getString(R.string.screen_rental_subscription_plans_unlimited).uppercase(),
                            DurationFormatter(freeRideTimeInSeconds).setNormalizeStandard(true).build()
                    ))

            val planPrice = CurrencyFormatter(perMinutePriceInCents).setDropZeroCents(true).build().toString()
            val planDuration = DurationFormatter(freeRideTimeInSeconds).setShortUnits(true).build().toString()

            // The resource holds two _VALUE_ placeholders, which are filled in order: first the
            // per-minute price with zero cents dropped, then the free-ride time in short units.
            overagePrice.setText(
                    getContext().getString(R.string.screen_rental_subscription_plans_go_over_price)
                            .replaceFirst("_VALUE_", planPrice)
                            .replaceFirst("_VALUE_", planDuration))

            waitTime.setText(DescriptionFormatter()
                    .fillTemplate(
                            getContext().getString(R.string.screen_rental_subscription_plans_wait_time),
                            DurationFormatter(waitTimeInSeconds).build()
                    ))

            // The limit text is updated only when timeLimitation is present, and the view is
            // hidden when it is null.
            timeLimitation?.let { timeLimit.updateLimit(it, "_VALUE_") }
            timeLimit.setVisible(timeLimitation != null)

            // There are four outcomes. A current plan that matches this id shows as active, and
            // any other current plan offers a change. Without a current plan, buy mode offers this
            // plan by name, and otherwise the card prompts for login.
            if (hasCurrentPlan()) {
                if (currentPlanId == id) {
                    showActivePlan()
                } else {
                    showChangePlanPrompt()
                }
            } else {
                if (buyMode) {
                    showChoosePlan()
                } else {
                    showLoginPrompt()
                }
            }
        }
    }

    private fun actionSubscription(action: Any) {
        // This must stay in step with the branches in onValue so the action sent matches the text
        // on the button.
        val loginAction = when {
            hasCurrentPlan() -> SubscriptionAction.CHANGE_PLAN
            buyMode -> SubscriptionAction.BUY_SUBSCRIPTION
            else -> SubscriptionAction.LOG_IN
        }
        onAction(loginAction, plan)
    }

    override fun onPause() {
        super.onPause()

        // Each pause adds new click subscriptions to disposables, and more-info always sends
        // MORE_INFO with the stored plan.
        disposables.add(
                moreInfoClicks
                        .observeClicks(AndroidSchedulers.mainThread())
                        .subscribe { onAction(SubscriptionAction.MORE_INFO, plan) }
        )

        // Errors from the subscribe click stream are only logged.
        disposables.add(
                subscribeClicks
                        .observeClicks(AndroidSchedulers.mainThread())
                        .subscribe({ actionSubscription(it) }, { Logger.e(it, "Action subscription") })
        )
    }

    override fun clearDisposables() {
        super.clearDisposables()

    }
}
