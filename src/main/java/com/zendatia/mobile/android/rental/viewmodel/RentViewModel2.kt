/*
 * Fills one payment-history row for a rental with the end date, the start-to-end time range and
 * the cost as a charge. onValue stores the entry, and performAction passes it to onAction tagged
 * rent. Entries of any other type are ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter

class RentViewModel2(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var rent: PaymentHistoryRent? = null
    val dateText = ItemState()
    val timeRangeText = ItemState()
    val amountText = ItemState()

    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryRent -> {
                this.rent = value

                // A positive cost gets a leading minus. Example: 1500 cents becomes "-" plus the
                // formatted 1500, while 0 shows with no sign.
                val textAmount = if (value.totalCostInCents > 0) "-" + CurrencyFormatter(value.totalCostInCents).text.toString() else
                    CurrencyFormatter(value.totalCostInCents).text.toString()
                // The row date is taken from the end of the rental, not its start.
                dateText.setText(DateFormatter(value.endDate)
                    .setPattern("MM/dd/yyyy")
                    .text.toString())
                // Both ends use the same time pattern, joined by " - ".
                timeRangeText.setText(DateFormatter(value.startDate)
                    .setPattern("hh:mma")
                    .text.toString()
                        + " - " + DateFormatter(value.endDate)
                    .setPattern("hh:mma")
                    .text.toString())
                amountText.setText(textAmount)
            }
        }
    }

    /**
     * Needs a prior onValue with a rental, or the null cast to Any throws.
     */
    fun performAction() {
        onAction(PaymentObjectType.rent, rent as Any)
    }
}
