/*
 * Drives a SmoothProgressBar from three inputs: a ColorListViewModel set with setModel, and
 * Integer values passed to setVisibility and setProgress. Each setter or observed change sets a
 * bit in dirtyFlags and requests a rebind. executeBindings then recomputes only the affected
 * outputs and applies them through SmoothProgressBarBindings and the bar's setVisibility. setModel
 * registers the model in observed slot 2, and executeBindings registers the model's colors list in
 * slot 0, so edits to either flow back through onFieldChange.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.zendatia.mobile.android.common.adapters.SmoothProgressBarBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ProgressBarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final SmoothProgressBar progressBar;
    @Nullable
    private Integer visibility;
    @Nullable
    private Integer progress;
    @Nullable
    private ColorListViewModel model;
    /**
     * Bit 1 means the colors list changed and bit 2 the slot 1 list. Bit 4 is the model replaced
     * or its fieldId 0, 8 is setVisibility, 16 is setProgress, 32 is the model's fieldId 63, and
     * 64 is a full invalidation.
     */
    private long dirtyFlags = -1L;

    public ProgressBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        this.progressBar = (SmoothProgressBar) mapBindings(bindingComponent, root, 1, includes, viewsWithIds)[0];
        this.progressBar.setTag(null);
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
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    /**
     * Handles observed slot 0, which executeBindings points at model.colors; a change with fieldId
     * 0 sets bit 1.
     */
    private boolean onMaxChanged(ObservableList<Integer> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(ColorListViewModel ColorListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
    }

    private boolean onProgressChanged(ObservableList<Integer> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    public void setModel(@Nullable ColorListViewModel ColorListViewModel) {
        updateRegistration(2, ColorListViewModel);
        this.model = ColorListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Only consulted when the model is absent or its isVisible() is false; otherwise the bar is
     * shown whatever this value is.
     */
    public void setVisibility(@Nullable Integer visibility) {
        this.visibility = visibility;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMaxChanged((ObservableList<Integer>) (ObservableList) object, fieldId);
            case 1:
                return onProgressChanged((ObservableList<Integer>) (ObservableList) object, fieldId);
            case 2:
                return onModelChanged((ColorListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A null progress is applied to the bar as 0.
     */
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer visibility = this.visibility;
        Integer progress = this.progress;
        ColorListViewModel model = this.model;
        // Mask 80 is setProgress (16) or a full invalidation (64); the value is unboxed only when
        // it is non-null.
        long progressFlags = 80L & dirtyFlags;
        boolean visibilityMissing = true;
        int barVisibility = 0;
        boolean progressMissing;
        // Each set bit of dirtyFlags marks an expression that has to be re-evaluated.
        if (progressFlags != 0) {
            progressMissing = progress == null;
            if (progressFlags != 0) {
                dirtyFlags |= progressMissing ? 256L : 128L;
            }
        } else {
            progressMissing = false;
        }
        ObservableList<Integer> colors;
        boolean hidden;
        if ((109L & dirtyFlags) != 0) {
            // Mask 69 covers the colors list, the model and invalidation. Re-registering slot 0
            // here points it at the current model's list, so later edits to that list set bit 1
            // and re-apply the colors without touching visibility, since 108 does not include 1.
            if ((69L & dirtyFlags) != 0) {
                colors = model != null ? model.colors : null;
                updateRegistration(0, colors);
            } else {
                colors = null;
            }
            // Mask 108 (4, 8, 32, 64) recomputes visibility when the model, its fieldId 63
            // property or the explicit visibility changes; a null model counts as isVisible()
            // false.
            long hiddenFlags = 108L & dirtyFlags;
            if (hiddenFlags != 0) {
                hidden = model != null ? model.isVisible() : false;
                if (hiddenFlags != 0) {
                    if (hidden) {
                        dirtyFlags |= 4096L;
                    } else {
                        // Bit 2048 on the local copy marks that the model does not report visible,
                        // the only case in which the explicit visibility is read below.
                        dirtyFlags |= 2048L;
                    }
                }
            } else {
                hidden = false;
            }
        } else {
            colors = null;
            hidden = false;
        }
        int progressValue = (80L & dirtyFlags) != 0 && !progressMissing ? progress.intValue() : 0;
        long shownFlags = 2048L & dirtyFlags;
        if (shownFlags != 0) {
            if (visibility != null) {
                visibilityMissing = false;
            }
            if (shownFlags != 0) {
                dirtyFlags |= visibilityMissing ? 1024L : 512L;
            }
        } else {
            visibilityMissing = false;
        }
        // Without an explicit visibility the bar stays gone.
        int shownVisibility = (2048L & dirtyFlags) != 0 ? (visibilityMissing ? 8 : visibility.intValue()) : 0;
        long visibilityFlags = 108L & dirtyFlags;
        // Worked case: a null model and setVisibility(4) give dirty bit 8. isVisible() counts as
        // false, so 2048 is set; visibility is non-null, so barVisibility becomes 4
        // (View.INVISIBLE). With a model whose isVisible() is true, barVisibility stays 0
        // (View.VISIBLE).
        if (visibilityFlags != 0 && !hidden) {
            barVisibility = shownVisibility;
        }
        if (visibilityFlags != 0) {
            this.progressBar.setVisibility(barVisibility);
        }
        if ((69L & dirtyFlags) != 0) {
            SmoothProgressBarBindings.setProgressColors(this.progressBar, colors);
        }
        if ((80L & dirtyFlags) != 0) {
            SmoothProgressBarBindings.setProgress(this.progressBar, progressValue);
        }
    }
}
