/*
 * Keeps the licence screen's views in step with an HtmlMessagePresenter and the four state objects
 * it exposes: retryVisible, dismissEnabled, loading and htmlView. Each state object is observed in
 * its own slot (0 to 3) and the presenter in slot 4; onFieldChange routes a change to a handler
 * that ORs a bit into mDirtyFlags, and setViewModel does the same for the presenter.
 * executeBindings takes and clears those bits under the lock. It then re-reads and re-registers
 * only the affected state objects and pushes the results into the container, button, progress bar
 * and title. Button clicks reach dismissEnabled.onClick() through _internalCallbackOnClick.
 */
package com.zendatia.mobile.android.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.profile.presenter.HtmlMessagePresenter;

/**
 * Binds the licence fragment layout to an HtmlMessagePresenter. Each observed state object has its
 * own dirty bits, and executeBindings() updates only the widgets whose bits are set.
 */
public class FragmentLicenceBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts and no extra view ids are passed to mapBindings, so only the five tagged
     * views are collected.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds =
            null;
    @NonNull
    private final android.widget.RelativeLayout relativeRoot;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.Button acceptButton;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    @NonNull
    private final android.widget.TextView titleText;
    /**
     * Created once in the constructor with id 1 and forwards every click to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    /**
     * Null until setViewModel is called; every read below tolerates null.
     */
    @Nullable
    private HtmlMessagePresenter viewModel;
    /**
     * Starts with all bits set. The constructor then narrows this to the full-rebind bit through
     * invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public FragmentLicenceBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 5 is the number of observed slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Returns the layout's views in index order, which fixes the casts below: 0 root, 1
        // container, 2 button, 3 progress bar, 4 title.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.relativeRoot = (android.widget.RelativeLayout) bindings[0];
        this.relativeRoot.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        this.acceptButton = (android.widget.Button) bindings[2];
        this.acceptButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must come after the views and listener are assigned, because the first pass uses them
        // all, including the one-time click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether set by a field change, setViewModel or invalidateAll, means
            // executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 0x400 marks every binding as dirty
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeAcceptState((AgreementState) object, fieldId);
            case 1:
                return onChangeDetailState((ButtonViewModel) object, fieldId);
            case 2:
                return onChangeLoadingState((ColorListViewModel) object, fieldId);
            case 3:
                return onChangeTitleState((ItemState) object, fieldId);
            case 4:
                return onChangeViewModel((HtmlMessagePresenter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAcceptState(AgreementState AcceptState, int fieldId) {
        // Both bits, 0x1 for fieldId 0 and 0x20 for fieldId 63, fall only in mask 0x431, so either
        // one refreshes just the container visibility; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailState(ButtonViewModel DetailState, int fieldId) {
        // Bits 0x2 and 0x40 fall only in mask 0x452, so a change here refreshes just the button's
        // enabled state.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingState(ColorListViewModel LoadingState, int fieldId) {
        // Bits 0x4 and 0x80 fall only in mask 0x494, so a change here refreshes just the progress
        // bar visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleState(ItemState TitleState, int fieldId) {
        // The three bits let the title update partly. For example, fieldId 52 sets 0x100, which
        // matches 0x518 (text) but not 0x618 (visibility), so only the text is re-set. fieldId 63
        // sets 0x200, so only the visibility is re-set, and fieldId 0 sets 0x8 and updates both.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(HtmlMessagePresenter ViewModel, int fieldId) {
        // 0x10 is part of every group mask, so a presenter change re-reads all four state objects.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HtmlMessagePresenter ViewModel) {
        // Moves the slot-4 observer from any previous presenter to this one, or removes it when
        // null.
        updateRegistration(4, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(62);
        // Schedules executeBindings rather than running it now, so several changes can share one
        // pass.
        super.requestRebind();
    }

    @NonNull
    public static FragmentLicenceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLicenceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and attachToRoot false, so the caller decides where the root
        // view goes.
        return bind(inflater.inflate(com.zendatia.mobile.android.R.layout.fragment_licence, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLicenceBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout, including any view with a null tag, before
        // any casts happen in the constructor.
        if (!"layout/fragment_licence_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLicenceBinding(bindingComponent, view);
    }

    /**
     * sourceId is not checked because only one listener, id 1, is created.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        HtmlMessagePresenter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // Nothing happens on a click when there is no presenter or its dismissEnabled is null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            ButtonViewModel detailState = viewModel.dismissEnabled;
            if (detailState != null) {
                detailState.onClick();
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // One read of the field keeps the whole pass on the same presenter even if setViewModel
        // runs meanwhile.
        HtmlMessagePresenter viewModel = this.viewModel;
        // These defaults apply when a state object is missing: null text, GONE visibility and a
        // disabled button.
        java.lang.CharSequence titleStateTitle = null;
        int containerVisibility = 0;
        boolean detailStateEnabled = false;
        int progressBarVisibility = 0;
        int titleTextVisibility = 0;

        // 0x7ff is the union of all eleven change bits.
        if ((dirtyFlags & 0x7ffL) != 0) {
            if ((dirtyFlags & 0x431L) != 0) {
                AgreementState acceptState = null;
                if (viewModel != null) {
                    // read viewModel.retryVisible
                    acceptState = viewModel.retryVisible;
                }
                // Re-pointing slot 0 at the current retryVisible object means later changes come
                // from the right object; a null here stops observing.
                updateRegistration(0, acceptState);

                boolean acceptStateVisible = false;
                if (acceptState != null) {
                    acceptStateVisible = acceptState.isVisible();
                }
                if ((dirtyFlags & 0x431L) != 0) {
                    dirtyFlags |= acceptStateVisible ? 0x1000L : 0x800L;
                }
                // Any value other than visible maps to GONE, so the container is removed from
                // layout, not just hidden.
                containerVisibility = acceptStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x452L) != 0) {
                ButtonViewModel detailState = null;
                if (viewModel != null) {
                    // read viewModel.dismissEnabled
                    detailState = viewModel.dismissEnabled;
                }
                updateRegistration(1, detailState);

                if (detailState != null) {
                    detailStateEnabled = detailState.isEnabled();
                }
            }
            if ((dirtyFlags & 0x494L) != 0) {
                ColorListViewModel loadingState = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    loadingState = viewModel.loading;
                }
                updateRegistration(2, loadingState);

                boolean loadingStateVisible = false;
                if (loadingState != null) {
                    loadingStateVisible = loadingState.isVisible();
                }
                // The progress bar visibility follows loading.isVisible(), and it is GONE when
                // loading is null.
                progressBarVisibility = loadingStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x494L) != 0) {
                    dirtyFlags |= loadingStateVisible ? 0x4000L : 0x2000L;
                }
            }
            // 0x718 is the union of the text mask 0x518 and the visibility mask 0x618, so htmlView
            // is re-registered when either one is needed.
            if ((dirtyFlags & 0x718L) != 0) {
                ItemState titleState = null;
                if (viewModel != null) {
                    // read viewModel.htmlView
                    titleState = viewModel.htmlView;
                }
                updateRegistration(3, titleState);

                if ((dirtyFlags & 0x618L) != 0) {
                    boolean titleStateVisible = false;
                    if (titleState != null) {
                        titleStateVisible = titleState.isVisible();
                    }
                    titleTextVisibility = titleStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                    if ((dirtyFlags & 0x618L) != 0) {
                        dirtyFlags |= titleStateVisible ? 0x10000L : 0x8000L;
                    }
                }
                // titleStateTitle stays null when htmlView is missing, which clears the text
                // below.
                if ((dirtyFlags & 0x518L) != 0 && titleState != null) {
                    titleStateTitle = titleState.getText();
                }
            }
        }

        if ((dirtyFlags & 0x431L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x452L) != 0) {
            this.acceptButton.setEnabled(detailStateEnabled);
        }
        // Only the full-rebind bit attaches the listener, so this happens after invalidateAll and
        // not on ordinary field changes.
        if ((dirtyFlags & 0x400L) != 0) {
            this.acceptButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x494L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x518L) != 0) {
            // Runs for mask 0x518 even when titleStateTitle is null, so a removed htmlView clears
            // the displayed text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleStateTitle);
        }
        // Checked apart from the text so that fieldId 63 on htmlView changes visibility without
        // resetting the text.
        if ((dirtyFlags & 0x618L) != 0) {
            this.titleText.setVisibility(titleTextVisibility);
        }
    }
}
