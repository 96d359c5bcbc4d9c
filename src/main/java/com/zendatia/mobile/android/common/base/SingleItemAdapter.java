/*
 * Base RecyclerView adapter that holds at most one item. setItem and clear3 replace or drop the
 * item and refresh the list, while subclasses decide through hasItem, releaseItem and countItems
 * whether the item is present, how to free it and how many rows it yields.
 */
package com.zendatia.mobile.android.common.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

@Deprecated
public abstract class SingleItemAdapter<T> extends RecyclerView.Adapter<BindingViewHolder> {
    protected T item;

    public void setItem(@NonNull T item) {
        this.item = item;
        notifyDataSetChanged();
    }

    protected abstract boolean hasItem();

    protected abstract void releaseItem();

    protected abstract int countItems();

    @Nullable
    public T getItem() {
        return this.item;
    }

    public void clear3() {
        if (hasItem()) {
            releaseItem();
            this.item = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (hasItem()) {
            return countItems();
        }
        return 0;
    }
}
