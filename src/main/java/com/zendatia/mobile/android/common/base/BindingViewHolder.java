/*
 * Row holder that keeps the data binding it was built from, uses the binding's root view as the
 * item view, and creates its own disposable container along with it.
 */
package com.zendatia.mobile.android.common.base;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public class BindingViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    @Deprecated
    private CompositeDisposable disposables;

    public BindingViewHolder(@NonNull ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.disposables = new CompositeDisposable();
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
