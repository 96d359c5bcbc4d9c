/*
 * Shows prepaid top-up options as a single-choice list and tracks the chosen one by its id in
 * selectedId. setItem stores the array and picks the first top-up when nothing was chosen yet.
 * Each bind gives the row a TopUpItemViewModel whose enabled flag marks the chosen row. When a row
 * reports itself visible, its listener refreshes the old row, moves selectedId and emits the
 * top-up on selectionChanges. selectByDetails moves the selection to match stored details without
 * emitting.
 */
package com.zendatia.mobile.android.rental.controller

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.base.BindingViewHolder
import com.zendatia.mobile.android.common.base.SingleItemAdapter
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp
import com.zendatia.mobile.android.common.rest.model.UserTopUpDetails
import com.zendatia.mobile.android.binding.RentalItemBinding5
import com.zendatia.mobile.android.rental.viewmodel.BaseDetailsViewModel
import com.zendatia.mobile.android.rental.viewmodel.TopUpItemViewModel
import io.reactivex.subjects.PublishSubject

class PrepaidTopUpAdapter2 : SingleItemAdapter<Array<PrepaidTopUp>>() {

    /**
     * Emits the newly chosen top-up only when a row's listener changes the selection; setItem and
     * selectByDetails never emit here.
     */
    val selectionChanges = PublishSubject.create<PrepaidTopUp>()

    /**
     * -1 means nothing is selected yet; setItem replaces it with the first top-up's id.
     */
    var selectedId = -1
    /**
     * The setter rebinds every row so each view model gets setHighlighted with the new value.
     */
    var checkable = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<RentalItemBinding5>(
            LayoutInflater.from(parent.context), R.layout.fragment_check_list_item, parent, false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = item
        if (item == null || item.size < position) {
            return
        }
        // The view model is kept on the binding, so a recycled holder reuses it and only the first
        // bind creates one.
        val binding = holder.binding as RentalItemBinding5

        var vm = binding.viewModel as TopUpItemViewModel?
        val selected = item[position]

        if (vm == null) {
            vm = TopUpItemViewModel()
            binding.setViewModel(vm)
        }

        // The listener is replaced on each bind so it captures this row's top-up. Example:
        // selectedId 7 on row 0, row 2 with id 9 turns visible, row 0 is refreshed, selectedId
        // becomes 9 and 9 is emitted.
        vm.setListener(object : BaseDetailsViewModel.VisibilityListener {
            override fun onStateChanged(visible: Boolean) {
                if (visible && selectedId != selected.id) {
                    // This lookup must run before selectedId is overwritten, since it searches for
                    // the old id.
                    val indexOfItem = this@PrepaidTopUpAdapter2.item!!.indexOfFirst { f -> f.id == selectedId }
                    notifyItemChanged(indexOfItem)
                    selectedId = selected.id
                    selectionChanges.onNext(selected)
                }
            }
        })
        vm.setHighlighted(checkable)
        // The enabled flag marks the chosen row; highlighting follows checkable instead.
        vm.setEnabled(selected.id == selectedId)
        vm.handleData(selected)
        binding.executePendingBindings()
    }

    /**
     * Picks the first top-up whose bonus and price both equal the details; with no match nothing
     * changes. Needs a set array.
     */
    fun selectByDetails(topUpDetail: UserTopUpDetails) {
        val prev = item!!.indexOfFirst { i -> i.id == selectedId }
        val curr = item!!.indexOfFirst { i ->
            i.bonusInCents == topUpDetail.bonusInCents && i.priceInCents == topUpDetail.priceInCents
        }
        if (curr == -1) return
        selectedId = item!![curr].id
        // Both the old and the new row are refreshed so each shows its new state.
        notifyItemChanged(prev)
        notifyItemChanged(curr)
    }

    /**
     * Example: an empty array leaves selectedId at -1; a later non-empty array still keeps any
     * earlier id.
     */
    override fun setItem(data: Array<PrepaidTopUp>) {
        super.setItem(data)
        // Falls back to the first top-up while nothing is selected yet
        this.selectedId = if (this.selectedId == -1 && data.isNotEmpty()) data[0].id else this.selectedId
    }

    override fun hasItem(): Boolean {
        return item != null && !item!!.isEmpty()
    }

    /**
     * selectedId is kept, so a later setItem keeps that selection rather than choosing the first
     * top-up.
     */
    override fun releaseItem() {
        item = null
    }

    override fun countItems(): Int {
        return item!!.size
    }

    /**
     * Throws NoSuchElementException when no top-up has selectedId, such as while it is still -1.
     */
    fun findSelected(): PrepaidTopUp {
        return item!!.first { f -> f.id == selectedId }
    }
}
