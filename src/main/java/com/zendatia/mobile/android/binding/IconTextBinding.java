/*
 * Keeps a header row (root LinearLayout, icon, title, subtitle and divider) in step with a
 * HeaderViewModel. setViewModel and change notifications from the registered view model set bits
 * in dirtyFlags, and requestRebind schedules executeBindings. executeBindings swaps the bits to
 * zero under the lock, re-reads only the getters whose bits are set and pushes those values to the
 * views. A click on the root goes through clickListener back into _internalCallbackOnClick, which
 * calls the view model's onClick. The lock on this guards dirtyFlags only; the view writes happen
 * outside it.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zendatia.mobile.android.common.state.HeaderViewModel;

public class IconTextBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView icon;
    @NonNull
    private final TextView subtitle;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView title;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private HeaderViewModel viewModel;
    /**
     * Bit 1 is the view model itself (replaced, or fieldId 0). Bits 2, 4, 8, 16, 32, 64 and 128
     * are fieldIds 19, 63, 23, 24, 50, 51 and 58. Bit 256 is a full invalidation, the only case
     * that installs the click listener.
     */
    private long dirtyFlags = -1L;

    public IconTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        setRootTag(root);
        // Source id 1 comes back to _internalCallbackOnClick, which does not read it because the
        // root is the only clickable view.
        this.clickListener = new OnClickListener(this, 1);
        // Sets dirtyFlags to 256 so that the first executeBindings fills every view and attaches
        // clickListener.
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
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    /**
     * Maps a property change on the view model to its bit and returns true to mark the change as
     * relevant; any other fieldId returns false and leaves the flags unchanged.
     */
    private boolean onViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId != 58) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }
            return true;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean hasViewModel = false;
        HeaderViewModel HeaderViewModel = this.viewModel;
        if (HeaderViewModel != null) {
            hasViewModel = true;
        }
        if (hasViewModel) {
            HeaderViewModel.onClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((HeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * updateRegistration(0, ...) moves the change listener to the new object so that its
     * notifications reach onFieldChange case 0. Bit 1 is in every mask, so every getter is re-read
     * on the next rebind.
     */
    public void setViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        updateRegistration(0, HeaderViewModel);
        this.viewModel = HeaderViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HeaderViewModel viewModel = this.viewModel;
        Drawable iconDrawable;
        String header;
        String subtitleText;
        boolean enabled;
        int rootVisibility;
        int headerColor;
        int subtitleVisibility;
        int dividerVisibility;
        // Each set bit of dirtyFlags marks an expression that has to be re-evaluated.
        if ((511 & dirtyFlags) != 0) {
            // Each mask is 256 plus 1 plus the bit of one property. For example, a fieldId 23
            // change sets only 8, so 265 matches and the title text is rebound, while every other
            // mask misses and those views are left alone.
            header = (265 & dirtyFlags) != 0 && viewModel != null ? viewModel.getHeader() : null;
            long subtitleVisibleFlags = 321 & dirtyFlags;
            // rootVisibility starts at 8 (View.GONE) and becomes 0 (View.VISIBLE) only when
            // isVisible() is true, so a null view model hides the whole row.
            rootVisibility = 8;
            if (subtitleVisibleFlags != 0) {
                boolean subtitleVisible = viewModel != null ? viewModel.isSubtitleVisible() : false;
                if (subtitleVisibleFlags != 0) {
                    dirtyFlags |= subtitleVisible ? 16384L : 8192L;
                }
                // The subtitle is 0 (VISIBLE) or 8 (GONE) according to isSubtitleVisible(), and is
                // GONE when there is no view model.
                subtitleVisibility = subtitleVisible ? 0 : 8;
            } else {
                subtitleVisibility = 0;
            }
            long dividerVisibleFlags = 385 & dirtyFlags;
            if (dividerVisibleFlags != 0) {
                boolean dividerVisible = viewModel != null ? viewModel.isEnabled() : false;
                if (dividerVisibleFlags != 0) {
                    dirtyFlags |= dividerVisible ? 1024L : 512L;
                }
                // The divider follows isEnabled(), the same getter that drives the root's enabled
                // state, but is refreshed by bit 128 (fieldId 58) rather than bit 2.
                dividerVisibility = dividerVisible ? 0 : 8;
            } else {
                dividerVisibility = 0;
            }
            iconDrawable = (257 & dirtyFlags) != 0 && viewModel != null ? viewModel.getIcon() : null;
            enabled = (259 & dirtyFlags) != 0 && viewModel != null ? viewModel.isEnabled() : false;
            long visibleFlags = 261 & dirtyFlags;
            if (visibleFlags != 0) {
                boolean visible = viewModel != null ? viewModel.isVisible() : false;
                if (visibleFlags != 0) {
                    dirtyFlags |= visible ? 4096L : 2048L;
                }
                if (visible) {
                    rootVisibility = 0;
                }
            } else {
                rootVisibility = 0;
            }
            // With a null view model the header color is 0, a fully transparent color int.
            headerColor = (273 & dirtyFlags) != 0 && viewModel != null ? viewModel.getHeaderColor() : 0;
            subtitleText = (289 & dirtyFlags) != 0 && viewModel != null ? viewModel.getSubtitle() : null;
        } else {
            iconDrawable = null;
            header = null;
            subtitleText = null;
            enabled = false;
            rootVisibility = 0;
            headerColor = 0;
            subtitleVisibility = 0;
            dividerVisibility = 0;
        }
        if ((259 & dirtyFlags) != 0) {
            this.rootLayout.setEnabled(enabled);
        }
        if ((256 & dirtyFlags) != 0) {
            // clickListener is attached only on a full invalidation, not on every view model
            // change, since it reads this.viewModel at click time.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((261 & dirtyFlags) != 0) {
            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((257 & dirtyFlags) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
        }
        if ((265 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.title, header);
        }
        if ((273 & dirtyFlags) != 0) {
            this.title.setTextColor(headerColor);
        }
        if ((289 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
        if ((321 & dirtyFlags) != 0) {
            this.subtitle.setVisibility(subtitleVisibility);
        }
        if ((385 & dirtyFlags) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
    }
}
