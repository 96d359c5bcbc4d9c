/*
 * Binds each list row to a promotion card model. Every row inflates the same advertisement item
 * layout. When a holder is created, a new PromotionCardViewModel built from the adapter's context
 * and action callback is attached to the binding, and getViewModel later reads that same model
 * back for BaseBindingAdapter.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.advertisement.presenter.PromotionCardViewModel;
import com.zendatia.mobile.android.binding.AdBannerBinding;
import com.zendatia.mobile.android.common.base.BaseBindingAdapter;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.base.BindingViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdvertisementItemAdapter extends BaseBindingAdapter {

    /**
     * Passed to every card model this adapter creates, so all rows report their actions to the
     * same function.
     */
    private final Function1<AldaViaPromotion, Unit> onAction;

    private final Context context;

    @Override
    public ViewDataBinding createBinding(ViewGroup parent, int layout) {
        // Inflated with the parent for its layout params but not attached, since adding the row
        // view is left to the list.
        ViewDataBinding injectedBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_advertisement_item, parent, false);
        return injectedBinding;
    }

    public PromotionCardViewModel getItemViewModel(ViewDataBinding binding) {
        // Bindings of any other type have no card model and give null, so getViewModel returns null
        // for them too.
        if (binding instanceof AdBannerBinding) {
            return ((AdBannerBinding) binding).getAd();
        }

        return null;
    }

    @Override
    public void onHolderCreated(ViewDataBinding binding, BindingViewHolder holder) {
        // Only AdBannerBinding rows get a model, and one model is made per holder here, not per
        // item.
        if (binding instanceof AdBannerBinding) {
            ((AdBannerBinding) binding).setAd(new PromotionCardViewModel(this.context, this.onAction));
        }
    }

    @Override
    public BaseViewModel getViewModel(ViewDataBinding binding) {
        return (BaseViewModel) getItemViewModel(binding);
    }

    public AdvertisementItemAdapter(Context context, Function1<? super AldaViaPromotion, Unit> onAction) {
        super();

        this.context = context;
        // The cast only narrows the wildcard. A function that accepts a supertype also accepts
        // AldaViaPromotion.
        this.onAction = (Function1<AldaViaPromotion, Unit>) onAction;
    }
}
