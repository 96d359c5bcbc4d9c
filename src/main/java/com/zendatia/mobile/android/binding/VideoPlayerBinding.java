/*
 * Binds the video player layout to a ThemedBinding view model. The ProgressBar is shown only while
 * the model's colors object reports visible, and taps on the SurfaceView are forwarded to the
 * model's button. The view model (slot 1) and its colors object (slot 0) are observed, and their
 * changes set bits in dirtyFlags. executeBindings takes and clears those bits under the lock
 * before updating views. The click listener is installed only on the full-rebind bit that
 * invalidateAll sets.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.binding.ui.state.ButtonViewModel;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.training.quiz.ThemedBinding;

public class VideoPlayerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_frame, 3);
    }

    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final AspectRatioFrameLayout videoFrame;
    private long dirtyFlags = -1;
    @Nullable
    private ThemedBinding viewModel;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SurfaceView surfaceView;

    public VideoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Two observation slots: 0 for the colors object and 1 for the view model.
        super(bindingComponent, view, 2);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.surfaceView = (SurfaceView) bindings[1];
        this.surfaceView.setTag(null);
        // videoFrame is found by id only, and its tag is left as it is.
        this.videoFrame = (AspectRatioFrameLayout) bindings[3];
        setRootTag(view);
        // Routes clicks to _internalCallbackOnClick with id 1. It must exist before the first
        // binding pass installs it on surfaceView.
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the caller must add the root view itself.
        return bind(inflater.inflate(R.layout.activity_player, null, false), bindingComponent);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bingComponent) {
        // Only accepts a root view carrying this layout's tag; any other view, including an
        // untagged one, throws.
        if ("layout/activity_player_0".equals(view.getTag())) {
            return new VideoPlayerBinding(bingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * 0x1 marks the whole colors object and 0x4 marks its field 63. Both fall inside the 0xF mask,
     * so either one updates progressBar visibility.
     */
    private boolean onChangeLoadingState(final ColorListViewModel ColorListStateViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(final com.zendatia.mobile.android.training.quiz.ThemedBinding value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(final int flag, final View view) {
        final ThemedBinding viewModel = this.viewModel;
        final boolean viewModelNotNull = viewModel != null;
        ButtonViewModel ButtonStateViewModel = null;
        if (viewModelNotNull) {
            ButtonStateViewModel = viewModel.button;
            if (ButtonStateViewModel != null) {
                ButtonStateViewModel.onClick();
            }
        }
    }

    /**
     * Moves slot 1's listener to the new model and marks 0x2, which makes executeBindings refetch
     * colors.
     */
    public void setViewModel(@Nullable final ThemedBinding value) {
        updateRegistration(1, value);
        this.viewModel = value;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoadingState((ColorListViewModel) object, fieldId);
            case 1:
                return onChangeViewModel((ThemedBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ColorListViewModel ColorListStateViewModel = null;
        boolean aBoolean0 = false;
        int n3 = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ThemedBinding viewModel = this.viewModel;
        // 0xF covers both slots' bits and the full-rebind bit 0x8.
        if ((dirtyFlags & 0xF) != 0x0) {
            if (viewModel != null) {
                ColorListStateViewModel = viewModel.colors;
            }
            updateRegistration(0, ColorListStateViewModel);
            if (ColorListStateViewModel != null) {
                aBoolean0 = ColorListStateViewModel.isVisible();
            }
            if ((dirtyFlags & 0xF) != 0x0) {
                // 32 and 16 lie above the 0xF mask and trigger no view update.
                dirtyFlags |= (aBoolean0 ? 32L : 16L);
            }
            // VISIBLE (0) when colors reports visible, otherwise GONE (8); this includes a null
            // model or a null colors object.
            n3 = (aBoolean0 ? 0 : 8);
        }
        if ((dirtyFlags & 0xF) != 0x0) {
            this.progressBar.setVisibility(n3);
        }
        // 0x8 is set only by invalidateAll, so the click listener is set again only on full
        // rebinds.
        if ((dirtyFlags & 0x8) != 0x0) {
            this.surfaceView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns the full-rebind bit and drops any pending bits, all of which fall under the
            // 0xF mask anyway.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }
}
