/*
 * Binds the sign-up form's views to a SignUpViewModel and keeps them in step as its observable
 * parts change. The view model's name, email and password TextInputState objects feed text and
 * hints into the inputs and their layouts, and small watcher objects send each edit back to its
 * state. Its terms ToggleViewModel drives the checkbox and the password input's visibility, and
 * its ButtonViewModel drives the continue card. Each change callback only sets bits in mDirtyFlags
 * under the object lock. executeBindings later reads and clears those bits and touches only the
 * views whose bits are set, then runs the two included bindings.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.EditTextBindings;
import com.zendatia.mobile.android.common.state.RideTimeRestrictionHelper;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.presenter.SignUpViewModel;

/**
 * Holds eight observable slots, numbered 0 to 7, that onFieldChange routes by local field id, and
 * fourteen view slots filled by mapBindings in the constructor.
 */
public class SignUpBinding extends ViewDataBinding {
    /**
     * Layouts included at slots 10 and 11 of the root, built once in the static block and passed
     * to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bindings, mapped to slots 12 and 13 so that mapBindings still
     * finds them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout passwordLayout;
    @Nullable
    public final RentalCardBinding signUpContinueButton;
    @NonNull
    public final RelativeLayout signUpPasswordWrapperLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextInputEditText firstNameInput;
    @NonNull
    private final TextInputEditText lastNameInput;
    @NonNull
    private final TextInputEditText emailInput;
    @NonNull
    private final TextInputLayout passwordInputLayout;
    @NonNull
    private final TextInputEditText passwordInput;
    @NonNull
    private final AppCompatCheckBox termsCheckBox;
    /**
     * Lazily created and then reused across rebinds, so each input keeps the same listener
     * instance and is only re-pointed at the current state object.
     */
    private NameWatcher mNameWatcher;
    private PasswordWatcher mPasswordWatcher;
    private EmailWatcher mEmailWatcher;
    private TermsCheckListener mTermsCheckListener;
    private ConfirmWatcher mConfirmWatcher;
    // Bit set of pending binding updates; 0x20000 marks a full rebind.
    private long mDirtyFlags;
    /**
     * Included binding at slot 10; it receives the view model's screenTracker through setItem.
     */
    @Nullable
    private final StatusTextBinding mboundView01;
    /**
     * Read without the lock inside executeBindings; setViewModel writes it before requesting a
     * rebind.
     */
    @Nullable
    private SignUpViewModel mViewModel;

    /**
     * Forwards text changes from the last-name input to the lastNameField state that
     * executeBindings gives it.
     */
    public static class PasswordWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;

        /**
         * Returns null for a null state, so the adapter is handed no listener at all rather than a
         * watcher that holds nothing.
         */
        public PasswordWatcher setValue(TextInputState textInputState) {
            this.value = textInputState;
            if (textInputState == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Assumes setValue last received a non-null state; executeBindings only installs the
            // watcher when that holds.
            this.value.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Same pattern, installed on the password input and wrapping passwordField.
     */
    public static class ConfirmWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;

        public ConfirmWatcher setValue(TextInputState textInputState) {
            this.value = textInputState;
            if (textInputState == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.value.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Same pattern, installed on the first-name input and wrapping firstNameField.
     */
    public static class EmailWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;

        public EmailWatcher setValue(TextInputState textInputState) {
            this.value = textInputState;
            if (textInputState == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.value.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Same pattern, installed on the email input and wrapping emailField.
     */
    public static class NameWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;

        public NameWatcher setValue(TextInputState textInputState) {
            this.value = textInputState;
            if (textInputState == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.value.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Forwards checkbox changes to the terms toggle. A null toggle also makes setValue return
     * null, which leaves the checkbox with no listener.
     */
    public static class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel value;

        public TermsCheckListener setValue(ToggleViewModel toggleViewModel) {
            this.value = toggleViewModel;
            if (toggleViewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            this.value.onCheckedChanged(buttonView, isChecked);
        }
    }

    static {
        // Fourteen slots, matching the count that the constructor passes to mapBindings.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        sIncludes = includedLayouts;
        // The root (index 0) includes two layouts, whose bindings land in slots 10 and 11 of the
        // bindings array.
        includedLayouts.setIncludes(0, new String[]{"view_first_ride_time_restriction", "view_card_button"}, new int[]{10, 11}, new int[]{R.layout.view_first_ride_time_restriction, R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        // Slots 12 and 13 hold views that are only looked up by id and never bound.
        sViewsWithIds.put(R.id.signUpDescription, 12);
        sViewsWithIds.put(R.id.signUpPasswordWrapperLayout, 13);
    }

    /**
     * Only a whole-object change (field id 0) is handled, marking bit 128, which gates setRental
     * on the continue card.
     */
    private boolean onChangeSubmitEnabled(ButtonViewModel buttonViewModel, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Field id 0 marks the whole toggle with bit 16. Field id 8 marks bit 16384, which is part of
     * the mask that re-applies the checked value to the checkbox and password input. Any other id
     * is ignored and returns false, so no rebind is requested.
     */
    private boolean onChangeTermsToggle(ToggleViewModel toggleViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (i != 8) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
    }

    /**
     * Marks bit 8. The outer mask in executeBindings leaves out bit 8, so this bit on its own
     * recomputes nothing here; the closing executeBindingsOn call still runs the card's own
     * bindings.
     */
    private boolean onChangeContinueButton(RentalCardBinding rentalCardBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 64 appears in every value mask in executeBindings, so a whole-view-model change
     * recomputes every bound value.
     */
    private boolean onChangeViewModel(SignUpViewModel signUpViewModel, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Field id 61 sets bit 256, which gates the email hint, and id 60 sets bit 512, which gates
     * the email text. Id 0 sets bit 1, a whole-object change that refreshes the hint, the text and
     * the watcher together.
     */
    private boolean onChangeEmailField(TextInputState textInputState, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (i != 60) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
    }

    /**
     * Same scheme for the last-name state: bit 1024 gates its hint, bit 2048 its text, and bit 2
     * the whole object.
     */
    private boolean onChangeLastNameField(TextInputState textInputState, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (i != 60) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
    }

    /**
     * Same scheme for the first-name state: bit 4096 gates its hint, bit 8192 its text, and bit 4
     * the whole object.
     */
    private boolean onChangeFirstNameField(TextInputState textInputState, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (i == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (i != 60) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
    }

    /**
     * Same scheme for the password state: bit 32768 gates its hint, bit 65536 its text, and bit 32
     * the whole object.
     */
    private boolean onChangePasswordField(TextInputState textInputState, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (i == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (i != 60) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        }
    }

    @NonNull
    public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container itself.
        return bind(inflater.inflate(R.layout.fragment_sign_up, null, false), bindingComponent);
    }

    @NonNull
    public static SignUpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. A view from any other layout fails here with a
        // RuntimeException that names the tag it found.
        if ("layout/fragment_sign_up_0".equals(view.getTag())) {
            return new SignUpBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component, which may be null if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Swapping the model re-registers slot 6, marks bit 64 and schedules executeBindings, which
     * recomputes every value because bit 64 is in each mask.
     */
    public void setViewModel(@Nullable SignUpViewModel signUpViewModel) {
        // Registering before the assignment moves the change listener from the old model to the
        // new one; passing null only unregisters.
        updateRegistration(6, signUpViewModel);
        this.mViewModel = signUpViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        // Tells observers of this binding that its view-model property changed.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under one lock means a bit set by another thread during this pass
        // stays set for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SignUpViewModel viewModel = this.mViewModel;
        RideTimeRestrictionHelper restrictionHelper;
        EmailWatcher emailWatcher;
        String passwordHint;
        String emailText;
        NameWatcher nameWatcher;
        String lastNameText;
        PasswordWatcher passwordWatcher;
        String firstNameText;
        String emailHint;
        String firstNameHint;
        String lastNameHint;
        ButtonViewModel submitEnabled;
        TermsCheckListener termsCheckListener;
        ConfirmWatcher confirmWatcher;
        boolean termsChecked;
        String passwordText;
        // The outer mask covers every bit except 8. When none of them is set, the else branch
        // nulls all locals and the guarded view updates below are skipped.
        if ((dirtyFlags & 0x3fff7L) != 0L) {
            // Covers the whole-object, hint and text bits of the email state plus the view-model
            // and full-rebind bits.
            if ((dirtyFlags & 0x20341L) != 0L) {
                TextInputState emailField;
                if (viewModel != null) {
                    emailField = viewModel.emailField;
                } else {
                    emailField = null;
                }
                // Registering whatever the current email state is, even null, keeps slot 0
                // tracking only the object the view model holds now.
                updateRegistration(0, emailField);
                // Example: with only bit 256 set (email hint changed), this test on 0x20041 fails,
                // so nameWatcher stays null, yet the text-watcher update below is also skipped
                // because it uses the same mask.
                if ((dirtyFlags & 0x20041L) != 0L && emailField != null) {
                    NameWatcher cachedNameWatcher;
                    if (this.mNameWatcher == null) {
                        cachedNameWatcher = new NameWatcher();
                        this.mNameWatcher = cachedNameWatcher;
                    } else {
                        cachedNameWatcher = this.mNameWatcher;
                    }
                    nameWatcher = cachedNameWatcher.setValue(emailField);
                } else {
                    nameWatcher = null;
                }
                // Example: a change to field id 61 on the email state sets bit 256. That passes
                // 0x20141, so emailHint is read, while 0x20241 fails and emailText stays null but
                // is not applied.
                emailHint = (dirtyFlags & 0x20141L) != 0L && emailField != null ? emailField.hint : null;
                emailText = (dirtyFlags & 0x20241L) != 0L && emailField != null ? emailField.text : null;
            } else {
                emailText = null;
                emailHint = null;
                nameWatcher = null;
            }
            // Same pattern for the last-name state in slot 1. Its watcher is a PasswordWatcher,
            // and its hint goes to passwordLayout further down.
            if ((dirtyFlags & 0x20c42L) != 0L) {
                TextInputState lastNameField;
                if (viewModel != null) {
                    lastNameField = viewModel.lastNameField;
                } else {
                    lastNameField = null;
                }
                updateRegistration(1, lastNameField);
                if ((dirtyFlags & 0x20042L) != 0L && lastNameField != null) {
                    PasswordWatcher cachedPasswordWatcher;
                    if (this.mPasswordWatcher == null) {
                        cachedPasswordWatcher = new PasswordWatcher();
                        this.mPasswordWatcher = cachedPasswordWatcher;
                    } else {
                        cachedPasswordWatcher = this.mPasswordWatcher;
                    }
                    passwordWatcher = cachedPasswordWatcher.setValue(lastNameField);
                } else {
                    passwordWatcher = null;
                }
                if ((dirtyFlags & 0x20442L) != 0L && lastNameField != null) {
                    lastNameHint = lastNameField.hint;
                } else {
                    lastNameHint = null;
                }
                lastNameText = (dirtyFlags & 0x20842L) != 0L && lastNameField != null ? lastNameField.text : null;
            } else {
                lastNameText = null;
                passwordWatcher = null;
                lastNameHint = null;
            }
            // Same pattern for the first-name state in slot 2. Its watcher is an EmailWatcher, and
            // its hint goes to nameLayout.
            if ((dirtyFlags & 0x23044L) != 0L) {
                TextInputState firstNameField;
                if (viewModel != null) {
                    firstNameField = viewModel.firstNameField;
                } else {
                    firstNameField = null;
                }
                updateRegistration(2, firstNameField);
                firstNameText = (dirtyFlags & 0x22044L) != 0L && firstNameField != null ? firstNameField.text : null;
                if ((dirtyFlags & 0x21044L) != 0L && firstNameField != null) {
                    firstNameHint = firstNameField.hint;
                } else {
                    firstNameHint = null;
                }
                if ((dirtyFlags & 0x20044L) != 0L && firstNameField != null) {
                    EmailWatcher cachedEmailWatcher;
                    if (this.mEmailWatcher == null) {
                        cachedEmailWatcher = new EmailWatcher();
                        this.mEmailWatcher = cachedEmailWatcher;
                    } else {
                        cachedEmailWatcher = this.mEmailWatcher;
                    }
                    emailWatcher = cachedEmailWatcher.setValue(firstNameField);
                } else {
                    emailWatcher = null;
                }
            } else {
                emailWatcher = null;
                firstNameText = null;
                firstNameHint = null;
            }
            // Covers the toggle's whole-object bit 16, its field-id-8 bit 16384, the view model
            // and a full rebind.
            if ((dirtyFlags & 0x24050L) != 0L) {
                ToggleViewModel termsToggle;
                if (viewModel != null) {
                    termsToggle = viewModel.submitEnabledToggle;
                } else {
                    termsToggle = null;
                }
                updateRegistration(4, termsToggle);
                // The checked value is read whenever this block runs; every use of it below is
                // gated by the same 0x24050 mask.
                if (termsToggle != null) {
                    termsChecked = termsToggle.checked;
                } else {
                    termsChecked = false;
                }
                // The listener is rebuilt only on a whole-object or view-model change, not when
                // just the checked value changes.
                if ((dirtyFlags & 0x20050L) != 0L && termsToggle != null) {
                    TermsCheckListener cachedTermsCheckListener;
                    if (this.mTermsCheckListener == null) {
                        cachedTermsCheckListener = new TermsCheckListener();
                        this.mTermsCheckListener = cachedTermsCheckListener;
                    } else {
                        cachedTermsCheckListener = this.mTermsCheckListener;
                    }
                    termsCheckListener = cachedTermsCheckListener.setValue(termsToggle);
                } else {
                    termsCheckListener = null;
                }
            } else {
                termsCheckListener = null;
                termsChecked = false;
            }
            // Reads screenTracker only on a view-model change or full rebind, which are the same
            // bits that guard setItem below.
            if ((dirtyFlags & 0x20040L) != 0L && viewModel != null) {
                restrictionHelper = viewModel.screenTracker;
            } else {
                restrictionHelper = null;
            }
            // The password state in slot 5 feeds both passwordInputLayout's hint and the password
            // input's text and watcher.
            if ((dirtyFlags & 0x38060L) != 0L) {
                TextInputState passwordField;
                if (viewModel != null) {
                    passwordField = viewModel.passwordField;
                } else {
                    passwordField = null;
                }
                updateRegistration(5, passwordField);
                if ((dirtyFlags & 0x20060L) != 0L && passwordField != null) {
                    ConfirmWatcher cachedConfirmWatcher;
                    if (this.mConfirmWatcher == null) {
                        cachedConfirmWatcher = new ConfirmWatcher();
                        this.mConfirmWatcher = cachedConfirmWatcher;
                    } else {
                        cachedConfirmWatcher = this.mConfirmWatcher;
                    }
                    confirmWatcher = cachedConfirmWatcher.setValue(passwordField);
                } else {
                    confirmWatcher = null;
                }
                if ((dirtyFlags & 0x28060L) != 0L && passwordField != null) {
                    passwordHint = passwordField.hint;
                } else {
                    passwordHint = null;
                }
                if ((dirtyFlags & 0x30060L) != 0L && passwordField != null) {
                    passwordText = passwordField.text;
                } else {
                    passwordText = null;
                }
            } else {
                passwordText = null;
                passwordHint = null;
                confirmWatcher = null;
            }
            // The submit state is registered in slot 7 so that its changes reach
            // onChangeSubmitEnabled and set bit 128.
            if ((dirtyFlags & 0x200c0L) != 0L) {
                if (viewModel != null) {
                    submitEnabled = viewModel.submitEnabledSubject;
                } else {
                    submitEnabled = null;
                }
                updateRegistration(7, submitEnabled);
            } else {
                submitEnabled = null;
            }
        } else {
            restrictionHelper = null;
            emailWatcher = null;
            passwordHint = null;
            emailText = null;
            passwordText = null;
            nameWatcher = null;
            lastNameText = null;
            passwordWatcher = null;
            confirmWatcher = null;
            termsChecked = false;
            firstNameText = null;
            termsCheckListener = null;
            emailHint = null;
            firstNameHint = null;
            lastNameHint = null;
            submitEnabled = null;
        }
        // A null helper is passed on when the view model is null, which clears the included view's
        // item.
        if ((dirtyFlags & 0x20040L) != 0L) {
            this.mboundView01.setItem(restrictionHelper);
        }
        // Each view update is guarded by the same mask that computed its value, so a value that
        // was skipped above is never written to a view.
        if ((dirtyFlags & 0x22044L) != 0L) {
            TextViewBindingAdapter.setText(this.firstNameInput, firstNameText);
        }
        if ((dirtyFlags & 0x20044L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.firstNameInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    emailWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x20842L) != 0L) {
            TextViewBindingAdapter.setText(this.lastNameInput, lastNameText);
        }
        if ((dirtyFlags & 0x20042L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.lastNameInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    passwordWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x20241L) != 0L) {
            TextViewBindingAdapter.setText(this.emailInput, emailText);
        }
        if ((dirtyFlags & 0x20041L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    nameWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x28060L) != 0L) {
            TextInputLayoutAdapter.setHint(this.passwordInputLayout, passwordHint);
        }
        if ((dirtyFlags & 0x30060L) != 0L) {
            TextViewBindingAdapter.setText(this.passwordInput, passwordText);
        }
        // One checked value drives both the password visibility and the checkbox state.
        if ((dirtyFlags & 0x24050L) != 0L) {
            EditTextBindings.setPasswordVisible(this.passwordInput, termsChecked);
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, termsChecked);
        }
        if ((dirtyFlags & 0x20060L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    confirmWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        // A null listener detaches the checkbox from any earlier toggle.
        if ((dirtyFlags & 0x20050L) != 0L) {
            this.termsCheckBox.setOnCheckedChangeListener(termsCheckListener);
        }
        if ((dirtyFlags & 0x20141L) != 0L) {
            TextInputLayoutAdapter.setHint(this.emailLayout, emailHint);
        }
        if ((dirtyFlags & 0x21044L) != 0L) {
            TextInputLayoutAdapter.setHint(this.nameLayout, firstNameHint);
        }
        // The last-name hint is applied to passwordLayout, the layout at slot 3.
        if ((dirtyFlags & 0x20442L) != 0L) {
            TextInputLayoutAdapter.setHint(this.passwordLayout, lastNameHint);
        }
        // Only a full rebind sets these resource colors and the label, because nothing else ever
        // sets bit 0x20000.
        if ((dirtyFlags & 0x20000L) != 0L) {
            this.signUpContinueButton.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.signUpContinueButton.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
            this.signUpContinueButton.setText(getRoot().getResources().getString(R.string.common_action_continue));
        }
        if ((dirtyFlags & 0x200c0L) != 0L) {
            // Null is passed on when the view model is null.
            this.signUpContinueButton.setRental(submitEnabled);
        }
        // Runs the included bindings after this one's values are set, so setItem and setRental
        // take effect in the same pass.
        executeBindingsOn(this.mboundView01);
        executeBindingsOn(this.signUpContinueButton);
    }

    @Override
    public boolean hasPendingBindings() {
        // Includes the two included bindings, because their own pending changes are run from this
        // binding's executeBindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView01.hasPendingBindings()) {
            return true;
        }
        if (this.signUpContinueButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns the mask instead of OR-ing it in, which discards other pending bits; the
            // 0x20000 bit already passes every mask in executeBindings.
            this.mDirtyFlags = 131072L;
        }
        this.mboundView01.invalidateAll();
        this.signUpContinueButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEmailField((TextInputState) object, fieldId);
            case 1:
                return onChangeLastNameField((TextInputState) object, fieldId);
            case 2:
                return onChangeFirstNameField((TextInputState) object, fieldId);
            case 3:
                return onChangeContinueButton((RentalCardBinding) object, fieldId);
            case 4:
                return onChangeTermsToggle((ToggleViewModel) object, fieldId);
            case 5:
                return onChangePasswordField((TextInputState) object, fieldId);
            case 6:
                return onChangeViewModel((SignUpViewModel) object, fieldId);
            case 7:
                return onChangeSubmitEnabled((ButtonViewModel) object, fieldId);
            default:
                return false;
        }
    }

    public SignUpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 8);
        // Fills fourteen slots: views by binding tag, the includes at 10 and 11, and the id-only
        // views at 12 and 13.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Set to all bits until invalidateAll below replaces the value with the full-rebind bit.
        this.mDirtyFlags = -1;
        this.mboundView01 = (StatusTextBinding) bindings[10];
        setContainedBinding(this.mboundView01);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag on each bound view stops the tag-based mapping from matching that view
        // again; descriptionText and signUpPasswordWrapperLayout are left as they are.
        this.rootLayout.setTag(null);
        this.firstNameInput = (TextInputEditText) bindings[2];
        this.firstNameInput.setTag(null);
        this.lastNameInput = (TextInputEditText) bindings[4];
        this.lastNameInput.setTag(null);
        this.emailInput = (TextInputEditText) bindings[6];
        this.emailInput.setTag(null);
        this.passwordInputLayout = (TextInputLayout) bindings[7];
        this.passwordInputLayout.setTag(null);
        this.passwordInput = (TextInputEditText) bindings[8];
        this.passwordInput.setTag(null);
        this.termsCheckBox = (AppCompatCheckBox) bindings[9];
        this.termsCheckBox.setTag(null);
        this.descriptionText = (TextView) bindings[12];
        this.emailLayout = (TextInputLayout) bindings[5];
        this.emailLayout.setTag(null);
        this.nameLayout = (TextInputLayout) bindings[1];
        this.nameLayout.setTag(null);
        this.passwordLayout = (TextInputLayout) bindings[3];
        this.passwordLayout.setTag(null);
        this.signUpContinueButton = (RentalCardBinding) bindings[11];
        setContainedBinding(this.signUpContinueButton);
        this.signUpPasswordWrapperLayout = (RelativeLayout) bindings[13];
        setRootTag(root);
        // Marks everything dirty and requests the first rebind, so the views are filled once a
        // view model is set or on the next frame.
        invalidateAll();
    }
}
