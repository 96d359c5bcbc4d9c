/*
 * Drives a dialog that cancels the user's subscription, built on BaseSubscriptionViewModel.
 * resetState fills the confirmation title, button and message from the stored user.
 * executeConfirmAction sends the cancel request with loading handling, and onData saves whatever
 * User it receives. showOkState shows a completion message with the e-mail in bold.
 * executeOkAction then reports CLOSE_AND_SEND with actionCancel to the listener.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.rest.RestClient
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter

class SubscriptionCancelPresenter(
    context: Context,
    restClient: RestClient,
    private val storage: StorageManager,
    onAction: (BaseSubscriptionViewModel.Action, String) -> Unit
) : BaseSubscriptionViewModel<User>(context, restClient, onAction) {

    companion object {
        /**
         * This action string goes to actionListener once the completed state is confirmed.
         */
        val actionCancel = "com.zendatia.mobile.android.common.dialog.SUBSCRIPTION_PLAN_ACTION_CANCEL"
    }

    override fun resetState() {
        super.resetState()
        val titleString = getContext().getString(R.string.screen_rental_subscription_plans_action_cancel_title_confirmation)
        changeTitle(titleString)
        confirmState.setText(getContext().getString(R.string.screen_rental_subscription_plans_cancel_plan))

        val user = storage.getUser()

        // With no subscription, the end time falls back to 0 and the plan name to empty, so the
        // message is still built.
        val subDateEnd = user.subscription?.endDatetime ?: 0L
        val subPlanName = user.subscription?.plan?.name ?: ""

        // The plan name in upper case and the e-mail are formatted in first; fillTemplate then
        // inserts the formatted end date.
        val messageTemplate = String.format(getContext().getString(R.string.screen_rental_subscription_plans_action_cancel_message_confirmation),
            subPlanName.uppercase(), user.email)
        val messageString = DescriptionFormatter().fillTemplate(messageTemplate, DateFormatter(subDateEnd).text).toString()
        titleField.setText(messageString)
    }

    override fun executeConfirmAction(data: Any?) {
        val loadObservable = restClient.cancelSubscription()
        // The request observable is stored in the client's cache under the shared tag before
        // anything subscribes to it.
        restClient.putCached(BaseSubscriptionViewModel.companion.tag, loadObservable)
        val resultObservable = withLoading(loadObservable)
        // The subscription is kept in pauseDisposables with the presenter's other subscriptions.
        pauseDisposables.add(resultObservable.subscribeWith(ResultObserver()))
    }

    override fun showOkState() {
        super.showOkState()
        val titleString = getContext().getString(R.string.screen_rental_subscription_plans_action_cancel_title_completed)
        changeTitle(titleString)
        val user = storage.getUser()

        val messageTemplate = String.format(getContext().getString(R.string.screen_rental_subscription_plans_action_cancel_message_completed), user.email)
        val contentData = SpannableString(messageTemplate)
        // The e-mail closes the message and is shown in bold
        contentData.setSpan(StyleSpan(Typeface.BOLD), messageTemplate.length - user.email.length,
            messageTemplate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleField.setText(contentData)
    }

    override fun executeOkAction(data: Any?) {
        // The base handling runs first, then the listener gets the close action.
        super.executeOkAction(data)
        actionListener(Action.CLOSE_AND_SEND, actionCancel)
    }

    override fun onData(arg: User) {
        // Saving here means later storage.getUser calls, such as in showOkState, read this user.
        storage.saveUser(arg)
    }

    override fun onPause() {
        super.onPause()
        val title = getContext().getString(R.string.common_action_back)
        // After a pause the close button is relabelled with the back text.
        closeState.setText(title)
    }
}
