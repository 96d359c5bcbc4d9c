/*
 * Feeds an array of promotions into a RecyclerView as data-bound ad cards, one card per array
 * element. The array lives in the base class's item field: setPromotions replaces it and triggers
 * a full refresh, while releaseItem clears it and announces each removal. Each view holder gets
 * its own PromotionItemViewModel when it is created. Binding pushes the promotion for a position
 * into that view model. The attach, detach and recycle callbacks forward to it, so its disposables
 * are cleared when a card leaves the window or is reused.
 */
package com.zendatia.mobile.android.advertisement.controller

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion
import com.zendatia.mobile.android.advertisement.presenter.PromotionItemViewModel
import com.zendatia.mobile.android.common.base.BindingViewHolder
import com.zendatia.mobile.android.common.base.SingleItemAdapter
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables
import com.zendatia.mobile.android.binding.AdCardBinding

/**
 * onAction is read once per holder in createHolder, so assigning a new lambda later only reaches
 * holders created after the change.
 */
class CarouselAdapter(
        var onAction: (AdvertisementAction2, AldaViaPromotion, Int) -> Unit = { _, _, _ -> }) : SingleItemAdapter<Array<AldaViaPromotion>>() {

    override fun hasItem(): Boolean {
        // Both a null and an empty array count as having no item.
        return item != null && item!!.isNotEmpty()
    }


    override fun releaseItem() {
        if (item != null) {
            val size = item!!.size
            // Removals are announced from the last index down, so each index is still valid when
            // it is reported; with three promotions this reports 2, 1, then 0 before the array is
            // dropped.
            for (i in size downTo 1) {
                notifyItemRemoved(i - 1)
            }
        }
        item = null
    }


    // Positions wrap around the array of promotions
    fun getPromotion(position: Int): AldaViaPromotion? {
        val promotions = item
        return if (promotions == null || promotions.isEmpty()) {
            null
        } else item!![position % promotions.size]
    }

    override fun countItems(): Int {
        return if (item != null) item!!.size else 0
    }


    override fun getItemCount(): Int {
        return countItems()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindHolder(holder as BindingViewHolder, position)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        onHolderAttached(holder as BindingViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        onHolderDetached(holder as BindingViewHolder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        onHolderRecycled(holder as BindingViewHolder)
    }

    fun onHolderRecycled(holder: BindingViewHolder) {
        val binding = holder.binding as AdCardBinding
        // Clears the card view model's disposables before the holder is handed to another
        // position.
        binding.ad?.clearDisposables()
        super.onViewRecycled(holder)
    }

    fun onHolderDetached(holder: BindingViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val binding = holder.binding as AdCardBinding
        // A card that leaves the window drops its disposables too, not only one that is recycled.
        binding.ad?.clearDisposables()
    }


    fun onHolderAttached(holder: BindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binding = holder.binding as AdCardBinding
        // Attaching a card calls the view model's onPause; no other method in this adapter calls
        // it.
        binding.ad?.onPause()
    }

    fun bindHolder(holder: BindingViewHolder, position: Int) {
        if (item == null || item!!.isEmpty()) return
        val binding = holder.binding as AdCardBinding
        val promotionViewModel = binding.ad
        // The tag carries the raw adapter position, e.g. carousel_card_tag_4 for position 4, not
        // the wrapped array index.
        binding.cardView.tag = "carousel_card_tag_" + position
        // With 3 promotions, position 5 would read index 5 % 3 = 2.
        val promotion = item!![position % item!!.size]
        // The favorite flag is re-read on every bind, so a change made after setPromotions shows
        // once the card is rebound.
        promotion.isFavorite = PromotionObservables.isFavorite(promotion.id)
        promotionViewModel?.onValue(promotion)
        promotionViewModel?.setPosition(position)
        // Forces the pending binding updates to run now instead of waiting for the next frame.
        binding.executePendingBindings()
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.view_advertisement_carousel_item, parent, false) as AdCardBinding
        // Each holder owns a new view model built with the onAction value current at creation.
        binding.ad = PromotionItemViewModel(parent.context, onAction)
        return BindingViewHolder(binding)
    }

    fun setPromotions(data: Array<AldaViaPromotion>) {
        item = data
        for (promotion in data) {
            promotion.isFavorite = PromotionObservables.isFavorite(promotion.id)
        }
        // Any change to the array, including its size, is reported as one full data-set change.
        notifyDataSetChanged()
    }

}
