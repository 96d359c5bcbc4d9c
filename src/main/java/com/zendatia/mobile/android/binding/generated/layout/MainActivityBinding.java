/*
 * Binds the main screen's drawer layout and passes an ArchViewModel's params state down to an
 * included navigation-header binding. The static tables tell mapBindings which views to collect:
 * the header include nested in the navigation view, and four views looked up by id. Slot 1
 * observes the view model and slot 0 its params state, and each change sets a dirty bit and
 * requests a rebind. executeBindings re-registers slot 0 on the current params, hands it to the
 * child binding and then runs the child's pending bindings, so parent and child update in one
 * pass.
 */
package com.zendatia.mobile.android.binding.generated.layout;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.ArchViewModel;

public class MainActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // The include sits inside view index 1, the navigation view, and its binding is stored at
        // index 2 of the seven-slot bindings array.
        includes.setIncludes(1, new String[] {"view_navigation_header"}, new int[] {2}, new int[] {R.layout.view_navigation_header});
        // Views that have ids but no binding expressions take indexes 3 to 6, so the constructor
        // fetches them from the same array.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.appBarLayout, 3);
        viewsWithIds.put(R.id.toolbar, 4);
        viewsWithIds.put(R.id.toolbarDot, 5);
        viewsWithIds.put(R.id.fragment_container, 6);
    }

    /**
     * Bit 1 marks a change reported by the params state, bit 2 a new or changed view model, and
     * bit 4 a full invalidation.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private ArchViewModel item;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @Nullable
    private final ItemTitleBinding itemTitleBinding;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView toolbarDot;

    public MainActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[6];
        this.itemTitleBinding = (ItemTitleBinding) bindings[2];
        // Links the child to this binding so the child's rebind requests go through this one.
        setContainedBinding(this.itemTitleBinding);
        this.navigationView = (NavigationView) bindings[1];
        this.navigationView.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        this.toolbarDot = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItemTitle(ItemState ItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(ArchViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ArchViewModel Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeItemTitle((ItemState) object, fieldId);
        case 1 :
            return onChangeItem((ArchViewModel) object, fieldId);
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
        ArchViewModel item = this.item;
        ItemState javaLangStringState = null;
        // Any bit re-reads params, even bit 1 alone, so a change reported by the current state
        // reaches the child again through setItem. A null view model gives a null state, which
        // unregisters slot 0 and clears the child's item.
        if ((dirtyFlags & 7) != 0) {

            if (item != null) {
                javaLangStringState = item.params;
            }
        }
        if ((dirtyFlags & 7) != 0) {
            updateRegistration(0, javaLangStringState);
        }
        if ((dirtyFlags & 7) != 0) {
            this.itemTitleBinding.setItem(javaLangStringState);
        }
        // Runs the child's pending bindings now, so the state set just above reaches its views in
        // this same pass.
        executeBindingsOn(this.itemTitleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (itemTitleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    dirtyFlags = 4;
        }
        // Invalidating the child as well makes it re-read its text on the next pass, even if the
        // state object is unchanged.
        itemTitleBinding.invalidateAll();
        requestRebind();
    }
}
