/*
 * Keeps a check-list screen's views in step with a view model and its observable parts: a summary
 * item, a list state, a color list, a continue button and a complete button. Calls to setViewModel
 * and changes reported by observed objects each set bits in one shared dirty-flag word, then
 * request a rebind. executeBindings takes and clears that word under the lock, re-reads only the
 * model values whose bits are set, pushes them into the views, and then flushes the two included
 * child bindings. Each observed object occupies one of seven numbered slots, and onFieldChange
 * uses the slot number to pick the handler that sets its bits.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;

import com.zendatia.mobile.android.R;

/**
 * Acts as the click-callback listener, so the start button's listener created with id 1 calls back
 * into _internalCallbackOnClick.
 */
public class FragmentCheckListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two included layouts, used by mapBindings to build their child bindings at
     * view indices 12 and 13.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the app bar and toolbar ids to view indices 14 and 15 so that mapBindings can find
     * these views by id, since they take no bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sized to the 16 view slots that mapBindings fills in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // Both includes sit under the root view at index 0; each name, view index and layout
        // resource is matched by position across the three arrays.
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{12, 13}, new int[]{R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zendatia.mobile.android.R.id.localAppBar, 14);
        sViewsWithIds.put(com.zendatia.mobile.android.R.id.localToolbar,
                15);
    }

    /**
     * Root of the inflated tree at index 0; only its tag is cleared here.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Child binding for the progress include, fed the view model's colorList through setModel and
     * flushed at the end of every executeBindings.
     */
    @Nullable
    private final ProgressBarBinding includedLayout;
    /**
     * Shows the summary item's text, enabled state and visibility, each under its own dirty bit.
     */
    @NonNull
    private final android.widget.TextView messageText;
    /**
     * Takes its image resource from the list state's pageSize whenever bit 0x2000000 is set.
     */
    @NonNull
    private final android.widget.ImageView iconImage;
    /**
     * Takes its text from the list state's subtitle whenever bit 0x4000000 is set.
     */
    @NonNull
    private final android.widget.TextView titleText;
    /**
     * Shown or gone according to the list state's isVisible result.
     */
    @NonNull
    private final android.widget.LinearLayout headerLayout;
    /**
     * Visible only while the list state's state is EMPTY.
     */
    @NonNull
    private final android.widget.LinearLayout emptyLayout;
    @NonNull
    private final android.widget.ImageView emptyIcon;
    @NonNull
    private final android.widget.TextView emptyText;
    /**
     * Visible only while the list state's state is OFFLINE.
     */
    @NonNull
    private final android.widget.LinearLayout offlineLayout;
    /**
     * Built once in the constructor and attached to the start button only on a full rebind (bit
     * 0x20000000).
     */
    @Nullable
    private final android.view.View.OnClickListener startClickListener;
    /**
     * Read once at the start of executeBindings and of the click callback, so a single pass works
     * on one consistent model even if setViewModel runs at the same time.
     */
    @Nullable
    private com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel viewModel;
    /**
     * Child binding for the card include; it receives the complete button through setRental and
     * fixed colors and text on a full rebind.
     */
    @Nullable
    public final RentalCardBinding bottomBar;
    @NonNull
    public final android.support.design.widget.AppBarLayout localAppBar;
    @NonNull
    public final android.support.v7.widget.Toolbar localToolbar;
    /**
     * Visible only while the list state's state is PROGRESS.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Visible only while the list state's state is LIST; its adapter, padding, scrolling, snap
     * helper and setup all come from the list state.
     */
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Enabled and visibility follow the view model's continueButton, and clicks are forwarded to
     * that same button.
     */
    @NonNull
    public final android.widget.Button startButton;
    /**
     * Bits 0 to 6 mark whole-object changes for slots 0 to 6, bits 7 to 28 mark single property
     * changes, and bit 29 (0x20000000) marks a full rebind; the initial -1 is replaced by
     * invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * Expects a root view whose tree matches the layout the static tables describe, because
     * mapBindings places views by index and the casts below depend on that layout.
     */
    public FragmentCheckListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 7 declares the observable slots 0 to 6 that updateRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 7);
        // Returns the 16 views, with child bindings in place of the include roots, in the index
        // order the assignments below depend on.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes,
                sViewsWithIds);
        // Index 13 holds a binding object rather than a view, because the include table lists it.
        this.bottomBar = (RentalCardBinding) bindings[13];
        this.progressBar = (android.widget.ProgressBar) bindings[5];
        // Clearing the tag removes the layout marker the views carry, so later tag checks only see
        // the root's tag.
        this.progressBar.setTag(null);
        this.startButton = (android.widget.Button) bindings[2];
        this.startButton.setTag(null);
        this.localAppBar = (android.support.design.widget.AppBarLayout) bindings[14];
        this.localToolbar = (android.support.v7.widget.Toolbar) bindings[15];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.includedLayout = (ProgressBarBinding) bindings[12];
        // Ties the child binding to this one, which mapBindings needs before the child can be
        // driven from executeBindings.
        setContainedBinding(this.includedLayout);
        this.messageText = (android.widget.TextView) bindings[1];
        this.messageText.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[10];
        this.iconImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[11];
        this.titleText.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[3];
        this.headerLayout.setTag(null);
        this.emptyLayout = (android.widget.LinearLayout) bindings[6];
        this.emptyLayout.setTag(null);
        this.emptyIcon = (android.widget.ImageView) bindings[7];
        this.emptyIcon.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[8];
        this.emptyText.setTag(null);
        this.offlineLayout = (android.widget.LinearLayout) bindings[9];
        this.offlineLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        // The card child is tied in the same way as the progress child, before the root tag is
        // set.
        setContainedBinding(this.bottomBar);
        // Stores this binding on the root view, so the library can find it again from that view.
        setRootTag(root);
        // The 1 is the callback id passed back to _internalCallbackOnClick, which ignores it
        // because there is only this one listener.
        startClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit and schedules the first executeBindings, so every view gets its
        // initial values even before a view model is set.
        invalidateAll();
    }

    /**
     * Uses the library's default binding component, which may be null.
     */
    @NonNull
    public static FragmentCheckListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a container.
     */
    @NonNull
    public static FragmentCheckListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The new view tree comes straight from the layout resource, so it carries the tag that
        // bind checks.
        return bind(inflater.inflate(
                com.zendatia.mobile.android.R.layout.fragment_check_list,
                null, false), bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout; it does not inflate anything itself.
     */
    @NonNull
    public static FragmentCheckListBinding bind(@NonNull View view,
            @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag check guards the index-based casts in the constructor: a view from another
        // layout throws here instead of failing on a wrong cast later.
        if (!"layout/fragment_check_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentCheckListBinding(bindingComponent, view);
    }

    /**
     * Handles slot 4, the continue button. A whole-object change (field 0) sets 0x10, field 19
     * sets 0x8000000 (enabled) and field 63 sets 0x10000000 (visibility); any other field returns
     * false, and no rebind follows from it.
     */
    private boolean onChangeDataState(com.binding.ui.state.ButtonViewModel DataState,
            int fieldId) {
        // Field id 0 is the data-binding id for all properties, so any bit-0x10 mask reads every
        // continue-button value again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 0, the summary item. Field 0 sets 0x1, and fields 19, 52 and 63 set 0x80, 0x100
     * and 0x200, which drive enabled, text and visibility of messageText in executeBindings.
     */
    private boolean onChangeItemState(com.binding.ui.state.ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, the card child, whose whole-object bit 0x2 is left out of the 0x3ffffffd
     * mask in executeBindings, so on its own it triggers no re-read of model values.
     */
    private boolean onChangeBottomBar(
            RentalCardBinding BottomBar,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the list state, by giving each watched field its own bit from 0x400 to
     * 0x4000000. For example, field 49 sets 0x800, which executeBindings uses to reread state and
     * switch the four visibility views, and field 1 sets 0x1000, which reapplies the adapter only.
     */
    private boolean onChangeListState(
            com.zendatia.mobile.android.common.state.ListStateViewModel<com.zendatia.mobile.android.rental.controller.CheckListAdapter> ListState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 3, the color list; only a whole-object change is watched, and it sets 0x8, so
     * setModel on the progress child runs again.
     */
    private boolean onChangeProgressState(
            com.zendatia.mobile.android.common.state.ColorListViewModel ProgressState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 6, the view model itself. Bit 0x40 is part of every model mask in
     * executeBindings, so any such change re-reads and re-registers all of its parts.
     */
    private boolean onChangeViewModel(
            com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel ViewModel,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 5, the complete button; only a whole-object change is watched, and it sets
     * 0x20, so setRental on the card child runs again.
     */
    private boolean onChangeDataLoading(com.binding.ui.state.ButtonViewModel DataLoading,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards a start-button click to the view model's continue button. It does nothing when
     * either one is null, so clicks before setViewModel are dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg0) {
        // localize variables for thread safety
        com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel viewModel = this.viewModel;
        // A null check on the local copy, so a concurrent setViewModel cannot swap the model out
        // between this check and the field read below.
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // continueButton is read at click time, so a button that has been replaced is used
            // even before the next rebind.
            com.binding.ui.state.ButtonViewModel DataState = viewModel.continueButton;

            if (DataState != null) {
                DataState.onClick();
            }
        }
    }

    /**
     * Swaps the bound model and schedules a rebind. Passing null is allowed: executeBindings then
     * sets every child object to null and registers that null in each slot.
     */
    public void setViewModel(@Nullable com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel ViewModel) {
        // Moves slot 6's change listener from the old model to the new one, so only the current
        // model can set bit 0x40.
        updateRegistration(6, ViewModel);
        // The field is written after registration and before the flag is set, so the rebind that
        // follows reads the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that its property with id 62 has changed.
        notifyPropertyChanged(62);
        // Bindings run later, not in this call, so several setters in a row lead to one pass.
        super.requestRebind();
    }

    /**
     * Routes a change from observable slot localFieldId to its handler. The casts rely on each
     * slot holding only the type its updateRegistration call stores there, and the boolean result
     * says whether the change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
            int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 summary, 2 list state, 3 color list,
        // 4 continue button, 5 complete button, 6 view model, with 1 for the card child.
        switch (localFieldId) {
            case 0:
                return onChangeItemState(
                        (com.binding.ui.state.ItemState) object, fieldId);
            case 1:
                return onChangeBottomBar(
                        (RentalCardBinding) object,
                        fieldId);
            case 2:
                return onChangeListState(
                        (com.zendatia.mobile.android.common.state.ListStateViewModel<com.zendatia.mobile.android.rental.controller.CheckListAdapter>) object,
                        fieldId);
            case 3:
                return onChangeProgressState(
                        (com.zendatia.mobile.android.common.state.ColorListViewModel) object,
                        fieldId);
            case 4:
                return onChangeDataState(
                        (com.binding.ui.state.ButtonViewModel) object, fieldId);
            case 5:
                return onChangeDataLoading(
                        (com.binding.ui.state.ButtonViewModel) object, fieldId);
            case 6:
                return onChangeViewModel(
                        (com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel) object,
                        fieldId);
        }
        // An unknown slot is ignored.
        return false;
    }

    /**
     * Recomputes only the values whose dirty bits are set, then applies each value under the same
     * mask it was computed with, so a placeholder value is never written to a view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The whole pass uses this one snapshot of the model.
        com.zendatia.mobile.android.rental.viewmodel.RentalCheckListViewModel viewModel = this.viewModel;
        com.zendatia.mobile.android.common.state.ColorListViewModel ProgressState;
        CharSequence itemStateText;
        String listStateEmptyText;
        com.zendatia.mobile.android.rental.controller.CheckListAdapter listStateAdapter;
        Integer listStatePaddingEnd;
        Integer listStatePaddingStart;
        Boolean listStateLoading;
        Integer listStateSmoothScrollPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.LayoutManager listLayoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        com.binding.ui.state.ButtonViewModel DataLoading;
        int offlineLayoutVisibility;
        boolean dataStateEnabled;
        int dataStateVisibility;
        int recyclerViewVisibility;
        int emptyLayoutVisibility;
        boolean itemStateEnabled;
        int itemStateVisibility;
        int listStateOfflineIcon;
        int progressBarVisibility;
        int headerLayoutVisibility;
        int listStateEmptyIcon;
        boolean listStateClipToPadding;
        boolean listStateFixedSize;
        String listStateOfflineText;

        // 0x3ffffffd covers bits 0 to 29 except the card child's bit 0x2; when only 0x2 is set,
        // every value stays null, zero or false and only the child flushes at the end run.
        if ((dirtyFlags & 0x3ffffffdL) != 0L) {
            // Covers the summary's own bits (0x1, 0x80, 0x100, 0x200), the view-model bit 0x40 and
            // the full-rebind bit.
            if ((dirtyFlags & 0x200003c1L) != 0L) {
                com.binding.ui.state.ItemState ItemState;
                if (viewModel != null) {
                    ItemState = viewModel.summary;
                } else {
                    ItemState = null;
                }
                // Re-registering slot 0 with the current summary moves the listener when the view
                // model has swapped it, and clears the slot when it is null.
                updateRegistration(0, ItemState);
                // Example: a summary text change sets only 0x100, and 0x100 & 0x20000141 is
                // non-zero, so the text is read here; the visibility mask 0x20000241 and the
                // enabled mask 0x200000c1 give zero, so only setText runs below.
                itemStateText = (dirtyFlags & 0x20000141L) != 0L && ItemState != null ? ItemState.getText() : null;
                // Only changes to visibility (0x200), the whole summary, the view model or a full
                // rebind cause visibility to be computed again.
                long itemStateVisibleFlags = dirtyFlags & 0x20000241L;
                if (itemStateVisibleFlags != 0L) {
                    boolean itemStateVisible;
                    if (ItemState != null) {
                        itemStateVisible = ItemState.isVisible();
                    } else {
                        itemStateVisible = false;
                    }
                    itemStateVisibility = itemStateVisible ? View.VISIBLE : View.GONE;
                    // bits above the property flags record which branch was taken
                    if (itemStateVisibleFlags != 0L) {
                        dirtyFlags |= itemStateVisible ? 137438953472L : 68719476736L;
                    }
                } else {
                    // The 0 is a placeholder; visibility is written only under the mask that
                    // produced it, and that mask is zero in this case.
                    itemStateVisibility = 0;
                }
                // A null summary leaves messageText disabled.
                if ((dirtyFlags & 0x200000c1L) != 0L && ItemState != null) {
                    itemStateEnabled = ItemState.isEnabled();
                } else {
                    itemStateEnabled = false;
                }
            } else {
                itemStateText = null;
                itemStateEnabled = false;
                itemStateVisibility = 0;
            }
            // Covers every list-state bit from 0x400 to 0x4000000, plus 0x4, 0x40 and the
            // full-rebind bit.
            if ((dirtyFlags & 0x27fffc44L) != 0L) {
                com.zendatia.mobile.android.common.state.ListStateViewModel ListState;
                if (viewModel != null) {
                    ListState = viewModel.listState;
                } else {
                    ListState = null;
                }
                // Moves slot 2's listener to the current list state, or clears it when the state
                // is null.
                updateRegistration(2, ListState);
                // The four values for setupRecyclerView are read together because that call takes
                // them all at once, so a change to any of fields 22, 29, 30 or 31 reapplies all
                // four.
                if ((dirtyFlags & 0x2003c044L) != 0L && ListState != null) {
                    listStateFixedSize = ListState.isAnimate();
                    itemAnimator = ListState.itemAnimator;
                    listLayoutManager = ListState.getLayoutManager();
                    itemDecoration = ListState.itemDecoration;
                } else {
                    itemAnimator = null;
                    listLayoutManager = null;
                    itemDecoration = null;
                    listStateFixedSize = false;
                }
                if ((dirtyFlags & 0x20200044L) != 0L && ListState != null) {
                    listStateSmoothScrollPosition = ListState.scrollPosition;
                } else {
                    listStateSmoothScrollPosition = null;
                }
                // Padding start and end stay null when the list state is null, and that null is
                // still passed to the recycler-view helpers.
                listStatePaddingStart = (dirtyFlags & 0x20080044L) != 0L && ListState != null ? ListState.getPaddingStart() : null;
                listStateClipToPadding = (dirtyFlags & 0x20002044L) != 0L && ListState != null ? ListState.isScrollable() : false;
                long headerFlags = dirtyFlags & 0x20000444L;
                if (headerFlags != 0L) {
                    boolean headerVisible;
                    if (ListState != null) {
                        headerVisible = ListState.isVisible();
                    } else {
                        headerVisible = false;
                    }
                    if (headerFlags != 0L) {
                        dirtyFlags |= headerVisible ? 2147483648L : 1073741824L;
                    }
                    if (!headerVisible) {
                        headerLayoutVisibility = View.GONE;
                    } else {
                        headerLayoutVisibility = View.VISIBLE;
                    }
                } else {
                    headerLayoutVisibility = 0;
                }
                // State bit 0x800 decides which one of the four content views is shown.
                long stateFlags = dirtyFlags & 0x20000844L;
                if (stateFlags != 0L) {
                    com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState listStateState;
                    if (ListState != null) {
                        listStateState = ListState.state;
                    } else {
                        listStateState = null;
                    }
                    // Exactly one of these four is true for a non-null state of those kinds. A
                    // null list state or null state makes all four false, so the progress bar,
                    // empty layout, offline layout and list are all gone.
                    boolean offlineViewState = listStateState == com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState.OFFLINE;
                    boolean emptyViewState = listStateState == com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState.EMPTY;
                    boolean progressViewState = listStateState == com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState.PROGRESS;
                    boolean listViewState = listStateState == com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState.LIST;
                    if (stateFlags != 0L) {
                        dirtyFlags |= offlineViewState ? 2199023255552L : 1099511627776L;
                    }
                    if ((dirtyFlags & 0x20000844L) != 0L) {
                        dirtyFlags |= emptyViewState ? 549755813888L : 274877906944L;
                    }
                    if ((dirtyFlags & 0x20000844L) != 0L) {
                        dirtyFlags |= progressViewState ? 8589934592L : 4294967296L;
                    }
                    // Example: with state PROGRESS only the progress bar is VISIBLE; the recycler
                    // view, offline layout and empty layout become GONE.
                    progressBarVisibility = progressViewState ? View.VISIBLE : View.GONE;
                    recyclerViewVisibility = listViewState ? View.VISIBLE : View.GONE;
                    offlineLayoutVisibility = offlineViewState ? View.VISIBLE : View.GONE;
                    emptyLayoutVisibility = emptyViewState ? View.VISIBLE : View.GONE;
                    if ((dirtyFlags & 0x20000844L) != 0L) {
                        dirtyFlags |= listViewState ? 8796093022208L : 4398046511104L;
                    }
                } else {
                    // Placeholders that are not applied, because the visibility writes use the
                    // same 0x20000844 mask.
                    emptyLayoutVisibility = 0;
                    offlineLayoutVisibility = 0;
                    recyclerViewVisibility = 0;
                    progressBarVisibility = 0;
                }
                if ((dirtyFlags & 0x21000044L) != 0L && ListState != null) {
                    listStateEmptyText = ListState.title;
                } else {
                    listStateEmptyText = null;
                }
                if ((dirtyFlags & 0x24000044L) != 0L && ListState != null) {
                    listStateOfflineText = ListState.subtitle;
                } else {
                    listStateOfflineText = null;
                }
                listStatePaddingEnd = (dirtyFlags & 0x20040044L) != 0L && ListState != null ? ListState.getPaddingEnd() : null;
                if ((dirtyFlags & 0x22000044L) != 0L && ListState != null) {
                    listStateOfflineIcon = ListState.pageSize;
                } else {
                    listStateOfflineIcon = 0;
                }
                if ((dirtyFlags & 0x20800044L) != 0L && ListState != null) {
                    listStateEmptyIcon = ListState.messageRes;
                } else {
                    listStateEmptyIcon = 0;
                }
                snapHelper = (dirtyFlags & 0x20400044L) != 0L && ListState != null ? ListState.getSnapHelper() : null;
                if ((dirtyFlags & 0x20001044L) != 0L && ListState != null) {
                    // The cast requires the list state's adapter to be a CheckListAdapter; any
                    // other type throws ClassCastException here.
                    listStateAdapter = (com.zendatia.mobile.android.rental.controller.CheckListAdapter) ListState.adapter;
                } else {
                    listStateAdapter = null;
                }
                if ((dirtyFlags & 0x20100044L) != 0L && ListState != null) {
                    listStateLoading = ListState.loading;
                } else {
                    listStateLoading = null;
                }
            } else {
                // Used when neither list-state bits nor view-model bits nor the full-rebind bit is
                // set; no list value is written to a view in this case.
                listStateAdapter = null;
                listStateLoading = null;
                itemAnimator = null;
                listLayoutManager = null;
                listStateSmoothScrollPosition = null;
                listStateEmptyText = null;
                listStatePaddingStart = null;
                listStatePaddingEnd = null;
                snapHelper = null;
                itemDecoration = null;
                listStateOfflineText = null;
                offlineLayoutVisibility = 0;
                recyclerViewVisibility = 0;
                emptyLayoutVisibility = 0;
                listStateFixedSize = false;
                progressBarVisibility = 0;
                listStateClipToPadding = false;
                headerLayoutVisibility = 0;
                listStateOfflineIcon = 0;
                listStateEmptyIcon = 0;
            }
            // Reads the color list only for its own bit 0x8, a view-model change or a full rebind.
            if ((dirtyFlags & 0x20000048L) != 0L) {
                if (viewModel != null) {
                    ProgressState = viewModel.colorList;
                } else {
                    ProgressState = null;
                }
                // Slot 3 follows the current color list, so later whole-object changes to it set
                // 0x8.
                updateRegistration(3, ProgressState);
            } else {
                ProgressState = null;
            }
            // Covers the continue button's bits 0x10, 0x8000000 and 0x10000000, plus 0x40 and the
            // full-rebind bit.
            if ((dirtyFlags & 0x38000050L) != 0L) {
                com.binding.ui.state.ButtonViewModel DataState;
                if (viewModel != null) {
                    DataState = viewModel.continueButton;
                } else {
                    DataState = null;
                }
                updateRegistration(4, DataState);
                // Only a visibility change (0x10000000), a whole-button change, a view-model
                // change or a full rebind recomputes the visibility.
                long dataStateVisibleFlags = dirtyFlags & 0x30000050L;
                if (dataStateVisibleFlags != 0L) {
                    boolean dataStateVisible;
                    if (DataState != null) {
                        dataStateVisible = DataState.isVisible();
                    } else {
                        dataStateVisible = false;
                    }
                    if (dataStateVisibleFlags != 0L) {
                        dirtyFlags |= dataStateVisible ? 34359738368L : 17179869184L;
                    }
                    if (!dataStateVisible) {
                        dataStateVisibility = View.GONE;
                    } else {
                        dataStateVisibility = View.VISIBLE;
                    }
                } else {
                    dataStateVisibility = 0;
                }
                dataStateEnabled = (dirtyFlags & 0x28000050L) != 0L && DataState != null ? DataState.isEnabled() : false;
            } else {
                dataStateEnabled = false;
                dataStateVisibility = 0;
            }
            // The complete button is read only for its own bit 0x20, a view-model change or a full
            // rebind.
            if ((dirtyFlags & 0x20000060L) != 0L) {
                if (viewModel != null) {
                    DataLoading = viewModel.completeButton;
                } else {
                    DataLoading = null;
                }
                updateRegistration(5, DataLoading);
            } else {
                DataLoading = null;
            }
        } else {
            // Defaults for a pass with no model bits set, such as one started only by a card-child
            // change; all writes below are then skipped.
            ProgressState = null;
            itemStateText = null;
            listStateOfflineText = null;
            listStateEmptyText = null;
            listStateAdapter = null;
            listStatePaddingEnd = null;
            listStatePaddingStart = null;
            listStateLoading = null;
            listStateSmoothScrollPosition = null;
            snapHelper = null;
            itemAnimator = null;
            listLayoutManager = null;
            itemDecoration = null;
            DataLoading = null;
            offlineLayoutVisibility = 0;
            dataStateEnabled = false;
            dataStateVisibility = 0;
            recyclerViewVisibility = 0;
            emptyLayoutVisibility = 0;
            itemStateEnabled = false;
            itemStateVisibility = 0;
            listStateOfflineIcon = 0;
            progressBarVisibility = 0;
            headerLayoutVisibility = 0;
            listStateEmptyIcon = 0;
            listStateClipToPadding = false;
            listStateFixedSize = false;
        }
        // The four content views are written together, so the views shown always match one state
        // value.
        if ((dirtyFlags & 0x20000844L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
            this.offlineLayout.setVisibility(offlineLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        // A null continue button leaves the start button disabled.
        if ((dirtyFlags & 0x28000050L) != 0L) {
            this.startButton.setEnabled(dataStateEnabled);
        }
        if ((dirtyFlags & 0x30000050L) != 0L) {
            this.startButton.setVisibility(dataStateVisibility);
        }
        // Bit 0x20000000 is set only by invalidateAll, so the click listener and the card's colors
        // and message are applied once per full rebind and not on ordinary changes.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            this.startButton.setOnClickListener(startClickListener);
            // Colors are resolved from the root view's resources on every full rebind, so they
            // follow the current resource configuration.
            this.bottomBar.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.bottomBar.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
            this.bottomBar.setText(getRoot().getResources().getString(R.string.screen_rental_check_list_start_msg));
        }
        if ((dirtyFlags & 0x20000048L) != 0L) {
            // Passes null when there is no view model, which clears the progress child's model.
            this.includedLayout.setModel(ProgressState);
        }
        // Each messageText property has its own mask, so one summary change touches only the
        // matching view property.
        if ((dirtyFlags & 0x200000c1L) != 0L) {
            this.messageText.setEnabled(itemStateEnabled);
        }
        if ((dirtyFlags & 0x20000141L) != 0L) {
            // The text adapter is used instead of a direct setText call for the summary text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, itemStateText);
        }
        if ((dirtyFlags & 0x20000241L) != 0L) {
            this.messageText.setVisibility(itemStateVisibility);
        }
        if ((dirtyFlags & 0x22000044L) != 0L) {
            this.iconImage.setImageResource(listStateOfflineIcon);
        }
        if ((dirtyFlags & 0x24000044L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, listStateOfflineText);
        }
        if ((dirtyFlags & 0x20000444L) != 0L) {
            this.headerLayout.setVisibility(headerLayoutVisibility);
        }
        if ((dirtyFlags & 0x20800044L) != 0L) {
            this.emptyIcon.setImageResource(listStateEmptyIcon);
        }
        if ((dirtyFlags & 0x21000044L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, listStateEmptyText);
        }
        if ((dirtyFlags & 0x20001044L) != 0L) {
            // Adapter changes (0x1000) reapply only the adapter, not the layout manager or
            // decorations.
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.setAdapter(this.recyclerView, listStateAdapter);
        }
        if ((dirtyFlags & 0x20002044L) != 0L) {
            this.recyclerView.setClipToPadding(listStateClipToPadding);
        }
        if ((dirtyFlags & 0x20040044L) != 0L) {
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.setPaddingEnd(this.recyclerView, listStatePaddingEnd);
        }
        if ((dirtyFlags & 0x20080044L) != 0L) {
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.setPaddingStart(this.recyclerView, listStatePaddingStart);
        }
        if ((dirtyFlags & 0x20100044L) != 0L) {
            // Receives the list state's loading value, which may be null.
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.setScrollbarFading(this.recyclerView, listStateLoading);
        }
        if ((dirtyFlags & 0x20200044L) != 0L) {
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.smoothScrollToPosition(this.recyclerView, listStateSmoothScrollPosition);
        }
        if ((dirtyFlags & 0x20400044L) != 0L) {
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.attachSnapHelper(this.recyclerView, snapHelper);
        }
        if ((dirtyFlags & 0x2003c044L) != 0L) {
            // Reapplied as one unit whenever any of its four inputs, the list state, the view
            // model or the full-rebind bit changes.
            com.zendatia.mobile.android.common.adapters.RecyclerViewBindings.setupRecyclerView(this.recyclerView, listStateFixedSize, itemAnimator, listLayoutManager, itemDecoration);
        }
        // Passes null when there is no view model.
        if ((dirtyFlags & 0x20000060L) != 0L) {
            this.bottomBar.setRental(DataLoading);
        }
        // Children run after the parent, so values just passed through setModel and setRental
        // appear in the same pass.
        executeBindingsOn(includedLayout);
        executeBindingsOn(this.bottomBar);
    }

    /**
     * Reports true if this binding has dirty bits or either child has pending work. Its own flags
     * are checked under the same lock that setters and executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked outside the lock because each tracks its own flags.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks everything for recomputation, including the one-time listener and card setup, and
     * schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because 0x20000000 is part of every mask in
            // executeBindings.
            mDirtyFlags = 0x20000000L;
        }
        // Children are invalidated too, so the flush at the end of executeBindings refreshes them
        // fully.
        includedLayout.invalidateAll();
        bottomBar.invalidateAll();
        requestRebind();
    }
}
