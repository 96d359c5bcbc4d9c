/*
 * Fills one payment-history row for a credit top-up with its date, total amount and an optional
 * bonus line. onValue stores the entry, and performAction passes it to onAction tagged credit.
 * Entries of any other type are ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter

class CreditViewModel2(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var credit: PaymentHistoryCredit? = null
    val dateText = ItemState()
    val descriptionText = ItemState()
    val amountText = ItemState()

    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryCredit -> {
                this.credit = value

                // The bonus line is built only for a positive bonus; zero gives an empty
                // description.
                val bonuString = if (value.bonusInCents > 0)
                    DescriptionFormatter().fillTemplate(
                        getContext().getString(R.string.screen_rental_payment_history_top_up_bonus),
                        CurrencyFormatter(value.bonusInCents).text
                    ).toString()
                else
                    ""
                dateText.setText(DateFormatter(value.createdDatetime)
                    .setPattern("MM/dd/yyyy")
                    .text.toString())
                // The shown amount adds price and bonus. Example: price 1000 and bonus 200 cents
                // format as 1200 cents.
                amountText.setText(CurrencyFormatter(value.priceInCents + value.bonusInCents).text.toString())

                descriptionText.setText(bonuString)
            }
        }
    }

    /**
     * Needs a prior onValue with a credit, or the null cast to Any throws.
     */
    fun performAction() {
        onAction(PaymentObjectType.credit, credit as Any)
    }
}
