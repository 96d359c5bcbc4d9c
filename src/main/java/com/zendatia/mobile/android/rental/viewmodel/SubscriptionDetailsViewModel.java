/*
 * Fills five texts for a subscription payment detail screen: payment date, plan name, service
 * period, price and a charged-card message. handleData formats every date as month/day/year and
 * writes each item on every call; a null value is ignored and leaves the previous texts. The
 * getters expose the final ItemState objects for binding.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;

/**
 * SubscriptionDetailsViewModel is view model that provides detail data for scooter subscription item
 */
public final class SubscriptionDetailsViewModel extends MessagingViewModel<PaymentHistorySubscription> {
    private final ItemState planName = new ItemState(true, true);
    private final ItemState startDate = new ItemState(true, true);
    private final ItemState price = new ItemState(true, true);
    private final ItemState period = new ItemState(true, true);
    private final ItemState card = new ItemState(true, true);

    @Override
    public void handleData(PaymentHistorySubscription value) {
        if (value == null) return;

        String startDateString = new DateFormatter(value.getPaymentDatetime())
                .setPattern("MM/dd/yyyy")
                .build()
                .toString();

        this.startDate.setText(startDateString);
        // A missing plan name becomes an empty string rather than being passed on as null.
        this.planName.setText(value.getSubscriptionPlanName() == null? "" : value.getSubscriptionPlanName());

        String fromDateString = new DateFormatter(
                value.getStartDatetime())
                .setPattern("MM/dd/yyyy")
                .build()
                .toString();

        String endDateString = new DateFormatter(
                value.getEndDatetime())
                .setPattern("MM/dd/yyyy")
                .build()
                .toString();

        // The period is the from and end dates in parentheses, shaped like (MM/dd/yyyy -
        // MM/dd/yyyy).
        String period = String.format("(%s - %s)", fromDateString, endDateString);
        this.period.setText(period);

        this.price.setText(new CurrencyFormatter(value.getPriceInCents()).build());

        // The last four digits are passed as a format argument to the string resource, so the
        // resource template decides where they appear.
        String cardString = appContext.getString(R.string.screen_rental_payment_history_subscription_credit_card_charged,
                value.getCardLastFourDigits());
        this.card.setText(cardString);
    }

    public final ItemState getPlanName() {
        return planName;
    }

    public final ItemState getStartDate() {
        return startDate;
    }

    public final ItemState getPrice() {
        return price;
    }

    public final ItemState getPeriod() {
        return period;
    }

    public final ItemState getCard() {
        return card;
    }
}
