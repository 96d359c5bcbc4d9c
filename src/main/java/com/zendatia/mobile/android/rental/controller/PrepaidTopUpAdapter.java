/*
 * Shows a list of top-up account rows in which at most one row is marked as selected. Each row's
 * binding gets a TopUpOptionViewModel, whose callback passes the chosen PrepaidTopUp and the row's
 * current adapter position to onAction. Before a row is bound, prepareItem sets its selected flag
 * by comparing the row's position with selectedPosition. setSelectedPosition notifies both the old
 * row and the new row, so that each is bound again with the updated flag.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalItemBinding4;
import com.zendatia.mobile.android.common.base.BaseBindingAdapter;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.rental.model.TopUpAccountItemBundle;
import com.zendatia.mobile.android.rental.viewmodel.TopUpOptionViewModel;

public final class PrepaidTopUpAdapter extends BaseBindingAdapter {

    public static final Companion Companion = new Companion();

    private final Context context;
    private final Function2<PrepaidTopUp, Integer, Unit> onAction;
    /**
     * Index of the highlighted row. -1 means no row is highlighted, because no valid position
     * equals it, so every row binds as unselected.
     */
    private int selectedPosition;

    public PrepaidTopUpAdapter(Context context, Function2<? super PrepaidTopUp, ? super Integer, Unit> onAction) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onAction, "onAction");
        this.context = context;
        this.onAction = (Function2<PrepaidTopUp, Integer, Unit>) onAction;
        this.selectedPosition = -1;
    }

    @Override
    public ViewDataBinding createBinding(ViewGroup parent, int layout) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The row is inflated without being attached to parent (false), so the list can attach it
        // itself.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_top_up_account_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate<…), layout, parent, false)");
        return inflate;
    }

    // Marks the item as selected when it sits at the selected position.
    protected TopUpAccountItemBundle applySelection(TopUpAccountItemBundle item, int position) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Example: with selectedPosition 2, the item at position 2 gets true and the items at 0, 1
        // and 3 get false, so a reused row does not keep an old highlight.
        item.setSelected(position == selectedPosition);
        return item;
    }

    @Override
    public Object prepareItem(Object item, int position) {
        // Runs for each bind. The cast requires every list item to be a TopUpAccountItemBundle, or
        // it throws ClassCastException.
        return applySelection((TopUpAccountItemBundle) item, position);
    }

    public TopUpOptionViewModel getViewModel(ViewDataBinding binding) {
        // Any other binding type yields null.
        if (binding instanceof RentalItemBinding4) {
            return ((RentalItemBinding4) binding).getViewModel();
        }
        return null;
    }

    // Refreshes the previously selected row before highlighting the new one.
    public final void setSelectedPosition(int position) {
        // Example: moving from 1 to 3 notifies row 1 and then row 3. When they are bound again,
        // only position 3 matches selectedPosition.
        int previousSelection = this.selectedPosition;
        this.selectedPosition = -1;
        notifyItemChanged(previousSelection);
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void onHolderCreated(ViewDataBinding binding, BindingViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (binding instanceof RentalItemBinding4) {
            ((RentalItemBinding4) binding).setViewModel(new TopUpOptionViewModel(context, it -> {
                getOnAction().invoke(it, holder.getAdapterPosition());
                return Unit.INSTANCE;
            }));
        }
    }

    public BaseViewModel createHolder(ViewDataBinding binding) {
        // Returns null when the binding is not a RentalItemBinding4.
        return getViewModel(binding);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final Function2<PrepaidTopUp, Integer, Unit> getOnAction() {
        return onAction;
    }
}
