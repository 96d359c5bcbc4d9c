/*
 * Drives the top-up screen: it lists prepaid top-up options in a horizontal carousel, keeps the
 * chosen one in a shared TopUpAccountBundle, and buys it through RestClient. setTopUps fills the
 * adapter and preselects an option. Taps come back through the adapter into onTopUpSelected, which
 * rejects options that do not cover the amount still owed and otherwise stores the choice and
 * refreshes header, info and footer texts through onValue. Buy clicks, observed from onPause on,
 * send the stored top-up to buyPrepaid. The buy request is cached under a fixed tag so onStart can
 * reattach to it, and UserSyncObserver saves the returned user and clears that tag.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;

import com.orhanobut.logger.Logger;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.AdButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.RidePaymentOptions;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.PageViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.SpeedyLinearLayoutManager;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.rental.controller.PrepaidTopUpAdapter;
import com.zendatia.mobile.android.rental.model.TopUpAccountBundle;
import com.zendatia.mobile.android.rental.model.TopUpAccountItemBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class TopUpAccountViewModel extends BaseViewModel<TopUpAccountBundle> {

    /**
     * Exposes the request tag and the no-position marker through private forwarders to the static
     * getters.
     */
    public static final class Companion {

        private Companion() {
        }

        private String getTag() {
            return TopUpAccountViewModel.getTag();
        }

        private int getNoPosition() {
            return TopUpAccountViewModel.getNoPosition();
        }

    }

    /**
     * When true, computeRequiredAmount returns 0, so any top-up with a non-negative total value
     * passes isAffordable.
     */
    private final boolean isUnlimited;
    /**
     * Target amount, in the same units as getTotalValueInCents; computeRequiredAmount subtracts
     * the user's current totalBalance from it.
     */
    private final int requiredAmount;
    @NonNull
    private final RestClient restClient;
    @NonNull
    private final StorageManager storage;
    /**
     * Receives both the unaffordable-top-up warning built in onTopUpSelected and mapped request
     * errors from UserSyncObserver.
     */
    @NonNull
    private final Function1<ErrorResponse, Unit> showError;
    /**
     * Invoked instead of a request when the stored user has no card last-4 digits.
     */
    @NonNull
    private final Function0<Unit> fireMissingCardAction;
    /**
     * Invoked when the buy request completes.
     */
    @NonNull
    private final Function0<Unit> fireAction;

    @NonNull
    private final PageViewModel<PrepaidTopUpAdapter> topUpList;
    @NonNull
    private final ButtonViewModel buyState;
    @NonNull
    private final ItemState infoState;
    @NonNull
    private final ColorListViewModel loadingIndicator;
    @NonNull
    private final AdButtonViewModel footerState;
    @NonNull
    private final ItemState headerState;

    /**
     * The single live state object: onValue copies incoming values into it, onTopUpSelected writes
     * the chosen top-up into it, and getValue returns it.
     */
    @NonNull
    private final TopUpAccountBundle bundle;
    @NonNull
    private final PrepaidTopUpAdapter adapter;
    /**
     * First affordable top-up found by setTopUps, or null when none covers the required amount;
     * while it is null, onTopUpSelected ignores every tap.
     */
    @Nullable
    private PrepaidTopUp selectedTopUp;

    public TopUpAccountViewModel(@NonNull final Context context, final boolean isUnlimited, final int requiredAmount, @NonNull final RestClient restClient, @NonNull final StorageManager storage, @NonNull final Function1<? super ErrorResponse, Unit> showError, @NonNull final Function0<Unit> fireMissingCardAction, @NonNull final Function0<Unit> fireAction) {
        super(context);
        this.isUnlimited = isUnlimited;
        this.requiredAmount = requiredAmount;
        this.restClient = restClient;
        this.storage = storage;
        this.showError = (Function1<ErrorResponse, Unit>) showError;
        this.fireMissingCardAction = fireMissingCardAction;
        this.fireAction = fireAction;
        topUpList = new PageViewModel<>(true, false);
        buyState = new ButtonViewModel(false, true);
        infoState = new ItemState();
        loadingIndicator = new ColorListViewModel();
        footerState = new AdButtonViewModel(true, !isUnlimited);
        headerState = new ItemState(true, true);
        bundle = new TopUpAccountBundle();
        // Adapter taps arrive here with the tapped item and its adapter position.
        adapter = new PrepaidTopUpAdapter(context, (Function2<PrepaidTopUp, Integer, Unit>) (prepaidTopUp, position) -> {
            onTopUpSelected(prepaidTopUp, position);
            return Unit.INSTANCE;
        });
        topUpList.setAdapter(adapter);
        topUpList.setMessageRes(R.drawable.no_internet_connection);
        topUpList.setTitle(context.getString(R.string.screen_rental_ride_charge_empty));
        topUpList.setPageSize(R.drawable.no_internet_connection);
        topUpList.setSubtitle(context.getString(R.string.error_network_no_connection));
        topUpList.setPaddingStart((int) context.getResources().getDimension(R.dimen.horizontal_margin));
        topUpList.setPaddingEnd((int) context.getResources().getDimension(R.dimen.horizontal_margin));
        topUpList.setScrollable(false);
        topUpList.setSnapHelper(new LinearSnapHelper());
        final SpeedyLinearLayoutManager manager = new SpeedyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        manager.setScrollSpeed(400);
        manager.setUseCustomFit(true);
        topUpList.setLayout(true, new DefaultItemAnimator(), manager, null);
        loadingIndicator.addColors(context, R.color.color_blue_light, R.color.color_blue_middle, R.color.color_blue_dark, R.color.color_blue_middle);
        // The recurring option starts unchecked; buyPrepaid reads it as postData.recurring.
        footerState.setChecked(false);
        buyState.setText(context.getString(R.string.screen_rental_top_up_account_pay));
    }

    public static String getTag() {
        return BUY_OBSERVABLE_KEY;
    }

    public static int getNoPosition() {
        return NO_POSITION;
    }

    @NonNull
    private CharSequence buildHeaderText(@Nullable final Zone zone) {
        final User user = storage.getUser();
        // The subscription header is used only when the zone is known, offers subscriptions and
        // the user already holds one there; a null zone falls through to the common header.
        if ((zone != null && zone.realmGet$subscriptionsAvailable()) && user.hasSubscriptionInCurrentZone(storage)) {
            return getContext().getString(R.string.screen_rental_top_up_account_header_subscription);
        } else {
            return getContext().getString(R.string.screen_rental_top_up_account_header_common);
        }
    }

    /**
     * Handles both taps and the preselection from setTopUps. Taps are dropped while loading or
     * when either top-up is null. An unaffordable option produces a warning and leaves the current
     * selection in place; otherwise the adapter highlight, scroll position and bundle are updated,
     * and onValue refreshes the dependent texts.
     */
    private void onTopUpSelected(@Nullable final PrepaidTopUp prepaidTopUp, final int position) {
        if (selectedTopUp != null && prepaidTopUp != null) {
            if (canRetry()) {
                return;
            }
            if (!isAffordable(prepaidTopUp)) {
                // Without a payment wrapper both values are 0, so the subscription message below
                // is chosen.
                final int totalTime = bundle.getPaymentWrapper() != null ? bundle.getPaymentWrapper().getTimeIntervalSeconds() : 0;
                final int walletAmount = bundle.getPaymentWrapper() != null ? bundle.getPaymentWrapper().getPriceInCents() : 0;
                // The checkout amount quoted is the preselected affordable top-up's price, not the
                // price of the tapped one.
                final int checkoutAmount = selectedTopUp != null ? selectedTopUp.getPriceInCents() : 0;
                final ErrorResponse error = new ErrorResponse();
                error.userTitle = getContext().getString(R.string.screen_rental_top_up_account_prepaid_warning_title);
                // A positive duration selects the common template, filled with duration, wallet
                // price and checkout price; otherwise only the checkout price is filled into the
                // subscription template.
                error.userMsg = totalTime > 0 ? new DescriptionFormatter()
                        .fillTemplate(
                                getContext().getString(R.string.screen_rental_top_up_account_prepaid_warning_message_common),
                                new DurationFormatter(totalTime).setShortUnits(true).getText(),
                                new CurrencyFormatter(walletAmount).setDropZeroCents(true).getText(),
                                new CurrencyFormatter(checkoutAmount).setDropZeroCents(true).getText()
                        ).toString() : new DescriptionFormatter()
                        .fillTemplate(
                                getContext().getString(R.string.screen_rental_top_up_account_prepaid_warning_message_for_subscription),
                                new CurrencyFormatter(checkoutAmount).setDropZeroCents(true).getText()
                        ).toString();
                showError.invoke(error);
                return;
            }
            adapter.setSelectedPosition(position);
            topUpList.setScrollPosition(position);
            bundle.setPrepaidTopUp(prepaidTopUp);
            onValue(bundle);
        }
    }

    /**
     * Example: requiredAmount 500 and totalBalance 200 leave 300 still needed, so a top-up worth
     * 250 fails and one worth 300 passes.
     */
    private boolean isAffordable(@NonNull final PrepaidTopUp prepaidTopUp) {
        return prepaidTopUp.getTotalValueInCents() >= computeRequiredAmount();
    }

    /**
     * Builds the info text from the card or no-card message, filled with the given wallet amount
     * and then the ride fee from metadata. The local requiredAmount shadows the field and holds
     * that ride fee.
     */
    private CharSequence getStringOrEmpty(final int walletAmount) {
        final int requiredAmount = getRideCharge();
        return new DescriptionFormatter().fillTemplate(
                StringsKt.isBlank(getCardLast4())
                        ? getContext().getString(R.string.screen_rental_top_up_account_message_without_card)
                        : new DescriptionFormatter().fillTemplate(
                        getContext().getString(R.string.screen_rental_top_up_account_message_with_card),
                        CharSequence.class.cast(getCardLast4())
                ),
                new CurrencyFormatter(walletAmount).setDropZeroCents(true).getText(),
                new CurrencyFormatter(requiredAmount).setDropZeroCents(true).getText()
        );
    }

    private void buyPrepaid(@NonNull final PrepaidTopUp prepaidTopUp) {
        final RidePaymentOptions postData = new RidePaymentOptions();
        postData.recurring = footerState.isChecked();
        // A zone id of 0 is treated as out of zone: zoneId is sent as null and outOfZone as true.
        postData.zoneId = bundle.getZoneId() == 0 ? null : bundle.getZoneId();
        postData.outOfZone = bundle.getZoneId() == 0;
        // With no card on file no request is made; the missing-card callback runs instead.
        if (StringsKt.isBlank(getCardLast4())) {
            fireMissingCardAction.invoke();
        } else {
            final Observable<User> observable = restClient.buyPrepaidTopUp(prepaidTopUp.getId(), postData);
            // The request is registered under BUY_OBSERVABLE_KEY. onStart looks it up by the same
            // tag, and the observer cancels that tag when the request ends.
            restClient.putCached(Companion.getTag(), observable);
            getPauseDisposables().add(withLoading(observable).subscribeWith(new UserSyncObserver()));
        }
    }

    /**
     * Loads the options. Example: with 300 required and totals [200, 300, 500], the 300 option is
     * preselected and the 200 option is marked invalid. A top-up already in the bundle with a
     * non-zero id takes precedence over that preselection, so an earlier choice is kept across a
     * reload.
     */
    public final void setTopUps(@NonNull final PrepaidTopUp[] items) {
        // the first top-up that covers the amount still needed
        PrepaidTopUp firstAffordable = null;
        for (final PrepaidTopUp item : items) {
            // The first match wins, so the order of items decides which option is preselected.
            if (item.getTotalValueInCents() >= computeRequiredAmount()) {
                firstAffordable = item;
                break;
            }
        }
        this.selectedTopUp = firstAffordable;
        final PrepaidTopUp selectedTopUp = bundle.getPrepaidTopUp() != null && bundle.getPrepaidTopUp().getId() != 0 ? bundle.getPrepaidTopUp() : this.selectedTopUp;
        final TopUpAccountItemBundle[] itemBundles = new TopUpAccountItemBundle[items.length];
        for (int i = 0; i < itemBundles.length; i++) {
            final PrepaidTopUp item = items[i];
            final boolean isValid = isAffordable(item);
            // Items are matched by id, so a bundle top-up with the same id as a new item is
            // highlighted even if it is a different instance.
            itemBundles[i] = new TopUpAccountItemBundle(item, selectedTopUp != null && (item.getId() == selectedTopUp.getId()), isValid);
        }
        adapter.setItems(itemBundles);
        topUpList.showList();
        // The value -1 equals NO_POSITION. It stays -1 when nothing is selected or the selected id
        // is absent from items, and then no selection is applied.
        int position = -1;
        for (int i = 0; i < itemBundles.length; i++) {
            if (selectedTopUp != null && itemBundles[i].getPrepaid().getId() == selectedTopUp.getId()) {
                position = i;
                break;
            }
        }
        if (position > Companion.getNoPosition()) {
            // Runs the same checks as a tap, so an unaffordable choice carried over from the
            // bundle triggers the warning instead of being applied.
            onTopUpSelected(selectedTopUp, position);
        }
    }

    private int computeRequiredAmount() {
        // The amount still owed after the user's balance, floored at 0. For example, 500 needed
        // with a balance of 700 gives -200, which becomes 0.
        final int requiredAmount = this.requiredAmount - storage.getUser().totalBalance;
        return isUnlimited ? 0 : Math.max(requiredAmount, 0);
    }

    private String getCardLast4() {
        // Returns an empty string when no card or no digits are stored; callers test the result
        // with isBlank.
        return storage.getUser().cardDetail != null && storage.getUser().cardDetail.last4Digits != null ? storage.getUser().cardDetail.last4Digits : "";
    }

    private int getRideCharge() {
        return storage.getMetaData().rideFee;
    }

    private int getTopUpFee() {
        return storage.getMetaData().transactionFee;
    }

    private void updateBuyButton() {
        // Enabled only for a stored top-up with a positive id, the same rule PositiveBalanceFilter
        // applies to clicks.
        buyState.setEnabled(bundle.getPrepaidTopUp() != null && bundle.getPrepaidTopUp().getId() > 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches to a buy request still cached under the tag. When nothing is cached, there is
        // nothing to observe.
        final Observable<User> observable = restClient.getCached(Companion.getTag());
        if (observable != null) {
            getPauseDisposables().add(withLoading(observable).subscribeWith(new UserSyncObserver()));
        }
    }

    @Override
    public void onValue(@NonNull final TopUpAccountBundle value) {
        // Copies the incoming value into the shared bundle first, so later reads here and in
        // buyPrepaid see it.
        bundle.fill(value);
        final Zone zone = storage.getStoredZone(value.getZoneId());
        headerState.setText(buildHeaderText(zone));
        final PrepaidTopUp prepaid = value.getPrepaidTopUp();
        // Without a top-up only the header changes; info, footer and button keep their previous
        // state.
        if (prepaid != null) {
            infoState.setText(getStringOrEmpty(prepaid.getPriceInCents()));
            footerState.setTitle(
                    new DescriptionFormatter().fillTemplate(
                            getContext().getString(R.string.screen_rental_top_up_account_recurring_message),
                            new CurrencyFormatter(prepaid.getPriceInCents()).setDropZeroCents(true).getText(),
                            new CurrencyFormatter(getTopUpFee()).setDropZeroCents(true).getText()
                    ));
            updateBuyButton();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each buy click maps to the bundle's current top-up, keeps it only if its id is positive,
        // and passes it to buyPrepaid; stream errors go to ErrorReporter. This subscription goes
        // into getDisposables, separate from the pause disposables used for requests.
        getDisposables().add(
                buyState
                        .observeClicks(AndroidSchedulers.mainThread())
                        .map(value -> bundle.getPrepaidTopUp())
                        .filter(PositiveBalanceFilter.INSTANCE)
                        .map(IdentityMapper.INSTANCE)
                        .subscribe(new ActionConsumer3((Function1<PrepaidTopUp, Unit>) prepaidTopUp -> {
                            buyPrepaid(prepaidTopUp);
                            return Unit.INSTANCE;
                        }), ErrorReporter.INSTANCE)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        final PrepaidTopUp prepaid = bundle.getPrepaidTopUp();
        if (prepaid != null) {
            // Rebuilt on resume so the card digits and ride fee are read from storage again.
            infoState.setText(getStringOrEmpty(prepaid.getPriceInCents()));
        }
    }

    @Override
    public boolean canRetry() {
        // Reports whether the loading indicator is visible; onTopUpSelected uses it to ignore taps
        // during a request.
        return loadingIndicator.isVisible();
    }

    @Override
    public void setLoading(final boolean loading) {
        // While loading, both the buy button and the recurring footer are disabled.
        loadingIndicator.setVisible(loading);
        buyState.setEnabled(!loading);
        footerState.setEnabled(!loading);
    }

    @NonNull
    public final PageViewModel<PrepaidTopUpAdapter> getTopUpList() {
        return topUpList;
    }

    @NonNull
    public final ButtonViewModel getBuyState() {
        return buyState;
    }

    @NonNull
    public final ItemState getInfoState() {
        return infoState;
    }

    @NonNull
    public final ColorListViewModel getLoadingIndicator() {
        return loadingIndicator;
    }

    @NonNull
    public final ItemState getHeaderState() {
        return headerState;
    }

    @NonNull
    public TopUpAccountBundle getValue() {
        return bundle;
    }

    /**
     * Cache key shared by buyPrepaid, onStart and UserSyncObserver.
     */
    private static final String BUY_OBSERVABLE_KEY = "OBSERVABLE_BUY_PREPAID_TOP_UP";

    /**
     * Marker for no adapter position; setTopUps applies a selection only when the position is
     * above it.
     */
    private static final int NO_POSITION = -1;

    public static final TopUpAccountViewModel.Companion Companion = new Companion();

    /**
     * Every emitted user is synced into storage. Completion and error both cancel the registered
     * request before their callbacks, so onStart does not pick it up again.
     */
    private final class UserSyncObserver extends DisposableObserver<User> {

        /**
         * Logs the user, then hands it to User.syncAndSave together with storage and the client.
         */
        public void syncUser(@NonNull final User user) {
            Logger.d(user.toString());
            User.syncAndSave(storage, restClient, user);
        }

        @Override
        public void onComplete() {
            restClient.removeCached(Companion.getTag());
            fireAction.invoke();
        }

        @Override
        public void onError(@NonNull final Throwable error) {
            restClient.removeCached(Companion.getTag());
            showError.invoke(ErrorMapper.toErrorInfo(error));
        }

        @Override
        public void onNext(@NonNull final User user) {
            syncUser(user);
        }

    }

}
