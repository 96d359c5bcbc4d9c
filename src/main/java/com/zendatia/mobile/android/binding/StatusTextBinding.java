/*
 * Shows the text and visibility of a RideTimeRestrictionHelper's restriction in a single TextView.
 * setItem does not register the helper for observation. Instead, executeBindings fetches
 * item.getRestriction() and registers that ItemState in observer slot 0. Changes to the
 * ItemState's text or visibility properties then set dirty bits that rebind only the affected view
 * attribute.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.RideTimeRestrictionHelper;

public class StatusTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView textView;
    // value not used
    private long dirtyFlags = -1;
    @Nullable
    private RideTimeRestrictionHelper mItem;

    public StatusTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observer slot, used for the restriction ItemState.
        super(bindingComponent, root, 1);
        this.textView = (TextView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // fieldId values are the generated property ids; 0 means the whole object changed
    private boolean onChangeItemStatus(ItemState status, int fieldId) {
        // Maps ItemState property ids to bits: 0 to 1, 52 to 4 and 63 to 8.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
    }

    public void setItem(@Nullable RideTimeRestrictionHelper Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 2 is in both view masks (27 and 23), so a new item refreshes both text and
            // visibility.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemStatus((ItemState) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RideTimeRestrictionHelper item = this.mItem;
        CharSequence itemStatusText = null;
        int textViewVisibility = 0;
        // Mask 31 covers every source bit from 1 to 16.
        if ((dirtyFlags & 31) != 0) {
            ItemState status;
            if (item != null) {
                status = item.getRestriction();
            } else {
                status = null;
            }
            // Re-registers slot 0 on the current restriction, so a new item moves the observer to
            // its ItemState.
            updateRegistration(0, status);
            // Mask 27 is invalidateAll, property 63, a new item and ItemState replacement.
            long visibleFlags = dirtyFlags & 27;
            if (visibleFlags != 0) {
                boolean statusVisible;
                if (status != null) {
                    statusVisible = status.isVisible();
                } else {
                    statusVisible = false;
                }
                dirtyFlags = visibleFlags != 0 ? dirtyFlags | (statusVisible ? 64 : 32) : dirtyFlags;
                // Visibility starts at 0 (View.VISIBLE) and becomes 8 (View.GONE) when the
                // restriction is not visible or is missing.
                if (!statusVisible) {
                    textViewVisibility = 8;
                }
            }
            // Mask 23 is invalidateAll, property 52, a new item and ItemState replacement. A null
            // status leaves the text null, which clears the view.
            if ((dirtyFlags & 23) != 0 && status != null) {
                itemStatusText = status.getText();
            }
        }
        if ((dirtyFlags & 23) != 0) {
            TextViewBindingAdapter.setText(this.textView, itemStatusText);
        }
        if ((dirtyFlags & 27) != 0) {
            this.textView.setVisibility(textViewVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is in both view masks, so assigning it alone forces a full bind.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }
}
