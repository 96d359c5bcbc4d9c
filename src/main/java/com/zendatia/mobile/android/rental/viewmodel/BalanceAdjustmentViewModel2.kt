/*
 * Fills one payment-history row for a balance adjustment. onValue formats the date, the signed
 * amount with its color and the reason into the bound text states. It keeps the entry so
 * performAction can hand it to onAction tagged balance_adjustment. Entries of any other type are
 * ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import android.support.v4.content.ContextCompat
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter

class BalanceAdjustmentViewModel2(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var adjustment: PaymentHistoryBalanceAdjustment? = null
    val dateText = ItemState(true, true)
    val descriptionText = ItemState(true, true)
    val amountText = ItemState(true, true)

    /**
     * Values of other subtypes leave the texts and the stored adjustment untouched.
     */
    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryBalanceAdjustment -> {
                this.adjustment = value
                dateText.setText(DateFormatter(value.createdDatetime)
                    .setPattern("MM/dd/yyyy")
                    .text.toString())
                amountText.setText(CurrencyFormatter(value.valueInCents).text)
                // Example: 500 cents shows green, while 0 or -500 uses the primary text color.
                amountText.setTextColor(ContextCompat.getColor(getContext(), if (value.valueInCents > 0) R.color.color_green else R.color.color_text_primary_selector_enabled))
                descriptionText.setText(value.adjustmentReason)
            }
        }
    }

    /**
     * Must follow an onValue with a balance adjustment; while adjustment is still null the cast to
     * Any throws.
     */
    fun performAction() {
        onAction(PaymentObjectType.balance_adjustment, adjustment as Any)
    }
}
