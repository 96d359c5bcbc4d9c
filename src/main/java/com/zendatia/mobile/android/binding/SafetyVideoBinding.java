/*
 * Binds the safety-video layout to a SafetyVideoPresenter. The layout has a root LinearLayout with
 * three text views, a clickable RelativeLayout, a button and an included card-button layout. The
 * presenter and the objects in its headerText, headerVisible, messageText and watchEnabled fields
 * fill observable slots 0 to 5, with messageText filling both slots 2 and 3. Their change
 * callbacks set bits in mDirtyFlags, and executeBindings snapshots those bits and refreshes only
 * the views whose masks they hit. Clicks on the RelativeLayout and the button come back through
 * _internalCallbackOnClick and call onClick on the current presenter's takeTestEnabled or
 * watchEnabled model.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.training.quiz.SafetyVideoPresenter;

public class SafetyVideoBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private SafetyVideoPresenter mViewModel;
    /**
     * Click adapters are created once in the constructor, and each carries the source id that
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    private final View.OnClickListener mTestListener;
    @Nullable
    private final View.OnClickListener mStartListener;
    /**
     * Bits 0-5 mark a whole-object change in slots 0-5. Bits 64, 128, 256 and 512 mark property
     * changes in slots 0, 2, 3 and 4. Bit 1024 forces a full refresh. The constructor's
     * invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final RentalCardBinding mboundView6;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final TextView mboundView5;

    static {
        // Seven bound views, with the card-button include at binding index 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"view_card_button"}, new int[]{6}, new int[]{R.layout.view_card_button});
        sViewsWithIds = null;
    }

    public SafetyVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Six observable slots, local ids 0 to 5.
        super(bindingComponent, view, 6);
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView)bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button)bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView)bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RentalCardBinding)bindings[6];
        this.setContainedBinding(this.mboundView6);
        this.setRootTag(view);
        // Ids 2 and 1 must match the cases in _internalCallbackOnClick. The listeners reach the
        // views only in the full-refresh block of executeBindings.
        this.mStartListener = new OnClickListener(this, 2);
        this.mTestListener = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1024 alone is enough, since every mask in executeBindings includes it.
            this.mDirtyFlags = 1024;
        }

        this.mboundView6.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.mboundView6.hasPendingBindings();
    }

    private boolean onChangeTitleText(ItemState model, int fieldId) {
        // Field 52 sets bit 64, which appears only in mask 1121, so it re-reads the header text
        // without touching any other view.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if(fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeHeaderState(ButtonViewModel model, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSubtitleText(ItemState model, int fieldId) {
        // Field 63 sets bit 128, which appears only in mask 1188, the visibility of mboundView3.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.mDirtyFlags |= (long)128;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeDescriptionText(ItemState model, int fieldId) {
        // Field 52 here sets bit 256, which appears only in mask 1320, the text of mboundView5.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else if(fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= (long)256;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSubtitleState(ButtonViewModel model, int fieldId) {
        // Field 63 sets bit 512, which appears only in mask 1584, the button's visibility; the
        // full-refresh bit is 1024, not 512.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.mDirtyFlags |= (long)512;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(SafetyVideoPresenter model, int fieldId) {
        // Bit 32 is in every source mask, so any change of the presenter itself re-reads all of
        // its fields.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number alone picks the handler, so the messageText object registered in both
        // slots 2 and 3 sets bits for each slot separately.
        switch(localFieldId) {
            case 0:
                return this.onChangeTitleText((ItemState)object, fieldId);
            case 1:
                return this.onChangeHeaderState((ButtonViewModel)object, fieldId);
            case 2:
                return this.onChangeSubtitleText((ItemState)object, fieldId);
            case 3:
                return this.onChangeDescriptionText((ItemState)object, fieldId);
            case 4:
                return this.onChangeSubtitleState((ButtonViewModel)object, fieldId);
            case 5:
                return this.onChangeViewModel((SafetyVideoPresenter)object, fieldId);
            default:
                return false;
        }
    }

    @NonNull
    public static SafetyVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SafetyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_safety_video, null, false), bindingComponent);
    }

    @NonNull
    public static SafetyVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is stamped on the layout root at inflation, so a view from another layout fails
        // here rather than at a cast later.
        if(!"layout/fragment_safety_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new SafetyVideoBinding(bindingComponent, view);
        }
    }

    public void setViewModel(@Nullable SafetyVideoPresenter viewModel) {
        // Registering before storing lets later presenter changes reach onChangeViewModel, and bit
        // 32 makes the next pass re-read every field.
        this.updateRegistration(5, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ButtonViewModel viewModelWatchEnabled;
        SafetyVideoPresenter safetyVideoPresenter;
        // Source 1 comes from the RelativeLayout and calls takeTestEnabled; source 2 comes from
        // the button and calls watchEnabled. A null presenter or null model makes the click do
        // nothing.
        switch(sourceId) {
            case 1:
                safetyVideoPresenter = this.mViewModel;
                if(safetyVideoPresenter != null) {
                    viewModelWatchEnabled = safetyVideoPresenter.takeTestEnabled;
                    if(viewModelWatchEnabled != null) {
                        viewModelWatchEnabled.onClick();
                        return;
                    }
                }
                break;
            case 2:
                safetyVideoPresenter = this.mViewModel;
                if(safetyVideoPresenter != null) {
                    viewModelWatchEnabled = safetyVideoPresenter.watchEnabled;
                    if(viewModelWatchEnabled != null) {
                        viewModelWatchEnabled.onClick();
                        return;
                    }
                }
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing inside the lock means changes arriving during this pass set fresh
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int viewModelWatchViewGONEVISIBLE = 0;
        int viewModelMessageTextVisibility = 0;
        CharSequence viewModelDescriptionTextStr = null;
        SafetyVideoPresenter viewModel = this.mViewModel;
        ItemState titleText = null;
        ItemState subtitleText = null;
        ItemState descriptionText = null;
        ButtonViewModel subtitleState = null;
        ButtonViewModel headerState = null;
        CharSequence titleTextStr = null;
        // 2047 covers bits 0-10, and every mask below is a subset of it, so zero skips all view
        // updates.
        if((dirtyFlags & 2047L) != 0L) {
            // 1121 = 1024 | 64 | 32 | 1: a full refresh, a presenter change or a header text
            // change.
            if((dirtyFlags & 1121L) != 0L) {
                if(viewModel != null) {
                    titleText = viewModel.headerText;
                }

                this.updateRegistration(0, titleText);
                if(titleText != null) {
                    titleTextStr = titleText.getText();
                }
            }

            // 1058 = 1024 | 32 | 2.
            if((dirtyFlags & 1058L) != 0L) {
                if(viewModel != null) {
                    headerState = viewModel.headerVisible;
                }

                this.updateRegistration(1, headerState);
            }

            // 1188 = 1024 | 128 | 32 | 4. Example: a field-63 change on messageText sets 128, and
            // only mboundView3's visibility is recomputed.
            long subtitleFlags = dirtyFlags & 1188L;
            if(subtitleFlags != 0L) {
                if(viewModel != null) {
                    subtitleText = viewModel.messageText;
                }

                this.updateRegistration(2, subtitleText);
                boolean subtitleVisible = false;
                if(subtitleText != null) {
                    subtitleVisible = subtitleText.isVisible();
                }

                if(subtitleFlags != 0L) {
                    dirtyFlags |= subtitleVisible ? 16384L : 8192L;
                }

                // Hidden text keeps its place in the layout
                viewModelMessageTextVisibility = subtitleVisible ? 0 : 4;
            }

            // 1320 = 1024 | 256 | 32 | 8, reading messageText through slot 3.
            if((dirtyFlags & 1320L) != 0L) {
                if(viewModel != null) {
                    descriptionText = viewModel.messageText;
                }

                this.updateRegistration(3, descriptionText);
                if(descriptionText != null) {
                    viewModelDescriptionTextStr = descriptionText.getText();
                }
            }

            // 1584 = 1024 | 512 | 32 | 16.
            long watchFlags = dirtyFlags & 1584L;
            if(watchFlags != 0L) {
                if(viewModel != null) {
                    subtitleState = viewModel.watchEnabled;
                }

                this.updateRegistration(4, subtitleState);
                boolean watchVisible = false;
                if(subtitleState != null) {
                    watchVisible = subtitleState.isVisible();
                }

                if(watchFlags != 0L) {
                    dirtyFlags |= watchVisible ? 4096L : 2048L;
                }

                // Unlike the message text, a hidden button takes 8, the value of View.GONE, and
                // gives up its space.
                viewModelWatchViewGONEVISIBLE = watchVisible ? 0 : 8;
            }
        }

        // Full-refresh-only work: the card colours and label plus the two click listeners, which
        // are not set again afterwards.
        if((dirtyFlags & 1024L) != 0L) {
            this.mboundView6.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.mboundView6.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.mboundView6.setText(this.getRoot().getResources().getString(R.string.screen_training_safety_video_take_test));
            this.mboundView2.setOnClickListener(this.mTestListener);
            this.mboundView4.setOnClickListener(this.mStartListener);
        }

        if((dirtyFlags & 1058L) != 0L) {
            // setRental receives the headerVisible model, or null when there is no presenter.
            this.mboundView6.setRental(headerState);
        }

        if((dirtyFlags & 1121L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, titleTextStr);
        }

        if((dirtyFlags & 1188L) != 0L) {
            this.mboundView3.setVisibility(viewModelMessageTextVisibility);
        }

        if((dirtyFlags & 1584L) != 0L) {
            this.mboundView4.setVisibility(viewModelWatchViewGONEVISIBLE);
        }

        if((dirtyFlags & 1320L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView5, viewModelDescriptionTextStr);
        }

        // The include runs its pass last, after its variables were set above.
        this.executeBindingsOn(this.mboundView6);
    }
}
