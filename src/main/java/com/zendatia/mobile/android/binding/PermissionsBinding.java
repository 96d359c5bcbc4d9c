/*
 * Finds the permission screen's location, storage, notification and bluetooth title and
 * description views, plus the allow and deny cards and their texts, and exposes them as public
 * fields, with no bound expressions. The constructor looks the views up by id through mapBindings,
 * marks the binding dirty and requests a rebind. executeBindings then only clears the flag, so
 * callers set texts and click handling on the fields directly.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.mobile.android.R;

public class PermissionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView allowCard;
    @NonNull
    public final TextView allowText;
    @NonNull
    public final TextView bluetoothDescription;
    @NonNull
    public final TextView bluetoothTitle;
    @NonNull
    public final CardView denyCard;
    @NonNull
    public final TextView denyText;
    @NonNull
    public final TextView locationDescription;
    @NonNull
    public final TextView locationTitle;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView notificationDescription;
    @NonNull
    public final TextView notificationTitle;
    @NonNull
    public final TextView storageDescription;
    @NonNull
    public final TextView storageTitle;
    private long dirtyFlags;

    static {
        sIncludes = null;
        // Each id gets the slot its view takes in the mapped array: 12 ids in slots 1 to 12 plus
        // the root in slot 0 give the 13 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.locationTitle, 1);
        sViewsWithIds.put(R.id.locationDescription, 2);
        sViewsWithIds.put(R.id.storageTitle, 3);
        sViewsWithIds.put(R.id.storageDescription, 4);
        sViewsWithIds.put(R.id.notificationTitle, 5);
        sViewsWithIds.put(R.id.notificationDescription, 6);
        sViewsWithIds.put(R.id.bluetoothTitle, 7);
        sViewsWithIds.put(R.id.bluetoothDescription, 8);
        sViewsWithIds.put(R.id.deny, 9);
        sViewsWithIds.put(R.id.denyText, 10);
        sViewsWithIds.put(R.id.allow, 11);
        sViewsWithIds.put(R.id.allowText, 12);
    }

    public PermissionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits set only until the constructor's invalidateAll call leaves just bit 1.
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.allowCard = (CardView)bindings[11];
        this.allowText = (TextView)bindings[12];
        this.bluetoothDescription = (TextView)bindings[8];
        this.bluetoothTitle = (TextView)bindings[7];
        this.denyCard = (CardView)bindings[9];
        this.denyText = (TextView)bindings[10];
        this.locationDescription = (TextView)bindings[2];
        this.locationTitle = (TextView)bindings[1];
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.notificationDescription = (TextView)bindings[6];
        this.notificationTitle = (TextView)bindings[5];
        this.storageDescription = (TextView)bindings[4];
        this.storageTitle = (TextView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call asks for 0 observed fields, so nothing is registered and there is never a
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset together under the lock, so a flag set from another thread
        // lands either before the copy or after the reset; with no expressions there is nothing
        // else to apply.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value works here, since only zero versus nonzero is ever checked.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
