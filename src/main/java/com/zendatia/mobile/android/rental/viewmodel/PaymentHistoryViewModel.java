/*
 * Backs the main payment-history list, which shows mixed entry types: rent, credit, promo code,
 * bonus, balance adjustment and opening balance. A refresh indicator, a list-state holder and an
 * adapter are wired together, and each item tap is routed by its PaymentObjectType. Most types
 * build a Parceler-wrapped details bundle and pass a TabArgs page to openPage, while an opening
 * balance instead builds a message dialog and hands it to openDialog. Screen code feeds results in
 * through updateItems and picks the empty, progress, offline or list view with the state methods.
 * The onPause/clearDisposables pair saves and restores the scroll row and asks for more data when
 * the list fits on screen.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.dialog.MessageDialogFragment;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryOpeningBalance;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.rental.controller.PaymentHistoryAdapter;
import com.zendatia.mobile.android.rental.model.BalanceAdjustmentDetailsBundle;
import com.zendatia.mobile.android.rental.model.BonusDetailsBundle;
import com.zendatia.mobile.android.rental.model.CreditDetailsBundle;
import com.zendatia.mobile.android.rental.model.PromoCodeDetailsBundle;
import com.zendatia.mobile.android.rental.model.RentDetailsBundle;

import java.util.List;

import org.parceler.Parcels;

public final class PaymentHistoryViewModel extends BaseViewModel<Object> {
    /**
     * Swipe-refresh model; setLoading only changes its visibility.
     */
    private final ColorListViewModel refreshLayout;
    /**
     * Shows one of empty, progress, offline or list, and holds the adapter and the layout manager
     * installed in onPause.
     */
    private final ListStateViewModel<PaymentHistoryAdapter> stateLayout;
    /**
     * Holds the entries; getItem() returning null counts as empty in every state check below.
     */
    private final PaymentHistoryAdapter adapter;

    /**
     * First fully visible row, written by clearDisposables and read by the next onPause; it starts
     * at 0.
     */
    private int scrollPosition;

    /**
     * Receives the adapter item count when the loaded list fits on screen, so the caller can
     * request the next page from that offset.
     */
    private final Function1<Integer, Unit> bottomScrolledListener;
    /**
     * Receives the opening-balance dialog built here; showing it is left to the caller.
     */
    private final Function1<MessageDialogFragment, Unit> openDialogListener;
    /**
     * Receives the TabArgs built by the five open*Page methods.
     */
    private final Function1<TabArgs, Unit> openPageListener;

    public PaymentHistoryViewModel(Context context, Function1<? super Integer, Unit> bottomScrolled, Function1<? super MessageDialogFragment, Unit> openDialog, Function1<? super TabArgs, Unit> openPage) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bottomScrolled, "bottomScrolled");
        Intrinsics.checkParameterIsNotNull(openDialog, "openDialog");
        Intrinsics.checkParameterIsNotNull(openPage, "openPage");

        // Unchecked casts drop the wildcards; the fields are invoked only with Integer,
        // MessageDialogFragment and TabArgs values.
        this.bottomScrolledListener = (Function1<Integer, Unit>) bottomScrolled;
        this.openDialogListener = (Function1<MessageDialogFragment, Unit>) openDialog;
        this.openPageListener = (Function1<TabArgs, Unit>) openPage;
        this.refreshLayout = new ColorListViewModel();
        this.stateLayout = new ListStateViewModel<>(true, true);
        // Two-argument click callback for the adapter: the entry's type and its model object,
        // dispatched by type to the matching private method of the outer class.
        final class TypeClickHandler extends Lambda implements Function2 {
            @Override
            public Object invoke(Object type, Object restObject) {
                // The adapter must pass a PaymentObjectType first; the second argument is cast
                // further down according to that type.
                this.onItemClick((PaymentObjectType) type, restObject);
                return Unit.INSTANCE;
            }

            TypeClickHandler() {
                super(2);
            }

            public final void onItemClick(PaymentObjectType type, Object restObject) {
                Intrinsics.checkParameterIsNotNull(type, "type");
                Intrinsics.checkParameterIsNotNull(restObject, "restObject");
                // Each case casts restObject to the model for its type, so a mismatched pair
                // throws ClassCastException. A type with no case here does nothing.
                switch (type) {
                    case rent:
                        PaymentHistoryViewModel.this.openRentPage((PaymentHistoryRent) restObject);
                        break;
                    case credit:
                        PaymentHistoryViewModel.this.openCreditPage((PaymentHistoryCredit) restObject);
                        break;
                    case promocode:
                        PaymentHistoryViewModel.this.openPromoCodePage((PaymentHistoryPromoCode) restObject);
                        break;
                    case bonus:
                        PaymentHistoryViewModel.this.openBonusPage((PaymentHistoryBonus) restObject);
                        break;
                    case balance_adjustment:
                        PaymentHistoryViewModel.this.openBalanceAdjustmentPage((PaymentHistoryBalanceAdjustment) restObject);
                        break;
                    case opening_balance:
                        // The opening balance is the only type that opens a dialog rather than a
                        // page.
                        PaymentHistoryViewModel.this.showOpeningBalanceDialog((PaymentHistoryOpeningBalance) restObject);
                }

            }
        }

        // Passing the handler here routes every item tap through onItemClick.
        this.adapter = new PaymentHistoryAdapter(context, (Function2) (new TypeClickHandler()));
        this.stateLayout.setAdapter(adapter);
        this.stateLayout.setMessageRes(com.zendatia.mobile.android.R.drawable.no_internet_connection);
        this.stateLayout.setTitle(context.getString(R.string.screen_rental_payment_history_empty));
        this.stateLayout.setPageSize(R.drawable.no_internet_connection);
        this.stateLayout.setSubtitle(context.getString(R.string.error_network_no_connection));

        // Four colour resources are passed, and the middle blue is given twice.
        this.refreshLayout.addColors(context, R.color.color_blue_light, R.color.color_blue_middle, R.color.color_blue_dark, R.color.color_blue_middle);
    }

    @Override
    public void setLoading(boolean loading) {
        this.refreshLayout.setVisible(loading);
    }

    /**
     * Hides the refresh indicator and, when items.second is at least the current item count and
     * the list is non-empty, passes it to setItems. The subscription view model appends its page
     * instead, so this adapter receives the whole list each time. The method returns false only
     * when the guard passed and the list was empty.
     */
    public final boolean updateItems(Pair<List<PaymentHistoryObject<?>>, Integer> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        boolean result = false;
        this.setLoading(false);
        List<PaymentHistoryObject<?>> histories = (List) items.first;
        int pageSize = items.second;
        // For example, second = 30 with 20 items held loads the list and returns true, and second
        // = 10 with 20 held changes nothing but returns true.
        if (Integer.valueOf(pageSize).compareTo(this.adapter.getItemCount()) >= 0) {
            if (!histories.isEmpty()) {
                this.adapter.setItems(histories);
                result = true;
            }
        } else {
            result = true;
        }

        // The view state follows the adapter's contents after the update, not the size of the
        // incoming list.
        List currentItems = (List) this.adapter.getItem();
        boolean isEmpty = currentItems != null ? currentItems.isEmpty() : true;
        if (isEmpty) {
            this.stateLayout.showEmpty();
        } else {
            this.stateLayout.showList();
        }

        return result;
    }

    public final ColorListViewModel getRefreshLayout() {
        return this.refreshLayout;
    }

    public final ListStateViewModel<PaymentHistoryAdapter> getStateLayout() {
        return this.stateLayout;
    }

    public final PaymentHistoryAdapter getAdapter() {
        return this.adapter;
    }

    public final void clearItems() {
        this.adapter.clear3();
        // The empty view is shown without rechecking the adapter.
        this.stateLayout.showEmpty();
    }

    /**
     * Wraps the rent entry in a RentDetailsBundle through Parcels.wrap, so the bundle type must be
     * one Parceler can wrap. The page is added to the back stack and handed to openPageListener.
     * The four methods below follow the same pattern, each with its own page and argument key.
     */
    private final void openRentPage(PaymentHistoryRent rent) {
        RentDetailsBundle detailsData = new RentDetailsBundle();
        detailsData.setBasicData(rent);
        Function1<TabArgs, Unit> listener = this.openPageListener;
        // The argument key must match the one the receiving page reads, or it finds no bundle.
        TabArgs page = (TabArgs.builder("PAYMENT_HISTORY_RENT")).putParcelable("RENT_DETAILS_BUNDLE", Parcels.wrap(detailsData)).setAddToBackStack(true).build();
        Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…  animation(true).build()");
        listener.invoke(page);
    }

    private final void openCreditPage(PaymentHistoryCredit credit) {
        CreditDetailsBundle detailsData = new CreditDetailsBundle();
        detailsData.setBasicData(credit);
        Function1<TabArgs, Unit> listener = this.openPageListener;
        TabArgs page = (TabArgs.builder("PAYMENT_HISTORY_CREDIT")).putParcelable("CREDIT_DETAILS_BUNDLE", Parcels.wrap(detailsData)).setAddToBackStack(true).build();
        Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…  animation(true).build()");
        listener.invoke(page);
    }

    private final void openPromoCodePage(PaymentHistoryPromoCode promoCode) {
        PromoCodeDetailsBundle detailsData = new PromoCodeDetailsBundle();
        detailsData.setBasicData(promoCode);
        Function1<TabArgs, Unit> listener = this.openPageListener;
        TabArgs page = (TabArgs.builder("PAYMENT_HISTORY_PROMO_CODE")).putParcelable("PROMO_CODE_DETAILS_BUNDLE", Parcels.wrap(detailsData)).setAddToBackStack(true).build();
        Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…  animation(true).build()");
        listener.invoke(page);
    }

    private final void openBonusPage(PaymentHistoryBonus basicData) {
        BonusDetailsBundle detailsData = new BonusDetailsBundle();
        // Bonus and balance-adjustment bundles take the model through a public field rather than
        // setBasicData.
        detailsData.basicData = basicData;
        Function1<TabArgs, Unit> listener = this.openPageListener;
        TabArgs page = (TabArgs.builder("PAYMENT_HISTORY_BONUS")).putParcelable("BONUS_DETAILS_BUNDLE", Parcels.wrap(detailsData)).setAddToBackStack(true).build();
        Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…  animation(true).build()");
        listener.invoke(page);
    }

    private final void openBalanceAdjustmentPage(PaymentHistoryBalanceAdjustment basicData) {
        BalanceAdjustmentDetailsBundle detailsData = new BalanceAdjustmentDetailsBundle();
        detailsData.basicData = basicData;
        Function1<TabArgs, Unit> listener = this.openPageListener;
        TabArgs page = (TabArgs.builder("PAYMENT_HISTORY_BALANCE_ADJUSTMENT")).putParcelable("BALANCE_ADJUSTMENT_DETAILS_BUNDLE", Parcels.wrap(detailsData)).setAddToBackStack(true).build();
        Intrinsics.checkExpressionValueIsNotNull(page, "Page.builder(PageConst.P…  animation(true).build()");
        listener.invoke(page);
    }

    /**
     * Builds the dialog text by formatting createdDatetime with DateFormatter and filling the
     * screen_rental_opening_balance_message template. It then creates an information dialog with a
     * single "got it" action and passes it to openDialogListener, which is left to show it.
     */
    private final void showOpeningBalanceDialog(PaymentHistoryOpeningBalance openingBalance) {
        long createdDatetime = openingBalance.createdDatetime;
        String template = this.getContext().getString(R.string.screen_rental_opening_balance_message);
        DescriptionFormatter formatter = new DescriptionFormatter();
        Intrinsics.checkExpressionValueIsNotNull(template, "template");
        // DescriptionFormatter returns a CharSequence, so toString() gives the plain String that
        // newInstance is given.
        String message = formatter.fillTemplate((CharSequence) template, (new DateFormatter(createdDatetime)).build()).toString();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance((CharSequence) this.getContext().getString(R.string.common_content_information), (CharSequence) message, R.string.common_action_got_it);
        Function1<MessageDialogFragment, Unit> listener = this.openDialogListener;
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        listener.invoke(dialog);
    }

    /**
     * Switches to the progress view only when nothing is loaded, so a filled list stays visible
     * during a reload.
     */
    public final void showEmptyStateIfNeeded() {
        List currentItems = (List) this.adapter.getItem();
        boolean isEmpty = currentItems != null ? currentItems.isEmpty() : true;
        if (isEmpty) {
            this.stateLayout.showProgress();
        }
    }

    /**
     * After a failed load, it shows the offline view and returns true when the adapter is empty,
     * and otherwise keeps the list and returns false.
     */
    public final boolean updateEmptyState() {
        this.setLoading(false);
        List currentItems = (List) this.adapter.getItem();
        if (currentItems != null ? currentItems.isEmpty() : true) {
            this.stateLayout.showOffline();
            return true;
        } else {
            this.stateLayout.showList();
            return false;
        }
    }

    /**
     * Repeats the state choice at the end of updateItems without loading anything.
     */
    public final void refreshEmptyState() {
        this.setLoading(false);
        List currentItems = (List) this.adapter.getItem();
        boolean isEmpty = currentItems != null ? currentItems.isEmpty() : true;
        if (isEmpty) {
            this.stateLayout.showEmpty();
        } else {
            this.stateLayout.showList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // After each layout pass it compares the visible range with the item count. With 4 items
        // all visible, first = 0 and last = 3 = 4 - 1, so bottomScrolled receives 4. With no
        // items, findFirstVisibleItemPosition returns -1, so no request is made.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                Intrinsics.checkParameterIsNotNull(state, "state");
                super.onLayoutChildren(recycler, state);
                int lastVisibleIndex = this.findLastVisibleItemPosition();
                int firstVisibleIndex = this.findFirstVisibleItemPosition();
                boolean isLast = lastVisibleIndex == this.getItemCount() - 1;
                boolean isFirst = firstVisibleIndex == 0;
                // the whole list fits on screen, so ask for the next page right away
                if (isFirst && isLast) {
                    PaymentHistoryViewModel.this.bottomScrolledListener.invoke(PaymentHistoryViewModel.this.getAdapter().getItemCount());
                }

            }
        };

        // Applies the row saved in clearDisposables before setLayout attaches this manager.
        layoutManager.scrollToPosition(this.scrollPosition);
        this.stateLayout.setLayout(true, new DefaultItemAnimator(), (RecyclerView.LayoutManager) layoutManager, (RecyclerView.ItemDecoration) (new ListDividerDecoration(this.getContext())));
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        RecyclerView.LayoutManager layoutManager = this.stateLayout.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // RecyclerView.NO_POSITION (-1) is stored unchanged when no row is fully visible at
            // save time.
            this.scrollPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

    }

}
