/*
 * Shows an array of pre-start questions, held as the adapter's single item, in a RecyclerView with
 * one row per question. A row gets its own StatusItemViewModel the first time it is bound, and
 * later binds reuse it and only hand it the question for the new position. Changing a row's
 * checked state writes the status back into the array at the holder's current position and then
 * calls the RentalCallback's onFinished. Recycled rows dispose their view model.
 */
package com.zendatia.mobile.android.rental.controller;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalItemBinding5;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.base.SingleItemAdapter;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.rental.RentalCallback;
import com.zendatia.mobile.android.rental.viewmodel.StatusItemViewModel;

public class CheckListAdapter extends SingleItemAdapter {
    private RentalCallback listener;

    public CheckListAdapter(RentalCallback callback) {
        this.listener = callback;
    }

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself.
        RentalItemBinding5 view5 = (RentalItemBinding5) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.fragment_check_list_item, parent, false);
        return new BindingViewHolder(view5);
    }

    public void releaseHolder(BindingViewHolder holder) {
        RentalItemBinding5 binding5 = (RentalItemBinding5)holder.getBinding();
        binding5.getViewModel().dispose();
        super.onViewRecycled(holder);
    }

    public void bindHolder(BindingViewHolder holder, int position) {
        PreStartQuestion[] questionList = (PreStartQuestion[])this.getItem();
        if (questionList != null && questionList.length >= position) {
            RentalItemBinding5 binding5 = (RentalItemBinding5)holder.getBinding();
            StatusItemViewModel model = (StatusItemViewModel)binding5.getViewModel();
            if (model == null) {
                model = new StatusItemViewModel();
                binding5.setViewModel(model);
                // The listener reads the array through getItem and getAdapterPosition when it
                // fires, rather than capturing questionList and position. This keeps it pointed at
                // the right entry after the holder is rebound to another row.
                model.setListener(checked -> {
                    ((PreStartQuestion[])this.getItem())[holder.getAdapterPosition()].realmSet$status(checked);
                    this.notifyDataChanged();
                });
            }

            model.handleData(questionList[position]);
            binding5.executePendingBindings();
        }

    }

    @Override
    protected boolean hasItem() {
        // An empty array counts as no item, the same as null.
        return this.item != null && ((PreStartQuestion[])this.item).length > 0;
    }

    @Override
    protected void releaseItem() {
        if (this.item != null) {
            // Announces removals from the last index down to 0, so each index is still valid when
            // announced. For example, 3 questions give notifyItemRemoved(2), then (1), then (0).
            // The item is cleared only after the loop.
            for(int length = ((PreStartQuestion[])this.item).length; length > 0; --length) {
                this.notifyItemRemoved(length - 1);
            }
        }

        this.item = null;
    }

    @Override
    protected int countItems() {
        // Assumes hasItem is true, since a null item would throw here.
        return ((PreStartQuestion[])this.item).length;
    }

    public void notifyDataChanged() {
        // Does nothing when the adapter was built with a null callback.
        if (this.listener != null) {
            this.listener.onFinished();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((BindingViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.releaseHolder((BindingViewHolder)holder);
    }
}
