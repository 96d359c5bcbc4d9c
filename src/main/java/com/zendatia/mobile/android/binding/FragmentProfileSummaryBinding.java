/*
 * Binds a profile summary screen's views to a ProfileSummaryPresenter using the Android data
 * binding library's ViewDataBinding base class. setProfile stores the presenter and sets a dirty
 * bit. Each observable state object fetched from the presenter is registered under a local field
 * id from 0 to 11. Change callbacks from those objects reach onFieldChange, which ORs per-property
 * bits into mDirtyFlags. executeBindings later snapshots and clears those bits, refetches only the
 * states whose group bits are set, and pushes enabled, visibility and text values to the matching
 * views and to four included child bindings. Clicks on three buttons come back through
 * _internalCallbackOnClick, which asks the current presenter for the matching row and forwards the
 * click to it.
 */
package com.zendatia.mobile.android.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.HeaderViewModel;
import com.zendatia.mobile.android.profile.presenter.ProfileSummaryPresenter;

/**
 * Implements the click callback Listener so that every OnClickListener built in the constructor,
 * each tagged with a source id, routes its clicks back into _internalCallbackOnClick on this
 * instance.
 */
public class FragmentProfileSummaryBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    /**
     * Describes the layouts included into this one, so mapBindings can create child bindings for
     * them instead of plain views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings collects views only through layout tags and the includes above.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the size of the bindings array; it must match the count passed to mapBindings in
        // the constructor.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(13);
        // Slot 1, the LinearLayout held as contentLayout, hosts four includes. The three item
        // includes share one layout file but get separate child bindings at slots 10, 11 and 12.
        sIncludes.setIncludes(1, 
            new String[] {"view_progress", "view_profile_item", "view_profile_item", "view_profile_item"},
            new int[] {9, 10, 11, 12},
            new int[] {com.zendatia.mobile.android.R.layout.view_progress, com.zendatia.mobile.android.R.layout.view_profile_item, com.zendatia.mobile.android.R.layout.view_profile_item, com.zendatia.mobile.android.R.layout.view_profile_item});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    private final android.widget.ScrollView rootScroll;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    /**
     * Child binding for the included progress layout. It and the three item bindings below come
     * from slots 9 to 12, and invalidateAll and hasPendingBindings call all four of them without a
     * null check.
     */
    @Nullable
    private final com.zendatia.mobile.android.binding.ProgressBarBinding progressItem;
    @Nullable
    private final com.zendatia.mobile.android.binding.IconTextBinding firstProfileItem;
    @Nullable
    private final com.zendatia.mobile.android.binding.IconTextBinding secondProfileItem;
    @Nullable
    private final com.zendatia.mobile.android.binding.IconTextBinding thirdProfileItem;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;
    @NonNull
    private final android.widget.TextView detailText;
    @NonNull
    private final android.widget.Button primaryButton;
    @NonNull
    private final android.widget.Button secondaryButton;
    @NonNull
    public final android.widget.TextView footerText;
    // variables
    @Nullable
    private ProfileSummaryPresenter profile;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener primaryClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondaryClickListener;
    @Nullable
    private final android.view.View.OnClickListener actionClickListener;

    /**
     * Resolves views from the inflated root, clears the tags used to find them, links the four
     * child bindings, builds the click listeners and finally marks everything dirty.
     */
    public FragmentProfileSummaryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of observable local fields this binding can track, matching the ids 0
        // to 11 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 12);
        // Walks the tree once and returns an array indexed by the slot numbers encoded in the
        // layout tags. Slot 0 is the ScrollView root, 1 the content layout, 2 to 8 the text views
        // and buttons, and 9 to 12 the included child bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.actionButton = (android.widget.Button) bindings[5];
        // Tags used for slot lookup are cleared once the view has been captured, so they do not
        // stay on the view.
        this.actionButton.setTag(null);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.progressItem = (com.zendatia.mobile.android.binding.ProgressBarBinding) bindings[9];
        // Marks this binding as the child's container, so rebind requests from the child are
        // handled through this binding.
        setContainedBinding(this.progressItem);
        this.firstProfileItem = (com.zendatia.mobile.android.binding.IconTextBinding) bindings[10];
        setContainedBinding(this.firstProfileItem);
        this.secondProfileItem = (com.zendatia.mobile.android.binding.IconTextBinding) bindings[11];
        setContainedBinding(this.secondProfileItem);
        this.thirdProfileItem = (com.zendatia.mobile.android.binding.IconTextBinding) bindings[12];
        setContainedBinding(this.thirdProfileItem);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[4];
        this.subtitleText.setTag(null);
        this.detailText = (android.widget.TextView) bindings[6];
        this.detailText.setTag(null);
        this.primaryButton = (android.widget.Button) bindings[7];
        this.primaryButton.setTag(null);
        this.secondaryButton = (android.widget.Button) bindings[8];
        this.secondaryButton.setTag(null);
        this.footerText = (android.widget.TextView) bindings[2];
        this.footerText.setTag(null);
        // Stores this binding on the root view's tag, so the root can later be mapped back to this
        // instance.
        setRootTag(root);
        // listeners
        this.primaryClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source ids select the presenter row in _internalCallbackOnClick: 1 is the action button,
        // 2 the primary button and 3 the secondary button. The listeners are attached to their
        // buttons only when bit 29 is set in executeBindings.
        this.secondaryClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.actionClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must run after every field above has been assigned, because it calls into the child
        // bindings and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Uses the library's default DataBindingComponent, which may be null.
     */
    @NonNull
    public static FragmentProfileSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root to a container.
        return bind(inflater.inflate(R.layout.fragment_profile_summary, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileSummaryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. Any other view is rejected with a
        // RuntimeException, and so is a view with no tag, because equals on null returns false.
        if (!"layout/fragment_profile_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileSummaryBinding(bindingComponent, view);
    }

    /**
     * Replaces the dirty word with bit 29 alone instead of ORing into it. Every mask tested in
     * executeBindings includes that bit, so the next pass recomputes and reapplies every value and
     * attaches the click listeners. Example: 0x20000000 & 0x20002801 is nonzero, so actionButton
     * visibility is applied again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000000L;
        }
        // Each child is invalidated as well, so its own views are rebuilt when executeBindingsOn
        // runs it at the end of the pass.
        progressItem.invalidateAll();
        firstProfileItem.invalidateAll();
        secondProfileItem.invalidateAll();
        thirdProfileItem.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    /**
     * Returns true when this binding or any of its four children has unapplied changes. The local
     * check reads mDirtyFlags under the same lock that guards writes to it, and the children are
     * checked in order with an early return.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressItem.hasPendingBindings()) {
            return true;
        }
        if (firstProfileItem.hasPendingBindings()) {
            return true;
        }
        if (secondProfileItem.hasPendingBindings()) {
            return true;
        }
        if (thirdProfileItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Nullable
    public ProfileSummaryPresenter getProfile() {
        return this.profile;
    }

    /**
     * Replacing the presenter sets bit 11, which is part of every group mask in executeBindings,
     * so all rows are refetched from the new presenter and registered again. With a null
     * presenter, the next pass hides and disables every view driven here, clears their texts and
     * gives the children null.
     */
    public void setProfile(@Nullable ProfileSummaryPresenter Profile) {
        // Moves observation of local field 11 to the new object. When that object reports a
        // change, onFieldChange routes it to onChangeProfile.
        updateRegistration(11, Profile);
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells observers of this binding that its profile property changed, using property id 62.
        notifyPropertyChanged(62);
        // The dirty bit is set before the rebind is requested, so the scheduled pass sees it.
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration and identifies which object changed. The return value says whether
     * anything was marked dirty, so unknown slots and unhandled property ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots as registered in executeBindings: 0 training row, 1 completion row, 2 name field,
        // 3 change-password row, 4 phone item, 5 delete-account row, 6 email field, 7 header, 8
        // account row, 9 card item, 10 licence item, 11 the presenter.
        switch (localFieldId) {
            case 0 :
                return onChangePrimaryState((ButtonViewModel) object, fieldId);
            case 1 :
                return onChangeSecondaryState((AgreementState) object, fieldId);
            case 2 :
                return onChangeTertiaryState((ItemState) object, fieldId);
            case 3 :
                return onChangePrimaryVisibility((ButtonViewModel) object, fieldId);
            case 4 :
                return onChangeItem((HeaderViewModel) object, fieldId);
            case 5 :
                return onChangePrimaryAlt((ButtonViewModel) object, fieldId);
            case 6 :
                return onChangeTertiaryVisibility((ItemState) object, fieldId);
            case 7 :
                return onChangeProgress((ColorListViewModel) object, fieldId);
            case 8 :
                return onChangeSecondaryVisibility((AgreementState) object, fieldId);
            case 9 :
                return onChangeItemVisibility((HeaderViewModel) object, fieldId);
            case 10 :
                return onChangeItemAlt((HeaderViewModel) object, fieldId);
            case 11 :
                return onChangeProfile((ProfileSummaryPresenter) object, fieldId);
        }
        return false;
    }
    // field ids: 0 = whole object, 19 = enabled, 52 = text, 63 = visible
    private boolean onChangePrimaryState(ButtonViewModel PrimaryState, int fieldId) {
        // Slot 0, the actionButton row. A whole-object change sets bit 0, which is in both
        // actionButton masks. Property 19 sets 0x1000, so only the enabled step reruns. Property
        // 63 sets 0x2000, so only the visibility step reruns.
        switch (fieldId) {
            case 0: {
                // The lock pairs with the snapshot-and-clear in executeBindings, so a bit set here
                // is either seen by the running pass or kept for the next one.
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, subtitleText fed by the completion row. Bit 1 covers the whole object, 0x4000 covers
     * enabled and 0x8000 covers visibility.
     */
    private boolean onChangeSecondaryState(AgreementState SecondaryState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, titleText fed by the name field. Bit 2 covers the whole object, 0x10000 enabled,
     * 0x20000 text and 0x40000 visibility. Example: an enabled-only change sets 0x10000, and the
     * title group mask 0x20070804 matches it. Visibility (0x20040804) and text (0x20020804) miss,
     * so only titleEnabled is read and only setEnabled runs.
     */
    private boolean onChangeTertiaryState(ItemState TertiaryState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, primaryButton fed by the change-password row. Bit 3 covers the whole object, 0x80000
     * enabled, 0x100000 text and 0x200000 visibility.
     */
    private boolean onChangePrimaryVisibility(ButtonViewModel PrimaryVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, the phone item. Only a whole-object change counts; it sets bit 4, which reruns
     * firstProfileItem.setViewModel. Any other property id marks nothing and returns false.
     */
    private boolean onChangeItem(HeaderViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, secondaryButton fed by the delete-account row. Bit 5 covers the whole object,
     * 0x400000 enabled and 0x800000 visibility. A text change is not handled here.
     */
    private boolean onChangePrimaryAlt(ButtonViewModel PrimaryAlt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, footerText fed by the email field. Bit 6 covers the whole object, 0x1000000 enabled,
     * 0x2000000 text and 0x4000000 visibility.
     */
    private boolean onChangeTertiaryVisibility(ItemState TertiaryVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7, the header. Bit 7 reruns progressItem.setModel.
     */
    private boolean onChangeProgress(ColorListViewModel Progress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9, the card item. Bit 9 reruns secondProfileItem.setViewModel.
     */
    private boolean onChangeItemVisibility(HeaderViewModel ItemVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10, the licence item. Bit 10 reruns thirdProfileItem.setViewModel.
     */
    private boolean onChangeItemAlt(HeaderViewModel ItemAlt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11, the presenter. This is the same bit setProfile sets, so a whole-object notification
     * from the presenter causes every row to be fetched again.
     */
    private boolean onChangeProfile(ProfileSummaryPresenter Profile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8, detailText fed by the account row. Bit 8 covers the whole object, 0x8000000 enabled
     * and 0x10000000 visibility.
     */
    private boolean onChangeSecondaryVisibility(AgreementState SecondaryVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the row at click time from the current presenter, so a presenter swapped in by
     * setProfile is used without attaching listeners again. A null presenter, a null row or an
     * unknown source id ends without action. Example: a tap on primaryButton arrives with source
     * id 2 and calls onClick on getChangePasswordRow().
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        ButtonViewModel buttonState;
        switch(sourceId) {
            case 1: {
                ProfileSummaryPresenter profile = this.profile;
                if (profile == null) {
                    return;
                }
                buttonState = profile.getTrainingRow();
                if (buttonState == null) {
                    return;
                }
                break;
            }
            case 2: {
                ProfileSummaryPresenter profile = this.profile;
                if (profile == null) {
                    return;
                }
                buttonState = profile.getChangePasswordRow();
                if (buttonState == null) {
                    return;
                }
                break;
            }
            case 3: {
                ProfileSummaryPresenter profile = this.profile;
                if (profile == null) {
                    return;
                }
                buttonState = profile.getDeleteAccountRow();
                if (buttonState == null) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        // Only reached through a break, so buttonState is non-null here.
        buttonState.onClick();
    }
    /**
     * Runs on the rebind pass the library schedules. For each group of views, it fetches the state
     * object from the presenter only if one of that group's bits is set. It registers the object
     * again under its slot and derives enabled, visibility and text values. It then applies each
     * value only when that value's own mask matches, and finally runs the child bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots the word and clears it under the lock, so changes reported during this pass
        // set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read into a local once, so every row in this pass comes from the same presenter
        // reference.
        ProfileSummaryPresenter profile = this.profile;
        ColorListViewModel progress;
        HeaderViewModel secondItem;
        HeaderViewModel thirdItem;
        CharSequence titleString;
        HeaderViewModel firstItem;
        CharSequence primaryButtonText;
        CharSequence footerString;
        int actionButtonVisibility;
        boolean actionButtonEnabled;
        boolean titleEnabled;
        int titleVisibility;
        boolean subtitleEnabled;
        int subtitleVisibility;
        int detailVisibility;
        boolean primaryButtonEnabled;
        int primaryButtonVisibility;
        boolean secondaryButtonEnabled;
        int secondaryButtonVisibility;
        boolean footerEnabled;
        int footerVisibility;
        boolean detailEnabled;
        // 0x3fffffff covers bits 0 to 29, every bit the handlers, setProfile and invalidateAll
        // set. With none of them set, all values take the defaults in the else branch, and no
        // setter on this binding's own views runs.
        if ((dirtyFlags & 0x3fffffffL) != 0L) {
            // actionButton group, fed by getTrainingRow. It is entered on bit 0, 0x800
            // (presenter), 0x1000 (enabled), 0x2000 (visibility) or bit 29.
            if ((dirtyFlags & 0x20003801L) != 0L) {
                ButtonViewModel actionState;
                if (profile != null) {
                    actionState = profile.getTrainingRow();
                } else {
                    actionState = null;
                }
                // Registering on every pass moves the observer to whatever object the presenter
                // returns now, so later changes to that object reach onFieldChange as slot 0.
                updateRegistration(0, actionState);
                // Visibility is derived only when a visibility-related bit is set. Otherwise the
                // value stays 0 and is never applied, because the setter below uses the same mask.
                long visibilityFlags = dirtyFlags & 0x20002801L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (actionState != null) {
                        visible = actionState.isVisible();
                    } else {
                        visible = false;
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE. A missing row counts as not visible,
                    // so the view is removed from the layout.
                    actionButtonVisibility = visible ? 0 : 8;
                    // Records which branch was taken as one of two bits above bit 29, in the local
                    // copy only. mDirtyFlags is left untouched.
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 2199023255552L : 1099511627776L) : dirtyFlags;
                } else {
                    actionButtonVisibility = 0;
                }
                // Enabled is read only when bit 0, 0x800, 0x1000 or bit 29 is set. A null row
                // yields false.
                actionButtonEnabled = (dirtyFlags & 0x20001801L) != 0L && actionState != null ? actionState.isEnabled() : false;
            } else {
                actionButtonEnabled = false;
                actionButtonVisibility = 0;
            }
            // subtitleText group, fed by getCompletionRow and registered as slot 1. 0x4000 drives
            // enabled and 0x8000 drives visibility, each alongside bits 1, 11 and 29.
            if ((dirtyFlags & 0x2000c802L) != 0L) {
                AgreementState subtitleState;
                if (profile != null) {
                    subtitleState = profile.getCompletionRow();
                } else {
                    subtitleState = null;
                }
                updateRegistration(1, subtitleState);
                if ((dirtyFlags & 0x20004802L) != 0L && subtitleState != null) {
                    subtitleEnabled = subtitleState.isEnabled();
                } else {
                    subtitleEnabled = false;
                }
                long visibilityFlags = dirtyFlags & 0x20008802L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (subtitleState != null) {
                        visible = subtitleState.isVisible();
                    } else {
                        visible = false;
                    }
                    if (visibilityFlags != 0L) {
                        // Same branch record as in the action group, again only in the local copy.
                        dirtyFlags |= visible ? 137438953472L : 68719476736L;
                    }
                    if (!visible) {
                        subtitleVisibility = 8;
                    } else {
                        subtitleVisibility = 0;
                    }
                } else {
                    subtitleVisibility = 0;
                }
            } else {
                subtitleVisibility = 0;
                subtitleEnabled = false;
            }
            // titleText group, fed by getNameField and registered as slot 2. It is the only text
            // view here that takes text, enabled and visibility from a single row.
            if ((dirtyFlags & 0x20070804L) != 0L) {
                ItemState titleState;
                if (profile != null) {
                    titleState = profile.getNameField();
                } else {
                    titleState = null;
                }
                updateRegistration(2, titleState);
                long visibilityFlags = dirtyFlags & 0x20040804L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (titleState != null) {
                        visible = titleState.isVisible();
                    } else {
                        visible = false;
                    }
                    titleVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 8796093022208L : 4398046511104L) : dirtyFlags;
                } else {
                    titleVisibility = 0;
                }
                // Text is read only for bits 2, 11, 29 or the text property bit 0x20000. Otherwise
                // it stays null and setText is skipped.
                if ((dirtyFlags & 0x20020804L) != 0L && titleState != null) {
                    titleString = titleState.getText();
                } else {
                    titleString = null;
                }
                titleEnabled = (dirtyFlags & 0x20010804L) != 0L && titleState != null ? titleState.isEnabled() : false;
            } else {
                titleString = null;
                titleEnabled = false;
                titleVisibility = 0;
            }
            // primaryButton group, fed by getChangePasswordRow and registered as slot 3. It
            // derives visibility, enabled and label text, each under its own property bit.
            if ((dirtyFlags & 0x20380808L) != 0L) {
                ButtonViewModel primaryState;
                if (profile != null) {
                    primaryState = profile.getChangePasswordRow();
                } else {
                    primaryState = null;
                }
                updateRegistration(3, primaryState);
                long visibilityFlags = dirtyFlags & 0x20200808L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (primaryState != null) {
                        visible = primaryState.isVisible();
                    } else {
                        visible = false;
                    }
                    primaryButtonVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 34359738368L : 17179869184L) : dirtyFlags;
                } else {
                    primaryButtonVisibility = 0;
                }
                if ((dirtyFlags & 0x20080808L) != 0L && primaryState != null) {
                    primaryButtonEnabled = primaryState.isEnabled();
                } else {
                    primaryButtonEnabled = false;
                }
                if ((dirtyFlags & 0x20100808L) != 0L && primaryState != null) {
                    primaryButtonText = primaryState.getText();
                } else {
                    primaryButtonText = null;
                }
            } else {
                primaryButtonText = null;
                primaryButtonVisibility = 0;
                primaryButtonEnabled = false;
            }
            // The phone item is only fetched and registered as slot 4, then handed to
            // firstProfileItem. Its fields are bound inside the child.
            if ((dirtyFlags & 0x20000810L) != 0L) {
                if (profile != null) {
                    firstItem = profile.getPhoneItem();
                } else {
                    firstItem = null;
                }
                updateRegistration(4, firstItem);
            } else {
                firstItem = null;
            }
            // secondaryButton group, fed by getDeleteAccountRow and registered as slot 5. It
            // derives visibility and enabled only; the button's label is not driven here.
            if ((dirtyFlags & 0x20c00820L) != 0L) {
                ButtonViewModel secondaryState;
                if (profile != null) {
                    secondaryState = profile.getDeleteAccountRow();
                } else {
                    secondaryState = null;
                }
                updateRegistration(5, secondaryState);
                long visibilityFlags = dirtyFlags & 0x20800820L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (secondaryState != null) {
                        visible = secondaryState.isVisible();
                    } else {
                        visible = false;
                    }
                    secondaryButtonVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 8589934592L : 4294967296L) : dirtyFlags;
                } else {
                    secondaryButtonVisibility = 0;
                }
                if ((dirtyFlags & 0x20400820L) != 0L && secondaryState != null) {
                    secondaryButtonEnabled = secondaryState.isEnabled();
                } else {
                    secondaryButtonEnabled = false;
                }
            } else {
                secondaryButtonVisibility = 0;
                secondaryButtonEnabled = false;
            }
            // footerText group, fed by getEmailField and registered as slot 6. 0x1000000 drives
            // enabled, 0x2000000 text and 0x4000000 visibility.
            if ((dirtyFlags & 0x27000840L) != 0L) {
                ItemState footerState;
                if (profile != null) {
                    footerState = profile.getEmailField();
                } else {
                    footerState = null;
                }
                updateRegistration(6, footerState);
                if ((dirtyFlags & 0x21000840L) != 0L && footerState != null) {
                    footerEnabled = footerState.isEnabled();
                } else {
                    footerEnabled = false;
                }
                long visibilityFlags = dirtyFlags & 0x24000840L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (footerState != null) {
                        visible = footerState.isVisible();
                    } else {
                        visible = false;
                    }
                    footerVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 549755813888L : 274877906944L) : dirtyFlags;
                } else {
                    footerVisibility = 0;
                }
                if ((dirtyFlags & 0x22000840L) != 0L && footerState != null) {
                    footerString = footerState.getText();
                } else {
                    footerString = null;
                }
            } else {
                footerString = null;
                footerEnabled = false;
                footerVisibility = 0;
            }
            // The header is registered as slot 7 and becomes progressItem's model below.
            if ((dirtyFlags & 0x20000880L) != 0L) {
                if (profile != null) {
                    progress = profile.getHeader();
                } else {
                    progress = null;
                }
                updateRegistration(7, progress);
            } else {
                progress = null;
            }
            // detailText group, fed by getAccountRow and registered as slot 8. Its mask 0x38000900
            // joins bits 8, 11, 29 and the two property bits.
            if ((dirtyFlags & 0x38000900L) != 0L) {
                AgreementState detailState;
                if (profile != null) {
                    detailState = profile.getAccountRow();
                } else {
                    detailState = null;
                }
                // Starts hidden and switches to 0 only when the row reports visible. If no
                // visibility bit is set, 0 is assigned but never applied.
                detailVisibility = 8;
                updateRegistration(8, detailState);
                long visibilityFlags = dirtyFlags & 0x30000900L;
                if (visibilityFlags != 0L) {
                    boolean visible;
                    if (detailState != null) {
                        visible = detailState.isVisible();
                    } else {
                        visible = false;
                    }
                    if (visibilityFlags != 0L) {
                        dirtyFlags |= visible ? 2147483648L : 1073741824L;
                    }
                    if (visible) {
                        detailVisibility = 0;
                    }
                } else {
                    detailVisibility = 0;
                }
                if ((dirtyFlags & 0x28000900L) != 0L && detailState != null) {
                    detailEnabled = detailState.isEnabled();
                } else {
                    detailEnabled = false;
                }
            } else {
                detailVisibility = 0;
                detailEnabled = false;
            }
            // The card item is registered as slot 9 and handed to secondProfileItem below.
            if ((dirtyFlags & 0x20000a00L) != 0L) {
                if (profile != null) {
                    secondItem = profile.getCardItem();
                } else {
                    secondItem = null;
                }
                updateRegistration(9, secondItem);
            } else {
                secondItem = null;
            }
            // The licence item is registered as slot 10 and handed to thirdProfileItem below.
            if ((dirtyFlags & 0x20000c00L) != 0L) {
                if (profile != null) {
                    thirdItem = profile.getLicenceItem();
                } else {
                    thirdItem = null;
                }
                updateRegistration(10, thirdItem);
            } else {
                thirdItem = null;
            }
        } else {
            // Defaults for a pass with nothing dirty. None of them is applied, because every
            // setter mask below misses.
            progress = null;
            secondItem = null;
            thirdItem = null;
            titleString = null;
            firstItem = null;
            primaryButtonText = null;
            footerString = null;
            actionButtonVisibility = 0;
            actionButtonEnabled = false;
            titleEnabled = false;
            titleVisibility = 0;
            subtitleEnabled = false;
            subtitleVisibility = 0;
            detailEnabled = false;
            detailVisibility = 0;
            primaryButtonEnabled = false;
            primaryButtonVisibility = 0;
            secondaryButtonEnabled = false;
            secondaryButtonVisibility = 0;
            footerEnabled = false;
            footerVisibility = 0;
        }
        // Each setter runs under the same mask that gated its value, so a value left at its
        // default because its bits were clear is never written to a view.
        if ((dirtyFlags & 0x20001801L) != 0) {
            this.actionButton.setEnabled(actionButtonEnabled);
        }
        // Bit 29 is set only by invalidateAll or the initial all-ones word, so the click listeners
        // and progressItem's visibility argument of 4 are applied on full rebinds only.
        if ((dirtyFlags & 0x20000000L) != 0) {
            this.actionButton.setOnClickListener(actionClickListener);
            this.progressItem.setVisibility(Integer.valueOf(4));
            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x20002801L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        // The four children receive their state objects here. Their own views update only when
        // executeBindingsOn runs them at the end.
        if ((dirtyFlags & 0x20000880L) != 0) {
            this.progressItem.setModel(progress);
        }
        if ((dirtyFlags & 0x20000810L) != 0) {
            this.firstProfileItem.setViewModel(firstItem);
        }
        if ((dirtyFlags & 0x20000a00L) != 0) {
            this.secondProfileItem.setViewModel(secondItem);
        }
        if ((dirtyFlags & 0x20000c00L) != 0) {
            this.thirdProfileItem.setViewModel(thirdItem);
        }
        if ((dirtyFlags & 0x20010804L) != 0) {
            this.titleText.setEnabled(titleEnabled);
        }
        if ((dirtyFlags & 0x20020804L) != 0) {
            // Goes through TextViewBindingAdapter instead of calling setText directly, so the
            // adapter decides whether the text actually needs to be replaced.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleString);
        }
        if ((dirtyFlags & 0x20040804L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x20004802L) != 0) {
            this.subtitleText.setEnabled(subtitleEnabled);
        }
        if ((dirtyFlags & 0x20008802L) != 0) {
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x28000900L) != 0) {
            this.detailText.setEnabled(detailEnabled);
        }
        if ((dirtyFlags & 0x30000900L) != 0) {
            this.detailText.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x20080808L) != 0) {
            this.primaryButton.setEnabled(primaryButtonEnabled);
        }
        if ((dirtyFlags & 0x20100808L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
        }
        if ((dirtyFlags & 0x20200808L) != 0) {
            this.primaryButton.setVisibility(primaryButtonVisibility);
        }
        if ((dirtyFlags & 0x20400820L) != 0) {
            this.secondaryButton.setEnabled(secondaryButtonEnabled);
        }
        if ((dirtyFlags & 0x20800820L) != 0) {
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x21000840L) != 0) {
            this.footerText.setEnabled(footerEnabled);
        }
        if ((dirtyFlags & 0x22000840L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerString);
        }
        if ((dirtyFlags & 0x24000840L) != 0) {
            this.footerText.setVisibility(footerVisibility);
        }
        // Children run last, after their inputs were set above, so they bind the newest state in
        // the same pass.
        executeBindingsOn(this.progressItem);
        executeBindingsOn(this.firstProfileItem);
        executeBindingsOn(this.secondProfileItem);
        executeBindingsOn(this.thirdProfileItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
