/*
 * Feeds a RecyclerView with PaymentHistorySubscription rows, keeping them as a List in the base
 * class's item field. createItemHolder gives each row binding its own SubscriptionItemViewModel
 * that shares one click action, and bindItem pushes the subscription at a position into that row's
 * view model. appendItems adds to the list, or creates it, and announces only the inserted range.
 * hasItem checks for null, but countItems casts item directly.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalItemBinding;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.base.SingleItemAdapter;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionItemViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * {@link RecyclerView.Adapter}, which contains data necessary for adapting preview of
 * {@link PaymentHistorySubscription}.
 */
public final class PaymentSubscriptionAdapter extends SingleItemAdapter {

    private final Context context;
    private final Function1<PaymentHistorySubscription, Unit> clickAction;

    public PaymentSubscriptionAdapter(Context context,
                                      Function1<? super PaymentHistorySubscription, Unit> clickAction) {
        super();
        this.context = context;
        // The unchecked cast narrows "? super" to the exact type; a function that accepts a
        // supertype also accepts any PaymentHistorySubscription, so the calls stay type-correct.
        this.clickAction = (Function1) clickAction;
    }

    public BindingViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, and false leaves attaching the row to
        // RecyclerView.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.view_payment_history_subscription_item,
                parent,
                false);
        // Only a RentalItemBinding receives a view model; for any other binding bindItem finds
        // nothing to update.
        if (binding instanceof RentalItemBinding) {
            RentalItemBinding rBinding = (RentalItemBinding) binding;
            rBinding.setViewModel(new SubscriptionItemViewModel(context, this.clickAction));
        }
        return new BindingViewHolder(binding);
    }

    public void bindItem(BindingViewHolder holder, int index) {
        // The adapter position is used directly as the list index, so list order is display order.
        PaymentHistorySubscription isub = (PaymentHistorySubscription)
                ((List) item)
                        .get(index);
        ViewDataBinding binding = holder.getBinding();
        if ((binding != null)) {
            if (binding instanceof RentalItemBinding) {
                RentalItemBinding rBinding = (RentalItemBinding) binding;
                SubscriptionItemViewModel viewModel = rBinding.getViewModel();
                if ((viewModel != null)) {
                    viewModel.onValue(isub);
                }
            }
        }
    }

    public final void appendItems(List<PaymentHistorySubscription> items) {
        // A null or empty list returns without notifying the adapter.
        if ((items != null) && !items.isEmpty()) {
            int startPos = 0;
            List<PaymentHistorySubscription> list = (List) getItem();
            if (list != null) {
                // With 5 items already present, startPos is 5, where the new items start.
                startPos = list.size();
                list.addAll((Collection) items);
            } else {
                // With no list yet, a mutable copy becomes the item, so later appends can extend
                // it; startPos stays 0, so three items give notifyItemRangeInserted(0, 3).
                setItem((Object) CollectionsKt.toMutableList((Collection) items));
            }
            notifyItemRangeInserted(startPos, items.size());
        }
    }

    @Override
    protected boolean hasItem() {
        // False both when no list is set and when the list is empty.
        return (item != null) && (((List) item).size() > 0);
    }

    @Override
    protected void releaseItem() {
        // Drops the reference, so the next appendItems starts a fresh copy at position 0.
        item = null;
    }

    @Override
    protected int countItems() {
        return ((List) item).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by createItemHolder.
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
