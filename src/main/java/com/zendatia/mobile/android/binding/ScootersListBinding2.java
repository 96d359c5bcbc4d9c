/*
 * Binds a ScooterSwitchViewModel to a scooters list screen made of a RecyclerView, four state
 * panels, a title, a banner and two included layouts. The sub-objects it observes are a
 * ColorListViewModel, a ListStateViewModel of ScootersAdapter, an ItemState and the view model
 * itself. Each reports property changes through onFieldChange, whose onChange methods turn each
 * change into a bit of dirtyFlags. executeBindings later takes and clears those bits, rereads only
 * the getters whose bits are set, and pushes the values into views and the included bindings. Bit
 * 0x800000, set by invalidateAll, forces every read and every write in one pass.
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
import com.zendatia.mobile.android.rental.viewmodel.ScooterSwitchViewModel;

/**
 * Holds the view references found at construction plus one long of pending-change bits. Every read
 * and write of dirtyFlags happens under the instance lock, while views are changed in
 * executeBindings outside it.
 */
public class ScootersListBinding2 extends ViewDataBinding {

    /**
     * Names the two layouts included in the root (index 0), placed at binding slots 11 and 12 of
     * the 14 slots that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to binding slots for views found by id; here only parkingDashboard, at slot
     * 13.
     */
    private static final SparseIntArray sparseViewIds;
    @Nullable
    private final ProgressBarBinding progressInclude;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final AdHeaderBinding blockInclude;
    @Nullable
    private ScooterSwitchViewModel viewModel;
    @NonNull
    public final LinearLayout parkingDashboard;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView descriptionText;
    @NonNull
    private final LinearLayout connectionBanner;
    @NonNull
    private final LinearLayout emptyLayout;
    @NonNull
    private final ImageView statusIcon;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final LinearLayout offlineLayout;
    @NonNull
    private final ImageView emptyIcon;
    @NonNull
    public final RecyclerView scootersList;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x800000.
     * Bits 0x1 to 0x8 mark a replaced status, scooters, location or view model object; 0x10 to
     * 0x100000 mark a scooters property; 0x200000 and 0x400000 mark a location property; 0x800000
     * marks a full rebind.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        includedLayouts.setIncludes(0, new String[]{"view_progress", "view_block_interface_message"}, new int[]{11, 12}, new int[]{R.layout.view_progress, R.layout.view_block_interface_message});
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.parkingDashboard, 13);
    }

    public ScootersListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, 0 to 3, that updateRegistration fills and
        // onFieldChange switches on.
        super(bindingComponent, root, 4);
        // Returns one object per slot; slots 11 and 12 hold the included bindings rather than
        // plain views.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, sparseViewIds);
        progressBar = (ProgressBar) bindings[4];
        // Each bound view's tag is cleared once the view is stored; parkingDashboard (slot 13),
        // found by id, is the one view left as is.
        progressBar.setTag(null);
        progressInclude = (ProgressBarBinding) bindings[11];
        setContainedBinding(progressInclude);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        blockInclude = (AdHeaderBinding) bindings[12];
        setContainedBinding(blockInclude);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        descriptionText = (TextView) bindings[10];
        descriptionText.setTag(null);
        connectionBanner = (LinearLayout) bindings[2];
        connectionBanner.setTag(null);
        emptyLayout = (LinearLayout) bindings[5];
        emptyLayout.setTag(null);
        statusIcon = (ImageView) bindings[6];
        statusIcon.setTag(null);
        subtitleText = (TextView) bindings[7];
        subtitleText.setTag(null);
        offlineLayout = (LinearLayout) bindings[8];
        offlineLayout.setTag(null);
        emptyIcon = (ImageView) bindings[9];
        emptyIcon.setTag(null);
        parkingDashboard = (LinearLayout) bindings[13];
        scootersList = (RecyclerView) bindings[3];
        scootersList.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings bind every view, since 0x800000 is part of every mask
        // tested there.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the lock; the includes are asked afterwards, so pending work in
        // either include also counts as pending here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressInclude.hasPendingBindings()) {
            return true;
        }
        if (blockInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses nothing: 0x800000 appears in every mask of
            // executeBindings, so any other pending bit would change no branch.
            dirtyFlags = 0x800000L;
        }
        // Both includes are invalidated as well, so when executeBindings runs them at its end they
        // also rebind fully.
        progressInclude.invalidateAll();
        blockInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Only a whole-object change (fieldId 0) counts; it sets 0x1, which the 0x800009 mask in
     * executeBindings picks up to re-read status and hand it to both includes. Any other id is
     * reported as not handled.
     */
    private boolean onChangeStatus(ColorListViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Maps each changed property id of the scooters list model to its dirty flag bit.
    private boolean onChangeScooters(ListStateViewModel<ScootersAdapter> object, int fieldId) {
        // Each accepted id sets one bit and returns true. For example fieldId 49 sets 0x20, which
        // among the property blocks only the 0x80002a state block tests, so only the four panel
        // visibilities are rewritten. Ids not listed return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 sets 0x4, which re-reads both location values. Id 52 sets 0x200000 and reaches
     * only the title text (mask 0xa0000c). Id 63 sets 0x400000 and reaches only the title
     * visibility (mask 0xc0000c).
     */
    private boolean onChangeLocation(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 sits in the status, scooters and location masks, so a whole-model change re-reads
     * all three sub-objects and every value taken from them.
     */
    private boolean onChangeViewModel(ScooterSwitchViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot number given to updateRegistration: 0 status, 1 scooters, 2
     * location, 3 view model. Each cast matches the type registered in that slot, and unknown
     * slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatus((ColorListViewModel) object, fieldId);
            case 1:
                return onChangeScooters((ListStateViewModel<ScootersAdapter>) object, fieldId);
            case 2:
                return onChangeLocation((ItemState) object, fieldId);
            case 3:
                return onChangeViewModel((ScooterSwitchViewModel) object, fieldId);
        }
        return false;
    }

    @Nullable
    public ScooterSwitchViewModel getViewModel() {
        return this.viewModel;
    }

    public void setViewModel(@Nullable ScooterSwitchViewModel viewModel) {
        // Moves the slot 3 listener from the previous model to this one; with null, slot 3
        // observes nothing.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting 0x8 re-reads every sub-object on the next pass, because a different model
            // may hold different ones.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        // Schedules a pass instead of binding at once, so several setter calls in a row are
        // applied by one executeBindings.
        super.requestRebind();
    }

    /**
     * Reads sub-objects and properties only where their masks meet the snapshot, then writes views
     * under the same masks, so a view is touched only when one of its inputs changed. When the
     * model or a sub-object is null, the defaults (null, 0, false) are still written; for example
     * a null state hides all four panels.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change arriving while views are being set marks
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ColorListViewModel status = null;
        ListStateViewModel<ScootersAdapter> scooters = null;
        ListStateViewModel.ViewState scootersState = null;
        ItemState location = null;
        CharSequence locationTitle = null;
        int locationVisibility = 0;
        int bannerVisibility = 0;
        int progressVisibility = 0;
        int emptyVisibility = 0;
        int offlineVisibility = 0;
        int listVisibility = 0;
        int scootersMessage = 0;
        int defaultTitleRes = 0;
        String scootersTitle = null;
        String scootersSubtitle = null;
        ScootersAdapter scootersAdapter = null;
        Integer paddingStartRes = null;
        Integer paddingEndRes = null;
        Integer scootersScrollPosition = null;
        Boolean loading = null;
        SnapHelper scootersPagerSnapHelper = null;
        RecyclerView.LayoutManager scootersListLayoutManager = null;
        RecyclerView.ItemDecoration scootersItemDecoration = null;
        RecyclerView.ItemAnimator scootersItemAnimator = null;
        boolean scootersAnimated = false;
        boolean scootersClipToPadding = false;
        ScooterSwitchViewModel viewModel = this.viewModel;
        // 0xffffff spans every bit an observer or invalidateAll can set, so with nothing pending
        // all reads are skipped.
        if ((dirtyFlags & 0xffffffL) != 0) {

            if ((dirtyFlags & 0x800009L) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    status = viewModel.getRefreshHelper();
                }
                // Re-registers slot 0 on the status object read now, so a swapped-in object is
                // observed and the replaced one stops notifying this binding.
                updateRegistration(0, status);
            }
            // 0x9ffffa is 0x2, 0x8, every scooters property bit and 0x800000; any one of them
            // needs the current scooters object.
            if ((dirtyFlags & 0x9ffffaL) != 0) {

                if (viewModel != null) {
                    // read viewModel.scooters
                    scooters = viewModel.getListView();
                }
                updateRegistration(1, scooters);

                if ((dirtyFlags & 0x80200aL) != 0) {

                    if (scooters != null) {
                        // read scooters.getPaddingStart()
                        paddingStartRes = scooters.getPaddingStart();
                    }
                }
                // Bits 0x100 to 0x800 all lead here because the four values go into one
                // setupRecyclerView call and are read together.
                if ((dirtyFlags & 0x800f0aL) != 0) {

                    if (scooters != null) {
                        // read scooters.itemDecoration
                        scootersItemDecoration = scooters.itemDecoration;
                        // read scooters.getLayoutManager()
                        scootersListLayoutManager = scooters.getLayoutManager();
                        // read scooters.itemAnimator
                        scootersItemAnimator = scooters.itemAnimator;
                        // read scooters.isAnimate()
                        scootersAnimated = scooters.isAnimate();
                    }
                }
                if ((dirtyFlags & 0x80008aL) != 0) {

                    if (scooters != null) {
                        // read scooters.isScrollable()
                        scootersClipToPadding = scooters.isScrollable();
                    }
                }
                if ((dirtyFlags & 0x81000aL) != 0) {

                    if (scooters != null) {
                        // read scooters.getSnapHelper()
                        scootersPagerSnapHelper = scooters.getSnapHelper();
                    }
                }
                if ((dirtyFlags & 0x82000aL) != 0) {

                    if (scooters != null) {
                        // read scooters.messageRes
                        scootersMessage = scooters.messageRes;
                    }
                }
                if ((dirtyFlags & 0x90000aL) != 0) {

                    if (scooters != null) {
                        // read scooters.subtitle
                        scootersSubtitle = scooters.subtitle;
                    }
                }
                if ((dirtyFlags & 0x80001aL) != 0) {
                    boolean scootersVisible = false;

                    if (scooters != null) {
                        // read scooters.isVisible()
                        scootersVisible = scooters.isVisible();
                    }
                    dirtyFlags |= scootersVisible ? 0x80000000L : 0x40000000L;
                    bannerVisibility = scootersVisible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x80002aL) != 0) {

                    if (scooters != null) {
                        // read scooters.state
                        scootersState = scooters.state;
                    }
                    // At most one flag can be true for a state; a null state, or any value other
                    // than these four, leaves all four false and hides every panel.
                    boolean stateOffline = scootersState == ListStateViewModel.ViewState.OFFLINE;
                    boolean stateProgress = scootersState == ListStateViewModel.ViewState.PROGRESS;
                    boolean stateEmpty = scootersState == ListStateViewModel.ViewState.EMPTY;
                    boolean stateList = scootersState == ListStateViewModel.ViewState.LIST;
                    dirtyFlags |= stateOffline ? 0x20000000L : 0x10000000L;
                    dirtyFlags |= stateProgress ? 0x800000000L : 0x400000000L;
                    dirtyFlags |= stateEmpty ? 0x8000000L : 0x4000000L;
                    dirtyFlags |= stateList ? 0x200000000L : 0x100000000L;
                    offlineVisibility = stateOffline ? View.VISIBLE : View.GONE;
                    progressVisibility = stateProgress ? View.VISIBLE : View.GONE;
                    emptyVisibility = stateEmpty ? View.VISIBLE : View.GONE;
                    listVisibility = stateList ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x84000aL) != 0) {

                    if (scooters != null) {
                        // read scooters.title
                        scootersTitle = scooters.title;
                    }
                }
                if ((dirtyFlags & 0x80800aL) != 0) {

                    if (scooters != null) {
                        // read scooters.scrollPosition
                        scootersScrollPosition = scooters.scrollPosition;
                    }
                }
                if ((dirtyFlags & 0x88000aL) != 0) {

                    if (scooters != null) {
                        // read scooters.pageSize
                        defaultTitleRes = scooters.pageSize;
                    }
                }
                if ((dirtyFlags & 0x80100aL) != 0) {

                    if (scooters != null) {
                        // read scooters.getPaddingEnd()
                        paddingEndRes = scooters.getPaddingEnd();
                    }
                }
                if ((dirtyFlags & 0x80004aL) != 0) {

                    if (scooters != null) {
                        // read scooters.adapter
                        scootersAdapter = (ScootersAdapter) scooters.adapter;
                    }
                }
                if ((dirtyFlags & 0x80400aL) != 0) {

                    if (scooters != null) {
                        // read scooters.loading
                        loading = scooters.loading;
                    }
                }
            }
            // 0xe0000c joins both location property bits (0x200000 title, 0x400000 visibility)
            // with 0x4, 0x8 and 0x800000.
            if ((dirtyFlags & 0xe0000cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.location
                    location = viewModel.getBatteryMessage();
                }
                updateRegistration(2, location);

                if ((dirtyFlags & 0xc0000cL) != 0) {
                    boolean locationVisible = false;

                    if (location != null) {
                        // read viewModel.location.visible
                        locationVisible = location.isVisible();
                    }
                    dirtyFlags |= locationVisible ? 0x2000000L : 0x1000000L;
                    locationVisibility = locationVisible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0xa0000cL) != 0) {

                    if (location != null) {
                        // read viewModel.location.title
                        locationTitle = location.getText();
                    }
                }
            }
        }
        // Each setter block uses the same mask as its read block above, so every view gets a value
        // computed in this pass rather than a stale default.
        if ((dirtyFlags & 0x80002aL) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
            this.offlineLayout.setVisibility(offlineVisibility);
            this.scootersList.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x800009L) != 0) {
            // Both includes depend only on 0x1, 0x8 or 0x800000, so they always receive the same
            // status object together.
            this.progressInclude.setModel(status);
            this.blockInclude.setModel(status);
        }
        // Only a full rebind reaches this block; no observer sets 0x800000, as these fixed strings
        // do not depend on the model.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.blockInclude.setSubtitleText(getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_msg));
            this.blockInclude.setTitleText(getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_title));
        }
        if ((dirtyFlags & 0xa0000cL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, locationTitle);
        }
        if ((dirtyFlags & 0xc0000cL) != 0) {
            this.titleText.setVisibility(locationVisibility);
        }
        if ((dirtyFlags & 0x90000aL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, scootersSubtitle);
        }
        if ((dirtyFlags & 0x80001aL) != 0) {
            this.connectionBanner.setVisibility(bannerVisibility);
        }
        if ((dirtyFlags & 0x82000aL) != 0) {
            this.statusIcon.setImageResource(scootersMessage);
        }
        if ((dirtyFlags & 0x84000aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, scootersTitle);
        }
        if ((dirtyFlags & 0x88000aL) != 0) {
            this.emptyIcon.setImageResource(defaultTitleRes);
        }
        if ((dirtyFlags & 0x80004aL) != 0) {
            RecyclerViewBindings.setAdapter(this.scootersList, scootersAdapter);
        }
        if ((dirtyFlags & 0x80008aL) != 0) {
            this.scootersList.setClipToPadding(scootersClipToPadding);
        }
        if ((dirtyFlags & 0x80100aL) != 0) {
            // The padding values are Integer and stay null when scooters is null;
            // RecyclerViewBindings receives them unchanged, null included.
            RecyclerViewBindings.setPaddingEnd(this.scootersList, paddingEndRes);
        }
        if ((dirtyFlags & 0x80200aL) != 0) {
            RecyclerViewBindings.setPaddingStart(this.scootersList, paddingStartRes);
        }
        if ((dirtyFlags & 0x80400aL) != 0) {
            RecyclerViewBindings.setScrollbarFading(this.scootersList, loading);
        }
        if ((dirtyFlags & 0x80800aL) != 0) {
            // Runs when 0x8000 (id 47), 0x2, 0x8 or 0x800000 is set, so a new model or a full
            // rebind also scrolls to the current position.
            RecyclerViewBindings.smoothScrollToPosition(this.scootersList, scootersScrollPosition);
        }
        if ((dirtyFlags & 0x81000aL) != 0) {
            RecyclerViewBindings.attachSnapHelper(this.scootersList, scootersPagerSnapHelper);
        }
        if ((dirtyFlags & 0x800f0aL) != 0) {
            RecyclerViewBindings.setupRecyclerView(this.scootersList, scootersAnimated, scootersItemAnimator, scootersListLayoutManager, scootersItemDecoration);
        }
        // The includes run last, after their models and texts were set above, so they bind the
        // values from this same pass.
        executeBindingsOn(this.progressInclude);
        executeBindingsOn(this.blockInclude);
    }
}
