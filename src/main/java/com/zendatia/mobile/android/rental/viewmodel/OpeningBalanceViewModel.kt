/*
 * Fills one payment-history row for an opening balance with a fixed description, its date and its
 * value. The entry is kept for performAction, which passes it to onAction tagged opening_balance.
 * Entries of any other type are ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryOpeningBalance
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter

class OpeningBalanceViewModel(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var balance: PaymentHistoryOpeningBalance? = null
    val dateText = ItemState(true, true)
    val descriptionText = ItemState(true, true)
    val amountText = ItemState(true, true)

    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryOpeningBalance -> {
                this.balance = value
                // The description comes from a string resource alone, with no data from the entry.
                val textDescription = getContext().getString(R.string.screen_rental_payment_history_opening_balance)
                descriptionText.setText(textDescription)
                dateText.setText(DateFormatter(value.createdDatetime)
                    .setPattern("MM/dd/yyyy")
                    .text.toString())
                amountText.setText(CurrencyFormatter(value.valueInCents).text)
            }
        }
    }

    /**
     * Needs a prior onValue with an opening balance, or the null cast to Any throws.
     */
    fun performAction() {
        onAction(PaymentObjectType.opening_balance, balance as Any)
    }
}
