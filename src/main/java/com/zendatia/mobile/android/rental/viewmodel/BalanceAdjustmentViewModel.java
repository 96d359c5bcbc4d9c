/*
 * Turns one balance adjustment bundle into three bindable texts: a title built from a string
 * template and the adjustment amount, the adjustment reason as a note, and the creation date.
 * onValue copies the incoming bundle into the view model's own bundle, then formats the incoming
 * bundle's basicData. The getters expose the ItemState objects that the layout reads.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.rental.model.BalanceAdjustmentDetailsBundle;

/**
 * Balance adjustment item view model
 */
public final class BalanceAdjustmentViewModel extends BaseViewModel<BalanceAdjustmentDetailsBundle> {
    private ItemState date = new ItemState(true, true);
    private ItemState title = new ItemState(true, true);
    private ItemState note = new ItemState(true, true);

    /**
     * This instance is final and never replaced; onValue fills it from the argument.
     */
    private final BalanceAdjustmentDetailsBundle bundle = new BalanceAdjustmentDetailsBundle();

    public BalanceAdjustmentViewModel(Context context) {
        super(context);
    }

    /**
     * Each call overwrites all three texts, so binding a new value leaves nothing from the
     * previous one.
     */
    private void bindBasicData(PaymentHistoryBalanceAdjustment data) {

        // The amount in cents goes through CurrencyFormatter, and DescriptionFormatter inserts the
        // result into the header template.
        this.title.setText(new DescriptionFormatter()
                .fillTemplate(getContext().getString(R.string.screen_rental_payment_history_balance_adjustment_header),
                        new CurrencyFormatter(data.getValueInCents()).build()));

        this.note.setText(data.getAdjustmentReason());

        this.date.setText(new DateFormatter(data.getCreatedDatetime())
                .setPattern("MM/dd/yyyy").build());
    }

    @Override
    public void onValue(BalanceAdjustmentDetailsBundle bundle) {
        // Formatting reads the argument's basicData, not the copy held in the field.
        this.bundle.fill(bundle);
        bindBasicData(bundle.basicData);
    }

    public final ItemState getDate() {
        return date;
    }

    public final ItemState getTitle() {
        return title;
    }

    public final ItemState getNote() {
        return note;
    }
}
