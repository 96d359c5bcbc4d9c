/*
 * Binds one quiz answer row to a QuizAnswerViewModel. The answer label fills the text view, and
 * the view model's ToggleViewModel drives the check box's checked and enabled states and receives
 * its check changes. Notifications from the label, the toggle and the view model set dirty bits
 * through onFieldChange. executeBindings then reads and clears those bits and updates only the
 * matching views. A click on the container calls toggleCheckbox on the view model.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.training.quiz.QuizAnswerViewModel;

public class CheckBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits 1 and 8 are the answer label (whole object, fieldId 52), bits 2, 16 and 32 the toggle
     * (whole object, fieldId 8, fieldId 19), bit 4 the view model and bit 64 a full rebind; every
     * access holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final CheckBox checkBox;
    @NonNull
    private final TextView titleText;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private QuizAnswerViewModel viewModel;
    private CheckChangeListener checkListener;

    public CheckBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed slots: 0 for the answer label, 1 for the toggle and 2 for the view model.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 is in every mask of executeBindings, so it alone refreshes every view and
            // attaches the container listener.
            this.mDirtyFlags = 64L;
        }

        requestRebind();
    }

    private boolean onChangeTitle(ItemState titleAnswerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 holds the toggle. fieldId 8 (bit 16) refreshes only the checked state and 19 (bit 32)
     * only the enabled state, while 0 (bit 2) refreshes both and also re-points the change
     * listener.
     */
    private boolean onChangeCheckedState(ToggleViewModel titleCheckbox, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 8) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if (fieldId == 19) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(@Nullable QuizAnswerViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ItemState)object, fieldId);
            case 1:
                return onChangeCheckedState((ToggleViewModel)object, fieldId);
            case 2:
                return onChangeViewModel((QuizAnswerViewModel)object, fieldId);
            default:
                return false;
        }
    }
    
    /**
     * Bit 4 is in every mask, so a new view model makes executeBindings fetch and re-register both
     * its answer label and its toggle.
     */
    public void setViewModel(@Nullable QuizAnswerViewModel viewModel) {
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        CharSequence titleAnswerTextText = null;
        boolean titleCheckboxEnabledViewEnabled = false;
        QuizAnswerViewModel viewModel = this.viewModel;
        ToggleViewModel titleCheckbox = null;
        ItemState titleAnswerText = null;
        CheckChangeListener titleCheckboxActiveAutoCheckedAttrChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean titleCheckboxChecked = false;
        // Taking and clearing the bits under the lock keeps notifications raised during the pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 127L) != 0L) {

            // Mask 77 is bits 1, 4, 8 and 64. The label has only one bound property, so its text
            // is read whenever this block runs, and a null view model or label writes null text.
            if ((dirtyFlags & 77L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.getAnswerText()
                    titleAnswerText = viewModel.getAnswerText();
                }
                this.updateRegistration(0, titleAnswerText);

                if (titleAnswerText != null) {
                    // read titleAnswerText.text
                    titleAnswerTextText = titleAnswerText.getText();
                }
            }
            // Mask 118 is bits 2, 4, 16, 32 and 64. For example, fieldId 19 on the toggle sets
            // only bit 32: the block runs, but only the 102 enabled read and setEnabled happen,
            // and the checked state and listener stay as they are.
            if ((dirtyFlags & 118L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.getCheckbox()
                    titleCheckbox = viewModel.getCheckbox();
                }
                this.updateRegistration(1, titleCheckbox);

                if ((dirtyFlags & 86L) != 0L) {

                    if (titleCheckbox != null) {
                        // read titleCheckbox.checked
                        titleCheckboxChecked = titleCheckbox.checked;
                    }
                }
                // Mask 70 leaves out bits 16 and 32, so the listener is re-pointed only when the
                // toggle object or the view model changes; with a null toggle the local stays null
                // and the check box is given no listener.
                if ((dirtyFlags & 70L) != 0L) {
                    if (titleCheckbox != null) {
                        // the listener instance is created once and reused
                        titleCheckboxActiveAutoCheckedAttrChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((this.checkListener) == (null)) ? (this.checkListener = (new CheckChangeListener()))
                                : (this.checkListener)).setValue(titleCheckbox);
                    }
                }
                if ((dirtyFlags & 102L) != 0L) {

                    if (titleCheckbox != null) {
                        // read titleCheckbox.enabled
                        titleCheckboxEnabledViewEnabled = titleCheckbox.isEnabled();
                    }
                }
            }
        }
        // Bit 64 is set only by invalidateAll(), so the click listener is attached once and not on
        // every change.
        if ((dirtyFlags & 64L) != 0) {

            this.container.setOnClickListener(this.clickListener);
        }
        // When bits 70 are set, setValue above has already pointed the reused listener at the
        // current toggle, so any change that setChecked fires through it reaches the current
        // toggle.
        if ((dirtyFlags & 86L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, titleCheckboxChecked);
        }
        if ((dirtyFlags & 102L) != 0) {

            this.checkBox.setEnabled(titleCheckboxEnabledViewEnabled);
        }
        if ((dirtyFlags & 70L) != 0) {

            this.checkBox.setOnCheckedChangeListener(titleCheckboxActiveAutoCheckedAttrChangedAndroidWidgetCompoundButtonOnCheckedChangeListener);
        }
        if ((dirtyFlags & 77L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleAnswerTextText);
        }
    }

    @Nullable
    public QuizAnswerViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Tapping anywhere on the container toggles through the view model; nothing happens while no
     * view model is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        QuizAnswerViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleCheckbox();
        }
    }

    /**
     * A single instance per binding, kept in checkListener, is re-pointed at each new toggle
     * instead of a new listener being built on each pass.
     */
    public static class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel value;
        /**
         * Returns null for a null value, so the result can go straight to
         * setOnCheckedChangeListener and clear the listener.
         */
        public CheckChangeListener setValue(ToggleViewModel value) {
            this.value = value;
            return (this.value) == null ? null : this;
        }
        @Override
        public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
            // Forwards the button and its new checked state to the toggle last given to setValue.
            value.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
}
