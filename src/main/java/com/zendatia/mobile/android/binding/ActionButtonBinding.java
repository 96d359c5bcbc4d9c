/*
 * Binds a linear layout of two text views and a button to a ButtonViewModel and the two ItemState
 * objects it exposes, updating only the views whose inputs changed. Change callbacks from the
 * three observed objects arrive in onFieldChange, which routes them by slot to handlers that OR a
 * bit into dirtyFlags under the instance lock. requestRebind later runs executeBindings, which
 * snapshots and clears those bits, re-reads only the affected values and pushes them to the views.
 * Button taps go to the view model's onClick when one is present.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.ButtonViewModel;

public class ActionButtonBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    
    @NonNull
    private final LinearLayout container;
    
    @NonNull
    private final TextView title;
    
    @NonNull
    private final TextView subtitle;
    
    @NonNull
    private final Button actionButton;
    /**
     * Created once in the constructor with callback id 1, and attached to the button only on a
     * full invalidation (bit 0x80).
     */
    @Nullable
    private final View.OnClickListener clickListener;
    
    @Nullable
    private ButtonViewModel viewModel;
    
    /**
     * Bits guarded by synchronized(this): 0x1 and 0x8 come from slot 0 (secondary state), 0x2 and
     * 0x10 from slot 1 (primary state), 0x4, 0x20 and 0x40 from slot 2 (view model), and 0x80
     * rebinds everything. Starting at -1 keeps hasPendingBindings true until the first rebind.
     */
    private long dirtyFlags = -1L;
    
    public ActionButtonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x80 and schedules a rebind, so the first pass writes every view and attaches
        // the click listener.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 is in every mask executeBindings tests and
            // already forces every view update.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot used in updateRegistration: 0 secondary state, 1 primary
        // state, 2 view model. Returning true tells the framework a rebind is needed; an unknown
        // slot or field id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLabel((ItemState) object, fieldId);
            case 1:
                return onChangeSubtitle((ItemState) object, fieldId);
            case 2:
                return onChangeViewModel((ButtonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLabel(ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ButtonViewModel ViewModel,
            int fieldId) {
        // Field 63 feeds only container visibility (mask 0xa4), and field 19 only the button's
        // enabled state (mask 0xc4), so each causes a narrow rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means changes raised during this pass set
        // fresh bits for another rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ButtonViewModel viewModel = this.viewModel;
        CharSequence subtitleText = null;
        int containerVisibility = 0;
        CharSequence titleText;
        boolean actionEnabled;

        // Example: a field-52 change on the secondary state sets 0x8; 0x8 & 0x8d is nonzero, so
        // the title is recomputed and set, while 0x8 & 0x96 is zero, so the subtitle is left
        // untouched.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x8dL) != 0) {
                ItemState secondaryState;
                if (viewModel != null) {
                    // read viewModel.getSecondaryState()
                    secondaryState = viewModel.getSecondaryState();
                } else {
                    secondaryState = null;
                }
                // Re-registering slot 0 whenever the title is recomputed makes the binding observe
                // whatever state object the view model now returns, or nothing when it is null.
                updateRegistration(0, secondaryState);
                if (secondaryState != null) {
                    titleText = secondaryState.getText();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            // False when the view model is null or the 0xc4 bits are clear; in the latter case
            // setEnabled is skipped too, since the same mask guards it.
            actionEnabled = (dirtyFlags & 0xc4L) != 0 && viewModel != null ? viewModel.isEnabled() : false;
            long visibilityFlags = dirtyFlags & 0xa4L;
            if (visibilityFlags != 0) {
                boolean visible;
                if (viewModel != null) {
                    visible = viewModel.isVisible();
                } else {
                    visible = false;
                }
                dirtyFlags |= visible ? 0x200L : 0x100L;
                // View.VISIBLE is 0, so keeping the default shows the container; a hidden or
                // missing view model collapses it with GONE, which frees its space.
                if (!visible) {
                    containerVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x96L) != 0) {
                ItemState primaryState;
                if (viewModel != null) {
                    // read viewModel.getPrimaryState()
                    primaryState = viewModel.getPrimaryState();
                } else {
                    primaryState = null;
                }
                updateRegistration(1, primaryState);
                if (primaryState != null) {
                    subtitleText = primaryState.getText();
                }
            }
        } else {
            subtitleText = null;
            titleText = null;
            actionEnabled = false;
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x8dL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleText);
        }
        if ((dirtyFlags & 0x96L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.actionButton.setEnabled(actionEnabled);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zendatia.mobile.android.common.state.ButtonViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // Only callback id 1 exists, so sourceId is not checked; the local copy keeps the null
        // check and the call on the same object.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick();
        }
    }
}
