/*
 * Binds the advertisement pages layout, a linear root holding a TabLayout and a ViewPager, and
 * exposes those two views as public fields for the caller to wire up. The static inflate and bind
 * methods check the root view's layout tag before building the binding, and the constructor takes
 * the views from the array that mapBindings returns. There are no variables or observed fields, so
 * the dirty-flag cycle only records that a first pass is pending and then clears it.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zendatia.mobile.android.R;

public class AdvertisementPagesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        includes = null;
        // Only views found by id are listed here. Slot 0 is the tagged root, so the tabs take slot
        // 1 and the pager slot 2, which matches the indices read in the constructor and the size
        // of 3 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.pager, 2);
    }

    public AdvertisementPagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pager = (ViewPager) bindings[2];
        this.tabs = (TabLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdvertisementPagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdvertisementPagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and is not attached, so the caller must add the
        // returned root view to its own hierarchy.
        return bind(inflater.inflate(R.layout.fragment_advertisement_pages, null, false), bindingComponent);
    }

    @NonNull
    public static AdvertisementPagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this layout fails the tag check and gets a RuntimeException
        // instead of a wrongly cast binding.
        if ("layout/fragment_advertisement_pages_0".equals(view.getTag())) {
            return new AdvertisementPagesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 observed fields, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is applied here; reading and zeroing the flags under the lock only ends the
            // pending state that hasPendingBindings reports.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses. It stays set until executeBindings runs,
            // so hasPendingBindings reports true in between.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
