/*
 * Binds a rental screen to a RideChargeViewModel: it maps the inflated views and three included
 * layouts into fields, watches the view model and the observable objects its getters return, and
 * pushes their text, visibility, enabled state and list settings into the views. Each watched
 * object sits in a numbered slot. When one reports a change, onFieldChange routes it to an
 * onChange handler that sets a bit in dirtyFlags under the instance lock. executeBindings then
 * takes and clears those bits, rereads only the objects and properties whose bits are set,
 * re-registers them, and calls only the matching setters before running the included bindings.
 * setViewModel and invalidateAll start this cycle, and a click on the action button goes back to
 * the view model through _internalCallbackOnClick.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel.ViewState;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.RentalLimitFormatter;
import com.zendatia.mobile.android.common.state.SubscriptionCountdown;
import com.zendatia.mobile.android.rental.controller.RideChargeAdapter;
import com.zendatia.mobile.android.rental.viewmodel.RideChargeViewModel;

/**
 * Implements the callback Listener so that a click on actionButton, through clickListener, arrives
 * in _internalCallbackOnClick.
 */
public class RentalBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * View at mapped index 18; the static block makes it the parent of the view_card_button
     * include at index 22, which becomes startToggle.
     */
    @NonNull
    public final LinearLayout rootContainer;
    /**
     * Visible only while the list state's state is PROGRESS; refreshed by bit 24 (list property
     * 49), by the list object's own bit 9, or by the shared bits 12 and 41.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Built in the static block: tells mapBindings which of the 24 mapped indices are included
     * layouts and which parent index holds each of them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps R.id.packages to index 23, so footerContainer is found by its id, not as one of the
     * included bindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root of the mapped tree at index 0; no binding expression writes to it.
     */
    @NonNull
    private final ScrollView scrollView;
    /**
     * Its visibility follows isVisible of the object from getLoadingState; a missing object hides
     * it.
     */
    @NonNull
    private final LinearLayout statusContainer;
    /**
     * Shown only when the list state is EMPTY.
     */
    @NonNull
    private final LinearLayout listContainer;
    /**
     * Takes its image resource id from the list state's messageRes field; 0 is passed when there
     * is no list state.
     */
    @NonNull
    private final ImageView iconImage;
    /**
     * Shows the list state's title field, refreshed by bit 37 (list property 18).
     */
    @NonNull
    private final TextView titleText;
    /**
     * Shown only when the list state is OFFLINE.
     */
    @NonNull
    private final LinearLayout emptyContainer;
    /**
     * Takes its image resource id from the list state's pageSize field, refreshed by bit 38 (list
     * property 34).
     */
    @NonNull
    private final ImageView statusIcon;
    /**
     * Shows the list state's subtitle field, refreshed by bit 39 (list property 35).
     */
    @NonNull
    private final TextView headlineText;
    /**
     * Text and visibility both come from the object returned by getPromptText, held in slot 8.
     */
    @NonNull
    private final TextView subtitleText;
    /**
     * Included view_card_button binding at index 22; it gets the object from getSubscriptionClicks
     * through setRental and fixed gray and red colors.
     */
    @Nullable
    private final RentalCardBinding startToggle;
    /**
     * Driven by the object from getRideHeaderText: its isVisible sets the visibility, its
     * isEnabled the enabled state, and its onClick handles clicks.
     */
    @NonNull
    private final Button actionButton;
    /**
     * Included view_subscription_wait_time binding at index 21; receives the object from
     * getWaitTimer as its item state.
     */
    @Nullable
    private final InfoRowBinding infoBlock;
    /**
     * Shown when the object from getRideDetailText is visible, and always the opposite of divider.
     */
    @NonNull
    private final LinearLayout priceContainer;
    /**
     * Text of the object from getRideDetailText, refreshed by bit 17 (property 52 of that object).
     */
    @NonNull
    private final TextView priceText;
    /**
     * Text comes from the label nested in the limitation banner (slot 10), while its visibility
     * comes from the banner itself (slot 5).
     */
    @NonNull
    private final TextView priceLabel;
    /**
     * Visible exactly when priceContainer is gone, and the reverse.
     */
    @NonNull
    private final View divider;
    /**
     * Text and visibility come from the object returned by getSubscriptionDetailText, held in slot
     * 6.
     */
    @NonNull
    private final TextView noteText;
    /**
     * Visibility follows isVisible of the list state, refreshed by bit 23 (list property 63).
     */
    @NonNull
    private final LinearLayout noteContainer;
    /**
     * Included view_card_button binding at index 20, placed under bottomContainer; fed with the
     * object from getPromoClicks.
     */
    @Nullable
    public final RentalCardBinding endToggle;
    /**
     * Mapped through its id rather than a tag; no binding expression writes to it.
     */
    @NonNull
    public final LinearLayout footerContainer;
    /**
     * All list settings go through RecyclerViewBindings helpers; the view itself is visible only
     * when the list state is LIST.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Index 2; parent of the endToggle include.
     */
    @NonNull
    public final LinearLayout bottomContainer;
    /**
     * Click callback built with id 1; attached to actionButton only on a pass where bit 41 is set.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Pending work as bits: 0 to 12 mark a slot object (or the view model) changed as a whole, 13
     * to 40 mark single properties, and 41 marks a full rebind. The initial -1 is replaced by
     * invalidateAll at the end of the constructor.
     */
    private long dirtyFlags = -1L;
    /**
     * Counted as pending by hasPendingBindings; executeBindings and invalidateAll reset it to 0.
     */
    private long staleFlags = -1L;
    /**
     * Written only by setViewModel; read once per pass and once per click, and both paths handle
     * null.
     */
    @Nullable
    private RideChargeViewModel viewModel;
    
    /**
     * The 13 passed to super is the number of observable slots, 0 to 12, matching the cases of
     * onFieldChange; the 24 passed to mapBindings is the array size, matching indices 0 to 23.
     */
    public RentalBinding(@NonNull final DataBindingComponent component, @NonNull final View view) {
        super(component, view, 13);
        // Indices 20, 21 and 22 come back as included bindings because of sIncludes, and 23 as the
        // view with id packages because of sViewsWithIds; the remaining indices are plain views.
        final Object[] bindings = ViewDataBinding.mapBindings(component, view, 24, RentalBinding.sIncludes, RentalBinding.sViewsWithIds);
        this.rootContainer = (LinearLayout) bindings[18];
        // Each plain view's tag is cleared once it has been read into its field.
        this.rootContainer.setTag((Object) null);
        this.progressBar = (ProgressBar) bindings[10];
        this.progressBar.setTag((Object) null);
        (this.scrollView = (ScrollView) bindings[0]).setTag((Object) null);
        (this.statusContainer = (LinearLayout) bindings[1]).setTag((Object) null);
        (this.listContainer = (LinearLayout) bindings[11]).setTag((Object) null);
        (this.iconImage = (ImageView) bindings[12]).setTag((Object) null);
        (this.titleText = (TextView) bindings[13]).setTag((Object) null);
        (this.emptyContainer = (LinearLayout) bindings[14]).setTag((Object) null);
        (this.statusIcon = (ImageView) bindings[15]).setTag((Object) null);
        (this.headlineText = (TextView) bindings[16]).setTag((Object) null);
        (this.subtitleText = (TextView) bindings[17]).setTag((Object) null);
        // Included bindings are registered as contained bindings so that their rebind requests are
        // routed through this binding.
        this.startToggle = (RentalCardBinding) bindings[22];
        this.setContainedBinding(this.startToggle);
        (this.actionButton = (Button) bindings[19]).setTag((Object) null);
        this.infoBlock = (InfoRowBinding) bindings[21];
        this.setContainedBinding(this.infoBlock);
        (this.priceContainer = (LinearLayout) bindings[3]).setTag((Object) null);
        (this.priceText = (TextView) bindings[4]).setTag((Object) null);
        (this.priceLabel = (TextView) bindings[5]).setTag((Object) null);
        (this.divider = (View) bindings[6]).setTag((Object) null);
        (this.noteText = (TextView) bindings[7]).setTag((Object) null);
        (this.noteContainer = (LinearLayout) bindings[8]).setTag((Object) null);
        this.endToggle = (RentalCardBinding) bindings[20];
        this.setContainedBinding(this.endToggle);
        this.footerContainer = (LinearLayout) bindings[23];
        (this.recyclerView = (RecyclerView) bindings[9]).setTag((Object) null);
        (this.bottomContainer = (LinearLayout) bindings[2]).setTag((Object) null);
        // Links the root view to this binding so the binding can be looked up from the view.
        this.setRootTag(view);
        // The id 1 is passed back as n to _internalCallbackOnClick, which does not branch on it.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must run last: it dereferences the three included bindings, and it replaces the all-ones
        // initial flags with the full-rebind bit before scheduling the first pass.
        this.invalidateAll();
    }
    
    /**
     * Slot 7 handler for the object from getSubscriptionClicks. Only property id 0, the library's
     * id for a change of the whole object, counts; it sets 0x80, so the next pass fetches the
     * object again and hands it to startToggle.setRental.
     */
    private boolean onChangeActionState(final ButtonViewModel buttonViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                // Returning true tells the library the change matters, so a rebind is scheduled;
                // false ignores the event.
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 8 handler for the object from getPromptText. Property 52 sets 0x200000, which refreshes
     * only subtitleText's text; 63 sets 0x400000, which refreshes only its visibility; a
     * whole-object change sets 0x100 and refreshes both.
     */
    private boolean onChangeBottomPrice(final ItemState itemState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
                return true;
            }
        }
        if (n == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x200000L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x400000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 5 handler for the object from getLimitationBanner. A whole-object change sets 0x20,
     * which also fetches the nested label again and moves slot 10 to it; property 63 sets 0x40000,
     * which refreshes only priceLabel's visibility.
     */
    private boolean onChangeDetails(final RentalLimitFormatter rentalLimitFormatter, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x40000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 6 handler for the object from getSubscriptionDetailText: property 52 sets 0x80000 for
     * noteText's text, and 63 sets 0x100000 for its visibility.
     */
    private boolean onChangeFooterPrice(final ItemState itemState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        if (n == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x80000L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x100000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 9 handler for the list state from getRideList. Each listed property id sets one of bits
     * 23 to 39, so that only the list values tied to that bit are read and set; a whole-object
     * change sets 0x200, which refreshes all of them.
     */
    private boolean onChangeListState(final ListStateViewModel<RideChargeAdapter> pageViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
                return true;
            }
        }
        // Property 63 sets bit 23, which drives noteContainer's visibility from isVisible.
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x800000L;
                return true;
            }
        }
        // Property 49 sets bit 24, which recomputes all four state-based visibilities together.
        if (n == 49) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000000L;
                return true;
            }
        }
        // Property 1 sets bit 25, which hands the adapter to the recycler view again.
        if (n == 1) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000000L;
                return true;
            }
        }
        // Property 10 sets bit 26, which reapplies clipToPadding from isScrollable.
        if (n == 10) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000000L;
                return true;
            }
        }
        // Properties 22, 29, 30 and 31 set bits 27 to 30; any one of them reruns setupRecyclerView
        // with all four values (layout manager, animate flag, item animator, decoration).
        if (n == 22) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000000L;
                return true;
            }
        }
        if (n == 29) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000000L;
                return true;
            }
        }
        if (n == 30) {
            synchronized (this) {
                this.dirtyFlags |= 0x20000000L;
                return true;
            }
        }
        if (n == 31) {
            synchronized (this) {
                this.dirtyFlags |= 0x40000000L;
                return true;
            }
        }
        // Properties 36 and 37 set bits 31 and 32, which drive end and start padding separately.
        if (n == 36) {
            synchronized (this) {
                this.dirtyFlags |= 0x80000000L;
                return true;
            }
        }
        if (n == 37) {
            synchronized (this) {
                this.dirtyFlags |= 0x100000000L;
                return true;
            }
        }
        // Properties 44, 47 and 48 set bits 33, 34 and 35, which drive scrollbar fading, the
        // scroll position and the snap helper in turn.
        if (n == 44) {
            synchronized (this) {
                this.dirtyFlags |= 0x200000000L;
                return true;
            }
        }
        if (n == 47) {
            synchronized (this) {
                this.dirtyFlags |= 0x400000000L;
                return true;
            }
        }
        if (n == 48) {
            synchronized (this) {
                this.dirtyFlags |= 0x800000000L;
                return true;
            }
        }
        // Properties 17 and 18 set bits 36 and 37, for iconImage and titleText.
        if (n == 17) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000000000L;
                return true;
            }
        }
        if (n == 18) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000000000L;
                return true;
            }
        }
        // Properties 34 and 35 set bits 38 and 39, for statusIcon and headlineText.
        if (n == 34) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000000000L;
                return true;
            }
        }
        if (n == 35) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000000000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 0 handler for the object from getWaitTimer; a whole-object change sets 0x1, so the next
     * pass passes it to infoBlock again.
     */
    private boolean onChangeLoading(final SubscriptionCountdown subscriptionCountdown, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 11 handler for the object from getPromoClicks; a whole-object change sets 0x800 and
     * leads to endToggle.setRental.
     */
    private boolean onChangeNoteState(final ButtonViewModel buttonViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 4 handler for the object from getRideDetailText: property 63 sets 0x10000 for the
     * priceContainer and divider visibilities, and 52 sets 0x20000 for priceText.
     */
    private boolean onChangePrice(final ItemState itemState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000L;
                return true;
            }
        }
        if (n == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 10 handler for the label nested in the limitation banner. Property 52 sets bit 40,
     * which refreshes priceLabel's text alone; the section mask also includes bit 40, so the
     * banner is fetched again from the view model first.
     */
    private boolean onChangeRecyclerPrice(final ItemState itemState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
                return true;
            }
        }
        if (n == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000000000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 2 handler. Its bit 0x4 is the only one of bits 0 to 41 left out of the first test in
     * executeBindings, so a pass started by it alone reads and sets nothing in this binding
     * itself.
     */
    private boolean onChangeStartToggle(final RentalCardBinding rentalCardBinding, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 1 handler for the object from getLoadingState; both a whole-object change (0x2) and
     * property 63 (0x2000) lead to statusContainer's visibility.
     */
    private boolean onChangeStatus(final AgreementState agreementState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 3 handler for the object from getRideHeaderText: property 19 sets 0x4000 for
     * actionButton's enabled state, and 63 sets 0x8000 for its visibility.
     */
    private boolean onChangeSummary(final ButtonViewModel buttonViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        if (n == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000L;
                return true;
            }
        }
        if (n == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * A whole-object change of the view model sets 0x1000, the same bit setViewModel sets; every
     * section mask in executeBindings includes it, so every sub-object is fetched and registered
     * again.
     */
    private boolean onChangeViewModelField(final RideChargeViewModel rideChargeViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Sends a click on actionButton to onClick of the object from getRideHeaderText, the same
     * object whose isEnabled and isVisible drive that button. With no view model or no such
     * object, the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // Copied to a local so that the null check and the calls see the same object.
        final RideChargeViewModel currentViewModel = this.viewModel;
        final boolean hasViewModel = currentViewModel != null;
        if (hasViewModel) {
            final ButtonViewModel actionButtonState = currentViewModel.getRideHeaderText();
            final boolean hasActionButton = actionButtonState != null;
            if (hasActionButton) {
                actionButtonState.onClick();
            }
        }
    }
    
    // Each bit of dirtyFlags marks a changed observable or property; only views depending on set bits are updated.
    @Override
    protected void executeBindings() {
        // The pass works on a snapshot and clears the field under the lock. A change reported
        // while the pass runs sets fresh bits in the field and leads to another pass, instead of
        // being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            final long staleFlags = this.staleFlags;
            this.staleFlags = 0L;
        }
        // Each local below gets a real value only when its mask is set. Otherwise it keeps a
        // placeholder null, 0 or false, and its setter further down is guarded by the same mask,
        // so placeholders never reach the views.
        final RideChargeViewModel viewModel = this.viewModel;
        String title;
        String subtitle;
        CharSequence subtitleTextValue;
        ButtonViewModel startToggleState;
        SubscriptionCountdown subscriptionCountdown;
        CharSequence priceTextValue;
        CharSequence priceLabelValue;
        CharSequence noteTextValue;
        ButtonViewModel endToggleState;
        RideChargeAdapter adapter;
        Integer paddingEnd;
        Integer paddingStart;
        Boolean scrollbarFading;
        Integer scrollPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        int recyclerViewVisibility;
        int statusContainerVisibility;
        int iconRes;
        int pageSize;
        int emptyContainerVisibility;
        int listContainerVisibility;
        int progressBarVisibility;
        int subtitleTextVisibility;
        boolean actionButtonEnabled;
        int priceContainerVisibility;
        int dividerVisibility;
        int priceLabelVisibility;
        int noteTextVisibility;
        int noteContainerVisibility;
        boolean scrollable;
        boolean animate;
        int actionButtonVisibility;
        // Example: after setViewModel the flags hold 0x1000. That passes this test and every
        // section test, since each section mask includes 0x1000, so every object is fetched from
        // the new view model.
        if ((dirtyFlags & 0x3FFFFFFFFFBL) != 0x0L) {
            // 0x20000001001 is bit 41 (full rebind), bit 12 (view model) and bit 0 (this object).
            // Every section below tests the same two shared bits plus bits of its own.
            if ((dirtyFlags & 0x20000001001L) != 0x0L) {
                if (viewModel != null) {
                    subscriptionCountdown = viewModel.getWaitTimer();
                }
                else {
                    subscriptionCountdown = null;
                }
                // updateRegistration moves slot 0 to the current object, so later change events
                // come from the object now shown; a null object leaves the slot empty.
                this.updateRegistration(0, subscriptionCountdown);
            }
            else {
                subscriptionCountdown = null;
            }
            final long statusFlags = dirtyFlags & 0x20000003002L;
            if (statusFlags != 0x0L) {
                AgreementState agreementState;
                if (viewModel != null) {
                    agreementState = viewModel.getLoadingState();
                }
                else {
                    agreementState = null;
                }
                this.updateRegistration(1, agreementState);
                boolean statusVisible;
                // A missing loading-state object counts as not visible, so statusContainer is set
                // to 8.
                if (agreementState != null) {
                    statusVisible = agreementState.isVisible();
                }
                else {
                    statusVisible = false;
                }
                if (statusFlags != 0x0L) {
                    dirtyFlags |= statusVisible ? 576460752303423488L : 288230376151711744L;
                }
                // Visibility values are the View constants: 0 is VISIBLE and 8 is GONE.
                if (!statusVisible) {
                    statusContainerVisibility = 8;
                }
                else {
                    statusContainerVisibility = 0;
                }
            }
            else {
                statusContainerVisibility = 0;
            }
            // Mask 0x2000000D008 adds bit 3 (whole object), bit 14 (property 19, enabled) and bit
            // 15 (property 63, visible) to the shared bits.
            if ((dirtyFlags & 0x2000000D008L) != 0x0L) {
                ButtonViewModel actionButtonState;
                if (viewModel != null) {
                    actionButtonState = viewModel.getRideHeaderText();
                }
                else {
                    actionButtonState = null;
                }
                this.updateRegistration(3, actionButtonState);
                final long visibilityFlags = dirtyFlags & 0x20000009008L;
                if (visibilityFlags != 0x0L) {
                    boolean visible;
                    if (actionButtonState != null) {
                        visible = actionButtonState.isVisible();
                    }
                    else {
                        // Without the object, the button is set to GONE and, below, to disabled.
                        visible = false;
                    }
                    if (visibilityFlags != 0x0L) {
                        dirtyFlags |= visible ? 562949953421312L : 281474976710656L;
                    }
                    if (visible) {
                        actionButtonVisibility = 0;
                    }
                    else {
                        actionButtonVisibility = 8;
                    }
                }
                else {
                    actionButtonVisibility = 0;
                }
                if ((dirtyFlags & 0x20000005008L) != 0x0L && actionButtonState != null) {
                    actionButtonEnabled = actionButtonState.isEnabled();
                }
                else {
                    actionButtonEnabled = false;
                }
            }
            else {
                actionButtonVisibility = 0;
                actionButtonEnabled = false;
            }
            // Mask 0x20000031010 adds bit 4 (whole object), bit 16 (property 63) and bit 17
            // (property 52) to the shared bits.
            if ((dirtyFlags & 0x20000031010L) != 0x0L) {
                ItemState price;
                if (viewModel != null) {
                    price = viewModel.getRideDetailText();
                }
                else {
                    price = null;
                }
                this.updateRegistration(4, price);
                final long visibilityFlags = dirtyFlags & 0x20000011010L;
                if (visibilityFlags != 0x0L) {
                    boolean visible;
                    if (price != null) {
                        visible = price.isVisible();
                    }
                    else {
                        visible = false;
                    }
                    if (visibilityFlags != 0x0L) {
                        if (visible) {
                            dirtyFlags = dirtyFlags | 0x200000000000L | 36028797018963968L;
                        }
                        else {
                            dirtyFlags = dirtyFlags | 0x100000000000L | 18014398509481984L;
                        }
                    }
                    // A visible price gives divider 8 and priceContainer 0; a hidden or missing
                    // price gives divider 0 and priceContainer 8.
                    dividerVisibility = visible ? 8 : 0;
                    priceContainerVisibility = visible ? 0 : 8;
                }
                else {
                    dividerVisibility = 0;
                    priceContainerVisibility = 0;
                }
                if ((dirtyFlags & 0x20000021010L) != 0x0L && price != null) {
                    priceTextValue = price.getText();
                }
                else {
                    priceTextValue = null;
                }
            }
            else {
                priceTextValue = null;
                dividerVisibility = 0;
                priceContainerVisibility = 0;
            }
            // Mask 0x30000041420 includes bit 10 and bit 40 of the nested label as well as bit 5
            // of the banner, because the label can only be reached through the banner.
            if ((dirtyFlags & 0x30000041420L) != 0x0L) {
                RentalLimitFormatter rentalLimit;
                if (viewModel != null) {
                    rentalLimit = viewModel.getLimitationBanner();
                }
                else {
                    rentalLimit = null;
                }
                this.updateRegistration(5, rentalLimit);
                final long visibilityFlags = dirtyFlags & 0x20000041020L;
                if (visibilityFlags != 0x0L) {
                    boolean visible;
                    if (rentalLimit != null) {
                        visible = rentalLimit.isVisible();
                    }
                    else {
                        visible = false;
                    }
                    priceLabelVisibility = visible ? 0 : 8;
                    if (visibilityFlags != 0x0L) {
                        dirtyFlags |= visible ? 9007199254740992L : 4503599627370496L;
                    }
                }
                else {
                    priceLabelVisibility = 0;
                }
                // When the banner is null, the label is null too: slot 10 is emptied and
                // priceLabel gets null text.
                if ((dirtyFlags & 0x30000001420L) != 0x0L) {
                    ItemState label;
                    if (rentalLimit != null) {
                        label = rentalLimit.getLimitText();
                    }
                    else {
                        label = null;
                    }
                    this.updateRegistration(10, label);
                    if (label != null) {
                        priceLabelValue = label.getText();
                    }
                    else {
                        priceLabelValue = null;
                    }
                }
                else {
                    priceLabelValue = null;
                }
            }
            else {
                priceLabelValue = null;
                priceLabelVisibility = 0;
            }
            // The note section reads the text under bit 19 (property 52) and the visibility under
            // bit 20 (property 63); a whole-object change (bit 6) reads both.
            if ((dirtyFlags & 0x20000181040L) != 0x0L) {
                ItemState note;
                if (viewModel != null) {
                    note = viewModel.getSubscriptionDetailText();
                }
                else {
                    note = null;
                }
                this.updateRegistration(6, note);
                if ((dirtyFlags & 0x20000081040L) != 0x0L && note != null) {
                    noteTextValue = note.getText();
                }
                else {
                    noteTextValue = null;
                }
                final long visibilityFlags = dirtyFlags & 0x20000101040L;
                if (visibilityFlags != 0x0L) {
                    boolean visible;
                    if (note != null) {
                        visible = note.isVisible();
                    }
                    else {
                        visible = false;
                    }
                    if (visibilityFlags != 0x0L) {
                        dirtyFlags |= visible ? 2251799813685248L : 1125899906842624L;
                    }
                    if (!visible) {
                        noteTextVisibility = 8;
                    }
                    else {
                        noteTextVisibility = 0;
                    }
                }
                else {
                    noteTextVisibility = 0;
                }
            }
            else {
                noteTextValue = null;
                noteTextVisibility = 0;
            }
            // Only a whole-object change (bit 7) or the shared bits fetch this object; it is
            // passed as is to startToggle.
            if ((dirtyFlags & 0x20000001080L) != 0x0L) {
                if (viewModel != null) {
                    startToggleState = viewModel.getSubscriptionClicks();
                }
                else {
                    startToggleState = null;
                }
                this.updateRegistration(7, startToggleState);
            }
            else {
                startToggleState = null;
            }
            // Mask 0x20000601100 adds bit 8 (whole object), bit 21 (property 52, text) and bit 22
            // (property 63, visible) to the shared bits.
            if ((dirtyFlags & 0x20000601100L) != 0x0L) {
                ItemState subtitleState;
                if (viewModel != null) {
                    subtitleState = viewModel.getPromptText();
                }
                else {
                    subtitleState = null;
                }
                this.updateRegistration(8, subtitleState);
                final long visibilityFlags = dirtyFlags & 0x20000401100L;
                if (visibilityFlags != 0x0L) {
                    boolean visible;
                    if (subtitleState != null) {
                        visible = subtitleState.isVisible();
                    }
                    else {
                        visible = false;
                    }
                    subtitleTextVisibility = visible ? 0 : 8;
                    if (visibilityFlags != 0x0L) {
                        dirtyFlags |= visible ? Long.MIN_VALUE : 4611686018427387904L;
                    }
                }
                else {
                    subtitleTextVisibility = 0;
                }
                if ((dirtyFlags & 0x20000201100L) != 0x0L && subtitleState != null) {
                    subtitleTextValue = subtitleState.getText();
                }
                else {
                    subtitleTextValue = null;
                }
            }
            else {
                subtitleTextValue = null;
                subtitleTextVisibility = 0;
            }
            // Mask 0x2FFFF801200 covers bits 23 to 39, bit 9 and the shared bits. Example: list
            // property 47 alone sets 0x400000000 (bit 34), so only scrollPosition is read and only
            // smoothScrollToPosition runs; the other list values keep placeholders, and their
            // setters are skipped.
            if ((dirtyFlags & 0x2FFFF801200L) != 0x0L) {
                ListStateViewModel page;
                if (viewModel != null) {
                    page = viewModel.getRideList();
                }
                else {
                    page = null;
                }
                this.updateRegistration(9, page);
                if ((dirtyFlags & 0x28000001200L) != 0x0L && page != null) {
                    subtitle = page.subtitle;
                }
                else {
                    subtitle = null;
                }
                if ((dirtyFlags & 0x20078001200L) != 0x0L && page != null) {
                    layoutManager = page.getLayoutManager();
                    animate = page.isAnimate();
                    itemAnimator = page.itemAnimator;
                    itemDecoration = page.itemDecoration;
                }
                else {
                    itemDecoration = null;
                    layoutManager = null;
                    itemAnimator = null;
                    animate = false;
                }
                if ((dirtyFlags & 0x20002001200L) != 0x0L && page != null) {
                    // The adapter field is cast to RideChargeAdapter, the type argument that
                    // onFieldChange uses for this list state.
                    adapter = (RideChargeAdapter) page.adapter;
                }
                else {
                    adapter = null;
                }
                snapHelper = (dirtyFlags & 0x20800001200L) != 0x0L && page != null ? page.getSnapHelper() : null;
                paddingStart = (dirtyFlags & 0x20100001200L) != 0x0L && page != null ? page.getPaddingStart() : null;
                if ((dirtyFlags & 0x22000001200L) != 0x0L && page != null) {
                    title = page.title;
                }
                else {
                    title = null;
                }
                paddingEnd = (dirtyFlags & 0x20080001200L) != 0x0L && page != null ? page.getPaddingEnd() : null;
                if ((dirtyFlags & 0x24000001200L) != 0x0L && page != null) {
                    pageSize = page.pageSize;
                }
                else {
                    pageSize = 0;
                }
                final long stateFlags = dirtyFlags & 0x20001001200L;
                // Each visibility shows for one state only: PROGRESS shows the progress bar, LIST
                // the recycler view, EMPTY listContainer and OFFLINE emptyContainer. A null list
                // state, a null state or any other value hides all four.
                if (stateFlags != 0x0L) {
                    ViewState state;
                    if (page != null) {
                        state = page.state;
                    }
                    else {
                        state = null;
                    }
                    final boolean empty = state == ViewState.EMPTY;
                    final boolean list = state == ViewState.LIST;
                    final boolean offline = state == ViewState.OFFLINE;
                    final boolean progress = state == ViewState.PROGRESS;
                    if (stateFlags != 0x0L) {
                        dirtyFlags |= empty ? 2305843009213693952L : 1152921504606846976L;
                    }
                    if ((dirtyFlags & 0x20001001200L) != 0x0L) {
                        dirtyFlags |= list ? 144115188075855872L : 72057594037927936L;
                    }
                    if ((dirtyFlags & 0x20001001200L) != 0x0L) {
                        dirtyFlags |= offline ? 8796093022208L : 4398046511104L;
                    }
                    if (empty) {
                        listContainerVisibility = 0;
                    }
                    else {
                        listContainerVisibility = 8;
                    }
                    if (list) {
                        recyclerViewVisibility = 0;
                    }
                    else {
                        recyclerViewVisibility = 8;
                    }
                    emptyContainerVisibility = offline ? 0 : 8;
                    if (!progress) {
                        progressBarVisibility = 8;
                    }
                    else {
                        progressBarVisibility = 0;
                    }
                }
                else {
                    listContainerVisibility = 0;
                    emptyContainerVisibility = 0;
                    recyclerViewVisibility = 0;
                    progressBarVisibility = 0;
                }
                if ((dirtyFlags & 0x20400001200L) != 0x0L && page != null) {
                    scrollPosition = page.scrollPosition;
                }
                else {
                    scrollPosition = null;
                }
                final long noteContainerFlags = dirtyFlags & 0x20000801200L;
                if (noteContainerFlags != 0x0L) {
                    boolean visible;
                    if (page != null) {
                        visible = page.isVisible();
                    }
                    else {
                        visible = false;
                    }
                    if (noteContainerFlags != 0x0L) {
                        dirtyFlags |= visible ? 140737488355328L : 70368744177664L;
                    }
                    if (!visible) {
                        noteContainerVisibility = 8;
                    }
                    else {
                        noteContainerVisibility = 0;
                    }
                }
                else {
                    noteContainerVisibility = 0;
                }
                // messageRes feeds iconImage's resource id, with 0 when there is no list state.
                if ((dirtyFlags & 0x21000001200L) != 0x0L && page != null) {
                    iconRes = page.messageRes;
                }
                else {
                    iconRes = 0;
                }
                // The loading field is passed to setScrollbarFading; null when there is no list
                // state.
                if ((dirtyFlags & 0x20200001200L) != 0x0L && page != null) {
                    scrollbarFading = page.loading;
                }
                else {
                    scrollbarFading = null;
                }
                // isScrollable feeds setClipToPadding; false when there is no list state.
                if ((dirtyFlags & 0x20004001200L) != 0x0L && page != null) {
                    scrollable = page.isScrollable();
                }
                else {
                    scrollable = false;
                }
            }
            else {
                scrollbarFading = null;
                scrollPosition = null;
                layoutManager = null;
                snapHelper = null;
                paddingStart = null;
                paddingEnd = null;
                subtitle = null;
                itemAnimator = null;
                itemDecoration = null;
                adapter = null;
                title = null;
                scrollable = false;
                emptyContainerVisibility = 0;
                listContainerVisibility = 0;
                progressBarVisibility = 0;
                recyclerViewVisibility = 0;
                animate = false;
                noteContainerVisibility = 0;
                pageSize = 0;
                iconRes = 0;
            }
            // Only a whole-object change (bit 11) or the shared bits fetch this object for
            // endToggle.
            if ((dirtyFlags & 0x20000001800L) != 0x0L) {
                if (viewModel != null) {
                    endToggleState = viewModel.getPromoClicks();
                }
                else {
                    endToggleState = null;
                }
                this.updateRegistration(11, endToggleState);
            }
            else {
                endToggleState = null;
            }
        }
        else {
            // Reached when the only pending bit is bit 2, or none is set. Every setter below is
            // then skipped, so these values only satisfy definite assignment.
            title = null;
            subtitle = null;
            subtitleTextValue = null;
            startToggleState = null;
            subscriptionCountdown = null;
            priceTextValue = null;
            priceLabelValue = null;
            noteTextValue = null;
            endToggleState = null;
            adapter = null;
            paddingEnd = null;
            paddingStart = null;
            scrollbarFading = null;
            scrollPosition = null;
            snapHelper = null;
            itemAnimator = null;
            layoutManager = null;
            itemDecoration = null;
            recyclerViewVisibility = 0;
            statusContainerVisibility = 0;
            iconRes = 0;
            pageSize = 0;
            emptyContainerVisibility = 0;
            listContainerVisibility = 0;
            progressBarVisibility = 0;
            subtitleTextVisibility = 0;
            actionButtonEnabled = false;
            actionButtonVisibility = 0;
            priceContainerVisibility = 0;
            dividerVisibility = 0;
            priceLabelVisibility = 0;
            noteTextVisibility = 0;
            noteContainerVisibility = 0;
            scrollable = false;
            animate = false;
        }
        // This mask equals the one that computed the four state-based visibilities, so they are
        // always set together.
        if ((dirtyFlags & 0x20001001200L) != 0x0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.listContainer.setVisibility(listContainerVisibility);
            this.emptyContainer.setVisibility(emptyContainerVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        if ((dirtyFlags & 0x20000003002L) != 0x0L) {
            this.statusContainer.setVisibility(statusContainerVisibility);
        }
        if ((dirtyFlags & 0x21000001200L) != 0x0L) {
            this.iconImage.setImageResource(iconRes);
        }
        if ((dirtyFlags & 0x22000001200L) != 0x0L) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x24000001200L) != 0x0L) {
            // pageSize is used as an image resource id; 0 is passed when there is no list state.
            this.statusIcon.setImageResource(pageSize);
        }
        if ((dirtyFlags & 0x28000001200L) != 0x0L) {
            TextViewBindingAdapter.setText(this.headlineText, subtitle);
        }
        if ((dirtyFlags & 0x20000201100L) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
        }
        if ((dirtyFlags & 0x20000401100L) != 0x0L) {
            this.subtitleText.setVisibility(subtitleTextVisibility);
        }
        // Bit 41 is set only by invalidateAll, so the toggle colors and the click listener are
        // applied on the first pass and after each full invalidation, not on ordinary changes.
        if ((dirtyFlags & 0x20000000000L) != 0x0L) {
            // Both toggles get the disabled color as gray and the enabled color as red, read from
            // resources through the root view.
            this.startToggle.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.startToggle.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.actionButton.setOnClickListener(this.clickListener);
            this.endToggle.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.endToggle.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
        }
        if ((dirtyFlags & 0x20000001080L) != 0x0L) {
            this.startToggle.setRental(startToggleState);
        }
        if ((dirtyFlags & 0x20000005008L) != 0x0L) {
            this.actionButton.setEnabled(actionButtonEnabled);
        }
        if ((dirtyFlags & 0x20000009008L) != 0x0L) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        // The countdown object is passed again whenever slot 0's object is replaced or changes as
        // a whole.
        if ((dirtyFlags & 0x20000001001L) != 0x0L) {
            this.infoBlock.setItemState(subscriptionCountdown);
        }
        if ((dirtyFlags & 0x20000011010L) != 0x0L) {
            this.priceContainer.setVisibility(priceContainerVisibility);
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x20000021010L) != 0x0L) {
            TextViewBindingAdapter.setText(this.priceText, priceTextValue);
        }
        if ((dirtyFlags & 0x30000001420L) != 0x0L) {
            TextViewBindingAdapter.setText(this.priceLabel, priceLabelValue);
        }
        if ((dirtyFlags & 0x20000041020L) != 0x0L) {
            this.priceLabel.setVisibility(priceLabelVisibility);
        }
        if ((dirtyFlags & 0x20000081040L) != 0x0L) {
            TextViewBindingAdapter.setText(this.noteText, noteTextValue);
        }
        if ((dirtyFlags & 0x20000101040L) != 0x0L) {
            this.noteText.setVisibility(noteTextVisibility);
        }
        if ((dirtyFlags & 0x20000801200L) != 0x0L) {
            this.noteContainer.setVisibility(noteContainerVisibility);
        }
        if ((dirtyFlags & 0x20000001800L) != 0x0L) {
            this.endToggle.setRental(endToggleState);
        }
        if ((dirtyFlags & 0x20002001200L) != 0x0L) {
            // The RecyclerViewBindings helpers receive null whenever there is no list state or no
            // value for that property.
            RecyclerViewBindings.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x20004001200L) != 0x0L) {
            this.recyclerView.setClipToPadding(scrollable);
        }
        if ((dirtyFlags & 0x20080001200L) != 0x0L) {
            RecyclerViewBindings.setPaddingEnd(this.recyclerView, paddingEnd);
        }
        if ((dirtyFlags & 0x20100001200L) != 0x0L) {
            RecyclerViewBindings.setPaddingStart(this.recyclerView, paddingStart);
        }
        if ((dirtyFlags & 0x20200001200L) != 0x0L) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, scrollbarFading);
        }
        if ((dirtyFlags & 0x20400001200L) != 0x0L) {
            // Runs only for bit 34, bit 9 or the shared bits, so a change to other list properties
            // does not scroll the list again.
            RecyclerViewBindings.smoothScrollToPosition(this.recyclerView, scrollPosition);
        }
        if ((dirtyFlags & 0x20800001200L) != 0x0L) {
            RecyclerViewBindings.attachSnapHelper(this.recyclerView, snapHelper);
        }
        // The four values are passed together; any one of bits 27 to 30 reapplies all of them.
        if ((dirtyFlags & 0x20078001200L) != 0x0L) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, animate, itemAnimator, layoutManager, itemDecoration);
        }
        // The included bindings run after this binding's setters, so the objects just passed to
        // setRental and setItemState are bound in the same pass.
        this.executeBindingsOn(this.endToggle);
        this.executeBindingsOn(this.infoBlock);
        this.executeBindingsOn(this.startToggle);
    }
    
    /**
     * Pending if this binding has any dirty or stale bit, or if any of the three included bindings
     * reports pending work; the lock covers only this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L || this.staleFlags != 0x0L) {
                return true;
            }
        }
        if (this.endToggle.hasPendingBindings()) {
            return true;
        }
        if (this.infoBlock.hasPendingBindings()) {
            return true;
        }
        if (this.startToggle.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    /**
     * Routes a change from observable slot n to the handler for the type of the object held there;
     * n2 is the property id that handler tests, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            // Slot 12 holds the view model itself, registered by setViewModel.
            case 12: {
                return this.onChangeViewModelField((RideChargeViewModel)o, n2);
            }
            case 11: {
                return this.onChangeNoteState((ButtonViewModel)o, n2);
            }
            case 10: {
                // Slot 10 holds the label nested in the limitation banner, not an object returned
                // by the view model directly.
                return this.onChangeRecyclerPrice((ItemState)o, n2);
            }
            case 9: {
                return this.onChangeListState((ListStateViewModel<RideChargeAdapter>)o, n2);
            }
            case 8: {
                return this.onChangeBottomPrice((ItemState)o, n2);
            }
            case 7: {
                return this.onChangeActionState((ButtonViewModel)o, n2);
            }
            case 6: {
                return this.onChangeFooterPrice((ItemState)o, n2);
            }
            case 5: {
                return this.onChangeDetails((RentalLimitFormatter)o, n2);
            }
            case 4: {
                return this.onChangePrice((ItemState)o, n2);
            }
            case 3: {
                return this.onChangeSummary((ButtonViewModel)o, n2);
            }
            case 2: {
                return this.onChangeStartToggle((RentalCardBinding)o, n2);
            }
            case 1: {
                return this.onChangeStatus((AgreementState)o, n2);
            }
            case 0: {
                return this.onChangeLoading((SubscriptionCountdown)o, n2);
            }
        }
    }
    
    /**
     * Replaces all pending bits with bit 41 alone: 2199023255552 is 0x20000000000, or 1L << 41.
     * Every section mask includes it, so the next pass rereads every object and runs every setter,
     * including those guarded by bit 41 alone.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2199023255552L;
            this.staleFlags = 0x0L;
        }
        // The included bindings keep their own flags, so each one is invalidated separately.
        this.endToggle.invalidateAll();
        this.infoBlock.invalidateAll();
        this.startToggle.invalidateAll();
        // Schedules executeBindings instead of running it at once.
        this.requestRebind();
    }
    
    @Nullable
    public RideChargeViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Registers the view model in slot 12, stores it and sets bit 12, so every section fetches its
     * object from the new view model. It then notifies property 62 to this binding's observers and
     * schedules a pass. With null, the next pass also empties every other slot, since each fetched
     * object becomes null.
     */
    public void setViewModel(@Nullable final RideChargeViewModel rideChargeViewModel) {
        this.updateRegistration(12, rideChargeViewModel);
        this.viewModel = rideChargeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1000L;
        }
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.packages, 23);
        (sIncludes = new ViewDataBinding.IncludedLayouts(24)).setIncludes(2, new String[]{"view_card_button"}, new int[]{20}, new int[]{R.layout.view_card_button});
        // Parent index 3 (priceContainer) holds the wait-time layout at index 21, which becomes
        // infoBlock; the call before it put a view_card_button at index 20 under index 2
        // (bottomContainer), which becomes endToggle.
        RentalBinding.sIncludes.setIncludes(3, new String[]{"view_subscription_wait_time"}, new int[]{21}, new int[]{R.layout.view_subscription_wait_time});
        // Parent index 18 (rootContainer) gets a second view_card_button at index 22, which
        // becomes startToggle.
        RentalBinding.sIncludes.setIncludes(18, new String[]{"view_card_button"}, new int[]{22}, new int[]{R.layout.view_card_button});
    }
}
