/*
 * Formats a prepaid top-up into a row's text and exposes enabled and highlighted switches over
 * inherited state objects. A positive bonus shows price and bonus through a template; otherwise
 * only the price is shown.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.support.annotation.NonNull;
import android.view.View;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;

public class TopUpItemViewModel extends BaseDetailsViewModel<PrepaidTopUp> {

    @Override
    public void handleData(@NonNull final PrepaidTopUp value) {
        super.handleData(value);
        // With a bonus, the price and bonus are both formatted in whole dollars with zero cents
        // dropped. Without one, only the price is formatted, and setDropZeroCents is not applied.
        if (value.getBonusInCents() > 0) {
            progress.setText(new DescriptionFormatter()
                    .fillTemplate(
                            AppApplication
                                    .getInstance()
                                    .getString(R.string.screen_rental_payments_automatic_topup_value),
                            new CurrencyFormatter(value.getPriceInCents()).setDropZeroCents(true).setWholeDollars(true).getText(),
                            new CurrencyFormatter(value.getBonusInCents()).setDropZeroCents(true).setWholeDollars(true).getText()
                    ));
        } else {
            progress.setText(new CurrencyFormatter(value.getPriceInCents()).setWholeDollars(true).getText());
        }
        // Inherited subscriptions are disposed and then set up again after each new value.
        dispose();
        subscribe();
    }

    public void setEnabled(final boolean enabled) {
        setVisible(!enabled);
        loadingState.checked = enabled;
        loadingState.notifyPropertyChanged(View.GONE);
    }

    public void setHighlighted(final boolean highlighted) {
        // Highlighting is forwarded to refreshState's enabled flag.
        refreshState.setEnabled(highlighted);
    }

}
