/*
 * Backs a paged list of payment-history subscriptions: a refresh indicator, a list-state holder
 * and an adapter whose item clicks open a subscription detail page through the openPage callback.
 * Screen code feeds pages of results in through updateItems and picks the empty, progress, offline
 * or list view with the state methods. Each pass through onPause builds a fresh vertical layout
 * manager, scrolls it to the position clearDisposables last saved, and has it call bottomScrolled
 * when the loaded list fits on screen.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.ui.ListDividerDecoration;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.rental.controller.PaymentSubscriptionAdapter;

import java.util.List;

public final class PaymentHistorySubscriptionViewModel extends BaseViewModel<Object> {
    /**
     * Swipe-refresh model; setLoading only toggles its visibility and never touches the list
     * state.
     */
    private final ColorListViewModel refreshLayout;
    /**
     * Chooses which of empty, progress, offline or list is shown; it owns the adapter and the
     * layout manager set in onPause.
     */
    private final ListStateViewModel<PaymentSubscriptionAdapter> stateLayout;
    /**
     * Holds the loaded subscriptions; the state methods all read emptiness from getItem(), where
     * null counts as empty.
     */
    private final PaymentSubscriptionAdapter adapter;

    /**
     * First fully visible row, saved in clearDisposables and restored on the next onPause; it
     * stays 0 until the first save.
     */
    private int scrollPosition;

    /**
     * Called with the adapter's current item count, which serves as the offset for the next page
     * request.
     */
    private final Function1<Integer, Unit> bottomScrolledListener;
    private final Function1<TabArgs, Unit> openPageListener;


    public PaymentHistorySubscriptionViewModel(Context context, Function1<? super Integer, Unit> bottomScrolled, Function1<? super TabArgs, Unit> openPage) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bottomScrolled, "bottomScrolled");
        Intrinsics.checkParameterIsNotNull(openPage, "openPage");

        // Unchecked casts narrow the wildcard types; these fields are only ever invoked with an
        // Integer and a TabArgs.
        this.bottomScrolledListener = (Function1<Integer, Unit>) bottomScrolled;
        this.openPageListener = (Function1<TabArgs, Unit>) openPage;
        this.refreshLayout = new ColorListViewModel();
        this.stateLayout = new ListStateViewModel<>(true, true);
        // Click callback for the adapter: it turns a tapped subscription into a page request that
        // is added to the back stack and passes it to openPageListener.
        final class OpenSubscriptionHandler extends Lambda implements Function1 {
            OpenSubscriptionHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                // The adapter must hand over a PaymentHistorySubscription, or this cast throws
                // ClassCastException.
                this.openSubscriptionPage((PaymentHistorySubscription) value);
                return Unit.INSTANCE;
            }

            public final void openSubscriptionPage(PaymentHistorySubscription it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                Function1<TabArgs, Unit> listener = PaymentHistorySubscriptionViewModel.this.openPageListener;
                // The item is put into the arguments as a Parcelable directly, so the cast fails
                // unless the model class implements Parcelable.
                TabArgs page = (new TabArgs.Builder("PAYMENT_HISTORY_SUBSCRIPTION")).putParcelable("HISTORY_SUBSCRIPTION", (Parcelable) it).setAddToBackStack(true).build();
                Intrinsics.checkExpressionValueIsNotNull(page, "Page.Builder(PageConst.P\u2026.\n                build()");
                listener.invoke(page);
            }
        }

        // The handler is passed in here, so every item tap goes through openSubscriptionPage.
        this.adapter = new PaymentSubscriptionAdapter(context, (Function1) (new OpenSubscriptionHandler()));
        this.stateLayout.setAdapter(adapter);
        this.stateLayout.setMessageRes(com.zendatia.mobile.android.R.drawable.no_internet_connection);
        this.stateLayout.setTitle(context.getString(R.string.screen_rental_payment_history_empty));
        this.stateLayout.setPageSize(R.drawable.no_internet_connection);
        this.stateLayout.setSubtitle(context.getString(R.string.error_network_no_connection));

        // Four colour resources are given, and the middle blue appears twice.
        this.refreshLayout.addColors(context, R.color.color_blue_light, R.color.color_blue_middle, R.color.color_blue_dark, R.color.color_blue_middle);
    }

    @Override
    public void setLoading(boolean loading) {
        this.refreshLayout.setVisible(loading);
    }

    /**
     * Hides the refresh indicator, then appends the page only when items.second is at least the
     * current item count and the page is not empty. It returns true when items were appended or
     * when the guard failed, and false only when an allowed page was empty.
     */
    public final boolean updateItems(Pair<List<PaymentHistorySubscription>, Integer> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        boolean result = false;
        this.setLoading(false);
        List<PaymentHistorySubscription> subscriptions = (List) items.first;
        int pageSize = items.second;
        // For example, second = 20 with 10 items loaded appends and returns true, an empty page
        // with second = 20 returns false, and second = 5 with 10 items loaded skips the append but
        // still returns true.
        if (Integer.valueOf(pageSize).compareTo(this.adapter.getItemCount()) >= 0) {
            if (!subscriptions.isEmpty()) {
                this.adapter.appendItems(subscriptions);
                result = true;
            }
        } else {
            result = true;
        }

        // Whichever branch ran, the shown state is picked from what the adapter now holds, not
        // from the incoming page.
        List<PaymentHistorySubscription> currentItems = (List) this.adapter.getItem();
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

    public final ListStateViewModel<PaymentSubscriptionAdapter> getStateLayout() {
        return this.stateLayout;
    }

    public final PaymentSubscriptionAdapter getAdapter() {
        return this.adapter;
    }

    public final void clearItems() {
        // The empty view is shown straight away, without checking what clear3 left behind.
        this.adapter.clear3();
        this.stateLayout.showEmpty();
    }

    /**
     * Shows the progress view only when nothing is loaded, so a list that is already filled stays
     * visible during a reload.
     */
    public final void showEmptyStateIfNeeded() {
        List<PaymentHistorySubscription> currentItems = (List) this.adapter.getItem();
        boolean isEmpty = currentItems != null ? currentItems.isEmpty() : true;
        if (isEmpty) {
            this.stateLayout.showProgress();
        }
    }

    /**
     * Used after a failed load: with no items it shows the offline view and returns true,
     * otherwise it keeps the list and returns false.
     */
    public final boolean updateEmptyState() {
        this.setLoading(false);
        List<PaymentHistorySubscription> currentItems = (List) this.adapter.getItem();
        if (currentItems != null ? currentItems.isEmpty() : true) {
            this.stateLayout.showOffline();
            return true;
        } else {
            this.stateLayout.showList();
            return false;
        }
    }

    /**
     * Like the end of updateItems, but it leaves the adapter untouched.
     */
    public final void refreshEmptyState() {
        this.setLoading(false);
        List<PaymentHistorySubscription> currentItems = (List) this.adapter.getItem();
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

        // On each layout pass it checks whether the first and last rows are both visible. With 3
        // items all on screen, first = 0 and last = 2 = 3 - 1, so bottomScrolled gets 3. With no
        // items, first is -1, so nothing is requested.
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
                    PaymentHistorySubscriptionViewModel.this.bottomScrolledListener.invoke(PaymentHistorySubscriptionViewModel.this.getAdapter().getItemCount());
                }

            }
        };

        // Restores the row saved by clearDisposables before the manager is attached.
        layoutManager.scrollToPosition(this.scrollPosition);
        this.stateLayout.setLayout(true, new DefaultItemAnimator(), (RecyclerView.LayoutManager) layoutManager, (RecyclerView.ItemDecoration) (new ListDividerDecoration(this.getContext())));
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        RecyclerView.LayoutManager layoutManager = this.stateLayout.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
            // row is fully visible, and that value is stored as is.
            this.scrollPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

    }

}
