/*
 * Binds a credit top-up payment: a header with the credited amount and date, plus an optional
 * breakdown of price, bonus, fee, card message and grand total. For a non-null bundle, handleData
 * copies it and binds the basic credit data, but binds the breakdown only when details are
 * present. Without details, the breakdown rows keep their initial state. The color list follows
 * onVisibilityChanged, and isLoading reports false.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCreditDetails;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.rental.model.CreditDetailsBundle;

/**
 * Payment details view-model
 */
public class CreditViewModel extends MessagingViewModel<CreditDetailsBundle> {
    public Boolean hasDetails = false;

    private CreditDetailsBundle bundle = new CreditDetailsBundle();

    public ColorListViewModel colors = new ColorListViewModel();

    public ItemState creditAmount;

    public ItemState date;

    public ItemState priceRow;

    public ItemState bonusRow;

    public ItemState totalRow;

    public ItemState grandTotalRow;

    public ItemState extraRow;

    public CreditViewModel() {
        // Four color resources are registered with the color list, with the middle shade appearing
        // twice.
        colors
                .addColors(appContext,
                        R.color.color_blue_light,
                        R.color.color_blue_middle,
                        R.color.color_blue_dark,
                        R.color.color_blue_middle);

        creditAmount = new ItemState(true, true);
        date = new ItemState(true, true);
        priceRow = new ItemState(true, false);
        bonusRow = new ItemState(true, false);
        totalRow = new ItemState(true, false);
        grandTotalRow = new ItemState(true, false);
        extraRow = new ItemState(true, false);
    }

    private void bindCredit(PaymentHistoryCredit credit) {
        String creditTemplate = appContext.getString(R.string.screen_rental_payment_history_credit_top_up);
        // The header amount is price plus bonus, formatted as one value; for example, 1000 plus
        // 250 cents gives 1250 cents.
        CharSequence amount = new CurrencyFormatter(credit.priceInCents
                + credit.bonusInCents).build();

        creditAmount.setText(new DescriptionFormatter().fillTemplate(creditTemplate, amount));

        date.setText(new DateFormatter(
                credit.createdDatetime)
                .setPattern("MM/dd/yyyy").build());

    }

    private void bindDetails(PaymentHistoryCreditDetails item) {
        // hasDetails is set and its change is announced before any row is filled.
        hasDetails = true;
        notifyPropertyChanged(15);

        // Defaults to the message without a card; the card version is used only when the last-four
        // digits are non-empty.
        String fullCreditMessage = appContext.getString(R.string.screen_rental_payment_history_credit_total_without_credit);

        if (!StringUtils.isEmpty(item.cardLastFourDigits)) {
            String creditTemplate = appContext.getString(R.string.screen_rental_payment_history_credit_total_with_credit);
            // Only the first _VALUE_ placeholder in the template is replaced with the digits.
            fullCreditMessage = creditTemplate.replaceFirst("_VALUE_", item.cardLastFourDigits);
        }

        priceRow.setText(new CurrencyFormatter(item.amountInCents).build());
        // Each amount row is shown only for a positive value, so a zero leaves the row hidden even
        // though its text is still updated.
        priceRow.setVisible(item.amountInCents > 0);

        bonusRow.setText(new CurrencyFormatter(item.bonusInCents).build());
        bonusRow.setVisible(item.bonusInCents > 0);

        extraRow.setVisible(item.transactionFeeInCents > 0);
        extraRow.setText(new CurrencyFormatter(item.transactionFeeInCents).build());

        totalRow.setText(fullCreditMessage);
        totalRow.setVisible(true);

        grandTotalRow.setVisible(true);
        // The grand total is amount plus transaction fee and leaves out the bonus: 1000 plus 50
        // cents gives 1050.
        grandTotalRow.setText(new CurrencyFormatter(
                item.amountInCents + item.transactionFeeInCents).build());
    }

    @Override
    public void handleData(CreditDetailsBundle bundle) {
        if (bundle == null) return;
        this.bundle.fill(bundle);
        PaymentHistoryCredit credit = bundle.getBasicData();
        PaymentHistoryCreditDetails item = bundle.getDetailsData();
        bindCredit(credit);

        if (item != null) {
            bindDetails(item);
        }
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        this.colors.setVisible(value);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    public CreditDetailsBundle getBundle() {
        return bundle;
    }
}
