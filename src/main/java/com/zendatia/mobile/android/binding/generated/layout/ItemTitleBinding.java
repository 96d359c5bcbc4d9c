/*
 * Binds an ItemState's text into a TextView inside a RelativeLayout root, using the data-binding
 * dirty-bit scheme. Setting the item, or a change notification from it, ORs a bit into dirtyFlags
 * and requests a rebind. executeBindings later takes and clears the bits under the lock and pushes
 * the text to the view. The bits are shared state guarded by synchronized(this), so a bit set
 * while a pass runs stays for the next pass.
 */
package com.zendatia.mobile.android.binding.generated.layout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;

public class ItemTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bit 1 marks a new or changed item, bit 2 a change reported for field id 52, and bit 4 a full
     * invalidation.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private ItemState item;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView;

    public ItemTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Two views are collected: index 0 is the root layout and index 1 the title text, and each
        // has its tag cleared once mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItem(ItemState State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Registering the new item in observer slot 0 also drops the listener on the previous item,
     * and bit 1 makes the next pass read the new text.
     */
    public void setItem(@Nullable ItemState Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeItem((ItemState) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemState item = this.item;
        CharSequence javaLangStringTitle = null;
        // Mask 7 covers all three bits, so any pending change re-reads the text; for example flags
        // 2 after a field-52 change gives 2 & 7 = 2. A null item leaves the text null, which
        // clears the view.
        if ((dirtyFlags & 7) != 0) {

                    if (item != null) {
                        // read Item.text
                        javaLangStringTitle = item.getText();
                    }
        }
        if ((dirtyFlags & 7) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, javaLangStringTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    dirtyFlags = 4;
        }
        requestRebind();
    }
}
