/*
 * Holds the views of an ad card layout: a root LinearLayout, a container frame, a single-video
 * frame, and close and favorite cards. The four inner views are found by id and exposed for
 * callers to wire up. No data is observed, so change callbacks mark nothing and a rebind only
 * clears the dirty bit.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendatia.mobile.android.R;

public class MbAdBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps four view ids to fixed slots 1 to 4 of the bindings array; slot 0 is the root
        // layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mb_container, 1);
        sViewsWithIds.put(R.id.single_video_container, 2);
        sViewsWithIds.put(R.id.mb_close_ad, 3);
        sViewsWithIds.put(R.id.mb_favorite_ad, 4);
    }
    // views
    @NonNull
    public final CardView closeAdCard;
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final CardView favoriteAdCard;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout singleVideoContainer;
    private long mDirtyFlags = -1L;

    public MbAdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeAdCard = (CardView) bindings[3];
        this.containerFrame = (FrameLayout) bindings[1];
        this.favoriteAdCard = (CardView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the four id-mapped views are used as they are.
        this.rootLayout.setTag(null);
        this.singleVideoContainer = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets the single bit 0x1. executeBindings has nothing to apply, so this only
                // marks the binding pending until the next pass clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no slots registered, every call falls through and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is this pass's only effect, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
