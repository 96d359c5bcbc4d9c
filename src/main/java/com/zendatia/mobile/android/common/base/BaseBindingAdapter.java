/*
 * Generic RecyclerView adapter over an array, where each row is a data binding with an optional
 * view model. Subclasses create the binding and return its view model, and the adapter drives that
 * view model through the holder lifecycle: paused on creation, resumed on attach, pause
 * subscriptions cleared on detach, all subscriptions cleared on recycle. Binding passes each item
 * through prepareItem to the view model's onValue and then runs the pending bindings.
 */
package com.zendatia.mobile.android.common.base;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseBindingAdapter<T, VM extends BaseViewModel<T>>
        extends RecyclerView.Adapter<BindingViewHolder> {

    /**
     * Stored as given, with no copy; null and an empty array both count as no items.
     */
    private T items[];

    public abstract ViewDataBinding createBinding(ViewGroup viewGroup, int layoutId);

    public abstract VM getViewModel(ViewDataBinding viewDataBinding);

    public abstract void onHolderCreated(ViewDataBinding viewDataBinding,
                                         BindingViewHolder itemHolder);

    /**
     * Hook to adjust an item before binding; the default returns it unchanged. It receives the
     * holder's adapter position, which can differ from the bind position while updates are
     * pending.
     */
    protected T prepareItem(T value, int position) {
        return value;
    }

    public void bindHolder(BindingViewHolder holder, int position) {
        final T items[] = getItems();

        if (items == null || items.length < position) {
            return;
        }

        final ViewDataBinding binding = holder.getBinding();
        final VM viewModel = getViewModel(binding);

        //notifies and prepares item
        final T preparedItem = prepareItem(
                items[position],
                holder.getAdapterPosition());

        //notifies view model on value changed
        if (viewModel != null) {
            viewModel.onValue(preparedItem);
        }

        // Runs the pending bindings now rather than on the next frame, so the row shows the new
        // item when it is laid out.
        binding.executePendingBindings();
    }

    private boolean hasItems() {
        return items != null && items.length != 0;
    }

    public BindingViewHolder createHolder(ViewGroup group, int viewType) {
        final ViewDataBinding binding = createBinding(group, viewType);
        final BindingViewHolder result = new BindingViewHolder(binding);

        // Subclass setup runs before the view model is touched, and the view model stays paused
        // until the holder is attached.
        onHolderCreated(binding, result);

        final VM viewModel = getViewModel(binding);
        if (viewModel != null) {
            viewModel.onPause();
        }

        return result;
    }

    public void attachHolder(BindingViewHolder holder) {
        // Calls the superclass directly because onViewAttachedToWindow here delegates to this
        // method, and calling the override would recurse; the detach and recycle methods do the
        // same.
        super.onViewAttachedToWindow(holder);

        final VM viewModel = getViewModel(holder.getBinding());
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    public void detachHolder(BindingViewHolder holder) {
        final VM viewModel = getViewModel(holder.getBinding());
        if (viewModel != null) {
            viewModel.clearPauseDisposables();
        }

        super.onViewDetachedFromWindow(holder);
    }

    public void recycleHolder(BindingViewHolder holder) {
        final VM viewModel = getViewModel(holder.getBinding());
        if (viewModel != null) {
            viewModel.clearDisposables();
        }

        super.onViewRecycled(holder);
    }

    private void removeItems() {
        if (items != null && items.length >= 1) {
            // Reports removals from the last index down, so for 3 items it notifies 2, 1, 0 in
            // that order.
            for (int index = items.length; index > 0; index--) {
                //notifies removal from the last position down to the first (positions are zero-based)
                notifyItemRemoved(index - 1);
            }
        }

        items = null;
    }

    public final void setItems(T[] data) {
        this.items = data;

        notifyDataSetChanged();
    }

    public final T[] getItems() {
        return items;
    }

    /**
     * Clears items in adapter
     */
    public final void clearItems() {
        if (hasItems()) {
            removeItems();
            items = null;
        }

        // Runs even when there were no items, so observers refresh in both cases.
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return hasItems() ? items.length : 0;
    }

    @Override
    public void onViewAttachedToWindow(BindingViewHolder holder) {
        attachHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BindingViewHolder holder) {
        detachHolder(holder);
    }

    @Override
    public void onViewRecycled(BindingViewHolder holder) {
        recycleHolder(holder);
    }
}
