/*
 * Binds the saved-advertisements screen to an AdvertisementListPresenter and shows a progress bar,
 * a RecyclerView, an empty layout or an offline layout according to the list state. Two objects
 * are observed: the presenter in slot 1, set through setViewModel, and the list state it returns
 * in slot 0, which is registered again on every rebind so a replaced list object is followed.
 * Property changes arrive through onFieldChange, which sets one bit of mDirtyFlags per property.
 * executeBindings then takes and clears the flags under the lock and re-reads and re-applies only
 * the values whose bits are set. invalidateAll sets bit 4096, which forces every value to be
 * applied again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementItemAdapter;
import com.zendatia.mobile.android.advertisement.presenter.AdvertisementListPresenter;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel;

public class AdvertisementSavedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ImageView emptyIcon;
    @NonNull
    private final LinearLayout offlineLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout emptyLayout;
    @NonNull
    private final TextView messageText;
    /**
     * Bit 1 means the list state object changed and bit 2 means the presenter changed. Bits 4 to
     * 2048 each stand for one list-state property, and bit 4096 is full invalidation. The -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private AdvertisementListPresenter viewModel;

    static {
        includes = null;
        // With no ids map, mapBindings finds all seven views through their layout tags, with the
        // root in slot 0.
        sViewsWithIds = null;
    }

    public AdvertisementSavedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the count of observed slots: slot 0 for the list state and slot 1 for the
        // presenter.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[3];
        this.emptyLayout.setTag(null);
        this.offlineLayout = (LinearLayout) bindings[4];
        this.offlineLayout.setTag(null);
        this.emptyIcon = (ImageView) bindings[5];
        this.emptyIcon.setTag(null);
        this.messageText = (TextView) bindings[6];
        this.messageText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdvertisementSavedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdvertisementSavedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_advertisement_saved, null, false), bindingComponent);
    }

    @NonNull
    public static AdvertisementSavedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/fragment_advertisement_saved_0".equals(view.getTag())) {
            return new AdvertisementSavedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Only a whole-object change (field id 0) of the presenter is handled. It sets bit 2, which
     * every mask in executeBindings includes, so the list state is fetched again and all views are
     * refreshed.
     */
    private boolean onChangeViewModel(AdvertisementListPresenter object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Each known field id sets its own bit, and field id 0 sets bit 1, which is part of every
     * mask, like bit 2. Unknown ids return false, so no rebind is requested. For example, field id
     * 47 sets 512, and only the scroll mask 4611 (4096 + 512 + 2 + 1) contains that bit.
     */
    private boolean onChangeListState(ListStateViewModel<AdvertisementItemAdapter> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId != 35) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
    }

    public void setViewModel(@Nullable AdvertisementListPresenter ViewModel) {
        // Registering in slot 1 before storing the field means later property changes of the new
        // presenter reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers match the ones passed to updateRegistration: 0 for the list state and
        // 1 for the presenter.
        switch (localFieldId) {
            case 0:
                return onChangeListState((ListStateViewModel) object, fieldId);
            case 1:
                return onChangeViewModel((AdvertisementListPresenter) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AdvertisementListPresenter viewModel = this.viewModel;
        AdvertisementItemAdapter listViewAdapter = null;
        String listViewSubtitle = null;
        RecyclerView.LayoutManager listViewLayoutManager = null;
        Integer listViewScrollPosition = null;
        Boolean listViewLoading = null;
        RecyclerView.ItemAnimator listViewItemAnimator = null;
        int listViewPageSize = 0;
        boolean listViewAnimate = false;
        int progressBarVisibility = 0;
        int recyclerViewVisibility = 0;
        int emptyLayoutVisibility = 0;
        int offlineLayoutVisibility = 0;
        RecyclerView.ItemDecoration listViewItemDecoration = null;
        // 8191 covers all thirteen flag bits, so the list state is read whenever anything is
        // dirty.
        if ((8191 & dirtyFlags) != 0) {
            ListStateViewModel listView = null;
            if (viewModel != null) {
                // With no presenter the list state stays null, so adapter, subtitle, scroll
                // position, loading and the setup values keep their null, 0 or false defaults.
                listView = viewModel.getListView();
            }
            // Moves the slot 0 observer onto whichever list state the presenter now returns, so a
            // swap of that object arrives as a field id 0 change.
            updateRegistration(0, listView);
            // Mask 4339 is 4096 + 128 + 64 + 32 + 16 + 2 + 1. A change to field id 22, 29, 30 or
            // 31 therefore re-reads the animator, layout manager, decoration and animate flag
            // together for a single setup call.
            if (!((4339 & dirtyFlags) == 0 || listView == null)) {
                listViewItemAnimator = listView.itemAnimator;
                listViewLayoutManager = listView.getLayoutManager();
                listViewItemDecoration = listView.itemDecoration;
                listViewAnimate = listView.isAnimate();
            }
            if (!((4611 & dirtyFlags) == 0 || listView == null)) {
                listViewScrollPosition = listView.scrollPosition;
            }
            if ((4103 & dirtyFlags) != 0) {
                ListStateViewModel.ViewState listViewState = null;
                if (listView != null) {
                    listViewState = listView.state;
                }
                // A null state matches none of the four values, so all four views get 8 and are
                // hidden.
                boolean stateEmpty = listViewState == ListStateViewModel.ViewState.EMPTY;
                boolean stateProgress = listViewState == ListStateViewModel.ViewState.PROGRESS;
                boolean stateList = listViewState == ListStateViewModel.ViewState.LIST;
                boolean stateOffline = listViewState == ListStateViewModel.ViewState.OFFLINE;
                if ((4103 & dirtyFlags) != 0) {
                    dirtyFlags |= stateEmpty ? 1048576 : 524288;
                }
                if ((4103 & dirtyFlags) != 0) {
                    dirtyFlags |= stateProgress ? 65536 : 32768;
                }
                if ((4103 & dirtyFlags) != 0) {
                    dirtyFlags |= stateList ? 262144 : 131072;
                }
                // Only the view matching the current list state is shown.
                progressBarVisibility = stateProgress ? 0 : 8;
                // For a PROGRESS state this gives 0 (View.VISIBLE) for the progress bar and 8
                // (View.GONE) for the list, offline and empty views.
                recyclerViewVisibility = stateList ? 0 : 8;
                offlineLayoutVisibility = stateOffline ? 0 : 8;
                emptyLayoutVisibility = stateEmpty ? 0 : 8;
                if ((4103 & dirtyFlags) != 0) {
                    dirtyFlags |= stateOffline ? 16384 : 8192;
                }
            }
            if (!((4355 & dirtyFlags) == 0 || listView == null)) {
                listViewLoading = listView.loading;
            }
            if (!((5123 & dirtyFlags) == 0 || listView == null)) {
                listViewPageSize = listView.pageSize;
            }
            if (!((4107 & dirtyFlags) == 0 || listView == null)) {
                listViewAdapter = (AdvertisementItemAdapter) listView.adapter;
            }
            if ((dirtyFlags & 6147) != 0 && listView != null) {
                listViewSubtitle = listView.subtitle;
            }
        }
        // Each view update below is guarded by the same mask that read its value, so a change to
        // one property touches only its own views. After invalidateAll (4096), every guard passes.
        if ((dirtyFlags & 4103) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
            this.offlineLayout.setVisibility(offlineLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        if ((dirtyFlags & 5123) != 0) {
            this.emptyIcon.setImageResource(listViewPageSize);
        }
        if ((dirtyFlags & 6147) != 0) {
            TextViewBindingAdapter.setText(this.messageText, listViewSubtitle);
        }
        if ((dirtyFlags & 4107) != 0) {
            RecyclerViewBindings.setAdapter(this.recyclerView, listViewAdapter);
        }
        if ((dirtyFlags & 4355) != 0) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, listViewLoading);
        }
        // The position is sent again whenever bit 512 or an object-change bit is set, so after
        // invalidateAll the list scrolls to the stored position again.
        if ((dirtyFlags & 4611) != 0) {
            RecyclerViewBindings.smoothScrollToPosition(this.recyclerView, listViewScrollPosition);
        }
        if ((dirtyFlags & 4339) != 0) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, listViewAnimate, listViewItemAnimator, listViewLayoutManager, listViewItemDecoration);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 4096 alone passes every mask in executeBindings, because each mask includes it.
            this.mDirtyFlags = 4096;
        }
        requestRebind();
    }
}
