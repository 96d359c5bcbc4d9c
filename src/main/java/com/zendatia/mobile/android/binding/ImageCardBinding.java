/*
 * Binds a layout whose LinearLayout root holds an image, a header, a body text and a button, and
 * exposes those four children as public fields for the caller to fill. It observes nothing and
 * binds no expressions, so a pass only clears the dirty flag.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.mobile.android.R;

public class ImageCardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The four children are found by their ids and placed in slots 1 to 4 of the mapped array;
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.body, 3);
        sViewsWithIds.put(R.id.awesome, 4);
    }

    @NonNull
    public final Button awesomeButton;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ImageCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, so onFieldChange has nothing to handle and always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.awesomeButton = (Button) bindings[4];
        this.bodyText = (TextView) bindings[3];
        this.headerText = (TextView) bindings[2];
        this.imageView = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock; nothing is written to any view.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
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

    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough to mark the binding as pending, since nothing else is tracked.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
