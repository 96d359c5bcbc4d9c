/*
 * Binds the reset-password screen to a ValidatedInputPresenter: one password input with its hint
 * layout, an included progress view and an included card-button submit control. Change callbacks
 * from the presenter and its nested input, loader and validation objects set bits in mDirtyFlags
 * through onFieldChange. executeBindings snapshots and clears those bits, reads only the paths
 * whose masks match, writes enabled state, text, hint and watcher to the views, and then runs both
 * child bindings. Bit 0x100 marks a full invalidation and is the only trigger for the submit
 * button's constant colors and label.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.profile.presenter.ValidatedInputPresenter;

public class FragmentResetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    @NonNull
    private final android.widget.RelativeLayout mContentLayout;

    @Nullable
    public final com.zendatia.mobile.android.binding.RentalCardBinding mSubmitButton;

    @Nullable
    private final ProgressBarBinding mProgressInclude;

    @NonNull
    private final android.widget.EditText mPasswordInput;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x100. It
     * is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        // The content layout (index 1) includes the progress layout at slot 5, and the button
        // container (index 2) includes the card button at slot 6.
        sIncludes.setIncludes(1, new String[] { "view_progress" }, new int[] { 5 }, new int[] { R.layout.view_progress });
        sIncludes.setIncludes(2, new String[] { "view_card_button" }, new int[] { 6 }, new int[] { R.layout.view_card_button });
    }

    @NonNull
    public final android.support.design.widget.TextInputLayout mPasswordLayout;

    @NonNull
    private final android.widget.LinearLayout mButtonContainer;

    public FragmentResetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five local observable slots, numbered 0–4 in updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mSubmitButton = (com.zendatia.mobile.android.binding.RentalCardBinding) bindings[6];
        setContainedBinding(this.mSubmitButton);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mContentLayout = (android.widget.RelativeLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.mProgressInclude = (ProgressBarBinding) bindings[5];
        setContainedBinding(this.mProgressInclude);
        this.mButtonContainer = (android.widget.LinearLayout) bindings[2];
        this.mButtonContainer.setTag(null);
        this.mPasswordInput = (android.widget.EditText) bindings[4];
        this.mPasswordInput.setTag(null);
        this.mPasswordLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.mPasswordLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, since it touches both child bindings.
        invalidateAll();
    }

    @Nullable
    private ValidatedInputPresenter mModel;

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the caller places the root view.
        return bind(inflater.inflate(R.layout.fragment_reset_password, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root tag other than this layout's own fails fast instead of mapping the wrong slots.
        if (!"layout/fragment_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentResetPasswordBinding(bindingComponent, view);
    }

    /**
     * Slot 4 holds model.validation. Bit 0x10 is covered only by mask 0x118, which re-applies the
     * submit button model.
     */
    private boolean onChangeProgressState(ButtonViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2 on a whole-object change.
     */
    private boolean onChangeButtonState(RentalCardBinding RentalCardBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds model.loader. Bit 0x4 is covered only by mask 0x10c, which feeds the progress
     * include.
     */
    private boolean onChangeValidation(ColorListViewModel ColorListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds model.input. Field 0 sets 0x1 for all input updates. Field 19 sets 0x20, found
     * only in enabled mask 0x129; field 61 sets 0x40, found only in hint mask 0x149; field 60 sets
     * 0x80, found only in text mask 0x189. For example, a lone 0x20 re-reads input and calls
     * setEnabled on both views, leaving text, hint and watcher alone.
     */
    private boolean onChangeFieldState(TextInputState TextInputState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the presenter itself. Bit 0x8 appears in every read mask, so a whole-presenter
     * change re-reads every path.
     */
    private boolean onChangeModelState(com.zendatia.mobile.android.profile.presenter.ValidatedInputPresenter ValidatedInputPresenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the presenter in slot 3 before storing it and marks bit 0x8. requestRebind
     * schedules the pass rather than running it here.
     */
    public void setModel(@Nullable ValidatedInputPresenter Model) {
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cast for each slot must match the object registered in that slot. Unknown slots
        // report no change.
        switch (localFieldId) {
        case 0:
            return onChangeFieldState((TextInputState) object, fieldId);
        case 1:
            return onChangeButtonState((RentalCardBinding) object, fieldId);
        case 2:
            return onChangeValidation((ColorListViewModel) object, fieldId);
        case 3:
            return onChangeModelState((ValidatedInputPresenter) object, fieldId);
        case 4:
            return onChangeProgressState((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Forwards password text changes to the input state. setState returns null for a null state,
     * so no listener is installed against nothing.
     */
    public static class PasswordWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mState;

        public PasswordWatcher setState(TextInputState TextInputState) {
            mState = TextInputState;
            return (mState == null ? null : this);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            mState.onTextChanged(text, start, before, count);
        }
    }

    /**
     * Created on first use in executeBindings and reused afterwards; only its target state is
     * swapped.
     */
    private PasswordWatcher mPasswordWatcher;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock, so callbacks arriving mid-pass mark work
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ColorListViewModel ModelLoader = null;
        String ModelFieldText = null;
        TextInputState ModelField = null;
        PasswordWatcher ModelFieldWatcher = null;
        ValidatedInputPresenter ModelValue = mModel;
        ButtonViewModel ModelValidation = null;
        // Defaults to false, so a missing model or input leaves both views disabled.
        boolean ModelFieldEnabled = false;
        String ModelFieldHint = null;

        // 0x1fd is every bit except 0x2. If none of them is set, the read section is skipped.
        if ((dirtyFlags & 0x1fdL) != 0) {

            if ((dirtyFlags & 0x10cL) != 0) {

                if (ModelValue != null) {
                    // read model.loader
                    ModelLoader = ModelValue.loader;
                }
                updateRegistration(2, ModelLoader);
            }

            if ((dirtyFlags & 0x118L) != 0) {

                if (ModelValue != null) {
                    // read model.validation
                    ModelValidation = ModelValue.validation;
                }
                updateRegistration(4, ModelValidation);
            }

            // 0x1e9 is the union of the four input masks below, so input is read only when one of
            // its outputs needs updating.
            if ((dirtyFlags & 0x1e9L) != 0) {

                if (ModelValue != null) {
                    // read model.input
                    ModelField = ModelValue.input;
                }
                updateRegistration(0, ModelField);

                if ((dirtyFlags & 0x189L) != 0) {

                    if (ModelField != null) {
                        // read model.input.text
                        ModelFieldText = ModelField.text;
                    }

                }
                // 0x109 contains only the full, model and whole-input bits, so text, hint or
                // enabled changes keep the current watcher.
                if ((dirtyFlags & 0x109L) != 0) {

                    if (ModelField != null) {
                        // read model.input
                        ModelFieldWatcher = (((mPasswordWatcher == null) ? (mPasswordWatcher = new PasswordWatcher()) : mPasswordWatcher).setState(ModelField));
                    }
                }
                if ((dirtyFlags & 0x129L) != 0) {

                    if (ModelField != null) {
                        // read model.input.enabled
                        ModelFieldEnabled = ModelField.isEnabled();
                    }

                }
                if ((dirtyFlags & 0x149L) != 0) {

                    if (ModelField != null) {
                        // read model.input.hint
                        ModelFieldHint = ModelField.hint;
                    }
                }
            }

        }
        // Resource-only values, applied once per full invalidation rather than on model changes.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mSubmitButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.mSubmitButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_widget_enabled));
            this.mSubmitButton
                    .setText(this.getRoot().getResources().getString(R.string.screen_profile_reset_password_button_text));

        }
        if ((dirtyFlags & 0x118L) != 0) {

            this.mSubmitButton.setRental(ModelValidation);
        }
        if ((dirtyFlags & 0x10cL) != 0) {

            this.mProgressInclude.setModel(ModelLoader);
        }
        if ((dirtyFlags & 0x129L) != 0) {

            // The same flag goes to both the EditText and its TextInputLayout.
            this.mPasswordInput.setEnabled(ModelFieldEnabled);
            this.mPasswordLayout.setEnabled(ModelFieldEnabled);
        }
        if ((dirtyFlags & 0x189L) != 0) {

            // The adapter skips the update when the text already matches, which keeps the cursor
            // in place while typing.
            TextViewBindingAdapter.setText(this.mPasswordInput, ModelFieldText);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mPasswordInput, (TextViewBindingAdapter.BeforeTextChanged) null, ModelFieldWatcher,
                    (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x149L) != 0) {

            TextInputLayoutAdapter.setHint(this.mPasswordLayout, ModelFieldHint);
        }

        // Children run last so they render the models just passed to them.
        executeBindingsOn(mProgressInclude);
        executeBindingsOn(mSubmitButton);
    }

    /**
     * Returns true if there are pending changes.
     */
    @Override
    public boolean hasPendingBindings() {
        // Checks own bits, then the progress child, then the submit child.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mProgressInclude.hasPendingBindings()) {
            return true;
        }
        if (mSubmitButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates any pending data-binding expressions.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x100 is part of every mask in executeBindings, so the next
            // pass reapplies all values.
            mDirtyFlags = 0x100L;
        }
        mProgressInclude.invalidateAll();
        mSubmitButton.invalidateAll();
        requestRebind();
    }

}
