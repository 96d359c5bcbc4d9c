/*
 * Shows an array of Parking objects in a RecyclerView, with one data-bound row per parking. The
 * base SingleItemAdapter holds the array as its single item, and hasItem, countItems and
 * releaseItem read or clear it as Parking[]. Each row's ZoneItemViewModel is created once per
 * binding and then reused. Its selection callback routes through onParkingSelected to the
 * SelectionListener given at construction.
 */
package com.zendatia.mobile.android.main.controller;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.PageItemBinding;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.base.SingleItemAdapter;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.main.SelectionListener;
import com.zendatia.mobile.android.main.map.ZoneItemViewModel;

public class ParkingsAdapter extends SingleItemAdapter {

    /**
     * May be null, in which case onParkingSelected drops selections.
     */
    private SelectionListener listener;

    public ParkingsAdapter(final SelectionListener listener) {
        super();
        this.listener = listener;
    }

    public BindingViewHolder createHolder(final ViewGroup parent, final int viewType) {
        PageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_parkings_item, parent, false);
        return new BindingViewHolder(binding);
    }

    public void onParkingSelected(final int zoneId, final int parkingId) {
        if (listener != null) {
            listener.onSelected(zoneId, parkingId);
        }
    }

    /**
     * Does nothing while no array is set. The view model is created only on the first bind of a
     * holder, so a recycled holder keeps its model and listener and only receives the new zone.
     */
    public void bindHolder(final BindingViewHolder holder, final int position) {
        Parking[] values = (Parking[]) getItem();
        if (values != null) {
            if (values.length < position) {
                return;
            }

            PageItemBinding binding = (PageItemBinding) holder.getBinding();
            ZoneItemViewModel item = binding.getItem();
            if (item == null) {
                item = new ZoneItemViewModel();
                binding.setItem(item);
                item.setListener(this::onParkingSelected);
            }
            // executePendingBindings applies the new zone at once instead of on the next frame.
            item.setZone(values[position]);
            binding.executePendingBindings();
        }
    }

    @Override
    protected boolean hasItem() {
        // An empty array counts as no item, the same as null.
        return item != null && ((Parking[]) item).length > 0;
    }

    @Override
    protected void releaseItem() {
        item = null;
    }

    @Override
    protected int countItems() {
        // Casts the held item, so the item must be a Parking array.
        return ((Parking[]) item).length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }
}
