/*
 * Binds scooter rows with the view_scooters_item layout, giving each new holder its own
 * ScooterItemViewModel that shares this adapter's context and action callback. The base adapter
 * gets the inflated binding from createBinding and the view model from createHolder, which returns
 * whatever onHolderCreated attached.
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
import com.zendatia.mobile.android.binding.RentalItemBinding2;
import com.zendatia.mobile.android.rental.viewmodel.ScooterItemViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists scooter items; each item view model reports actions through the given callback.
 */
public final class ScootersAdapter extends BaseBindingAdapter {
    private final Context context;
    /**
     * The same callback is handed to every ScooterItemViewModel. It takes an Integer, and its
     * meaning comes from what the view model passes in.
     */
    private final Function1<Integer, Unit> onAction;

    public ScootersAdapter(Context context, Function1<? super Integer, Unit> onAction) {

        super();
        this.context = context;
        this.onAction = (Function1) onAction;
    }

    /**
     * The viewType is not used, so every row uses the same scooter item layout.
     */
    @Override
    public ViewDataBinding createBinding(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_scooters_item, parent, false);

        return binding;
    }

    @Nullable
    public ScooterItemViewModel getViewModel(@Nullable ViewDataBinding binding) {
        // Any other binding class, or null, gives null.
        if (binding instanceof RentalItemBinding2) {
            return ((RentalItemBinding2) binding).getViewModel();
        } else {
            return null;
        }
    }

    @Override
    public void onHolderCreated(@NonNull ViewDataBinding binding, @NonNull BindingViewHolder holder) {
        // A new view model is set on every new holder. Other binding classes get none.
        if (binding instanceof RentalItemBinding2) {
            ((RentalItemBinding2) binding).setViewModel(new ScooterItemViewModel(context, onAction));
        }
    }

    @Nullable
    public BaseViewModel createHolder(@Nullable ViewDataBinding binding) {
        // Returns the view model set in onHolderCreated, or null for any other binding class.
        return getViewModel(binding);
    }
}
