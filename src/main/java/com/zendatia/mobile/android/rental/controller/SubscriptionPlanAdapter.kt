/*
 * Shows one array of SubscriptionPlan values in a RecyclerView, one row per plan, with each row
 * driven by a SubscriptionPlanViewModel kept in its binding. The RecyclerView overrides at the end
 * forward to the inflate, bind, attach, detach and recycle helpers. On bind, selectable and
 * selectedPosition are copied into the row's view model, so the setters must be called before the
 * rows are rebound. Attaching a row restarts its view model, and detaching or recycling it clears
 * the view model's subscriptions.
 */
package com.zendatia.mobile.android.rental.controller

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.RentalItemBinding3
import com.zendatia.mobile.android.common.base.BindingViewHolder
import com.zendatia.mobile.android.common.base.SingleItemAdapter
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.rental.model.SubscriptionAction
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel

class SubscriptionPlanAdapter(private val context: Context,
                              private val onAction: (SubscriptionAction, SubscriptionPlan) -> Unit) : SingleItemAdapter<Array<SubscriptionPlan>>() {

    /**
     * Passed to each row's view model as currentPlanId.
     */
    private var selectedPosition = 0
    private var selectable: Boolean = false

    /**
     * Inflates new view holder
     */
    fun inflateHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val b = DataBindingUtil.inflate<RentalItemBinding3>(
            LayoutInflater.from(parent.context),
            R.layout.view_subscription_plan_item, parent, false
        )
        return BindingViewHolder(b)

    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the old value until they
     * are rebound.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /**
     * Starts the item's view model when the holder is attached
     */
    fun attachHolder(holder: BindingViewHolder) {
        super.onViewAttachedToWindow(holder)

        val b = holder.binding as RentalItemBinding3
        b.viewModel?.onPause()
    }

    /**
     * Binds the plan at the given position to the holder
     */
    fun bindHolder(holder: BindingViewHolder, position: Int) {
        val item = item ?: return
        if (item.size < position) {
            return
        }
        val b = holder.binding as RentalItemBinding3
        // A rebound holder keeps its view model. Only buyMode and currentPlanId are refreshed, so
        // the onAction given on first creation stays in use.
        var vm = b.viewModel
        if (vm == null) {
            vm = SubscriptionPlanViewModel(context, selectable, selectedPosition, onAction)
            b.viewModel = vm
        } else {
            vm.buyMode = selectable
            vm.currentPlanId = selectedPosition
        }
        vm.onValue(item[position])
        // Applies the new plan to the views at once rather than on the next frame, so a recycled
        // row does not briefly show the previous plan.
        b.executePendingBindings()
    }

    fun detachHolder(holder: BindingViewHolder) {
        val b = holder.binding as RentalItemBinding3
        // Subscriptions stop while off screen; attachHolder restarts the view model through
        // onPause, which wires its click streams.
        b.viewModel?.clearDisposables()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Unbinds all resources held by holder
     */
    fun recycleHolder(holder: BindingViewHolder) {
        val b = holder.binding as RentalItemBinding3
        b.viewModel?.clearDisposables()
        super.onViewRecycled(holder)
    }

    /**
     * Returns true if adapter has item
     */
    override fun hasItem(): Boolean {
        // A null array and an empty array both count as having no item.
        return !item.isNullOrEmpty()
    }

    override fun releaseItem() {
        val oldItems = item
        if (oldItems != null) {
            val count = oldItems.size
            if (count >= 1) {
                // Removals are notified from the last index down; with three plans this notifies
                // 2, 1 and then 0, so each index is still valid when it is reported.
                for (i in count downTo 1) {
                    notifyItemRemoved(i - 1)
                }
            }
        }
        item = null
    }

    override fun countItems(): Int {
        // Requires item to be set; with a null array this throws, so it depends on item being
        // present.
        return item!!.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindHolder(holder as BindingViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        attachHolder(holder as BindingViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        detachHolder(holder as BindingViewHolder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        recycleHolder(holder as BindingViewHolder)
    }

}
