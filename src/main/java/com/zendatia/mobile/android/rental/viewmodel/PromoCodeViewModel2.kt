/*
 * Fills one payment-history row for a promo code with its date and value. The entry is kept so
 * performAction can pass it to onAction tagged promocode. Entries of any other type are ignored.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter

class PromoCodeViewModel2(
    context: Context,
    private val onAction: (PaymentObjectType, Any) -> Unit
) : BaseViewModel<PaymentHistoryObject<*>>(context) {

    private var promoCode: PaymentHistoryPromoCode? = null
    val dateText = ItemState()
    val valueText = ItemState()

    override fun onValue(value: PaymentHistoryObject<*>) {
        when (value) {
            is PaymentHistoryPromoCode -> {
                this.promoCode = value
                dateText.setText(DateFormatter(value.createdDatetime)
                    .setPattern("MM/dd/yyyy")
                    .text.toString())
                // The value is formatted from cents with no sign added.
                valueText.setText(CurrencyFormatter(value.valueInCents).text.toString())
            }
        }
    }

    /**
     * Needs a prior onValue with a promo code, or the null cast to Any throws.
     */
    fun performAction() {
        onAction(PaymentObjectType.promocode, promoCode as Any)
    }
}
