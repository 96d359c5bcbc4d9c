/*
 * Backs a rental payments screen. It turns a PaymentsBundle into display state (balance, plan
 * name, renewal or expiry line, balance description) and turns button clicks into navigation
 * requests. Data enters through onValue, which stores the bundle and, when it carries a user,
 * updates the toolbar and calls bindSubscription to fill the text and visibility fields. Click
 * streams are subscribed in onResume and added to the base class's pause disposables. Each click
 * handler builds TabArgs for a named page and passes it to onAction with a boolean flag. The
 * stored bundle is shared state that the TOPUPS and SUBSCRIPTION_PLANS handlers read at click
 * time, so they see whatever onValue stored last.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.Subscription;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.rental.controller.PaymentsFragment;
import com.zendatia.mobile.android.rental.controller.TopUpAccountFragment;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.parceler.Parcels;

public final class RentalPaymentsViewModel extends BaseViewModel<PaymentsBundle> {

    /**
     * Invoked with false each time onValue receives a bundle that has a user; the meaning of the
     * flag is decided by whoever supplied the callback.
     */
    private final Function1<Boolean, Unit> toolbarUpdater;

    /**
     * Navigation sink that receives the target page and a flag. The flag is false for payment
     * history and pricing, and true for promo code, top-up, automatic top-ups and subscription
     * plans.
     */
    @NotNull
    private final Function2<TabArgs, Boolean, Unit> onAction;

    /**
     * Its visibility is both the loading state set by setLoading and the answer canRetry gives.
     */
    @NotNull
    private final ColorListViewModel loadingIndicator;

    @NotNull
    private final ItemState totalBalanceText;

    @NotNull
    private final ButtonViewModel paymentHistoryClicks;

    @NotNull
    private final ButtonViewModel promoCodeClicks;

    @NotNull
    private final ButtonViewModel topUpClicks;

    @NotNull
    private final ButtonViewModel pageClicks;

    @NotNull
    private final ButtonViewModel pricingClicks;

    /**
     * Made visible whenever the user has a subscription, whether or not that subscription covers
     * the current zone, and hidden when there is none.
     */
    @NotNull
    private final AgreementState balanceInfoView;

    @NotNull
    private final ItemState planNameText;

    @NotNull
    private final ItemState renewalText;

    @NotNull
    private final ItemState balanceDescriptionText;

    /**
     * A different ButtonViewModel type from the other buttons: its clicks arrive as Boolean and
     * are observed without a scheduler argument.
     */
    @NotNull
    private final com.zendatia.mobile.android.common.state.ButtonViewModel subscriptionPlansButton;

    /**
     * Starts as an empty bundle so the click handlers have a non-null bundle before the first
     * onValue. It is replaced on every onValue, even when the new bundle has no user.
     */
    private PaymentsBundle paymentsBundle;

    public RentalPaymentsViewModel(@NotNull Context context,
        @NotNull Function1<? super Boolean, Unit> updateToolbar,
        @NotNull Function2<? super TabArgs, ? super Boolean, Unit> onAction) {
        super(context);

        this.totalBalanceText = new ItemState(true, true);
        this.paymentHistoryClicks = new ButtonViewModel(true, true);
        this.promoCodeClicks = new ButtonViewModel(true, true);
        this.topUpClicks = new ButtonViewModel(true, true);
        this.loadingIndicator = new ColorListViewModel();
        this.pageClicks = new ButtonViewModel(true, true);
        this.pricingClicks = new ButtonViewModel(true, true);

        this.balanceInfoView = new AgreementState(true, false);
        this.planNameText = new ItemState(true, true);
        this.renewalText = new ItemState(true, true);
        this.balanceDescriptionText = new ItemState(true, true);
        this.subscriptionPlansButton = new com.zendatia.mobile.android.common.state.ButtonViewModel(true, false);

        paymentsBundle = new PaymentsBundle();

        loadingIndicator.addColors(context,
            R.color.color_blue_light,
            R.color.color_blue_middle,
            R.color.color_blue_dark,
            R.color.color_blue_middle);

        // Placeholder shown until bindSubscription formats the real balance.
        totalBalanceText.setText("$0");

        // The casts drop the "? super" wildcards. Since the callbacks only consume their
        // arguments, passing a Boolean or TabArgs still fits what the caller accepts.
        this.toolbarUpdater = (Function1<Boolean, Unit>) updateToolbar;
        this.onAction = (Function2<TabArgs, Boolean, Unit>) onAction;
    }

    /**
     * Handles three cases. A subscription that covers zoneId gets the subscribed description. A
     * subscription in another zone gets the plain description. No subscription gets the plain
     * description and hides balanceInfoView. Plan name and renewal text are written only when a
     * subscription exists, so otherwise they keep their earlier values. The balance is formatted
     * in every case.
     */
    private void bindSubscription(User user, int zoneId) {
        Subscription subscription = user.subscription;
        if (subscription != null) {
            String balanceDescription;
            if (user.hasSubscriptionInZoneId(zoneId)) {
                balanceDescription = getContext().getString(R.string.screen_rental_payments_balance_description_subscribed);
                // Throws if getString returned null; the second argument is only the message text.
                Intrinsics.checkExpressionValueIsNotNull(balanceDescription, "context.getString(R.stri…e_description_subscribed)");
                balanceDescriptionText.setText(balanceDescription);
                balanceInfoView.setVisible(true);
            } else {
                balanceDescription = getContext().getString(R.string.screen_rental_payments_balance_description);
                Intrinsics.checkExpressionValueIsNotNull(balanceDescription, "context.getString(R.stri…ents_balance_description)");
                balanceInfoView.setVisible(true);
                balanceDescriptionText.setText(balanceDescription);
            }
            // A subscription without a plan stops here with a NullPointerException thrown by
            // Intrinsics.throwNpe, so neither the plan name nor the balance is updated.
            SubscriptionPlan plan = subscription.getPlan();
            if (plan == null) {
                Intrinsics.throwNpe();
            }
            String level = plan.getName();
            planNameText.setText(level);
            // A canceled subscription uses the expires template and an active one uses the renews
            // template. Either template is then filled with the end date as built by
            // DateFormatter.
            String renewText = subscription.isCanceled() ? getContext().getString(R.string.screen_rental_payments_expires) : getContext().getString(R.string.screen_rental_payments_renews);
            renewalText.setText(new DescriptionFormatter().fillTemplate(renewText, new DateFormatter(subscription.getEndDatetime()).build()));
        } else {
            String balanceDescription = getContext().getString(R.string.screen_rental_payments_balance_description);
            Intrinsics.checkExpressionValueIsNotNull(balanceDescription, "context.getString(R.stri…ents_balance_description)");
            balanceDescriptionText.setText(balanceDescription);
            balanceInfoView.setVisible(false);
        }
        // Reached for every user, subscribed or not, so the balance always reflects the latest
        // bundle that had a user.
        int balance = user.totalBalance;
        totalBalanceText.setText(new CurrencyFormatter(balance).build());
    }

    @Override
    public void onValue(@NotNull PaymentsBundle value) {
        // Throws if value is null, before anything is stored.
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Stored before the user check so the navigation handlers read the newest bundle,
        // including one without a user.
        this.paymentsBundle = value;
        User user = value.user;
        // With no user nothing visible changes: the toolbar callback is skipped and earlier texts
        // stay.
        if (user == null) {
            return;
        }

        toolbarUpdater.invoke(false);
        bindSubscription(value.user, value.zoneId);
    }

    /**
     * Showing the loader disables five buttons and re-enables them when loading ends; pageClicks
     * is not touched here.
     */
    @Override
    public void setLoading(boolean value) {
        loadingIndicator.setVisible(value);
        subscriptionPlansButton.setEnabled(!value);
        topUpClicks.setEnabled(!value);
        promoCodeClicks.setEnabled(!value);
        paymentHistoryClicks.setEnabled(!value);
        pricingClicks.setEnabled(!value);
    }

    @NotNull
    public final ColorListViewModel getLoadingIndicator() {
        return loadingIndicator;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These subscriptions are created again on each resume and held in the pause disposables.
        // Clicks are delivered on the Android main thread, so onAction runs there.
        getPauseDisposables().add(paymentHistoryClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Pushed onto the back stack and sent with flag false, as is the pricing page
                // below.
                TabArgs page = TabArgs.builder("PAYMENT_HISTORY").setAddToBackStack(true).build();
                Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…).animation(true).build()");
                onAction.invoke(page, false);
            }
        }));

        getPauseDisposables().add(pricingClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                TabArgs page = TabArgs.builder("PRICING").setAddToBackStack(true).build();
                Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…).animation(true).build()");
                onAction.invoke(page, false);
            }
        }));

        getPauseDisposables().add(promoCodeClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Unlike payment history and pricing, this page is sent with flag true.
                TabArgs page = TabArgs.builder("ENTER_PROMO_CODE").setAddToBackStack(true).build();
                Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.E…).animation(true).build()");
                onAction.invoke(page, true);
            }
        }));

        getPauseDisposables().add(topUpClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Marks the top-up page with the JUST_TOP_UP key set to true before pushing it
                // onto the back stack.
                TabArgs page = TabArgs.builder("TOP_UP_ACCOUNT").putBoolean(TopUpAccountFragment.Companion.getJUST_TOP_UP_KEY(), true).setAddToBackStack(true).build();
                onAction.invoke(page, true);
            }
        }));

        getPauseDisposables().add(pageClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // The automatic top-up page reads the last stored bundle, Parcels-wrapped under
                // PaymentsFragment's argument key.
                TabArgs page = TabArgs.builder("TOPUPS").putParcelable(PaymentsFragment.companion.getPaymentsKey(), Parcels.wrap(paymentsBundle)).setAddToBackStack(true).build();
                onAction.invoke(page, true);
            }
        }));
        // This handler reads the stored bundle when the click happens, not when it subscribes.
        getPauseDisposables().add(subscriptionPlansButton.observeClicks().subscribe(new Consumer<Boolean>() {

            public void accept(Boolean aBoolean) {
                // Takes the user straight from the last bundle stored by onValue, or from the
                // initial empty bundle if onValue has not run yet.
                Subscription subscription = paymentsBundle.user.subscription;
                // Falls back to -1 when there is no subscription or the subscription has no plan.
                // For example, a plan in zone 7 sends LOAD_ZONE_ID 7, and no subscription sends
                // -1.
                int zoneId = -1;
                SubscriptionPlan planModel = subscription != null ? subscription.getPlan() : null;
                if (planModel != null) {
                    zoneId = planModel.getZoneId();
                }

                // Unlike the other pages, this one is built through the Builder constructor and
                // sets no back-stack flag.
                TabArgs page = (new TabArgs.Builder("SUBSCRIPTION_PLANS")).putInt("LOAD_ZONE_ID", zoneId).build();
                onAction.invoke(page, true);
            }
        }));
    }

    @NotNull
    public final ItemState getTotalBalanceText() {
        return totalBalanceText;
    }

    @NotNull
    public final ButtonViewModel getPaymentHistoryClicks() {
        return paymentHistoryClicks;
    }

    @NotNull
    public final ButtonViewModel getPromoCodeClicks() {
        return promoCodeClicks;
    }

    @NotNull
    public final ButtonViewModel getTopUpClicks() {
        return topUpClicks;
    }

    @NotNull
    public final ButtonViewModel getPageClicks() {
        return pageClicks;
    }

    @NotNull
    public final ButtonViewModel getPricingClicks() {
        return pricingClicks;
    }

    @NotNull
    public final AgreementState getBalanceInfoView() {
        return balanceInfoView;
    }

    @NotNull
    public final ItemState getPlanNameText() {
        return planNameText;
    }

    @NotNull
    public final ItemState getRenewalText() {
        return renewalText;
    }

    @Override
    public boolean canRetry() {
        // Retry is offered only while the loading indicator is visible, as last set by setLoading
        // or by any holder of getLoadingIndicator.
        return loadingIndicator.isVisible();
    }

    @NotNull
    public final ItemState getBalanceDescriptionText() {
        return balanceDescriptionText;
    }

    @NotNull
    public final com.zendatia.mobile.android.common.state.ButtonViewModel getSubscriptionPlansButton() {
        return subscriptionPlansButton;
    }

    @NotNull
    public final Function2<TabArgs, Boolean, Unit> getOnAction() {
        // Exposes the same navigation callback the click handlers use, so other code can route
        // pages through it.
        return onAction;
    }
}
