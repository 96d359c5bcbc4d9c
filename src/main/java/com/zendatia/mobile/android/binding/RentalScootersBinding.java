/*
 * Keeps the rental scooters screen's views in step with a ScooterSwitchViewModel2 and four
 * observable objects read from it. The view model and those four objects sit in five observation
 * slots. A change in any of them reaches onFieldChange, which passes it to a per-slot handler that
 * ORs one bit into dirtyFlags. executeBindings then takes and clears those bits under the lock,
 * rereads only the values whose masks overlap them, and pushes each value to its view.
 * invalidateAll sets one bit that is present in every mask, so the next pass rebinds everything,
 * including the two included layouts.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.rental.controller.ScootersAdapter;
import com.zendatia.mobile.android.rental.viewmodel.ScooterSwitchViewModel2;

public class RentalScootersBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fifteen view slots in all. The root at index 0 contains two included layouts, which
        // mapBindings places at indices 12 and 13. The constructor casts those two entries to the
        // nested bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes
                .setIncludes(0, new String[]{"view_progress", "view_block_interface_message"}, new int[]{12, 13},
                        new int[]{R.layout.view_progress, R.layout.view_block_interface_message});
        sViewsWithIds = new SparseIntArray();
        // parkingDashboard is never set in executeBindings, so it is located by its id alone and
        // lands at index 14.
        sViewsWithIds.put(R.id.parkingDashboard, 14);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final ProgressBarBinding progressBinding;
    @Nullable
    private final AdHeaderBinding blockMessageBinding;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final ImageView iconImage;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final LinearLayout offlineContainer;
    @NonNull
    private final LinearLayout listContainer;
    @NonNull
    private final ImageView emptyImage;
    @NonNull
    private final TextView actionText;
    @NonNull
    private final LinearLayout progressContainer;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that value. Bits 0x1
     * to 0x2000000 each stand for one change in one observed object, and 0x4000000 stands for a
     * full invalidation. Every read and write of this field happens inside synchronized(this).
     */
    private long dirtyFlags = -1;
    @Nullable
    private ScooterSwitchViewModel2 viewModel;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout parkingDashboard;
    @NonNull
    public final RecyclerView recyclerView;

    public RentalScootersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 is the number of observation slots. The indices 0 to 4 passed to updateRegistration
        // must stay below it and must match the cases in onFieldChange.
        super(bindingComponent, view, 5);
        // Returns the views and included bindings in slot order, 0 to 14. The casts below depend
        // on that order.
        final Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.progressBinding = (ProgressBarBinding) bindings[12];
        // Attaches the included binding as a child of this one.
        setContainedBinding(this.progressBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.blockMessageBinding = (AdHeaderBinding) bindings[13];
        setContainedBinding(this.blockMessageBinding);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.iconImage = (ImageView) bindings[10];
        this.iconImage.setTag(null);
        this.detailText = (TextView) bindings[11];
        this.detailText.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.offlineContainer = (LinearLayout) bindings[3];
        this.offlineContainer.setTag(null);
        this.listContainer = (LinearLayout) bindings[6];
        this.listContainer.setTag(null);
        this.emptyImage = (ImageView) bindings[7];
        this.emptyImage.setTag(null);
        this.actionText = (TextView) bindings[8];
        this.actionText.setTag(null);
        this.progressContainer = (LinearLayout) bindings[9];
        this.progressContainer.setTag(null);
        // parkingDashboard keeps its tag, unlike the bound views above, whose tags are cleared.
        this.parkingDashboard = (LinearLayout) bindings[14];
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        setRootTag(view);
        // Must run after every field is assigned, because invalidateAll dereferences both included
        // bindings.
        invalidateAll();
    }

    /**
     * Handler for slot 0, the object returned by getNameField. Field 0 sets 0x1, meaning the whole
     * object changed. Fields 52 and 63 get their own bits, 0x20 and 0x40, so that only
     * statusText's text or only its visibility is refreshed. The handler returns true only when it
     * set a bit.
     */
    private boolean onChangeScooterState(final ItemState ItemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 3, the list state. Field 0 sets 0x8, which is in every list-related mask.
     * Each other listed field id sets a single bit from 0x200 to 0x2000000, and executeBindings
     * tests that bit only in the mask of the view property it feeds. Example: field 10 sets
     * 0x1000, which appears in 0x4001018 but not in 0x401e018, so only setClipToPadding is
     * reapplied.
     */
    private boolean onChangeListState(final ListStateViewModel<ScootersAdapter> ListStateStateViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 2. Only whole-object changes (field 0) are tracked; they set 0x4, which
     * resends the model to both included bindings.
     */
    private boolean onChangeProgressState(final ColorListViewModel ColorListStateViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 4, the view model itself. 0x10 sits in every group mask, so a change
     * refetches all four sub-objects and reapplies their views.
     */
    private boolean onChangeViewModel(final ScooterSwitchViewModel2 value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 1, the object returned by getAddressField. It has the same shape as the
     * slot 0 handler, but its bits 0x2, 0x80 and 0x100 drive titleText's text and visibility.
     */
    private boolean onChangeOtherScooterState(final ItemState ItemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Moves slot 4's listener to the new model, marks 0x10 and schedules a rebind. The four
     * sub-objects are re-registered during the next executeBindings.
     */
    public void setViewModel(@Nullable final ScooterSwitchViewModel2 ScooterSwitchStateViewModel2) {
        updateRegistration(4, ScooterSwitchStateViewModel2);
        this.viewModel = ScooterSwitchStateViewModel2;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot index given to updateRegistration, so each cast matches the
        // type registered in that slot. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeScooterState((ItemState) object, fieldId);
            case 1:
                return onChangeOtherScooterState((ItemState) object, fieldId);
            case 2:
                return onChangeProgressState((ColorListViewModel) object, fieldId);
            case 3:
                return onChangeListState((ListStateViewModel<ScootersAdapter>) object, fieldId);
            case 4:
                return onChangeViewModel((ScooterSwitchViewModel2) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        CharSequence statusValue = null;
        int statusVisibility = 0;
        CharSequence titleValue = null;
        int titleVisibility = 0;
        ColorListViewModel progressState = null;
        String offlineText = null;
        String emptyText = null;
        ScootersAdapter adapter = null;
        Integer paddingEnd = null;
        Integer paddingStart = null;
        Boolean nestedScrollingEnabled = null;
        Integer scrollPosition = null;
        SnapHelper snapHelper = null;
        RecyclerView.ItemAnimator itemAnimator = null;
        RecyclerView.LayoutManager layoutManager = null;
        RecyclerView.ItemDecoration itemDecoration = null;
        boolean fixedSize = false;
        boolean clipToPadding = false;
        int listStateVisibility = 0;
        int offlineVisibility = 0;
        int progressVisibility = 0;
        int emptyVisibility = 0;
        int listVisibility = 0;
        int offlineImageRes = 0;
        int emptyImageRes = 0;
        // Takes and clears the pending bits in one locked step. Changes that arrive during the
        // pass set fresh bits for a later pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ScooterSwitchViewModel2 viewModel = this.viewModel;
        // Each low bit marks an observable field whose views need rebinding
        if ((dirtyFlags & 0x7ffffffL) != 0) {
            // Slot 0 group: reread when this slot's own bits, the view model bit 0x10 or the
            // full-rebind bit is set.
            if ((dirtyFlags & 0x4000071L) != 0) {
                ItemState scooterState = null;
                if (viewModel != null) {
                    scooterState = viewModel.getNameField();
                }
                // Registering on every pass moves the listener to whatever object the view model
                // now returns. When the view model is null, null is registered.
                updateRegistration(0, scooterState);
                final long statusDirty = dirtyFlags & 0x4000051L;
                if (statusDirty != 0) {
                    final boolean visible = (scooterState != null) ? scooterState.isVisible() : false;
                    if (statusDirty != 0) {
                        // These marker bits lie above 0x7ffffff and above every mask tested later,
                        // so they trigger no view update.
                        dirtyFlags |= visible ? 17179869184L : 8589934592L;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE; a missing state hides the view.
                    statusVisibility = visible ? 0 : 8;
                }
                // Example: a change to field 52 alone sets 0x20. That bit is in this mask,
                // 0x4000031, but not in the visibility mask 0x4000051, so only the text is reread.
                if ((dirtyFlags & 0x4000031L) != 0 && scooterState != null) {
                    statusValue = scooterState.getText();
                }
            }
            if ((dirtyFlags & 0x4000192L) != 0) {
                ItemState otherScooterState = null;
                if (viewModel != null) {
                    otherScooterState = viewModel.getAddressField();
                }
                // Slot 1 is handled the same way as slot 0: re-registered on each pass, then its
                // visibility and text are read under separate masks.
                updateRegistration(1, otherScooterState);
                final long titleDirty = dirtyFlags & 0x4000112L;
                if (titleDirty != 0) {
                    final boolean visible = (otherScooterState != null) ? otherScooterState.isVisible() : false;
                    if (titleDirty != 0) {
                        dirtyFlags |= visible ? 4294967296L : 2147483648L;
                    }
                    titleVisibility = visible ? 0 : 8;
                }
                if ((dirtyFlags & 0x4000092L) != 0 && otherScooterState != null) {
                    titleValue = otherScooterState.getText();
                }
            }
            // The progress object is only fetched and registered here. Its values are read by the
            // included bindings it is handed to further down.
            if ((dirtyFlags & 0x4000014L) != 0) {
                if (viewModel != null) {
                    progressState = viewModel.getSwipeRefresh();
                }
                updateRegistration(2, progressState);
            }
            // 0x7fffe18 is the union of every list-state bit with 0x8 and 0x10.
            if ((dirtyFlags & 0x7fffe18L) != 0) {
                ListStateViewModel listState = null;
                if (viewModel != null) {
                    listState = viewModel.getListView();
                }
                updateRegistration(3, listState);
                if ((dirtyFlags & 0x4040018L) != 0 && listState != null) {
                    paddingStart = listState.getPaddingStart();
                }
                if ((dirtyFlags & 0x401e018L) != 0 && listState != null) {
                    itemDecoration = listState.itemDecoration;
                    layoutManager = listState.getLayoutManager();
                    itemAnimator = listState.itemAnimator;
                    fixedSize = listState.isAnimate();
                }
                if ((dirtyFlags & 0x4001018L) != 0 && listState != null) {
                    clipToPadding = listState.isScrollable();
                }
                if ((dirtyFlags & 0x4200018L) != 0 && listState != null) {
                    snapHelper = listState.getSnapHelper();
                }
                if ((dirtyFlags & 0x4400018L) != 0 && listState != null) {
                    emptyImageRes = listState.messageRes;
                }
                if ((dirtyFlags & 0x6000018L) != 0 && listState != null) {
                    offlineText = listState.subtitle;
                }
                final long listStateDirty = dirtyFlags & 0x4000218L;
                if (listStateDirty != 0) {
                    // A null list state counts as not visible, so offlineContainer becomes GONE.
                    final boolean visible = (listState != null) ? listState.isVisible() : false;
                    if (listStateDirty != 0) {
                        dirtyFlags |= visible ? 68719476736L : 34359738368L;
                    }
                    listStateVisibility = visible ? 0 : 8;
                }
                // viewState decides which of four views is shown. Example: PROGRESS gives
                // progressVisibility 0 and the other three 8. A null list state, or any state
                // outside these four, leaves all four views GONE.
                final long viewStateDirty = dirtyFlags & 0x4000418L;
                if (viewStateDirty != 0) {
                    ListStateViewModel.ViewState viewState = null;
                    if (listState != null) {
                        viewState = listState.state;
                    }
                    final boolean offline = viewState == ListStateViewModel.ViewState.OFFLINE;
                    final boolean progress = viewState == ListStateViewModel.ViewState.PROGRESS;
                    final boolean empty = viewState == ListStateViewModel.ViewState.EMPTY;
                    final boolean list = viewState == ListStateViewModel.ViewState.LIST;
                    if (viewStateDirty != 0) {
                        dirtyFlags |= offline ? 1073741824L : 536870912L;
                    }
                    if ((dirtyFlags & 0x4000418L) != 0) {
                        dirtyFlags |= progress ? 1099511627776L : 549755813888L;
                    }
                    if ((dirtyFlags & 0x4000418L) != 0) {
                        dirtyFlags |= empty ? 268435456L : 134217728L;
                    }
                    if ((dirtyFlags & 0x4000418L) != 0) {
                        dirtyFlags |= list ? 274877906944L : 137438953472L;
                    }
                    offlineVisibility = offline ? 0 : 8;
                    progressVisibility = progress ? 0 : 8;
                    emptyVisibility = empty ? 0 : 8;
                    listVisibility = list ? 0 : 8;
                }
                if ((dirtyFlags & 0x4800018L) != 0 && listState != null) {
                    emptyText = listState.title;
                }
                if ((dirtyFlags & 0x4100018L) != 0 && listState != null) {
                    scrollPosition = listState.scrollPosition;
                }
                if ((dirtyFlags & 0x5000018L) != 0 && listState != null) {
                    offlineImageRes = listState.pageSize;
                }
                if ((dirtyFlags & 0x4020018L) != 0 && listState != null) {
                    paddingEnd = listState.getPaddingEnd();
                }
                if ((dirtyFlags & 0x4000818L) != 0 && listState != null) {
                    // The cast relies on the slot's declared ListStateViewModel<ScootersAdapter>
                    // type.
                    adapter = (ScootersAdapter) listState.adapter;
                }
                if ((dirtyFlags & 0x4080018L) != 0 && listState != null) {
                    nestedScrollingEnabled = listState.loading;
                }
            }
        }
        // Fixed mapping: progress goes to progressBar, empty to listContainer, offline to
        // progressContainer and list to recyclerView.
        if ((dirtyFlags & 0x4000418L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.listContainer.setVisibility(emptyVisibility);
            this.progressContainer.setVisibility(offlineVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x4000014L) != 0) {
            // Both included bindings receive the same progress object, which may be null.
            this.progressBinding.setModel(progressState);
            this.blockMessageBinding.setModel(progressState);
        }
        // Only the full-rebind bit reaches this branch, so these fixed strings are read from
        // resources once per invalidateAll rather than on each change.
        if ((dirtyFlags & 0x4000000L) != 0) {
            this.blockMessageBinding.setSubtitleText(getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_msg));
            this.blockMessageBinding.setTitleText(getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_title));
        }
        if ((dirtyFlags & 0x4000092L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x4000112L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x5000018L) != 0) {
            this.iconImage.setImageResource(offlineImageRes);
        }
        if ((dirtyFlags & 0x6000018L) != 0) {
            TextViewBindingAdapter.setText(this.detailText, offlineText);
        }
        if ((dirtyFlags & 0x4000031L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusValue);
        }
        if ((dirtyFlags & 0x4000051L) != 0) {
            this.statusText.setVisibility(statusVisibility);
        }
        // Driven by the list state's own isVisible, separately from the four viewState-driven
        // views.
        if ((dirtyFlags & 0x4000218L) != 0) {
            this.offlineContainer.setVisibility(listStateVisibility);
        }
        if ((dirtyFlags & 0x4400018L) != 0) {
            this.emptyImage.setImageResource(emptyImageRes);
        }
        if ((dirtyFlags & 0x4800018L) != 0) {
            TextViewBindingAdapter.setText(this.actionText, emptyText);
        }
        if ((dirtyFlags & 0x4000818L) != 0) {
            RecyclerViewBindings.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x4001018L) != 0) {
            this.recyclerView.setClipToPadding(clipToPadding);
        }
        if ((dirtyFlags & 0x4020018L) != 0) {
            RecyclerViewBindings.setPaddingEnd(this.recyclerView, paddingEnd);
        }
        if ((dirtyFlags & 0x4040018L) != 0) {
            RecyclerViewBindings.setPaddingStart(this.recyclerView, paddingStart);
        }
        if ((dirtyFlags & 0x4080018L) != 0) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, nestedScrollingEnabled);
        }
        if ((dirtyFlags & 0x4100018L) != 0) {
            RecyclerViewBindings.scrollToPosition(this.recyclerView, scrollPosition);
        }
        if ((dirtyFlags & 0x4200018L) != 0) {
            RecyclerViewBindings.attachSnapHelper(this.recyclerView, snapHelper);
        }
        // These four values share one mask, so a change to any of bits 0x2000 to 0x10000 reapplies
        // all four together.
        if ((dirtyFlags & 0x401e018L) != 0) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, fixedSize, itemAnimator, layoutManager, itemDecoration);
        }
        // Runs the included bindings last, after setModel above, so they bind the model set in
        // this same pass.
        executeBindingsOn(this.progressBinding);
        executeBindingsOn(this.blockMessageBinding);
    }

    /**
     * Reports pending work if this binding or either included one still has unprocessed changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        if (this.blockMessageBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. The single bit 0x4000000 appears in every mask, so it
            // stands in for all the others.
            dirtyFlags = 0x4000000;
        }
        this.progressBinding.invalidateAll();
        this.blockMessageBinding.invalidateAll();
        requestRebind();
    }
}
