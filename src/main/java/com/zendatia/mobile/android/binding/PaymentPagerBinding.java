/*
 * Holds the views of a payment pager screen: a tab strip and a view pager under a LinearLayout,
 * with no data variables to bind. Views are found through the sViewsWithIds id table. Because
 * nothing is observed, a binding pass only clears the pending flag.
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

public class PaymentPagerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps R.id.tabs to binding index 1 and R.id.pager to index 2, the indices the constructor
        // casts to TabLayout and ViewPager.
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.pager, 2);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout tabLayout;

    public PaymentPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed slots, so there are no change events to handle and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the tab layout and pager are matched by id instead.
        this.rootLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[2];
        this.tabLayout = (TabLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing is the whole effect; afterwards hasPendingBindings reports false until
            // invalidateAll sets 0x1 again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @NonNull
    public static PaymentPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaymentPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so the caller must add the returned root view to
        // a container itself.
        return bind(inflater.inflate(R.layout.fragment_payment_pager, null, false), bindingComponent);
    }
    @NonNull
    public static PaymentPagerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's name; any other view, including one with a
        // null tag, throws a RuntimeException that includes the tag.
        if (!"layout/fragment_payment_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentPagerBinding(bindingComponent, view);
    }
}
