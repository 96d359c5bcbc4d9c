/*
 * Binds a layout whose only mapped view is a RelativeLayout root and which has no variables and no
 * observed fields. A rebind therefore does nothing but clear the pending flag that the
 * constructor's invalidateAll sets.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Any nonzero value means a rebind is pending; invalidateAll replaces the initial -1 with 1
     * before the first bind.
     */
    private long dirtyFlags = -1L;

    public EmptyLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rootLayout = (RelativeLayout) mapBindings(bindingComponent, root, 1, includes, viewsWithIds)[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only consumes the pending flag under the lock, which makes hasPendingBindings return
        // false until the next invalidateAll.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
}
