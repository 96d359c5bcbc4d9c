/*
 * Connects the delete-account password form to a DeleteAccountPasswordPresenter: a confirmation
 * checkbox, a password field inside an error-showing wrapper, a show-password checkbox and an
 * included card button. setViewModel and change events from the presenter's observable child
 * objects set bits in dirtyFlags. executeBindings takes and clears those bits under the lock,
 * reads only the values whose bits are set and pushes them to the views. User input flows back
 * through three reusable listener wrappers that forward to the current child objects.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.EditTextBindings;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.presenter.DeleteAccountPasswordPresenter;

public class DeleteAccountValidationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final RentalCardBinding cardButton;
    @NonNull
    private final CheckBox termsCheckBox;
    @NonNull
    private final TextInputLayout passwordWrapper;
    @NonNull
    private final EditText passwordInput;
    @NonNull
    private final AppCompatCheckBox showPasswordCheckBox;
    @NonNull
    public final RelativeLayout signUpPasswordWrapperLayout;
    /**
     * Each wrapper is created on first use and kept, so later passes retarget the same instance
     * instead of allocating a new one.
     */
    private DeleteAccountValidationBinding.PasswordTextWatcher passwordWatcher;
    private DeleteAccountValidationBinding.TermsCheckListener termsListener;
    private DeleteAccountValidationBinding.ShowPasswordCheckListener showPasswordListener;
    /**
     * Bits: 1, 2, 4 and 8 are the confirmation, show-password, next-button and password objects as
     * a whole; 16 is the presenter; 32 and 64 are confirmation ids 8 and 19; 128 is show-password
     * id 8; 256 and 512 are password ids 61 and 60; 1024 is a full rebind.
     */
    private long dirtyFlags;
    @Nullable
    private DeleteAccountPasswordPresenter viewModel;

    static {
        // Eight slots: root and five tagged views in 0 to 5, the included card in 6 and the
        // id-only wrapper layout in 7; the include lives inside slot 1, the content layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"view_card_button"}, new int[]{6}, new int[]{R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signUpPasswordWrapperLayout, 7);
    }

    public DeleteAccountValidationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observed registration slots, matching the updateRegistration calls 0 to 4 in
        // executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 5);
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView)bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout)bindings[1];
        this.contentLayout.setTag(null);
        this.cardButton = (RentalCardBinding)bindings[6];
        this.setContainedBinding(this.cardButton);
        this.termsCheckBox = (CheckBox)bindings[2];
        this.termsCheckBox.setTag(null);
        this.passwordWrapper = (TextInputLayout)bindings[3];
        this.passwordWrapper.setTag(null);
        this.passwordInput = (EditText)bindings[4];
        this.passwordInput.setTag(null);
        this.showPasswordCheckBox = (AppCompatCheckBox)bindings[5];
        this.showPasswordCheckBox.setTag(null);
        this.signUpPasswordWrapperLayout = (RelativeLayout)bindings[7];
        this.setRootTag(root);
        // Sets only bit 1024, which every mask in executeBindings contains, so the first pass
        // computes every value.
        this.invalidateAll();
    }

    @NonNull
    public static DeleteAccountValidationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeleteAccountValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy.
        return bind(inflater.inflate(R.layout.fragment_delete_account_validation, null, false), bindingComponent);
    }

    @NonNull
    public static DeleteAccountValidationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag identifies the layout this class matches; any other view, or one without a tag,
        // throws rather than binding the wrong views.
        if (!"layout/fragment_delete_account_validation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new DeleteAccountValidationBinding(bindingComponent, view);
        }
    }

    /**
     * Slot 2 (next button): only field id 0 counts, setting bit 4.
     */
    private boolean onChangeObservable(ButtonViewModel buttonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 0 (confirmation): id 0 sets bit 1, id 8 sets bit 32 (read as checked), id 19 sets bit
     * 64 (read as enabled); any other id returns false.
     */
    private boolean onChangeTerms(ToggleViewModel toggleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }

            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }

            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 3 (password): id 0 sets bit 8, id 61 sets bit 256 (read as the error hint), id 60 sets
     * bit 512 (read as the text).
     */
    private boolean onChangePassword(TextInputState state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }

            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }

            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 4 (presenter): only id 0 counts, setting bit 16, the same bit setViewModel sets.
     */
    private boolean onChangeViewModel(DeleteAccountPasswordPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 (show-password): id 0 sets bit 2, id 8 sets bit 128 (read as checked).
     */
    private boolean onChangeShowPassword(ToggleViewModel toggleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }

            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers the new presenter in slot 4 first, which drops the listener on any previous one,
     * then sets bit 16; every mask contains 16, so all presenter-derived views are recomputed, and
     * a null presenter leads to default values being written.
     */
    public void setViewModel(@Nullable DeleteAccountPasswordPresenter viewModel) {
        this.updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }

        // Tells observers of this binding that property 62 changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot it arrived on; these numbers must match the
        // updateRegistration calls in executeBindings or changes land on the wrong bits.
        switch (localFieldId) {
            case 0:
                return this.onChangeTerms((ToggleViewModel)object, fieldId);
            case 1:
                return this.onChangeShowPassword((ToggleViewModel)object, fieldId);
            case 2:
                return this.onChangeObservable((ButtonViewModel)object, fieldId);
            case 3:
                return this.onChangePassword((TextInputState)object, fieldId);
            case 4:
                return this.onChangeViewModel((DeleteAccountPasswordPresenter)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean termsChecked = false;
        boolean termsEnabled = false;
        boolean showPassword = false;
        String passwordError = null;
        String passwordText = null;
        ButtonViewModel nextButton = null;
        DeleteAccountValidationBinding.PasswordTextWatcher passwordWatcher = null;
        DeleteAccountValidationBinding.TermsCheckListener termsListener = null;
        DeleteAccountValidationBinding.ShowPasswordCheckListener showPasswordListener = null;
        // Copying and zeroing together means a change arriving during this pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once so the whole pass works from one presenter even if setViewModel runs
        // meanwhile.
        DeleteAccountPasswordPresenter viewModel = this.viewModel;
        // 2047 covers bits 1 through 1024; each group below re-reads its child object only when
        // its own bits, the presenter bit or the full-rebind bit are set.
        if ((dirtyFlags & 2047L) != 0L) {
            // 1137 = 1024 + 64 + 32 + 16 + 1, the confirmation group.
            if ((dirtyFlags & 1137L) != 0L) {
                ToggleViewModel confirmation = null;
                if (viewModel != null) {
                    confirmation = viewModel.confirmationField;
                }

                // Re-registering on each pass moves the change listener to whatever object the
                // presenter now holds, or removes it when that is null.
                this.updateRegistration(0, confirmation);
                // Without a presenter or confirmation object, termsEnabled and termsChecked stay
                // false and termsListener stays null, so the checkbox loses its listener when
                // those bits are set.
                if ((dirtyFlags & 1105L) != 0L && confirmation != null) {
                    termsEnabled = confirmation.isEnabled();
                }

                if ((dirtyFlags & 1073L) != 0L && confirmation != null) {
                    termsChecked = confirmation.checked;
                }

                if ((dirtyFlags & 1041L) != 0L && confirmation != null) {
                    termsListener = this.termsListener;
                    if (termsListener == null) {
                        this.termsListener = (termsListener = new DeleteAccountValidationBinding.TermsCheckListener());
                    }

                    termsListener = termsListener.setTarget(confirmation);
                }
            }

            // 1170 = 1024 + 128 + 16 + 2; showPassword feeds both the input's visibility and the
            // checkbox.
            if ((dirtyFlags & 1170L) != 0L) {
                ToggleViewModel showPasswordToggle = null;
                if (viewModel != null) {
                    showPasswordToggle = viewModel.passwordState;
                }

                this.updateRegistration(1, showPasswordToggle);
                if (showPasswordToggle != null) {
                    showPassword = showPasswordToggle.checked;
                }

                if ((dirtyFlags & 1042L) != 0L && showPasswordToggle != null) {
                    showPasswordListener = this.showPasswordListener;
                    if (showPasswordListener == null) {
                        this.showPasswordListener = (showPasswordListener = new DeleteAccountValidationBinding.ShowPasswordCheckListener());
                    }

                    showPasswordListener = showPasswordListener.setTarget(showPasswordToggle);
                }
            }

            // 1044 = 1024 + 16 + 4; nextButton stays null without a presenter.
            if ((dirtyFlags & 1044L) != 0L) {
                if (viewModel != null) {
                    nextButton = viewModel.submitEnabled;
                }

                this.updateRegistration(2, nextButton);
            }

            // 1816 = 1024 + 512 + 256 + 16 + 8; the narrower masks 1304 and 1560 mean a change
            // reported on id 60 alone rewrites only the text, not the error.
            if ((dirtyFlags & 1816L) != 0L) {
                TextInputState password = null;
                if (viewModel != null) {
                    password = viewModel.passwordField;
                }

                this.updateRegistration(3, password);
                if ((dirtyFlags & 1048L) != 0L && password != null) {
                    passwordWatcher = this.passwordWatcher;
                    if (passwordWatcher == null) {
                        this.passwordWatcher = (passwordWatcher = new DeleteAccountValidationBinding.PasswordTextWatcher());
                    }

                    passwordWatcher = passwordWatcher.setTarget(password);
                }

                if ((dirtyFlags & 1304L) != 0L && password != null) {
                    passwordError = password.hint;
                }

                if ((dirtyFlags & 1560L) != 0L && password != null) {
                    passwordText = password.text;
                }
            }
        }

        // Fixed colors and the label depend on nothing observable, so they are applied only on a
        // full rebind.
        if ((dirtyFlags & 1024L) != 0L) {
            int disabledColor = getColorFromResource(this.getRoot(), R.color.color_widget_disabled);
            this.cardButton.setColorGray(Integer.valueOf(disabledColor));
            int enabledColor = getColorFromResource(this.getRoot(), R.color.color_widget_enabled);
            this.cardButton.setColorRed(Integer.valueOf(enabledColor));
            String nextText = this.getRoot().getResources().getString(R.string.common_action_next);
            this.cardButton.setText(nextText);
            int termsTextColor = getColorFromResource(this.termsCheckBox, R.color.color_blue_middle);
            this.termsCheckBox.setTextColor(termsTextColor);
        }

        if ((dirtyFlags & 1044L) != 0L) {
            this.cardButton.setRental(nextButton);
        }

        if ((dirtyFlags & 1073L) != 0L) {
            // The adapter calls setChecked only when the state differs, which keeps the change
            // listener from firing for an unchanged value.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, termsChecked);
        }

        if ((dirtyFlags & 1105L) != 0L) {
            this.termsCheckBox.setEnabled(termsEnabled);
        }

        if ((dirtyFlags & 1041L) != 0L) {
            this.termsCheckBox.setOnCheckedChangeListener(termsListener);
        }

        if ((dirtyFlags & 1304L) != 0L) {
            TextInputLayoutAdapter.setError(this.passwordWrapper, passwordError);
        }

        if ((dirtyFlags & 1560L) != 0L) {
            // TextViewBindingAdapter.setText skips text equal to what the field already shows, so
            // a value that came from this same field does not reset the cursor.
            TextViewBindingAdapter.setText(this.passwordInput, passwordText);
        }

        if ((dirtyFlags & 1170L) != 0L) {
            // Both views take the same value, so the input's visibility and the checkbox agree
            // after each pass.
            EditTextBindings.setPasswordVisible(this.passwordInput, showPassword);
            CompoundButtonBindingAdapter.setChecked(this.showPasswordCheckBox, showPassword);
        }

        if ((dirtyFlags & 1048L) != 0L) {
            // Only the on-text-changed slot is filled; a null watcher removes the one installed
            // earlier.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, passwordWatcher, null, null);
        }

        if ((dirtyFlags & 1042L) != 0L) {
            this.showPasswordCheckBox.setOnCheckedChangeListener(showPasswordListener);
        }

        // Flushes the included card now, so the values set on it above reach its views in this
        // same pass.
        executeBindingsOn(this.cardButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included card counts as pending here too.
        return this.cardButton.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces, rather than adds to, any pending bits; 1024 alone is enough because every
            // mask contains it.
            this.dirtyFlags = 1024L;
        }

        this.cardButton.invalidateAll();
        this.requestRebind();
    }

    /**
     * Forwards checkbox changes to the ToggleViewModel set last; setTarget returns null for a null
     * target, so the view then gets no listener.
     */
    public static class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel target;

        public ShowPasswordCheckListener() {
        }

        public DeleteAccountValidationBinding.ShowPasswordCheckListener setTarget(ToggleViewModel value) {
            this.target = value;
            return value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundBbutton, boolean value) {
            this.target.onCheckedChanged(compoundBbutton, value);
        }
    }

    public static class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel target;

        public TermsCheckListener() {
        }

        public DeleteAccountValidationBinding.TermsCheckListener setTarget(ToggleViewModel value) {
            this.target = value;
            return value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundBbutton, boolean value) {
            this.target.onCheckedChanged(compoundBbutton, value);
        }
    }

    /**
     * Forwards each text change to the current TextInputState; it is only installed after
     * setTarget received a non-null object, since otherwise setTarget returns null.
     */
    public static class PasswordTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState target;

        public PasswordTextWatcher() {
        }

        public DeleteAccountValidationBinding.PasswordTextWatcher setTarget(TextInputState value) {
            this.target = value;
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.target.onTextChanged(text, start, before, count);
        }
    }
}
