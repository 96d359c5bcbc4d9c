/*
 * Binds the advertisement list screen to an AdvertisementListPresenter and the list state object
 * it exposes. From the state, the binding makes one of four panes visible (progress bar, empty
 * container, offline container or list) and fills the message text and icon. It also hands the
 * RecyclerView's adapter, scroll position and setup values to RecyclerViewBindings. The list state
 * is observed in slot 0 and the presenter in slot 1; their notifications set dirty bits through
 * onFieldChange, and executeBindings reads and clears those bits and updates only what they cover.
 * inflate and bind build the binding from the fragment_advertisement_all layout after checking the
 * root tag.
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

public class FragmentAdvertisementAllBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is a whole list-state change and bit 2 the presenter. Bits 4 to 2048 are single
     * list-state properties, for fieldIds 49, 1, 22, 29, 30, 31, 44, 47, 34 and 35 in that order.
     * Bit 4096 is a full rebind. Every access holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final LinearLayout contentContainer;
    @NonNull
    private final LinearLayout emptyContainer;
    @NonNull
    private final LinearLayout offlineContainer;
    @NonNull
    private final ImageView iconImage;
    @NonNull
    private final TextView messageText;
    @NonNull
    public final RecyclerView listView;
    @Nullable
    private AdvertisementListPresenter viewModel;

    public FragmentAdvertisementAllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the presenter's list state and 1 for the presenter.
        super(bindingComponent, root, 2);
        // Seven tagged views; index 0 is the root content container and index 1 the RecyclerView.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.contentContainer = (LinearLayout) bindings[0];
        this.contentContainer.setTag(null);
        this.emptyContainer = (LinearLayout) bindings[3];
        this.emptyContainer.setTag(null);
        this.offlineContainer = (LinearLayout) bindings[4];
        this.offlineContainer.setTag(null);
        this.iconImage = (ImageView) bindings[5];
        this.iconImage.setTag(null);
        this.messageText = (TextView) bindings[6];
        this.messageText.setTag(null);
        this.listView = (RecyclerView) bindings[1];
        this.listView.setTag(null);
        setRootTag(root);
        // Starting from bit 4096 makes the first pass write every view.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 4096 is in every mask below, so it alone rewrites every view.
            this.mDirtyFlags = 4096L;
        }

        requestRebind();
    }

    @NonNull
    public static FragmentAdvertisementAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAdvertisementAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the returned root is not yet in any
        // view hierarchy.
        return bind(inflater.inflate(R.layout.fragment_advertisement_all, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAdvertisementAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout; any other tag, including null, throws a
        // RuntimeException that shows the tag found.
        if (!"layout/fragment_advertisement_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentAdvertisementAllBinding(bindingComponent, view);
        }
    }

    /**
     * Bit 2 is in every mask, so a presenter change fetches the list state again and refreshes
     * every view.
     */
    private boolean onChangeViewModel(@Nullable AdvertisementListPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Each known fieldId has its own bit, so only the views that depend on that property are
     * rewritten, while fieldId 0 (bit 1) marks them all. For example, fieldId 47 sets bit 512,
     * which only mask 4611 contains, so only the scroll position is read and applied.
     */
    private boolean onChangeState(@Nullable ListStateViewModel<AdvertisementItemAdapter> state, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 49) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if (fieldId == 1) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else if (fieldId == 22) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if (fieldId == 29) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if (fieldId == 30) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if (fieldId == 31) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if (fieldId == 44) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else if (fieldId == 47) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else if (fieldId == 34) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else if (fieldId == 35) {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot the source was registered in; an unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeState((ListStateViewModel)object, fieldId);
            case 1:
                return onChangeViewModel((AdvertisementListPresenter)object, fieldId);
            default:
                return false;
        }
    }
    
    /**
     * Re-points slot 1 at the new presenter, and bit 2 then makes executeBindings fetch its list
     * state and move slot 0 to it.
     */
    public void setViewModel(@Nullable AdvertisementListPresenter viewModel) {
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int stateEmptyVisible = 0;
        int stateProgressVisible = 0;
        int stateListVisible = 0;
        int stateOfflineVisible = 0;
        ListStateViewModel listView = null;
        AdvertisementListPresenter viewModel = this.viewModel;
        ListStateViewModel.ViewState list = null;
        Boolean listLoading = null;
        int listPageSize = 0;
        AdvertisementItemAdapter listAdapter = null;
        String stateSubtitle = null;
        boolean listAnimate = false;
        RecyclerView.ItemAnimator listItemAnimator = null;
        RecyclerView.ItemDecoration listItemDecoration = null;
        RecyclerView.LayoutManager listLayoutManager = null;
        Integer listScrollPosition = null;
        // Taking and clearing the bits under the lock keeps notifications raised during the pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 8191L) != 0L) {

            // The list state is fetched and registered on every pass with any bit set. A null
            // presenter leaves it null, which unregisters slot 0 and leaves every local at its
            // default.
            if (viewModel != null) {
                // read viewModel.listView
                listView = viewModel.getListView();
            }
            this.updateRegistration(0, listView);

            // Each read below is guarded by its own mask, built from bits 1, 2 and 4096 plus the
            // property's bit, so an unrelated property change skips it.
            if ((dirtyFlags & 4355L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.loading
                    listLoading = listView.loading;
                }
            }
            if ((dirtyFlags & 5123L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.pageSize
                    listPageSize = listView.pageSize;
                }
            }
            if ((dirtyFlags & 4107L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.adapter
                    listAdapter = (AdvertisementItemAdapter) listView.adapter;
                }
            }
            if ((dirtyFlags & 6147L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.subtitle
                    stateSubtitle = listView.subtitle;
                }
            }
            // Animator, layout manager, decoration and animate flag feed one setupRecyclerView
            // call, so a change to any of fieldIds 22, 29, 30 or 31 re-reads all four.
            if ((dirtyFlags & 4339L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.itemAnimator
                    listItemAnimator = listView.itemAnimator;
                    // read viewModel.listView.getLayoutManager()
                    listLayoutManager = listView.getLayoutManager();
                    // read viewModel.listView.itemDecoration
                    listItemDecoration = listView.itemDecoration;
                    // read viewModel.listView.isAnimate()
                    listAnimate = listView.isAnimate();
                }
            }
            if ((dirtyFlags & 4611L) != 0L) {

                    // read viewModel.listView.scrollPosition
                if (listView != null) {
                    listScrollPosition = listView.scrollPosition;
                }
            }
            // Mask 4103 is bits 1, 2, 4 and 4096, so the four visibilities are recomputed only
            // when the state property, the whole list state or the presenter changes.
            if ((dirtyFlags & 4103L) != 0L) {

                if (listView != null) {
                    // read viewModel.listView.state
                    list = listView.state;
                }

                    // read viewModel.listView.state == ViewState.EMPTY
                boolean listStateEmpty = false;
                    // read viewModel.listView.state == ViewState.PROGRESS
                boolean listStateProgress = false;
                    // read viewModel.listView.state == ViewState.LIST
                boolean listStateList = false;
                    // read viewModel.listView.state == ViewState.OFFLINE
                boolean listStateOffline = false;

                // The four checks compare against different constants, so at most one pane becomes
                // VISIBLE, and a null state leaves all four GONE. For example, PROGRESS makes the
                // progress bar VISIBLE and the empty, offline and list panes GONE.
                if (list == ListStateViewModel.ViewState.EMPTY) {
                    listStateEmpty = true;
                }
                if (list == ListStateViewModel.ViewState.PROGRESS) {
                    listStateProgress = true;
                }
                if (list == ListStateViewModel.ViewState.LIST) {
                    listStateList = true;
                }
                if (list == ListStateViewModel.ViewState.OFFLINE) {
                    listStateOffline = true;
                }
                if((dirtyFlags & 4103L) != 0) {
                    if(listStateEmpty) {
                            dirtyFlags |= 1048576L;
                    }
                    else {
                            dirtyFlags |= 524288L;
                    }
                }
                if((dirtyFlags & 4103L) != 0) {
                    if(listStateProgress) {
                            dirtyFlags |= 65536L;
                    }
                    else {
                            dirtyFlags |= 32768L;
                    }
                }
                if((dirtyFlags & 4103L) != 0) {
                    if(listStateList) {
                            dirtyFlags |= 262144L;
                    }
                    else {
                            dirtyFlags |= 131072L;
                    }
                }
                if((dirtyFlags & 4103L) != 0) {
                    if(listStateOffline) {
                            dirtyFlags |= 16384L;
                    }
                    else {
                            dirtyFlags |= 8192L;
                    }
                }

                    // read viewModel.listView.state == ViewState.EMPTY ? View.VISIBLE : View.GONE
                stateEmptyVisible = ((listStateEmpty) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.listView.state == ViewState.PROGRESS ? View.VISIBLE : View.GONE
                stateProgressVisible = ((listStateProgress) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.listView.state == ViewState.LIST ? View.VISIBLE : View.GONE
                stateListVisible = ((listStateList) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.listView.state == ViewState.OFFLINE ? View.VISIBLE : View.GONE
                stateOfflineVisible = ((listStateOffline) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // All four panes are written in the same pass, so a state switch hides the old pane while
        // showing the new one.
        if ((dirtyFlags & 4103L) != 0) {

            this.progressBar.setVisibility(stateProgressVisible);
            this.emptyContainer.setVisibility(stateEmptyVisible);
            this.offlineContainer.setVisibility(stateOfflineVisible);
            this.listView.setVisibility(stateListVisible);
        }
        if ((dirtyFlags & 5123L) != 0) {

            this.iconImage.setImageResource(listPageSize);
        }
        if ((dirtyFlags & 6147L) != 0) {

            TextViewBindingAdapter.setText(this.messageText, stateSubtitle);
        }
        // The adapter is set only for bits 1, 2, 8 or 4096, so changes to other list-state
        // properties keep the current adapter.
        if ((dirtyFlags & 4107L) != 0) {

            RecyclerViewBindings.setAdapter(this.listView, listAdapter);
        }
        if ((dirtyFlags & 4355L) != 0) {

            RecyclerViewBindings.setScrollbarFading(this.listView, listLoading);
        }
        // smoothScrollToPosition is called only for bit 512 or a broader change, not for updates
        // to other properties.
        if ((dirtyFlags & 4611L) != 0) {

            RecyclerViewBindings.smoothScrollToPosition(this.listView, listScrollPosition);
        }
        // Receives the four values read under mask 4339 in a single call, after the adapter has
        // been set in this pass.
        if ((dirtyFlags & 4339L) != 0) {

            RecyclerViewBindings.setupRecyclerView(this.listView, listAnimate, listItemAnimator, listLayoutManager, listItemDecoration);
        }
    }

}
