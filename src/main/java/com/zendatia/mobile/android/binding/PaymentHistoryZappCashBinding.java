/*
 * Binds a payment-history screen to a PaymentHistoryViewModel with the same structure as the
 * subscriptions binding, but with a PaymentHistoryAdapter in the list. The list state drives the
 * RecyclerView's adapter and setup, the visibility of four panels, and the empty icon and text; a
 * refresh model feeds the included progress layout. Setters and change callbacks only set bits in
 * mDirtyFlags. executeBindings takes a snapshot of those bits, clears them, and updates only views
 * whose mask overlaps the snapshot. Slot 0 observes the list state, slot 1 the refresh model and
 * slot 2 the view model.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.rental.controller.PaymentHistoryAdapter;
import com.zendatia.mobile.android.rental.viewmodel.PaymentHistoryViewModel;

public class PaymentHistoryZappCashBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Begins as all ones, but the constructor's invalidateAll overwrites it with 0x800. Bits 0x1,
     * 0x2 and 0x4 mark a replaced list state, refresh model and view model; 0x8 to 0x400 mark
     * single list-state properties; 0x800 forces a full refresh.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final LinearLayout emptyContainer;
    @NonNull
    private final ImageView emptyIcon;
    @NonNull
    private final TextView messageText;
    @NonNull
    private final LinearLayout offlineContainer;

    /**
     * Included progress layout at index 7. It is reset together with this binding and runs its own
     * pass after this binding's views are set.
     */
    @Nullable
    private final ProgressBarBinding progressBinding;

    @NonNull
    public final RecyclerView subscriptionList;

    @Nullable
    private PaymentHistoryViewModel viewModel;

    public PaymentHistoryZappCashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 matches the observable slots 0 to 2 handled by onFieldChange.
        super(bindingComponent, root, 3);
        // Builds the array of eight views; index 7 holds the included binding because of
        // sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.subscriptionList = (RecyclerView) bindings[1];
        this.subscriptionList.setTag(null);
        this.progressBinding = (ProgressBarBinding) bindings[7];
        setContainedBinding(this.progressBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.emptyContainer = (LinearLayout) bindings[3];
        this.emptyContainer.setTag(null);
        this.emptyIcon = (ImageView) bindings[4];
        this.emptyIcon.setTag(null);
        this.messageText = (TextView) bindings[5];
        this.messageText.setTag(null);
        this.offlineContainer = (LinearLayout) bindings[6];
        this.offlineContainer.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the views are populated before setViewModel is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask checked in executeBindings includes 0x800, so this single bit
                // refreshes all views and also triggers the one-off visibility sent to the
                // progress layout.
                mDirtyFlags = 0x800L;
        }
        progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout alone also makes this binding report pending.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Nullable
    public PaymentHistoryViewModel getViewModel() {
        return this.viewModel;
    }

    public void setViewModel(@Nullable PaymentHistoryViewModel viewModel) {
        // Slot 2 now observes the new view model; passing null just stops observing the old one.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Every mask except the lone 0x800 test contains 0x4, so a new view model causes both
            // child models to be re-read and all their views to be rewritten.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Read and reset under the same lock, so no bit set concurrently is lost; it remains
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PaymentHistoryViewModel viewModel = this.viewModel;
        RecyclerView.LayoutManager layoutManager;
        PaymentHistoryAdapter adapter;
        RecyclerView.ItemDecoration itemDecoration;
        RecyclerView.ItemAnimator itemAnimator;
        ColorListViewModel refreshLayout;
        String title;
        boolean animate;
        int emptyVisibility;
        int offlineVisibility;
        int progressVisibility;
        int listVisibility;
        int messageRes;

        // 0xfff is every tracked low bit; when none are set, all view updates below are skipped.
        if ((dirtyFlags & 0xfffL) != 0L) {
            // Only 0x2 is missing from 0xffd, so a change confined to the refresh model does not
            // re-read the list state.
            if ((dirtyFlags & 0xffdL) != 0L) {
                ListStateViewModel stateLayout;
                if (viewModel != null) {
                    stateLayout = viewModel.getStateLayout();
                } else {
                    stateLayout = null;
                }
                // Moves slot 0 to the current list state, or clears it when null, so its property
                // events reach onChangeListState.
                updateRegistration(0, stateLayout);
                // Visibility depends on a full refresh, the view model, the list state object, or
                // the list-state property with field id 49 (bit 0x8).
                long stateFlags = dirtyFlags & 0x80dL;
                if (stateFlags != 0L) {
                    ListStateViewModel.ViewState state;
                    if (stateLayout != null) {
                        state = stateLayout.state;
                    } else {
                        state = null;
                    }
                    // Exactly one flag is true for a matching state, and all are false when any
                    // link in the chain is null, which hides all four panels. Example: state
                    // PROGRESS shows the progress bar and hides the list, empty and offline
                    // containers.
                    boolean offline = state == ListStateViewModel.ViewState.OFFLINE;
                    boolean progress = state == ListStateViewModel.ViewState.PROGRESS;
                    boolean list = state == ListStateViewModel.ViewState.LIST;
                    boolean empty = state == ListStateViewModel.ViewState.EMPTY;
                    // mark which branch each state check took
                    if (stateFlags != 0L) {
                        dirtyFlags |= offline ? 0x80000L : 0x40000L;
                    }
                    if ((dirtyFlags & 0x80dL) != 0L) {
                        dirtyFlags |= progress ? 0x20000L : 0x10000L;
                    }
                    if ((dirtyFlags & 0x80dL) != 0L) {
                        dirtyFlags |= list ? 0x8000L : 0x4000L;
                    }
                    if ((dirtyFlags & 0x80dL) != 0L) {
                        dirtyFlags |= empty ? 0x2000L : 0x1000L;
                    }
                    offlineVisibility = offline ? View.VISIBLE : View.GONE;
                    progressVisibility = progress ? View.VISIBLE : View.GONE;
                    listVisibility = list ? View.VISIBLE : View.GONE;
                    emptyVisibility = empty ? View.VISIBLE : View.GONE;
                } else {
                    // Unused defaults: the visibility writes are guarded by the same 0x80d mask
                    // that was zero on this path.
                    emptyVisibility = 0;
                    offlineVisibility = 0;
                    progressVisibility = 0;
                    listVisibility = 0;
                }
                // Re-read on bit 0x10 (field id 1) or the shared bits; the list state's raw
                // adapter field is cast to PaymentHistoryAdapter. Without a list state, null is
                // still set on the RecyclerView.
                adapter = (dirtyFlags & 0x815L) != 0L && stateLayout != null
                        ? (PaymentHistoryAdapter) stateLayout.adapter : null;
                // Bits 0x20, 0x40, 0x80 and 0x100 share the 0x9e5 mask, so any one of them
                // re-reads and re-applies all four RecyclerView setup values together.
                if ((dirtyFlags & 0x9e5L) != 0L && stateLayout != null) {
                    itemDecoration = stateLayout.itemDecoration;
                    layoutManager = stateLayout.getLayoutManager();
                    animate = stateLayout.isAnimate();
                    itemAnimator = stateLayout.itemAnimator;
                } else {
                    itemDecoration = null;
                    itemAnimator = null;
                    layoutManager = null;
                    animate = false;
                }
                // Title depends on bit 0x400 (field id 18); the message resource below depends on
                // bit 0x200 (field id 17).
                if ((dirtyFlags & 0xc05L) != 0L && stateLayout != null) {
                    title = stateLayout.title;
                } else {
                    title = null;
                }
                if ((dirtyFlags & 0xa05L) != 0L && stateLayout != null) {
                    messageRes = stateLayout.messageRes;
                } else {
                    // Without a list state, the empty icon receives resource id 0.
                    messageRes = 0;
                }
            } else {
                // Only a lone 0x2 reaches here, and every view write except the refresh-model one
                // excludes 0x2, so these nulls and zeros are never applied.
                adapter = null;
                itemDecoration = null;
                itemAnimator = null;
                title = null;
                layoutManager = null;
                emptyVisibility = 0;
                offlineVisibility = 0;
                progressVisibility = 0;
                listVisibility = 0;
                animate = false;
                messageRes = 0;
            }
            // The refresh model is re-read on a full refresh, a new view model or its own field 0
            // change, and slot 1 follows it.
            if ((dirtyFlags & 0x806L) != 0L) {
                if (viewModel != null) {
                    refreshLayout = viewModel.getRefreshLayout();
                } else {
                    refreshLayout = null;
                }
                updateRegistration(1, refreshLayout);
            } else {
                refreshLayout = null;
            }
        } else {
            layoutManager = null;
            adapter = null;
            itemDecoration = null;
            itemAnimator = null;
            refreshLayout = null;
            title = null;
            animate = false;
            emptyVisibility = 0;
            offlineVisibility = 0;
            progressVisibility = 0;
            listVisibility = 0;
            messageRes = 0;
        }
        if ((dirtyFlags & 0x80dL) != 0L) {
            this.subscriptionList.setVisibility(listVisibility);
            this.progressBar.setVisibility(progressVisibility);
            this.emptyContainer.setVisibility(emptyVisibility);
            this.offlineContainer.setVisibility(offlineVisibility);
        }
        if ((dirtyFlags & 0x815L) != 0L) {
            RecyclerViewBindings.setAdapter(this.subscriptionList, adapter);
        }
        if ((dirtyFlags & 0x9e5L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.subscriptionList, animate,
                itemAnimator, layoutManager, itemDecoration);
        }
        if ((dirtyFlags & 0x800L) != 0L) {
            // Only a full invalidation sends this fixed value; ordinary rebinds never change the
            // included layout's visibility.
            this.progressBinding.setVisibility(Integer.valueOf(4));
        }
        if ((dirtyFlags & 0x806L) != 0L) {
            // Must precede the executeBindingsOn call below so the included layout renders this
            // model in the same pass.
            this.progressBinding.setModel(refreshLayout);
        }
        if ((dirtyFlags & 0xa05L) != 0L) {
            this.emptyIcon.setImageResource(messageRes);
        }
        if ((dirtyFlags & 0xc05L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, title);
        }
        // Flushes the included binding last, once its visibility and model have been assigned.
        executeBindingsOn(this.progressBinding);
    }

    /**
     * Field 0 on the list state sets 0x1; the eight other recognised field ids each set one bit
     * from 0x8 to 0x400. Returning true lets the framework schedule a rebind, while unrecognised
     * ids return false.
     */
    private boolean onChangeListState(ListStateViewModel<PaymentHistoryAdapter> ListState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change (field 0) on the refresh model sets 0x2, which affects only the
     * progress layout's model.
     */
    private boolean onChangeProgressState(ColorListViewModel ProgressState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Shares bit 0x4 with setViewModel, so this event refreshes the same views a new view model
     * would.
     */
    private boolean onChangeViewModel(PaymentHistoryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListState((ListStateViewModel) object, fieldId);
            case 1 :
                return onChangeProgressState((ColorListViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((PaymentHistoryViewModel) object, fieldId);
            default :
                return false;
        }
    }
    @NonNull
    public static PaymentHistoryZappCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaymentHistoryZappCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil with fragment_payment_history_zapp_cash, and the
        // result is cast to this binding type.
        return (PaymentHistoryZappCashBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_payment_history_zapp_cash, root, attachToRoot, bindingComponent);
    }

    static {
        // Eight slots, with view_progress included at index 7 under the root at index 0; there is
        // no id lookup table.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"view_progress"}, new int[] {7}, new int[] {R.layout.view_progress});
        sViewsWithIds = null;
    }
}
