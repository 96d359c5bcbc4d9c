package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.d.a.f
import com.e.a.b.a_2
import com.e.a.b.b_2
import com.e.a.b.g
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

    val selectable = a_2(true, false)
    val nameText = g(true, true)
    val priceDollars = g(true, true)
    val priceCents = g(true, true)

    val limitText = g(true, true)
    val timeLimit = RentalLimitFormatter(true, false, context)
    val overagePrice = g(true, true)
    val waitTime = g(true, true)

    val moreInfoClicks = b_2(true, true)
    val subscribeClicks = b_2(true, false)
    val actionButton = g(true, false)

    private var plan: SubscriptionPlan = SubscriptionPlan()

    /**
     * A current plan counts only in buy mode and only when its id is positive. Zero or below means
     * no plan.
     */
    fun hasCurrentPlan() = buyMode && currentPlanId > 0

    private fun showLoginPrompt() {
        actionButton.b(false)

        with(subscribeClicks) {
            a(context.getString(R.string.screen_rental_subscription_plans_login))
            b(true)
        }
    }

    private fun showChangePlanPrompt() {
        actionButton.b(false)

        with(subscribeClicks) {
            a(context.getString(R.string.screen_rental_subscription_plans_change_plan))
            b(true)
        }
    }

    private fun showActivePlan() {
        actionButton.a(context.getString(R.string.screen_rental_subscription_plans_is_active))
        actionButton.b(true)

        subscribeClicks.b(false)
    }

    private fun showChoosePlan() {
        actionButton.b(false)

        with(subscribeClicks) {
            a("${context.getString(R.string.screen_rental_subscription_plans_choose)} ${plan.name.toUpperCase()}")
            b(true)
        }
    }

    override fun onValue(entity: SubscriptionPlan) {
        // Holds the latest plan so later clicks report it. Until onValue runs it is an empty
        // SubscriptionPlan.
        plan = entity.copy()

        with(entity) {
            selectable.b(isPromoted)

            nameText.a(name.toUpperCase())

            val formatCents = context.getString(R.string.screen_rental_subscription_plans_price_cents)
            // Splits the price for separate display. For example, 1299 cents gives 99 cents and
            // (1299 - 99) / 100 = 12 dollars.
            val cents = monthlyPriceInCents % 100

            priceDollars.a("${(monthlyPriceInCents - cents) / 100}")
            priceCents.a(formatCents.format(cents))

            limitText.a(DescriptionFormatter()
                    .fillTemplate(
                            context.getString(R.string.screen_rental_subscription_plans_unlimited).toUpperCase(),
                            DurationFormatter(freeRideTimeInSeconds).applyDefaults().build()
                    ))

            val planPrice = CurrencyFormatter(perMinutePriceInCents).setDropZeroCents(true).build().toString()
            val planDuration = DurationFormatter(freeRideTimeInSeconds).setShortUnits(true).build().toString()

            overagePrice.a(
                    context.getString(R.string.screen_rental_subscription_plans_go_over_price)
                            .replace("_VALUE_", planPrice)
                            .replace("_VALUE_", planDuration))

            waitTime.a(DescriptionFormatter()
                    .fillTemplate(
                            context.getString(R.string.screen_rental_subscription_plans_wait_time),
                            DurationFormatter(waitTimeInSeconds).build()
                    ))

            // The time-limit row is shown only when the plan has a limitation, and its text is
            // updated only in that case.
            timeLimitation?.let { timeLimit.updateLimit(it, "_VALUE_") }
            timeLimit.b(timeLimitation != null)

            // In buy mode with a current plan, the same id shows the active label and any other id
            // offers a change. In buy mode without a plan it offers this plan. Outside buy mode it
            // asks the user to log in.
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
        // Uses the same branching as onValue, so the action sent matches the label shown. The
        // click value itself is ignored.
        val loginAction = when {
            hasCurrentPlan() -> SubscriptionAction.CHANGE_PLAN
            buyMode -> SubscriptionAction.BUY_SUBSCRIPTION
            else -> SubscriptionAction.LOG_IN
        }
        onAction(loginAction, plan)
    }

    override fun onPause() {
        super.onPause()

        // Both click streams are observed on the main thread and report the plan last passed to
        // onValue.
        disposables.add(
                moreInfoClicks
                        .a(AndroidSchedulers.mainThread())
                        .subscribe { onAction(SubscriptionAction.MORE_INFO, plan) }
        )

        disposables.add(
                subscribeClicks
                        .a(AndroidSchedulers.mainThread())
                        .subscribe({ actionSubscription(it) }, { f.a(it, "Action subscription") })
        )
    }

    override fun clearDisposables() {
        super.clearDisposables()

    }
}
