/*
 * List row for one subscription payment. onValue formats the date, plan name, service period,
 * negated price and masked card into five texts and remembers the value. onClick passes that
 * remembered value to the click action given in the constructor, so a click before onValue passes
 * null.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * SubscriptionItemViewModel is view model that provides data for scooter subscription item
 */
public final class SubscriptionItemViewModel extends BaseViewModel<PaymentHistorySubscription> {
    private final ItemState date;
    private final ItemState name;
    private final ItemState period;
    private final ItemState amount;
    private final ItemState card;

    private final Function1<PaymentHistorySubscription, Unit> clickAction;
    private PaymentHistorySubscription subscription;

    public SubscriptionItemViewModel(Context context, Function1<? super PaymentHistorySubscription, Unit> clickAction) {
        super(context);
        // The cast drops the wildcard so the action can be invoked with the stored
        // PaymentHistorySubscription; a function that takes a supertype also accepts it.
        this.clickAction = (Function1<PaymentHistorySubscription, Unit>) clickAction;

        this.date = new ItemState(true, true);
        this.name = new ItemState(true, true);
        this.period = new ItemState(true, true);
        this.amount = new ItemState(true, true);
        this.card = new ItemState(true, true);
    }

    @Override
    public void onValue(PaymentHistorySubscription value) {
        // Stored first so that onClick hands over the item this row currently shows.
        this.subscription = value;

        String dateString = new DateFormatter(value.getPaymentDatetime())
                .setPattern("MM/dd/yyyy")
                .build()
                .toString();

        this.date.setText(dateString);
        this.name.setText(value.getSubscriptionPlanName() == null? "" : value.getSubscriptionPlanName());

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

        // The period text comes from a string resource that takes the from and end dates as its
        // two format arguments, unlike the details screen, which builds it with String.format.
        String period = getContext().getString(R.string.screen_rental_payment_history_service_period, fromDateString, endDateString);
        this.period.setText(period);

        // The price in cents is negated before formatting, so 999 becomes -999.
        this.amount.setText(new CurrencyFormatter(-value.getPriceInCents()).build());
        // The card text is four asterisks, a space and the last four digits.
        this.card.setText(String.format("**** %s", value.getCardLastFourDigits()));
    }

    public final ItemState getDate() {
        return date;
    }

    public final ItemState getName() {
        return name;
    }

    public final ItemState getPeriod() {
        return period;
    }

    public final ItemState getAmount() {
        return amount;
    }

    public final ItemState getCard() {
        return card;
    }

    public final void onClick() {
        // Invokes the action with whatever onValue stored last.
        this.clickAction.invoke(subscription);
    }
}
