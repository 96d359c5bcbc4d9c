/*
 * Binds the fragment_pricing layout's views to a RidePackageViewModel and to the child objects it
 * hands out: a price label, a footer label, two ButtonViewModel relays, a zone spinner, a ride
 * list state and a ride toggle. Each child is observed in its own registration slot, numbered 0 to
 * 7. onFieldChange sends a property change to a REBIND_MODEL_IS_* method, which ORs one bit into
 * mDirtyFlags. executeBindings later snapshots and clears those bits, re-reads only the values
 * whose masks they hit, and pushes those values into the views. Bit 33 (0x200000000), set by
 * invalidateAll, is in every mask, so a full invalidation refreshes everything, including the two
 * click listeners. Clicks return through _internalCallbackOnClick, which looks up the relay on the
 * current view model at click time.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.PageRecyclerBindings;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.adapters.SpinnerBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.PageViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.common.view.PageRecyclerView;
import com.zendatia.mobile.android.rental.controller.RideChargeAdapter;
import com.zendatia.mobile.android.rental.viewmodel.RidePackageViewModel;

/**
 * Implementing the Listener lets the two OnClickListener callbacks built in the constructor report
 * their id, 1 or 2, back to _internalCallbackOnClick.
 */
public class PricingFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // These views carry no binding tag, so mapBindings finds them by resource id and stores
        // them at the slot given here. The app bar lands at 27 and the toolbar at 28, just past
        // the tagged views 0 to 26.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.localAppBar, 27);
        sViewsWithIds.put(R.id.localToolbar, 28);
    }
    
    /**
     * Taken from bindings[27] through sViewsWithIds, so the constructor leaves its tag untouched.
     * No binding expression writes to it.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    
    /**
     * Taken from bindings[6]. Its visibility follows the list view state and is 0 only in the
     * PROGRESS state.
     */
    @NonNull
    public final ProgressBar loadingProgress;
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Taken from bindings[5]. It receives the adapter, padding, scroll position, snap helper, page
     * listener and layout setup from the list state object.
     */
    @NonNull
    public final PageRecyclerView recyclerView;
    // variables
    @Nullable
    private RidePackageViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Both callbacks are final and are created once in the constructor, so every full rebind
     * attaches the same two listener objects.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    
    // fields
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Its gravity is switched by the ride toggle: centered while loading, top otherwise.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Offline panel. Its visibility is 0 only when the list view state is OFFLINE.
     */
    @NonNull
    private final LinearLayout mboundView10;
    /**
     * Its image resource comes from the list state's pageSize value.
     */
    @NonNull
    private final ImageView mboundView11;
    /**
     * Its text comes from the list state's subtitle field.
     */
    @NonNull
    private final TextView mboundView12;
    /**
     * Carries callback 1, so a click runs getPromoCodeRelay().onClick(). Its enabled state and
     * visibility come from the same relay.
     */
    @NonNull
    private final Button mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final TextView mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final TextView mboundView19;
    /**
     * Progress indicator shown while the ride toggle reports isVisible() true.
     */
    @NonNull
    private final ProgressBar mboundView2;
    @NonNull
    private final View mboundView20;
    @NonNull
    private final TextView mboundView21;
    @NonNull
    private final TextView mboundView22;
    @NonNull
    private final View mboundView23;
    @NonNull
    private final TextView mboundView24;
    @NonNull
    private final TextView mboundView25;
    /**
     * Carries callback 2, so a click runs getTopUpRelay().onClick(). Its enabled state and
     * visibility come from the same relay.
     */
    @NonNull
    private final Button mboundView26;
    /**
     * Spinner fed by getZoneHeader(): adapter, selection listener, selected position and enabled
     * state.
     */
    @NonNull
    private final Spinner mboundView3;
    /**
     * Divider that turns INVISIBLE (4) rather than GONE while loading, so it keeps its space in
     * the layout.
     */
    @NonNull
    private final View mboundView4;
    /**
     * Empty-state panel. Its visibility is 0 only when the list view state is EMPTY.
     */
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final TextView mboundView9;
    // dirty flag
    private long mDirtyFlags = -1L;
    
    /**
     * The view must be the inflated root of fragment_pricing. Passing 8 to the superclass reserves
     * the eight observable slots that updateRegistration fills with local ids 0 to 7 and that
     * onFieldChange switches on.
     */
    public PricingFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 8);
        // mapBindings walks the hierarchy and fills a 29-entry array: 0 to 26 from binding tags
        // and 27 to 28 from sViewsWithIds. Each cast below throws ClassCastException if a view's
        // type in the layout no longer matches.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.loadingProgress = (ProgressBar) bindings[6];
        // Each captured view has its binding tag cleared, so only the root keeps a tag, and
        // setRootTag replaces even that one.
        this.loadingProgress.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[27];
        this.toolbar = (Toolbar) bindings[28];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (View) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (Button) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView3 = (Spinner) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.recyclerView = (PageRecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The callbacks must exist before invalidateAll, because the first executeBindings
        // attaches them under bit 33.
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind. Views show nothing from the view model until that pass
        // runs and setViewModel has been called.
        invalidateAll();
    }
    
    @NonNull
    public static PricingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static PricingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return bind(inflater.inflate(R.layout.fragment_pricing, null, false), bindingComponent);
    }
    
    @NonNull
    public static PricingFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag written for this layout is checked before construction, so a view from any
        // other layout fails here with a RuntimeException naming the tag it found.
        if (!"layout/fragment_pricing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PricingFragmentBinding(bindingComponent, view);
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 8589934592 is 2^33, and bit 33 appears in every mask
            // tested in executeBindings, so this single bit forces every block to recompute and
            // every view to update. It is also the only bit that reattaches the click listeners.
            mDirtyFlags = 8589934592L;
        }
        // Only schedules executeBindings; the views are not touched until the scheduled pass runs.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including bits that onFieldChange has set but that no
            // executeBindings pass has consumed yet.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    // Field id 0 means that every property of the observed object changed.
    private boolean REBIND_MODEL_IS_TITLE(ItemState title, int fieldId) {
        // Property 52 of the price label sets 0x100. That bit appears only in the title mask
        // 0x200000181, so such a change resets mboundView22's text and nothing else.
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        case 52: {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Property 19 sets 0x200, which feeds the enabled mask 0x200000282 for mboundView26. Property
     * 63 sets 0x400, which feeds its visibility mask 0x200000482. Both bits also fall in
     * 0x200000682, which re-fetches the top-up relay.
     */
    private boolean REBIND_MODEL_IS_ACTION(ButtonViewModel action, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        case 19: {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        case 63: {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Property 19 sets 0x800, which changes only the spinner's enabled state. Property 39 sets
     * 0x1000, which changes only its selected position. The adapter and selection listener are
     * re-read only when the whole spinner object, the view model or everything is invalidated.
     */
    private boolean REBIND_MODEL_IS_SPINNER(SpinnerViewModel spinner, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        case 19: {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        case 39: {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Maps sixteen property ids to bits 13 to 28, one for each view setting. For example, id 49
     * sets 0x2000, which hits the view-state mask 0x200002088 and toggles the four state panels.
     * Ids 22, 29, 30 and 31 all land inside 0xf0000 and rerun setupRecyclerView.
     */
    private boolean REBIND_MODEL_IS_LISTSTATE(ListStateViewModel<RideChargeAdapter> listState, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        case 49: {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        case 1: {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        case 10: {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        case 22: {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        case 29: {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        case 30: {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        case 31: {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        case 36: {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        case 37: {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        case 44: {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        case 47: {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        case 48: {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        case 17: {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        case 18: {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        case 34: {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        case 35: {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Property 63 sets 0x80000000. That bit sits in the loading mask 0x2800000a0, which drives
     * thirteen content views plus the progress bar, the divider and the gravity of mboundView1.
     */
    private boolean REBIND_MODEL_IS_LOADING(ColorListViewModel loading, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        case 63: {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Only a whole-object change is handled. Bit 0x80 appears in every value mask except the
     * click-listener mask 0x200000000, so it makes the next pass re-fetch every child object.
     */
    private boolean REBIND_MODEL_IS_VIEWMODEL(RidePackageViewModel viewModel, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Property 19 sets 0x20000000, which drives mboundView13's enabled state through mask
     * 0x220000090. Property 63 sets 0x40000000, which drives its visibility through mask
     * 0x240000090.
     */
    private boolean REBIND_MODEL_IS_SECONDARY_ACTION(ButtonViewModel secondaryAction, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        case 19: {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        case 63: {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    /**
     * Property 52 of the footer label sets 0x100000000. That bit is part of mask 0x3000000c0,
     * which rewrites mboundView15's text.
     */
    private boolean REBIND_MODEL_IS_SUBTITLE(ItemState subtitle, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        case 52: {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        default: {
            return false;
        }
        }
    }
    
    // Click callback: id 1 is the secondary action button, id 2 the main action button.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // The view model is looked up at click time, so a view model set after the listeners were
        // attached is used without reattaching them. A null view model or a null relay makes the
        // click do nothing.
        switch (sourceId) {
            case 1: {
                RidePackageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ButtonViewModel button = viewModel.getPromoCodeRelay();
                    if (button != null) {
                        button.onClick();
                    }
                }
                break;
            }
            case 2: {
                RidePackageViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    ButtonViewModel button = viewModel.getTopUpRelay();
                    if (button != null) {
                        button.onClick();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * updateRegistration(7) moves observation from the previous view model to the new one, so its
     * notifications reach onFieldChange as slot 7. The children in slots 0 to 6 are re-registered
     * in the next executeBindings once bit 0x80 forces them to be fetched again.
     */
    public void setViewModel(@Nullable RidePackageViewModel ViewModel) {
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding itself, then schedules a rebind.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. fieldId is the property id the
        // observed object reported. A true result asks the superclass to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return REBIND_MODEL_IS_TITLE((ItemState) object, fieldId);
            case 1 :
                return REBIND_MODEL_IS_ACTION((ButtonViewModel) object, fieldId);
            case 2 :
                return REBIND_MODEL_IS_SPINNER((SpinnerViewModel) object, fieldId);
            case 3 :
                return REBIND_MODEL_IS_LISTSTATE((ListStateViewModel) object, fieldId);
            case 4 :
                return REBIND_MODEL_IS_SECONDARY_ACTION((ButtonViewModel) object, fieldId);
            case 5 :
                return REBIND_MODEL_IS_LOADING((ColorListViewModel) object, fieldId);
            case 6 :
                return REBIND_MODEL_IS_SUBTITLE((ItemState) object, fieldId);
            case 7 :
                return REBIND_MODEL_IS_VIEWMODEL((RidePackageViewModel) object, fieldId);
            default:
                return false;
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a change that arrives while
            // the views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The view model is read once into a local, so the whole pass works from a single view
        // model.
        RidePackageViewModel viewModel = mViewModel;
        CharSequence subtitleText = null;
        String offlineText;
        SpinnerViewModel.SpinnerViewModelAdapter spinnerAdapter;
        AdapterView.OnItemSelectedListener itemSelectedListener;
        String emptyText;
        RideChargeAdapter listAdapter;
        Integer paddingStart;
        Integer paddingEnd;
        PageRecyclerView.PageChangeListener pageChangeListener;
        Boolean nestedScrollingEnabled;
        Integer scrollPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        int offlineVisibility;
        int emptyVisibility;
        int contentGravity;
        int contentVisibility;
        int loadingVisibility;
        int progressVisibility;
        int listVisibility;
        int dividerVisibility;
        int offlineIconRes;
        boolean secondaryActionEnabled;
        int secondaryActionVisibility;
        boolean actionEnabled;
        int actionVisibility;
        boolean spinnerEnabled;
        int selectedPosition;
        int emptyIconRes;
        boolean clipToPadding;
        boolean hasFixedSize;
        CharSequence titleText;
        // 0x3ffffffff covers bits 0 to 33, every bit that observers and invalidateAll can set. If
        // none is set, the else branch only fills defaults and no apply mask below matches.
        if ((dirtyFlags & 0x3ffffffffL) != 0L) {
            // Example: after setViewModel, dirtyFlags holds 0x80, and 0x80 & 0x200000181 is
            // non-zero, so the price label is fetched again and its text is recomputed.
            if ((dirtyFlags & 0x200000181L) != 0L) {
                ItemState title;
                if (viewModel != null) {
                    title = viewModel.getPriceLabel();
                } else {
                    title = null;
                }
                // Registering on every recompute keeps slot 0 on whatever getPriceLabel returns
                // now. A null here unregisters the slot.
                updateRegistration(0, title);
                if (title != null) {
                    titleText = title.getText();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            // Preset to GONE (8). Only the loading block below overrides it, setting 0 when the
            // toggle is not loading or when that block is skipped.
            contentVisibility = 8;
            if ((dirtyFlags & 0x200000682L) != 0L) {
                ButtonViewModel action;
                if (viewModel != null) {
                    action = viewModel.getTopUpRelay();
                } else {
                    action = null;
                }
                updateRegistration(1, action);
                // Visibility is recomputed only on property 63, a whole-relay change, a view model
                // change or a full invalidation.
                long actionVisibilityFlags = dirtyFlags & 0x200000482L;
                if (actionVisibilityFlags != 0L) {
                    boolean visible;
                    if (action != null) {
                        visible = action.isVisible();
                    } else {
                        visible = false;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE, so a missing relay hides the button.
                    actionVisibility = visible ? 0 : 8;
                    // Bits 40 and 41 are ORed into the local copy to mark which branch ran. They
                    // lie above the 0x3ffffffff range, and mDirtyFlags never sees them.
                    dirtyFlags = actionVisibilityFlags != 0L ? dirtyFlags | (visible ? 2199023255552L : 1099511627776L) : dirtyFlags;
                } else {
                    actionVisibility = 0;
                }
                // A missing relay leaves the button disabled.
                if ((dirtyFlags & 0x200000282L) != 0L && action != null) {
                    actionEnabled = action.isEnabled();
                } else {
                    actionEnabled = false;
                }
            } else {
                actionEnabled = false;
                actionVisibility = 0;
            }
            if ((dirtyFlags & 0x200001884L) != 0L) {
                SpinnerViewModel spinner;
                if (viewModel != null) {
                    spinner = viewModel.getZoneHeader();
                } else {
                    spinner = null;
                }
                updateRegistration(2, spinner);
                // Example: if only property 39 fired (0x1000), the selected position is read, but
                // mask 0x200000084 does not match. The spinner keeps its adapter and listener, and
                // only its selection moves.
                if ((dirtyFlags & 0x200001084L) != 0L && spinner != null) {
                    selectedPosition = spinner.selected;
                } else {
                    selectedPosition = 0;
                }
                spinnerEnabled = (dirtyFlags & 0x200000884L) != 0L && spinner != null ? spinner.isEnabled() : false;
                if ((dirtyFlags & 0x200000084L) != 0L && spinner != null) {
                    itemSelectedListener = spinner.onItemSelectedListener;
                    spinnerAdapter = spinner.adapter;
                } else {
                    spinnerAdapter = null;
                    itemSelectedListener = null;
                }
            } else {
                spinnerAdapter = null;
                itemSelectedListener = null;
                selectedPosition = 0;
                spinnerEnabled = false;
            }
            // Mask 0x21fffe088 joins every list-state property bit (bits 13 to 28) with the
            // whole-object, view model and full-invalidation bits.
            if ((dirtyFlags & 0x21fffe088L) != 0L) {
                PageViewModel listState;
                if (viewModel != null) {
                    listState = viewModel.getRideList();
                } else {
                    listState = null;
                }
                updateRegistration(3, listState);
                if ((dirtyFlags & 0x210000088L) != 0L && listState != null) {
                    offlineText = listState.subtitle;
                } else {
                    offlineText = null;
                }
                // The four values passed to setupRecyclerView are read together, so a change to
                // any one of properties 22, 29, 30 or 31 reloads all four.
                if ((dirtyFlags & 0x2000f0088L) != 0L && listState != null) {
                    layoutManager = listState.getLayoutManager();
                    hasFixedSize = listState.isAnimate();
                    itemAnimator = listState.itemAnimator;
                    itemDecoration = listState.itemDecoration;
                } else {
                    layoutManager = null;
                    itemAnimator = null;
                    itemDecoration = null;
                    hasFixedSize = false;
                }
                // The adapter is cast to RideChargeAdapter, and any other adapter type throws
                // ClassCastException here.
                if ((dirtyFlags & 0x200004088L) != 0L && listState != null) {
                    listAdapter = (RideChargeAdapter) listState.adapter;
                } else {
                    listAdapter = null;
                }
                snapHelper = (dirtyFlags & 0x201000088L) != 0L && listState != null ? listState.getSnapHelper() : null;
                paddingEnd = (dirtyFlags & 0x200200088L) != 0L && listState != null ? listState.getPaddingEnd() : null;
                if ((dirtyFlags & 0x204000088L) != 0L && listState != null) {
                    emptyText = listState.title;
                } else {
                    emptyText = null;
                }
                paddingStart = (dirtyFlags & 0x200100088L) != 0L && listState != null ? listState.getPaddingStart() : null;
                if ((dirtyFlags & 0x208000088L) != 0L && listState != null) {
                    offlineIconRes = listState.pageSize;
                } else {
                    offlineIconRes = 0;
                }
                // Mask 0x200002088 reacts to property 49, a whole list-state change, a view model
                // change or a full invalidation.
                long viewStateFlags = dirtyFlags & 0x200002088L;
                if (viewStateFlags != 0L) {
                    ListStateViewModel.ViewState viewState;
                    if (listState != null) {
                        viewState = listState.state;
                    } else {
                        viewState = null;
                    }
                    // Exactly one flag is true for these four states. Any other value, including
                    // null when there is no list state, leaves all four panels GONE.
                    boolean isEmpty = viewState == ListStateViewModel.ViewState.EMPTY;
                    boolean isList = viewState == ListStateViewModel.ViewState.LIST;
                    boolean isOffline = viewState == ListStateViewModel.ViewState.OFFLINE;
                    boolean isProgress = viewState == ListStateViewModel.ViewState.PROGRESS;
                    // These branch bits are recorded only in the local copy, like those of the
                    // action block.
                    if (viewStateFlags != 0L) {
                        dirtyFlags |= isEmpty ? 140737488355328L : 70368744177664L;
                    }
                    if ((dirtyFlags & 0x200002088L) != 0L) {
                        dirtyFlags |= isList ? 35184372088832L : 17592186044416L;
                    }
                    if ((dirtyFlags & 0x200002088L) != 0L) {
                        dirtyFlags |= isOffline ? 34359738368L : 17179869184L;
                    }
                    // Example: for PROGRESS, loadingProgress gets 0 while mboundView10,
                    // mboundView7 and recyclerView get 8.
                    offlineVisibility = isOffline ? 0 : 8;
                    emptyVisibility = isEmpty ? 0 : 8;
                    progressVisibility = isProgress ? 0 : 8;
                    listVisibility = isList ? 0 : 8;
                    dirtyFlags = (dirtyFlags & 0x200002088L) != 0L ? dirtyFlags | (isProgress ? 9007199254740992L : 4503599627370496L) : dirtyFlags;
                } else {
                    // These defaults are never written to views, because the matching apply step
                    // at the end uses the same mask 0x200002088.
                    listVisibility = 0;
                    emptyVisibility = 0;
                    progressVisibility = 0;
                    offlineVisibility = 0;
                }
                // A null Integer is passed through when the list state is absent or the bit is
                // clear.
                scrollPosition = (dirtyFlags & 0x200800088L) != 0L && listState != null ? listState.scrollPosition : null;
                // The page listener has no property bit of its own. It is refreshed only on a
                // whole-object change, a view model change or a full invalidation.
                if ((dirtyFlags & 0x200000088L) != 0L && listState != null) {
                    pageChangeListener = listState.pageListener;
                } else {
                    pageChangeListener = null;
                }
                if ((dirtyFlags & 0x202000088L) != 0L && listState != null) {
                    emptyIconRes = listState.messageRes;
                } else {
                    emptyIconRes = 0;
                }
                if ((dirtyFlags & 0x200400088L) != 0L && listState != null) {
                    // The loading field is passed on as the argument to setScrollbarFading.
                    nestedScrollingEnabled = listState.loading;
                } else {
                    nestedScrollingEnabled = null;
                }
                if ((dirtyFlags & 0x200008088L) != 0L && listState != null) {
                    // The value of isScrollable() is passed to setClipToPadding.
                    clipToPadding = listState.isScrollable();
                } else {
                    clipToPadding = false;
                }
            } else {
                // Reached only when no list-related bit is set, and then no list apply mask
                // matches either, so these values go unused.
                nestedScrollingEnabled = null;
                scrollPosition = null;
                itemAnimator = null;
                snapHelper = null;
                paddingEnd = null;
                paddingStart = null;
                itemDecoration = null;
                offlineText = null;
                listAdapter = null;
                emptyText = null;
                layoutManager = null;
                pageChangeListener = null;
                offlineVisibility = 0;
                emptyVisibility = 0;
                progressVisibility = 0;
                listVisibility = 0;
                clipToPadding = false;
                hasFixedSize = false;
                offlineIconRes = 0;
                emptyIconRes = 0;
            }
            // Mask 0x260000090 reacts to secondary-action properties 19 and 63, a whole-object
            // change, a view model change or a full invalidation.
            if ((dirtyFlags & 0x260000090L) != 0L) {
                ButtonViewModel secondaryAction;
                if (viewModel != null) {
                    secondaryAction = viewModel.getPromoCodeRelay();
                } else {
                    secondaryAction = null;
                }
                updateRegistration(4, secondaryAction);
                long secondaryVisibilityFlags = dirtyFlags & 0x240000090L;
                if (secondaryVisibilityFlags != 0L) {
                    boolean visible;
                    if (secondaryAction != null) {
                        visible = secondaryAction.isVisible();
                    } else {
                        visible = false;
                    }
                    // Same rule as the main action: a missing relay gives GONE.
                    secondaryActionVisibility = visible ? 0 : 8;
                    dirtyFlags = secondaryVisibilityFlags != 0L ? dirtyFlags | (visible ? 2251799813685248L : 1125899906842624L) : dirtyFlags;
                } else {
                    secondaryActionVisibility = 0;
                }
                if ((dirtyFlags & 0x220000090L) != 0L && secondaryAction != null) {
                    secondaryActionEnabled = secondaryAction.isEnabled();
                } else {
                    secondaryActionEnabled = false;
                }
            } else {
                secondaryActionEnabled = false;
                secondaryActionVisibility = 0;
            }
            // Mask 0x2800000a0 is computed once, and it also gates the apply step for the
            // loading-driven views.
            long loadingFlags = dirtyFlags & 0x2800000a0L;
            if (loadingFlags != 0L) {
                ColorListViewModel loading;
                if (viewModel != null) {
                    loading = viewModel.getRideToggle();
                } else {
                    loading = null;
                }
                updateRegistration(5, loading);
                boolean isLoading;
                if (loading != null) {
                    isLoading = loading.isVisible();
                } else {
                    isLoading = false;
                }
                if (loadingFlags != 0L) {
                    long flagsWithBranches;
                    long branchFlag;
                    if (isLoading) {
                        // Bits 36 to 49 are branch markers kept in the local copy only, above the
                        // range tested at the top of the pass.
                        flagsWithBranches = dirtyFlags | 0x2000000000L | 0x8000000000L | 0x80000000000L;
                        branchFlag = 562949953421312L;
                    } else {
                        flagsWithBranches = dirtyFlags | 0x1000000000L | 0x4000000000L | 0x40000000000L;
                        branchFlag = 281474976710656L;
                    }
                    dirtyFlags = flagsWithBranches | branchFlag;
                }
                // Example: when loading, the divider gets 4 (INVISIBLE), mboundView1 is centered,
                // mboundView2 shows and the thirteen content views stay GONE. When not loading,
                // they become 4→0, TOP, GONE and VISIBLE respectively.
                dividerVisibility = isLoading ? 4 : 0;
                // 17 = Gravity.CENTER, 48 = Gravity.TOP
                contentGravity = isLoading ? 17 : 48;
                loadingVisibility = isLoading ? 0 : 8;
                // Only the not-loading case clears the GONE preset made before the action block.
                if (!isLoading) {
                    contentVisibility = 0;
                }
            } else {
                dividerVisibility = 0;
                loadingVisibility = 0;
                contentVisibility = 0;
                contentGravity = 0;
            }
            // When the footer label is null, subtitleText keeps its initial null, so the text is
            // cleared.
            if ((dirtyFlags & 0x3000000c0L) != 0L) {
                ItemState subtitle;
                if (viewModel != null) {
                    subtitle = viewModel.getFooterLabel();
                } else {
                    subtitle = null;
                }
                updateRegistration(6, subtitle);
                if (subtitle != null) {
                    subtitleText = subtitle.getText();
                }
            }
        } else {
            // Nothing is dirty, so these defaults satisfy definite assignment only. No apply mask
            // below can match a zero value.
            offlineText = null;
            subtitleText = null;
            titleText = null;
            spinnerAdapter = null;
            itemSelectedListener = null;
            emptyText = null;
            listAdapter = null;
            paddingStart = null;
            paddingEnd = null;
            pageChangeListener = null;
            nestedScrollingEnabled = null;
            scrollPosition = null;
            snapHelper = null;
            itemAnimator = null;
            layoutManager = null;
            itemDecoration = null;
            offlineVisibility = 0;
            emptyVisibility = 0;
            contentGravity = 0;
            contentVisibility = 0;
            loadingVisibility = 0;
            progressVisibility = 0;
            listVisibility = 0;
            dividerVisibility = 0;
            offlineIconRes = 0;
            secondaryActionEnabled = false;
            secondaryActionVisibility = 0;
            actionEnabled = false;
            actionVisibility = 0;
            spinnerEnabled = false;
            selectedPosition = 0;
            emptyIconRes = 0;
            clipToPadding = false;
            hasFixedSize = false;
        }
        // Apply phase. Each setter runs under the same mask its value was computed under, so
        // defaults from skipped branches are never written to a view.
        if ((dirtyFlags & 0x200002088L) != 0L) {
            this.loadingProgress.setVisibility(progressVisibility);
            this.mboundView10.setVisibility(offlineVisibility);
            this.mboundView7.setVisibility(emptyVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x2800000a0L) != 0L) {
            // Gravity and the thirteen content visibilities move together, so switching the toggle
            // re-lays out the whole block in one pass.
            this.mboundView1.setGravity(contentGravity);
            this.mboundView14.setVisibility(contentVisibility);
            this.mboundView15.setVisibility(contentVisibility);
            this.mboundView16.setVisibility(contentVisibility);
            this.mboundView17.setVisibility(contentVisibility);
            this.mboundView18.setVisibility(contentVisibility);
            this.mboundView19.setVisibility(contentVisibility);
            this.mboundView2.setVisibility(loadingVisibility);
            this.mboundView20.setVisibility(contentVisibility);
            this.mboundView21.setVisibility(contentVisibility);
            this.mboundView22.setVisibility(contentVisibility);
            this.mboundView23.setVisibility(contentVisibility);
            this.mboundView24.setVisibility(contentVisibility);
            this.mboundView25.setVisibility(contentVisibility);
            this.mboundView3.setVisibility(contentVisibility);
            this.mboundView4.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x208000088L) != 0L) {
            this.mboundView11.setImageResource(offlineIconRes);
        }
        if ((dirtyFlags & 0x210000088L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView12, offlineText);
        }
        if ((dirtyFlags & 0x220000090L) != 0L) {
            this.mboundView13.setEnabled(secondaryActionEnabled);
        }
        // Only bit 33 attaches the listeners. setViewModel does not reattach them, which works
        // because the callbacks read mViewModel at click time.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            this.mboundView13.setOnClickListener(mCallback1);
            this.mboundView26.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x240000090L) != 0L) {
            this.mboundView13.setVisibility(secondaryActionVisibility);
        }
        if ((dirtyFlags & 0x3000000c0L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView15, subtitleText);
        }
        if ((dirtyFlags & 0x200000181L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView22, titleText);
        }
        if ((dirtyFlags & 0x200000282L) != 0L) {
            this.mboundView26.setEnabled(actionEnabled);
        }
        if ((dirtyFlags & 0x200000482L) != 0L) {
            this.mboundView26.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0x200000884L) != 0L) {
            this.mboundView3.setEnabled(spinnerEnabled);
        }
        // The adapter and the item-selected listener are replaced together, only on a
        // whole-spinner change, a view model change or a full invalidation.
        if ((dirtyFlags & 0x200000084L) != 0L) {
            this.mboundView3.setAdapter(spinnerAdapter);
            SpinnerBindings.setOnItemSelectedListener(this.mboundView3, itemSelectedListener);
        }
        // This step runs after the adapter step in the same pass, so a new adapter and a new
        // selection arriving together are applied in that order.
        if ((dirtyFlags & 0x200001084L) != 0L) {
            SpinnerBindings.setSelectedPosition(this.mboundView3, selectedPosition);
        }
        if ((dirtyFlags & 0x202000088L) != 0L) {
            this.mboundView8.setImageResource(emptyIconRes);
        }
        if ((dirtyFlags & 0x204000088L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView9, emptyText);
        }
        // The recycler settings below each have their own mask, so one list-state property changes
        // only its own setter.
        if ((dirtyFlags & 0x200004088L) != 0L) {
            RecyclerViewBindings.setAdapter(this.recyclerView, listAdapter);
        }
        if ((dirtyFlags & 0x200008088L) != 0L) {
            this.recyclerView.setClipToPadding(clipToPadding);
        }
        if ((dirtyFlags & 0x200100088L) != 0L) {
            RecyclerViewBindings.setPaddingStart(this.recyclerView, paddingStart);
        }
        if ((dirtyFlags & 0x200200088L) != 0L) {
            RecyclerViewBindings.setPaddingEnd(this.recyclerView, paddingEnd);
        }
        if ((dirtyFlags & 0x200000088L) != 0L) {
            PageRecyclerBindings.setSelectedPositionChangeListener(this.recyclerView, pageChangeListener);
        }
        if ((dirtyFlags & 0x200400088L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, nestedScrollingEnabled);
        }
        if ((dirtyFlags & 0x200800088L) != 0L) {
            RecyclerViewBindings.scrollToPosition(this.recyclerView, scrollPosition);
        }
        if ((dirtyFlags & 0x201000088L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.recyclerView, snapHelper);
        }
        // Runs last and passes all four values at once, so a change to any one of them reapplies
        // the other three as well.
        if ((dirtyFlags & 0x2000f0088L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, hasFixedSize, itemAnimator, layoutManager, itemDecoration);
        }
    }
    
}
