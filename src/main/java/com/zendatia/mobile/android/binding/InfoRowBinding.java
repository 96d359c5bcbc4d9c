/*
 * Binds a SubscriptionCountdown to a three-view row. The root LinearLayout's visibility follows
 * the model's isVisible(), titleText shows the message text state, and detailText shows the
 * remaining-seconds state. setItemState and the observation callbacks only set bits in
 * mDirtyFlags. executeBindings later takes those bits, re-reads only the states whose masks match,
 * re-registers them in their slots and writes the matching views.
 */
package com.zendatia.mobile.android.binding;

import android.support.annotation.Nullable;
import android.view.View;

public class InfoRowBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null, so mapBindings finds the three views by their binding tags alone, with
     * no included layouts and no id lookups.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS = null;
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout root;
    @android.support.annotation.NonNull
    private final android.widget.TextView titleText;
    @android.support.annotation.NonNull
    private final android.widget.TextView detailText;
    // variables
    @android.support.annotation.Nullable
    private com.zendatia.mobile.android.common.state.SubscriptionCountdown mItemState;

    public InfoRowBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 3 is the number of observation slots: slot 0 for the remaining-seconds state, slot 1
        // for the message text state and slot 2 for the item state itself.
        super(bindingComponent, root, 3);
        // mapBindings returns the views in tag order, so indexes 0 to 2 are the root, the title
        // and the detail; setTag(null) then clears the tag that was used to find each view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.detailText = (android.widget.TextView) bindings[2];
        this.detailText.setTag(null);
        setRootTag(root);
        // Queues a first full bind so all three views are set even if setItemState is never
        // called, in which case both texts are null and the row is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the flags rather than ORing into them, and bit 6 alone
                // is enough because every view mask (0x4d, 0x56, 0x64) contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setItemState(@android.support.annotation.Nullable com.zendatia.mobile.android.common.state.SubscriptionCountdown ItemState) {
        // Moves slot 2's listener to the new object, or drops it for null, before storing the
        // object, so later change events come only from the current model.
        updateRegistration(2, ItemState);
        this.mItemState = ItemState;
        synchronized(this) {
            // Bit 2 is in all three view masks, so a new model refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from observation slot n to that slot's handler; returning true makes the
        // base class schedule a rebind, and false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeLabelState((com.binding.ui.state.ItemState) object, fieldId);
            case 1 :
                return onChangeDetailState((com.binding.ui.state.ItemState) object, fieldId);
            case 2 :
                return onChangeItemState((com.zendatia.mobile.android.common.state.SubscriptionCountdown) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds the remaining-seconds state. Field id 0 sets bit 0 and field id 52 sets bit 3,
     * both only in mask 0x4d, so only detailText is rebound.
     */
    private boolean onChangeLabelState(com.binding.ui.state.ItemState LabelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the message text state; bits 1 and 4 appear only in mask 0x56, so only
     * titleText is rebound.
     */
    private boolean onChangeDetailState(com.binding.ui.state.ItemState DetailState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is the item state itself. Field id 63 sets bit 5, which is only in mask 0x64, so it
     * changes the row's visibility without touching either text.
     */
    private boolean onChangeItemState(com.zendatia.mobile.android.common.state.SubscriptionCountdown ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemStateActive = false;
        com.binding.ui.state.ItemState itemStateLabelState = null;
        int itemStateVisibility = 0;
        java.lang.CharSequence itemStateDetailStateTextState = null;
        java.lang.CharSequence itemStateLabelStateTextState = null;
        com.zendatia.mobile.android.common.state.SubscriptionCountdown itemState = mItemState;
        com.binding.ui.state.ItemState itemStateRemainingSeconds = null;

        // 0x7f covers bits 0-6. For example, a field-52 change on the remaining-seconds state
        // leaves 0x8, which matches 0x4d but not 0x56 or 0x64, so only detailText is written
        // below.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x4dL) != 0) {
                if (itemState != null) {
                    // read itemState.remainingSeconds
                    itemStateRemainingSeconds = itemState.getRemainingSeconds();
                }
                // Runs on every pass through this block, so slot 0 follows whatever object the
                // model returns now; a null model or a null result clears the slot.
                updateRegistration(0, itemStateRemainingSeconds);


                // A null remaining-seconds state leaves the detail text null.
                if (itemStateRemainingSeconds != null) {
                    // read itemState.remainingSeconds.textState
                    itemStateDetailStateTextState = itemStateRemainingSeconds.getText();
                }
            }
            if ((dirtyFlags & 0x56L) != 0) {
                if (itemState != null) {
                    // read itemState.messageText
                    itemStateLabelState = itemState.getMessageText();
                }
                updateRegistration(1, itemStateLabelState);


                if (itemStateLabelState != null) {
                    // read itemState.messageText.textState
                    itemStateLabelStateTextState = itemStateLabelState.getText();
                }
            }
            // A null item state leaves itemStateActive false, so the row becomes GONE.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (itemState != null) {
                        // read itemState.active
                        itemStateActive = itemState.isVisible();
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(itemStateActive) {
                            // Bits 7 and 8 lie outside 0x7f and every mask tested later, and they
                            // are set only on the local copy, so they never reach mDirtyFlags.
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read itemState.active ? View.VISIBLE : View.GONE
                    itemStateVisibility = itemStateActive ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.root.setVisibility(itemStateVisibility);
        }
        if ((dirtyFlags & 0x56L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemStateLabelStateTextState);
        }
        if ((dirtyFlags & 0x4dL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, itemStateDetailStateTextState);
        }
    }
    // dirty flag
    // bits 0-2: observed objects, bits 3-5: observed properties, bit 6: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
