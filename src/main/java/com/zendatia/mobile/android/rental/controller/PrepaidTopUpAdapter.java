package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import b.c.a.c;
import b.c.b.j;
import b.g_2;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalItemBinding4;
import com.zendatia.mobile.android.common.base.BaseBindingAdapter;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.rental.model.TopUpAccountItemBundle;
import com.zendatia.mobile.android.rental.viewmodel.TopUpOptionViewModel;

/**
 * Lists top-up options with at most one row marked selected at a time.
 */
public final class PrepaidTopUpAdapter extends BaseBindingAdapter {

    public static final Companion Companion = new Companion();

    private final Context context;
    private final c<PrepaidTopUp, Integer, g_2> onAction;
    private int selectedPosition;

    public PrepaidTopUpAdapter(Context context, c<? super PrepaidTopUp, ? super Integer, g_2> onAction) {
        j.b(context, "context");
        j.b(onAction, "onAction");
        this.context = context;
        this.onAction = (c<PrepaidTopUp, Integer, g_2>) onAction;
        // -1 means no row is selected.
        this.selectedPosition = -1;
    }

    @Override
    public ViewDataBinding onCreateBinding(ViewGroup parent, int layout) {
        j.b(parent, "parent");
        // The layout argument is not used. Every row inflates view_top_up_account_item.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_top_up_account_item, parent, false);
        j.a(inflate, "DataBindingUtil.inflate<…), layout, parent, false)");
        return inflate;
    }

    // Marks the item as selected when it sits at the selected position.
    protected TopUpAccountItemBundle applySelection(TopUpAccountItemBundle item, int position) {
        j.b(item, "item");
        // Selection is recomputed on every bind, so a recycled row never keeps a stale highlight.
        item.setSelected(position == selectedPosition);
        return item;
    }

    @Override
    public Object applySelection(Object item, int position) {
        return applySelection((TopUpAccountItemBundle) item, position);
    }

    public TopUpOptionViewModel getViewModel(ViewDataBinding binding) {
        if (binding instanceof RentalItemBinding4) {
            return ((RentalItemBinding4) binding).getViewModel();
        }
        return null;
    }

    // Refreshes the previously selected row before highlighting the new one.
    public final void setSelectedPosition(int position) {
        int previousSelection = this.selectedPosition;
        // The field is cleared before notifying so the old row rebinds as unselected. For example,
        // moving from 2 to 5 rebinds row 2 unselected, then row 5 selected.
        this.selectedPosition = -1;
        notifyItemChanged(previousSelection);
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void bindHolder(ViewDataBinding binding, BindingViewHolder holder) {
        j.b(binding, "binding");
        j.b(holder, "holder");
        if (binding instanceof RentalItemBinding4) {
            ((RentalItemBinding4) binding).setViewModel(new TopUpOptionViewModel(context, it -> {
                // The position is read at click time, not at bind time, so it follows moves made
                // after binding.
                getOnAction().a(it, holder.getAdapterPosition());
                return g_2.a;
            }));
        }
    }

    @Override
    public BaseViewModel createHolder(ViewDataBinding binding) {
        // Returns null for any binding that is not a RentalItemBinding4.
        return getViewModel(binding);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final c<PrepaidTopUp, Integer, g_2> getOnAction() {
        return onAction;
    }
}
