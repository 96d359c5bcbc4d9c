/*
 * Fills one payment-history row for a bonus with its date and amount. The entry is kept so
 * performAction can pass it to onAction tagged bonus. Entries of any other type are ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter

class BonusViewModel2(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var bonus: PaymentHistoryBonus? = null
    val dateText = ItemState()
    val amountText = ItemState()

    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryBonus -> {
                this.bonus = value
                // No pattern is set here, so the date uses the formatter's own default.
                dateText.setText(DateFormatter(value.createdDatetime).text)
                amountText.setText(CurrencyFormatter(value.valueInCents).text)
            }
        }
    }

    /**
     * Needs a prior onValue with a bonus; a null bonus makes the cast to Any throw.
     */
    fun performAction() {
        onAction(PaymentObjectType.bonus, bonus as Any)
    }
}
