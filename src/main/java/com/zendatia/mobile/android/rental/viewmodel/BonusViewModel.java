/*
 * Fills the title, amount and date texts for a bonus top-up entry from a BonusDetailsBundle.
 * handleData copies the bundle into its own field and binds from the incoming bundle's basicData.
 * A null bundle leaves the current texts as they are.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.rental.model.BonusDetailsBundle;

/**
 * Payment details view-model
 */
public class BonusViewModel extends MessagingViewModel<BonusDetailsBundle> {
    public Boolean visible = false;

    private BonusDetailsBundle bundle = new BonusDetailsBundle();

    public ItemState title = new ItemState(true, true);

    public ItemState amount = new ItemState(true, true);

    public ItemState date = new ItemState(true, true);

    public BonusViewModel() {
    }

    private void bindBonus(PaymentHistoryBonus item) {
        // The formatted amount is used twice: appended to the title label after a space, and shown
        // alone in the amount item.
        String amount = new CurrencyFormatter(item.getValueInCents())
                .build().toString();

        String title = appContext.getString(R.string.screen_rental_payment_history_bonus_top_up_total_title);

        this.title.setText(title + " " + amount);
        this.amount.setText(amount);

        // Dates are shown as month/day/year.
        this.date.setText(new DateFormatter(
                item.getCreatedDatetime())
                .setPattern("MM/dd/yyyy").build());

    }

    @Override
    public void handleData(BonusDetailsBundle bundle) {
        if (bundle == null) return;
        this.bundle.fill(bundle);
        bindBonus(bundle.basicData);
    }
}
