/*
 * Shows an array of scooter-switch reasons in a RecyclerView, tracks which one is selected and
 * reports each choice to a listener. Each row gets its own OtherReasonViewModel.
 * createReasonHolder makes it, bindHolder loads a reason into it, and attachHolder subscribes to
 * its selection and text streams, which detachHolder and recycleHolder later drop or pause.
 * selectedIndex is the state these row subscriptions, selectReason and releaseItem share, and the
 * reasons' own selected flags are changed in place alongside it.
 */
package com.zendatia.mobile.android.rental.controller;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalFormBinding;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.base.SingleItemAdapter;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.rental.RentalView;
import com.zendatia.mobile.android.rental.ScooterSwitchListener;
import com.zendatia.mobile.android.rental.viewmodel.OtherReasonViewModel;

public class ChangeReasonAdapter extends SingleItemAdapter {

    private ScooterSwitchListener listener;
    /**
     * Position of the selected reason in the item array, or -1 when none is selected; it starts at
     * -1 and releaseItem resets it.
     */
    private int selectedIndex;
    private RentalView callback;

    public ChangeReasonAdapter(ScooterSwitchListener listener, RentalView callback) {
        this.listener = listener;
        this.callback = callback;
        this.selectedIndex = -1;
    }

    @Override
    protected boolean hasItem() {
        // The item is an array of reasons; a null array and an empty array both count as having
        // nothing to show.
        return item != null && ((SwitchScooterReason[]) item).length > 0;
    }

    @Override
    protected int countItems() {
        // Casts without a null check, so it relies on item already being set.
        return ((SwitchScooterReason[]) item).length;
    }

    public BindingViewHolder createReasonHolder(ViewGroup parent, int viewType) {
        RentalFormBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_change_reason_item, parent, false);
        // A new view model for each holder; bindHolder later loads the reason for the bound
        // position into it rather than creating another.
        OtherReasonViewModel viewModel = new OtherReasonViewModel();
        binding.setViewModel(viewModel);
        return new BindingViewHolder(binding);
    }

    public void bindHolder(@NonNull BindingViewHolder holder, int position) {
        final SwitchScooterReason[] reasons = (SwitchScooterReason[]) getItem();
        if (reasons != null) {
            if (reasons.length < position) {
                return;
            }

            RentalFormBinding binding = (RentalFormBinding) holder.getBinding();
            OtherReasonViewModel viewModel = binding.getViewModel();
            // Pushes the reason into the row's view model, and executePendingBindings applies it
            // to the views immediately instead of on the next frame.
            viewModel.handleData(reasons[position]);
            binding.executePendingBindings();
        }
    }

    public void attachHolder(BindingViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        RentalFormBinding binding = (RentalFormBinding) holder.getBinding();
        OtherReasonViewModel viewModel = binding.getViewModel();
        // The view model is resumed before its streams are subscribed; detachHolder and
        // recycleHolder call onPause to match.
        binding.getViewModel().onResume();
        // Each attach adds two subscriptions to the holder; detachHolder clears them, so
        // re-attaching the same holder does not stack duplicate handlers.
        holder.getDisposables().add(viewModel.observeSelected()
            .subscribe(reason -> {
                int index = indexOfReason(reason.realmGet$id());
                // On a selection, the previously selected reason's flag is cleared and its row
                // redrawn: choosing reason 2 while reason 0 was selected unsets reason 0's flag,
                // moves selectedIndex to 2 and calls notifyItemChanged(0).
                if (reason.realmGet$selected()) {
                    int oldIndex = selectedIndex;
                    if (selectedIndex >= 0) {
                        SwitchScooterReason[] reasons = (SwitchScooterReason[]) getItem();
                        if (reasons != null && reasons.length > selectedIndex) {
                            reasons[selectedIndex].realmSet$selected(false);
                        }
                    }
                    selectedIndex = index;
                    if (selectedIndex != oldIndex && oldIndex >= 0) {
                        notifyItemChanged(oldIndex);
                    }
                    // The reason with id "other" does not trigger showLoading; its typed text
                    // keeps arriving through observeText below.
                    if (!reason.realmGet$id().equals("other")) {
                        callback.showLoading();
                    }
                } else if (index == selectedIndex) {
                    selectedIndex = -1;
                }
                // Selections and deselections alike reach the listener, carrying the reason's id
                // and current text.
                ScooterSwitchBody body = new ScooterSwitchBody();
                body.reasonId = reason.realmGet$id();
                body.otherDescription = reason.realmGet$text();
                notifyListener(body);
            }));
        holder.getDisposables().add(viewModel.observeText()
            .subscribe(reason -> {
                int index = indexOfReason(reason.realmGet$id());
                // Text edits are forwarded only for the selected row, so typing in an unselected
                // row sends nothing.
                if (index == selectedIndex) {
                    ScooterSwitchBody body = new ScooterSwitchBody();
                    body.reasonId = reason.realmGet$id();
                    body.otherDescription = reason.realmGet$text();
                    notifyListener(body);
                }
            }));
    }

    public void detachHolder(@NonNull BindingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Drops the subscriptions made in attachHolder before the view model is paused.
        holder.getDisposables().clear();
        RentalFormBinding binding = (RentalFormBinding) holder.getBinding();
        binding.getViewModel().onPause();
    }

    public void recycleHolder(@NonNull BindingViewHolder holder) {
        RentalFormBinding binding = (RentalFormBinding) holder.getBinding();
        binding.getViewModel().onPause();
        super.onViewRecycled(holder);
    }

    public void notifyListener(ScooterSwitchBody body) {
        // A null listener is allowed; events are then discarded.
        if (listener != null) {
            listener.onSwitch(body);
        }
    }

    public boolean selectReason(String reasonId, String otherText) {
        // Returns false without changing anything when there are no reasons or the id is unknown.
        int index = indexOfReason(reasonId);
        SwitchScooterReason[] reasons = (SwitchScooterReason[]) getItem();
        if (reasons == null || index < 0) {
            return false;
        }
        // Every flag is cleared first, so the chosen reason ends up as the only one marked.
        for (SwitchScooterReason reason : reasons) {
            reason.realmSet$selected(false);
        }
        reasons[index].realmSet$text(otherText);
        reasons[index].realmSet$selected(true);
        selectedIndex = index;
        // The whole list is redrawn because any row's flag may have changed.
        notifyDataSetChanged();
        return true;
    }

    /**
     * Linear scan that returns the first position whose id equals reasonId, or -1 when there are
     * no reasons or no match.
     */
    private int indexOfReason(String reasonId) {
        SwitchScooterReason[] reasons = (SwitchScooterReason[]) getItem();
        int index = 0;
        if (reasons != null) {
            for (final SwitchScooterReason reason : reasons) {
                if (reason.realmGet$id().equals(reasonId)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    @Override
    protected void releaseItem() {
        if (item != null) {
            int index = ((SwitchScooterReason[]) item).length;
            // Notifies removals from the last position down, so a 3-reason array reports 2, then
            // 1, then 0.
            while (index > 0) {
                notifyItemRemoved(index - 1);
                index--;
            }
        }
        item = null;
        selectedIndex = -1;
    }

    // overrides for RecyclerView.Adapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each RecyclerView callback delegates to the matching named method; the casts hold
        // because createReasonHolder only makes BindingViewHolder instances.
        return createReasonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BindingViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BindingViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BindingViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BindingViewHolder) holder);
    }
}
