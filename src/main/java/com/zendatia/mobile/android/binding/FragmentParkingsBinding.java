/*
 * Binds the parkings list screen to an OptionListPresenter: its option picker drives the sort
 * spinner, and its list state drives the list, placeholder, empty, offline, retry and loading
 * views. setViewModel and the property change callbacks from the three observed objects
 * (presenter, picker, list state) only mark bits in mDirtyFlags. executeBindings later takes and
 * clears those bits, reads just the values whose bits are set, and pushes them to the views. The
 * picker and list state are re-registered on each pass that reads them, so replacing either object
 * on the presenter moves the listener to the new object.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.adapters.SpinnerBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.main.controller.ParkingsAdapter;
import com.zendatia.mobile.android.main.map.OptionListPresenter;

public class FragmentParkingsBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id, so each view field below is read from the bindings array
        // at the index mapBindings assigns it.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    private final LinearLayout filterContainer;
    @NonNull
    private final Spinner sortSpinner;
    @NonNull
    private final ImageView placeholderIcon;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final View dividerView;
    @NonNull
    private final LinearLayout retryContainer;
    @NonNull
    private final LinearLayout emptyContainer;
    @NonNull
    private final ImageView emptyIcon;
    @NonNull
    private final TextView emptyText;
    @NonNull
    private final LinearLayout offlineContainer;
    @NonNull
    public final RecyclerView parkingsList;
    // variables
    @Nullable
    private OptionListPresenter viewModel;
    // each bit marks a binding that has to be refreshed on the next executeBindings()
    private long mDirtyFlags = -1L;

    public FragmentParkingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 for the option picker, 1 for the list state and 2 for the
        // presenter, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Twelve view slots; each cast below relies on its index holding that view type in the
        // layout, so the layout and these indices must change together.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.loadingProgress = (ProgressBar) bindings[5];
        // Each bound view has its binding tag cleared once it has been found.
        this.loadingProgress.setTag(null);
        this.filterContainer = (LinearLayout) bindings[0];
        this.filterContainer.setTag(null);
        this.sortSpinner = (Spinner) bindings[1];
        this.sortSpinner.setTag(null);
        this.placeholderIcon = (ImageView) bindings[10];
        this.placeholderIcon.setTag(null);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        this.retryContainer = (LinearLayout) bindings[3];
        this.retryContainer.setTag(null);
        this.emptyContainer = (LinearLayout) bindings[6];
        this.emptyContainer.setTag(null);
        this.emptyIcon = (ImageView) bindings[7];
        this.emptyIcon.setTag(null);
        this.emptyText = (TextView) bindings[8];
        this.emptyText.setTag(null);
        this.offlineContainer = (LinearLayout) bindings[9];
        this.offlineContainer.setTag(null);
        this.parkingsList = (RecyclerView) bindings[4];
        this.parkingsList.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-refresh bit 0x400000, so the first executeBindings
        // reads and applies every value.
        invalidateAll();
    }

    @NonNull
    public static FragmentParkingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentParkingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent; the caller attaches the root view, and bind checks its tag.
        return bind(inflater.inflate(R.layout.fragment_parkings, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentParkingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root tag naming any other layout is rejected here, so the failure shows up in bind
        // rather than as a cast error in the constructor.
        if (!"layout/fragment_parkings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentParkingsBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-refresh bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Plain assignment is enough because 0x400000 is part of every mask tested in
                // executeBindings, so this bit alone makes every value re-read and re-applied.
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable OptionListPresenter viewModel) {
        // Moves the slot 2 listener to the new presenter, so its change notices reach
        // onViewModelChanged.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
                // Bit 0x4 is part of every mask in executeBindings, so a new presenter re-reads
                // both the picker and the list state and all values under them.
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot; each cast matches the object registered on that slot. Any
        // other slot returns false, meaning nothing was marked.
        switch (localFieldId) {
            case 0 :
                return onSortOptionsChanged((SpinnerViewModel) object, fieldId);
            case 1 :
                return onListStateChanged((ListStateViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((OptionListPresenter) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onViewModelChanged(OptionListPresenter viewModel, int fieldId) {
        // Only a whole-object change marks anything; any other presenter property id returns false
        // and leaves the views alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSortOptionsChanged(SpinnerViewModel sortOptions, int fieldId) {
        // Bit 0x1 is in every sort mask, so a whole-picker change re-applies the adapter,
        // listener, selected position and enabled flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each listed field id sets one bit from 0x20 up to 0x200000, and executeBindings tests that
     * bit only for the views fed by that field. For example, field 49 sets 0x20, which among the
     * inner masks only 0x400026 contains, so just the six view-state visibilities are recomputed.
     * An unlisted field id returns false.
     */
    private boolean onListStateChanged(ListStateViewModel<ParkingsAdapter> listState, int fieldId) {
        // Bit 0x2 is in every list mask, so a whole list-state change re-reads all of its values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so a change arriving while views are being
        // updated marks fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one presenter reference.
        OptionListPresenter viewModel = this.viewModel;
        // Each local starts at null, 0 or false, and these defaults reach the views when the
        // presenter or a sub-object is null. For example, with a null presenter and the
        // full-refresh bit set, spinner position 0 and setImageResource(0) are applied.
        ListStateViewModel listStateViewModel = null;
        SpinnerViewModel sortOptions = null;
        String listStatePlaceholderText = null;
        String listStateEmptyText = null;
        ParkingsAdapter listStateAdapter = null;
        Integer listStatePaddingRight = null;
        Integer listStatePaddingLeft = null;
        Boolean listStateScrollBarFadeDuration = null;
        Integer listStateScrollPosition = null;
        SnapHelper listStateSnapHelper = null;
        RecyclerView.ItemAnimator listStateItemAnimator = null;
        RecyclerView.LayoutManager listStateLayoutManager = null;
        RecyclerView.ItemDecoration listStateItemDecoration = null;
        int emptyContainerVisibility = 0;
        int sortSpinnerVisibility = 0;
        int parkingsListVisibility = 0;
        int offlineContainerVisibility = 0;
        int loadingProgressVisibility = 0;
        int retryContainerVisibility = 0;
        int listStatePlaceholderRes = 0;
        int listStateMessageRes = 0;
        boolean listStateClipToPadding = false;
        boolean listStateIsDrawSelectorOnTop = false;
        boolean sortOptionsEnabled = false;
        int sortOptionsPosition = 0;
        SpinnerViewModel.SpinnerViewModelAdapter sortOptionsAdapter = null;
        AdapterView.OnItemSelectedListener sortOptionsOnItemSelectedListener = null;

        // 0x7fffff covers all 23 change bits; with none set, nothing is read and every apply step
        // below is skipped.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // 0x40001d gathers every bit that affects the sort spinner: 0x1, 0x4, 0x8, 0x10 and
            // the full refresh.
            if ((dirtyFlags & 0x40001dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.optionPicker
                        sortOptions = viewModel.optionPicker;
                    }
                    // Re-registers slot 0 on every such pass, null included, so the listener
                    // follows whatever picker the presenter holds now.
                    updateRegistration(0, sortOptions);


                // Mask 0x400005 holds only 0x1, 0x4 and the full refresh, so the adapter and
                // listener are re-read on whole-object changes but not when a single picker field
                // changes.
                if ((dirtyFlags & 0x400005L) != 0) {
                        if (sortOptions != null) {
                            // read viewModel.optionPicker.onItemSelectedListener
                            sortOptionsOnItemSelectedListener = sortOptions.onItemSelectedListener;
                            // read viewModel.optionPicker.adapter
                            sortOptionsAdapter = sortOptions.adapter;
                        }
                }
                if ((dirtyFlags & 0x400015L) != 0) {
                        if (sortOptions != null) {
                            // read viewModel.optionPicker.selected
                            sortOptionsPosition = sortOptions.selected;
                        }
                }
                if ((dirtyFlags & 0x40000dL) != 0) {
                        if (sortOptions != null) {
                            // read viewModel.optionPicker.enabled
                            sortOptionsEnabled = sortOptions.isEnabled();
                        }
                }
            }
            // 0x7fffe6 is every bit except the three picker-only ones (0x1, 0x8 and 0x10).
            if ((dirtyFlags & 0x7fffe6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.listState
                        listStateViewModel = viewModel.listState;
                    }
                    // Same re-registration as slot 0, here for the list state on slot 1.
                    updateRegistration(1, listStateViewModel);

                if ((dirtyFlags & 0x408006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.scrollBarFadeDuration
                            listStateScrollBarFadeDuration = listStateViewModel.loading;
                        }
                }
                if ((dirtyFlags & 0x404006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.paddingLeft
                            listStatePaddingLeft = listStateViewModel.getPaddingStart();
                        }
                }
                if ((dirtyFlags & 0x600006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.placeholderText
                            listStatePlaceholderText = listStateViewModel.subtitle;
                        }
                }
                if ((dirtyFlags & 0x400086L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.adapter
                            listStateAdapter = (ParkingsAdapter) listStateViewModel.adapter;
                        }
                }
                if ((dirtyFlags & 0x500006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.placeholderRes
                            listStatePlaceholderRes = listStateViewModel.pageSize;
                        }
                }
                // One mask for four values, because setupRecyclerView takes all of them in a
                // single call.
                if ((dirtyFlags & 0x401e06L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.drawSelectorOnTop
                            listStateIsDrawSelectorOnTop = listStateViewModel.isAnimate();
                            // read viewModel.listState.itemDecoration
                            listStateItemDecoration = listStateViewModel.itemDecoration;
                            // read viewModel.listState.layoutManager
                            listStateLayoutManager = listStateViewModel.getLayoutManager();
                            // read viewModel.listState.itemAnimator
                            listStateItemAnimator = listStateViewModel.itemAnimator;
                        }
                }
                if ((dirtyFlags & 0x420006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.snapHelper
                            listStateSnapHelper = listStateViewModel.getSnapHelper();
                        }
                }
                if ((dirtyFlags & 0x400106L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.clipToPadding
                            listStateClipToPadding = listStateViewModel.isScrollable();
                        }
                }
                if ((dirtyFlags & 0x440006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.messageRes
                            listStateMessageRes = listStateViewModel.messageRes;
                        }
                }
                if ((dirtyFlags & 0x402006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.paddingRight
                            listStatePaddingRight = listStateViewModel.getPaddingEnd();
                        }
                }
                // With a null list state, the view state stays null and all four comparisons are
                // false. The list, empty, offline and loading views then become GONE while the
                // spinner stays VISIBLE.
                if ((dirtyFlags & 0x400026L) != 0) {
                        ListStateViewModel.ViewState listStateViewModelViewState = null;
                        if (listStateViewModel != null) {
                            // read viewModel.listState.viewState
                            listStateViewModelViewState = listStateViewModel.state;
                        }
                        boolean listStateIsList = listStateViewModelViewState == ListStateViewModel.ViewState.LIST;
                        boolean listStateIsProgress = listStateViewModelViewState == ListStateViewModel.ViewState.PROGRESS;
                        boolean listStateIsEmpty = listStateViewModelViewState == ListStateViewModel.ViewState.EMPTY;
                        boolean listStateIsOffline = listStateViewModelViewState == ListStateViewModel.ViewState.OFFLINE;
                    if((dirtyFlags & 0x400026L) != 0) {
                        if(listStateIsList) {
                                dirtyFlags |= 0x10000000L;
                        } else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }
                    if((dirtyFlags & 0x400026L) != 0) {
                        if(listStateIsProgress) {
                                dirtyFlags |= 0x1000000L;
                                dirtyFlags |= 0x100000000L;
                        } else {
                                dirtyFlags |= 0x800000L;
                                dirtyFlags |= 0x80000000L;
                        }
                    }
                    if((dirtyFlags & 0x400026L) != 0) {
                        if(listStateIsEmpty) {
                                dirtyFlags |= 0x4000000L;
                        } else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                    if((dirtyFlags & 0x400026L) != 0) {
                        if(listStateIsOffline) {
                                dirtyFlags |= 0x400000000L;
                        } else {
                                dirtyFlags |= 0x200000000L;
                        }
                    }

                        // Example: state EMPTY gives parkingsList GONE, emptyContainer VISIBLE,
                        // offlineContainer GONE, loadingProgress GONE and the spinner VISIBLE.
                        parkingsListVisibility = listStateIsList ? View.VISIBLE : View.GONE;
                        // spinner and divider keep their space while loading
                        sortSpinnerVisibility = listStateIsProgress ? View.INVISIBLE : View.VISIBLE;
                        emptyContainerVisibility = listStateIsEmpty ? View.VISIBLE : View.GONE;
                        offlineContainerVisibility = listStateIsOffline ? View.VISIBLE : View.GONE;
                        loadingProgressVisibility = listStateIsProgress ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x480006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.emptyText
                            listStateEmptyText = listStateViewModel.title;
                        }
                }
                // Retry visibility depends on isVisible, not on the view state, and is reached
                // through field 63 (bit 0x40). It can therefore show together with any of the
                // state-driven views.
                if ((dirtyFlags & 0x400046L) != 0) {
                        boolean listStateIsVisible = false;
                        if (listStateViewModel != null) {
                            // read viewModel.listState.isVisible()
                            listStateIsVisible = listStateViewModel.isVisible();
                        }
                    if((dirtyFlags & 0x400046L) != 0) {
                        if(listStateIsVisible) {
                                dirtyFlags |= 0x40000000L;
                        } else {
                                dirtyFlags |= 0x20000000L;
                        }
                    }

                        retryContainerVisibility = listStateIsVisible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x410006L) != 0) {
                        if (listStateViewModel != null) {
                            // read viewModel.listState.scrollPosition
                            listStateScrollPosition = listStateViewModel.scrollPosition;
                        }
                }
            }
        }
        // The six visibilities from one view state are applied together, and dividerView takes the
        // spinner's value.
        if ((dirtyFlags & 0x400026L) != 0) {

            this.loadingProgress.setVisibility(loadingProgressVisibility);
            this.sortSpinner.setVisibility(sortSpinnerVisibility);
            this.dividerView.setVisibility(sortSpinnerVisibility);
            this.emptyContainer.setVisibility(emptyContainerVisibility);
            this.offlineContainer.setVisibility(offlineContainerVisibility);
            this.parkingsList.setVisibility(parkingsListVisibility);
        }
        // Applied only on whole-picker changes or a full refresh, so a selection or enabled change
        // never resets the spinner's adapter or listener.
        if ((dirtyFlags & 0x400005L) != 0) {

            this.sortSpinner.setAdapter(sortOptionsAdapter);
            SpinnerBindings.setOnItemSelectedListener(this.sortSpinner, sortOptionsOnItemSelectedListener);
        }
        if ((dirtyFlags & 0x40000dL) != 0) {

            this.sortSpinner.setEnabled(sortOptionsEnabled);
        }
        if ((dirtyFlags & 0x400015L) != 0) {

            // Runs after setAdapter in the same pass, so on a full refresh the position is applied
            // to the newly set adapter.
            SpinnerBindings.setSelectedPosition(this.sortSpinner, sortOptionsPosition);
        }
        if ((dirtyFlags & 0x500006L) != 0) {

            // Receives 0 when the list state is null.
            this.placeholderIcon.setImageResource(listStatePlaceholderRes);
        }
        if ((dirtyFlags & 0x600006L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, listStatePlaceholderText);
        }
        if ((dirtyFlags & 0x400046L) != 0) {

            this.retryContainer.setVisibility(retryContainerVisibility);
        }
        if ((dirtyFlags & 0x440006L) != 0) {

            this.emptyIcon.setImageResource(listStateMessageRes);
        }
        if ((dirtyFlags & 0x480006L) != 0) {

            TextViewBindingAdapter.setText(this.emptyText, listStateEmptyText);
        }
        if ((dirtyFlags & 0x400086L) != 0) {

            // The adapter is cast to ParkingsAdapter when read, so a list state holding another
            // adapter type fails at that cast before reaching here.
            RecyclerViewBindings.setAdapter(this.parkingsList, listStateAdapter);
        }
        if ((dirtyFlags & 0x400106L) != 0) {

            this.parkingsList.setClipToPadding(listStateClipToPadding);
        }
        if ((dirtyFlags & 0x402006L) != 0) {

            // The boxed padding stays null when the list state is null, and RecyclerViewBindings
            // receives that null as it is.
            RecyclerViewBindings.setPaddingEnd(this.parkingsList, listStatePaddingRight);
        }
        if ((dirtyFlags & 0x404006L) != 0) {

            RecyclerViewBindings.setPaddingStart(this.parkingsList, listStatePaddingLeft);
        }
        if ((dirtyFlags & 0x408006L) != 0) {

            RecyclerViewBindings.setScrollbarFading(this.parkingsList, listStateScrollBarFadeDuration);
        }
        if ((dirtyFlags & 0x410006L) != 0) {

            // Only bit 0x10000 (field 47), whole-object changes or a full refresh reach this call.
            RecyclerViewBindings.scrollToPosition(this.parkingsList, listStateScrollPosition);
        }
        if ((dirtyFlags & 0x420006L) != 0) {

            RecyclerViewBindings.attachSnapHelper(this.parkingsList, listStateSnapHelper);
        }
        if ((dirtyFlags & 0x401e06L) != 0) {

            // Any of fields 22, 29, 30 or 31 sends all four values again, not just the one that
            // changed.
            RecyclerViewBindings.setupRecyclerView(this.parkingsList, listStateIsDrawSelectorOnTop, listStateItemAnimator, listStateLayoutManager, listStateItemDecoration);
        }
    }
}
