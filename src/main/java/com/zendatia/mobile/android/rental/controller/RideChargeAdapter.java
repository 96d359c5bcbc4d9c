/*
 * Lists ride charge rows and tracks which single row, if any, is marked as selected. prepareItem
 * runs on every entry before it is bound and sets the entry's selected flag by comparing its
 * position with selectedPosition. setSelectedPosition and clearSelection then trigger rebinds so
 * that the flag is recomputed. Each holder gets a RideItemViewModel whose callback passes the
 * tapped ride and the holder's current adapter position to onAction.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseBindingAdapter;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.binding.CardItemBinding;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.rental.model.RideChargeItemBundle;
import com.zendatia.mobile.android.rental.viewmodel.RideItemViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RideChargeAdapter extends BaseBindingAdapter {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final Function2<TimePackageRide, Integer, Unit> onAction;
    /**
     * -1 means no row is selected, which is the starting state.
     */
    private int selectedPosition;

    public RideChargeAdapter(Context context, Function2<? super TimePackageRide, ? super Integer, Unit> onAction) {
        super();
        this.context = context;
        this.onAction = (Function2) onAction;
        this.selectedPosition = -1;
    }

    @Override
    public ViewDataBinding createBinding(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_ride_charge_item, parent, false);

        return binding;
    }

    /**
     * Changes the bundle in place and returns the same object. Only the row whose position equals
     * selectedPosition gets true.
     */
    protected RideChargeItemBundle applySelection(@NonNull RideChargeItemBundle item, int position) {
        item.setSelected(position == this.selectedPosition);
        return item;
    }

    @Nullable
    public RideItemViewModel getViewModel(@Nullable ViewDataBinding binding) {
        if (binding instanceof CardItemBinding) {
            return ((CardItemBinding) binding).getViewModel();
        } else {
            return null;
        }
    }

    @Override
    public Object prepareItem(Object item, int position) {
        return applySelection((RideChargeItemBundle) item, position);
    }

    public final void setSelectedPosition(int position) {
        // Both the old and the new position are marked changed, so both rows are rebound and pass
        // through prepareItem again. Moving from 2 to 5 rebinds row 2 with selected false and row
        // 5 with selected true.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = -1;
        this.notifyItemChanged(oldPosition);
        this.selectedPosition = position;
        this.notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void onHolderCreated(@NonNull ViewDataBinding binding, @NonNull BindingViewHolder holder) {
        // A new view model is created for every holder.
        if (binding instanceof CardItemBinding) {
            ((CardItemBinding) binding).setViewModel(new RideItemViewModel(context, (Function1<TimePackageRide, Unit>) it -> {
                // The position is read when the row is tapped, not when the holder is created, so
                // it follows the row after inserts or moves. RecyclerView gives -1 for a holder
                // that is no longer in the adapter.
                this.getOnAction().invoke(it, holder.getAdapterPosition());
                return Unit.INSTANCE;
            }));
        }
    }

    @Nullable
    public BaseViewModel createHolder(@Nullable ViewDataBinding binding) {
        return getViewModel(binding);
    }

    public final void clearSelection() {
        // Uses the -1 value for "none", which also rebinds the previously selected row so it shows
        // as unselected.
        setSelectedPosition(-1);
    }

    public final Function2<TimePackageRide, Integer, Unit> getOnAction() {
        return onAction;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
