/*
 * Drives the subscribe confirmation dialog for one plan. resetState fills in the confirmation
 * title and a message built from the plan's monthly price, upper-cased name and the current time.
 * executeConfirmAction posts the purchase, and showOkState then shows a completion message with
 * the stored user's e-mail. Data delivered to onData is saved as the user, and the OK action
 * reports CLOSE_AND_SEND with SUBSCRIBE_ACTION_KEY to the listener.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import android.text.SpannableString
import android.text.style.StyleSpan
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.rest.RestClient
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter

class SubscribeViewModel(
    context: Context,
    restClient: RestClient,
    private val storage: StorageManager,
    onAction: (Action, String) -> Unit
) : BaseSubscriptionViewModel<Any>(context, restClient, onAction) {

    /**
     * Returns the current time in whole seconds: milliseconds divided by 1000, with the remainder
     * dropped.
     */
    private fun close(): Long {
        return System.currentTimeMillis() / 1000
    }

    fun storeUser(user: User) {
        storage.saveUser(user)
    }

    override fun resetState() {
        super.resetState()

        val string = getContext().getString(R.string.screen_rental_subscription_plans_action_subscribe_title_confirmation)
        changeTitle(string)
        confirmState.setText(getContext().getString(R.string.screen_rental_subscription_plans_action_subscribe))
        val now = this.close()
        var planName = plan.name
        // The template receives three values in this order: the formatted monthly price, the
        // upper-cased plan name, and the current time passed through DateFormatter.
        titleField.setText(DescriptionFormatter().fillTemplate(
            (getContext().getString(R.string.screen_rental_subscription_plans_action_subscribe_message_confirmation) as CharSequence),
            CurrencyFormatter(plan.monthlyPriceInCents).build(),
                planName.uppercase(),
            DateFormatter(now).build()
        ))
    }

    public override fun executeConfirmAction(any: Any?) {
        // The purchase observable is registered with the client under the base class tag before it
        // is subscribed. The subscription wraps it with a loading indicator and is kept in
        // pauseDisposables.
        val observable = restClient.buySubscription(this.plan.id)
        restClient.putCached(BaseSubscriptionViewModel.companion.tag, observable)
        pauseDisposables.add(
            withLoading(observable).subscribeWith(ResultObserver())
        )
    }

    override fun showOkState() {
        super.showOkState()
        changeTitle(this.plan.name + " " + getContext().getString(R.string.screen_rental_subscription_plans_action_subscribe_title_completed))
        // The address is read from the stored user, which onData replaces whenever data arrives.
        val email = storage.user.email
        val okNoticeWithEmail = String.format(
            getContext().getString(R.string.screen_rental_subscription_plans_action_subscribe_message_completed),
            email
        )
        // The span covers only the last email.length characters, so the message resource must end
        // with the address for the right text to be styled.
        val spannableString = SpannableString(okNoticeWithEmail)
        // Bold the e-mail address at the end of the message
        spannableString.setSpan(
            StyleSpan(1),
            okNoticeWithEmail.length - email.length,
            okNoticeWithEmail.length,
            33
        )
        titleField.setText(spannableString)
    }

    public override fun executeOkAction(any: Any?) {
        super.executeOkAction(any)
        actionListener(Action.CLOSE_AND_SEND, SUBSCRIBE_ACTION_KEY)
    }

    override fun onData(any: Any?) {
        // Expects the delivered value to be a User and persists it through storage.
        storeUser(any as User)
    }

    override fun onPause() {
        super.onPause()
        // After every pause, the close button is labelled with the common cancel text.
        closeState.setText(getContext().getString(R.string.common_action_cancel))
    }

    companion object {
        val SUBSCRIBE_ACTION_KEY = "com.zendatia.mobile.android.common.dialog.SUBSCRIPTION_PLAN_ACTION_SUBSCRIBE"
    }
}
