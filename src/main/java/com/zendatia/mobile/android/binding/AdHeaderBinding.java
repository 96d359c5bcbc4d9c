/*
 * Binds a header's title and subtitle text and the visibility of its root layout. The two strings
 * are plain values whose setters only set a dirty bit and request a rebind. ColorListViewModel is
 * observed in slot 0, so its own changes also mark the root for a visibility update.
 * executeBindings takes the pending bits and updates only the views whose inputs changed.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.mobile.android.common.state.ColorListViewModel;

public class AdHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    // variables
    @Nullable
    private String titleText;
    @Nullable
    private String subtitleText;
    @Nullable
    private ColorListViewModel model;
    /**
     * 0x1 means the model was replaced or fully changed, 0x2 the title, 0x4 the subtitle, 0x8
     * model fieldId 63 and 0x10 a full rebind.
     */
    private long dirtyFlags = -1L;

    public AdHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 16 is 0x10, which all three masks (0x19, 0x14, 0x12) contain, so the next pass writes both
     * texts and the visibility.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onModelChange((ColorListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 63 sets 0x8, which only mask 0x19 contains, so it re-reads visibility without
     * touching either text.
     */
    private boolean onModelChange(ColorListViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The string is not observed, so only another call to this setter updates titleView.
     */
    public void setTitleText(@Nullable String TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setSubtitleText(@Nullable String SubtitleText) {
        this.subtitleText = SubtitleText;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * Registers the model in slot 0 before storing it, so onModelChange receives its changes. A
     * null model hides the root on the next pass.
     */
    public void setModel(@Nullable ColorListViewModel Model) {
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // variables
            java.lang.String titleText = this.titleText;
            java.lang.String subtitleText = this.subtitleText;
            ColorListViewModel model = this.model;
            // Starts at 0, which shows the root. A null model counts as not visible and yields 8.
            int modelBooleanUseDefhidden = 0;
            boolean modelVisible = false;

        // Example: after setSubtitleText only 0x4 is set. 0x4 misses 0x19 and 0x12, so the model
        // is not read, titleView is not touched and only subtitleView is written.
        if ((dirtyFlags & 0x19L) != 0) {

                    // read model.visible
                    modelVisible = false;
                if(model != null) {
                    modelVisible = model.isVisible();
                }
            if((dirtyFlags & 0x19L) != 0) {
                if(modelVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // hidden when the model is not visible
                if (!modelVisible) {
                    modelBooleanUseDefhidden = 8;
                }
        }

        if ((dirtyFlags & 0x19L) != 0) {

            this.root.setVisibility(modelBooleanUseDefhidden);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }
}
