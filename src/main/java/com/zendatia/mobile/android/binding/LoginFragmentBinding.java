/*
 * Binds a login screen's views to a LoginPresenter passed to setProfile, keeping them in step with
 * the observable state objects that presenter holds. Each observed object sits in a numbered
 * registration slot. When one reports a change, onFieldChange routes it to a handler that sets
 * bits in mDirtyFlags and returns true, which asks for a rebind. executeBindings takes and clears
 * those bits, reads only the presenter fields whose masks match, re-registers what it read, and
 * pushes values into the views and the two included bindings. Edits, checkbox toggles and clicks
 * flow back through the nested watcher and listener classes and the two click callbacks, which
 * forward them to the current presenter's objects.
 */
package com.zendatia.mobile.android.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.binding.ui.state.ButtonViewModel;
import com.uikit.binding.adapter.TextInputLayoutAdapter;

/**
 * Click callbacks built with ids 1 and 2 in the constructor arrive at _internalCallbackOnClick
 * through the Listener interface.
 */
public class LoginFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    public final com.zendatia.mobile.android.binding.RentalCardBinding cardButtonBinding;
    @NonNull
    public final android.support.design.widget.TextInputLayout usernameLayout;
    @NonNull
    public final android.widget.CheckBox showPasswordCheckBox;
    @NonNull
    public final android.support.design.widget.TextInputLayout passwordLayout;
    @NonNull
    public final android.widget.RelativeLayout passwordWrapperLayout;
    @NonNull
    public final android.widget.TextView registerMessage;
    @NonNull
    public final android.widget.LinearLayout registerMessageLayout;
    @NonNull
    public final android.widget.Button loginButton;
    @Nullable
    private final com.zendatia.mobile.android.binding.ProgressBarBinding progressBinding;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.EditText usernameEdit;
    @NonNull
    private final android.widget.EditText passwordEdit;
    @NonNull
    private final android.widget.Button registerButton;
    @Nullable
    private final android.view.View.OnClickListener loginClickListener;
    @Nullable
    private final android.view.View.OnClickListener registerClickListener;
    /**
     * Created lazily in executeBindings and then reused. Each rebind re-points them at the current
     * model instead of building new ones.
     */
    private UsernameTextWatcher usernameWatcher;
    private PasswordTextWatcher passwordWatcher;
    private CheckedChangeListener checkedListener;
    // one bit per observed field or binding that still has to be rebound
    private long mDirtyFlags = -1;
    /**
     * Read afresh at every rebind and every click, so a new presenter takes effect without
     * re-attaching listeners. Observed through slot 7.
     */
    @Nullable
    private com.zendatia.mobile.android.profile.presenter.LoginPresenter profile;
    static {
        // Thirteen slots: 0 to 7 are bound views, 8 and 9 the included layouts, 10 to 12 views
        // kept only for their ids.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(13);
        // Index 0 is the root RelativeLayout that holds both includes. Include names, slot numbers
        // and layout resources are matched by position.
        sIncludes.setIncludes(0,
                new String[]{"view_progress", "view_card_button"}, new int[]{8, 9}, new int[]{com.zendatia.mobile.android.R.layout.view_progress,
                        com.zendatia.mobile.android.R.layout.view_card_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zendatia.mobile.android.R.id.loginPasswordWrapperLayout, 10);
        sViewsWithIds.put(com.zendatia.mobile.android.R.id.loginRegisterMessageLayout, 11);
        sViewsWithIds.put(com.zendatia.mobile.android.R.id.loginRegisterMessage, 12);
    }
    public LoginFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 9 is the number of observable registration slots, 0 to 8, shared by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 9);
        // Walks the view tree once and returns an array indexed by the slot numbers given in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.cardButtonBinding = (com.zendatia.mobile.android.binding.RentalCardBinding) bindings[9];
        // Makes the included binding a child of this one, so its pending state and execution
        // follow this binding's.
        setContainedBinding(this.cardButtonBinding);
        this.usernameLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        // Clears the marker tag mapBindings used to find this view.
        this.usernameLayout.setTag(null);
        this.showPasswordCheckBox = (android.widget.CheckBox) bindings[5];
        this.showPasswordCheckBox.setTag(null);
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.passwordLayout.setTag(null);
        this.passwordWrapperLayout = (android.widget.RelativeLayout) bindings[10];
        this.registerMessage = (android.widget.TextView) bindings[12];
        this.registerMessageLayout = (android.widget.LinearLayout) bindings[11];
        this.progressBinding = (com.zendatia.mobile.android.binding.ProgressBarBinding) bindings[8];
        setContainedBinding(this.progressBinding);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.usernameEdit = (android.widget.EditText) bindings[2];
        this.usernameEdit.setTag(null);
        this.passwordEdit = (android.widget.EditText) bindings[4];
        this.passwordEdit.setTag(null);
        this.registerButton = (android.widget.Button) bindings[7];
        this.registerButton.setTag(null);
        this.loginButton = (android.widget.Button) bindings[6];
        this.loginButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        this.loginClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.registerClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Leaves every rebind bit set, so the first executeBindings pass pushes all values into
        // the views.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        if (this.cardButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 262144;
        }
        this.progressBinding.invalidateAll();
        this.cardButtonBinding.invalidateAll();
        requestRebind();
    }
    /**
     * Moves observer slot 7 from the old presenter to the new one. It then sets bit 0x80, which
     * appears in every presenter-field mask, so all of the presenter's fields are re-read. Finally
     * it reports property id 62 to anyone observing this binding and requests a rebind.
     */
    public void setProfile(@Nullable com.zendatia.mobile.android.profile.presenter.LoginPresenter profile) {
        updateRegistration(7, profile);
        this.profile = profile;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoginModel((com.zendatia.mobile.android.common.state.TextInputState) object, fieldId);
            case 1:
                return onChangeLoginUsername((ButtonViewModel) object, fieldId);
            case 2:
                return onChangeCardButton((com.zendatia.mobile.android.binding.RentalCardBinding) object, fieldId);
            case 3:
                return onChangeProgress((com.zendatia.mobile.android.common.state.ColorListViewModel) object, fieldId);
            case 4:
                return onChangeShowPassword((com.zendatia.mobile.android.common.state.ToggleViewModel) object, fieldId);
            case 5:
                return onChangePasswordField((ButtonViewModel) object, fieldId);
            case 6:
                return onChangePasswordModel((com.zendatia.mobile.android.common.state.TextInputState) object, fieldId);
            case 7:
                return onChangeProfile((com.zendatia.mobile.android.profile.presenter.LoginPresenter) object, fieldId);
            case 8:
                return onChangeRegisterField((ButtonViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets the whole-object bit 0x1. Ids 19, 61 and 60 set 0x200, 0x400 and 0x800, which
     * executeBindings tests to refresh only the enabled state, the hint or the text of the
     * username views. For example, a text-only change gives 0x800. That matches mask 0x40881 but
     * not 0x40281, 0x40481 or 0x40081, so only setText on usernameEdit runs.
     */
    private boolean onChangeLoginModel(com.zendatia.mobile.android.common.state.TextInputState LoginModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 for the whole object, or 0x1000 for fieldId 19. Both fall in mask 0x41082, which
     * re-reads isEnabled and refreshes registerButton.
     */
    private boolean onChangeLoginUsername(ButtonViewModel LoginUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardButton(com.zendatia.mobile.android.binding.RentalCardBinding CardButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 matches mask 0x40088, which hands the new loading model to progressBinding.
     */
    private boolean onChangeProgress(com.zendatia.mobile.android.common.state.ColorListViewModel Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change (0x10) re-reads checked and also rebinds the checkbox listener through
     * mask 0x40090. fieldId 8 gives 0x2000, which only matches 0x42090, so checked is refreshed
     * and the existing listener is kept.
     */
    private boolean onChangeShowPassword(com.zendatia.mobile.android.common.state.ToggleViewModel ShowPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x20 and 0x4000 both fall in mask 0x440a0, which refreshes loginButton's enabled state
     * from this model.
     */
    private boolean onChangePasswordField(ButtonViewModel PasswordField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is the whole-object change. Ids 19, 61 and 60 set 0x8000, 0x10000 and 0x20000,
     * matched by 0x480c0 (enabled), 0x500c0 (hint) and 0x600c0 (text) on the password views. The
     * watcher is rebound only under 0x400c0, so property-only changes keep it.
     */
    private boolean onChangePasswordModel(com.zendatia.mobile.android.common.state.TextInputState PasswordModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change is handled. Changes inside the presenter's fields arrive through
     * those fields' own slots.
     */
    private boolean onChangeProfile(com.zendatia.mobile.android.profile.presenter.LoginPresenter Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 matches mask 0x40180, which passes submitEnabled to cardButtonBinding.setRental.
     */
    private boolean onChangeRegisterField(ButtonViewModel RegisterField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int __internalMethodId, android.view.View view) {
        ButtonViewModel exec;
        ButtonViewModel exec0;
        switch (__internalMethodId) {
            case 1: {
                com.zendatia.mobile.android.profile.presenter.LoginPresenter profile = this.profile;
                if (profile != null) {
                    exec = profile.resetPasswordEnabled;
                    if (exec != null) {
                        exec.onClick();
                    }
                }
                break;
            }
            case 2: {
                com.zendatia.mobile.android.profile.presenter.LoginPresenter profile = this.profile;
                if (profile != null) {
                    exec0 = profile.signUpEnabled;
                    if (exec0 != null) {
                        exec0.onClick();
                    }
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.zendatia.mobile.android.common.state.TextInputState profileEmailField = null;
        String profileEmailFieldHint = null;
        boolean profileEmailFieldEnabled = false;
        String profileEmailFieldText = null;
        com.zendatia.mobile.android.common.state.ToggleViewModel profileRememberMe = null;
        ButtonViewModel profileSignUpEnabled = null;
        com.zendatia.mobile.android.common.state.TextInputState profilePasswordField = null;
        String profilePasswordFieldHint = null;
        boolean profilePasswordFieldEnabled = false;
        String profilePasswordFieldText = null;
        ButtonViewModel profileSubmitEnabled = null;
        com.zendatia.mobile.android.common.state.ColorListViewModel profileLoading = null;
        ButtonViewModel profileResetPasswordEnabled = null;
        boolean rememberMeDataBindingChecked = false;
        boolean modelGetEnabled = false;
        boolean modelGetEnabled4 = false;
        PasswordTextWatcher passwordWatcherGetValue = null;
        UsernameTextWatcher emailWatcherGetValue = null;
        CheckedChangeListener loginRememberMeandroidCheckedAttrChanged = null;
        // Snapshot and clear under the lock. A change reported while the views are being set then
        // marks fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copy, so every read in this pass comes from the same presenter.
        com.zendatia.mobile.android.profile.presenter.LoginPresenter profile = this.profile;

        // The gate covers bits 0x1 through 0x40000 except 0x4. If only 0x4 is set, none of the
        // reads here or the setters below run, and only the included bindings are flushed.
        if ((dirtyFlags & 0x7fffbL) != 0) {
            // Mask 0x40e81 is full rebind, presenter, email whole-object and its three property
            // bits. Registration is redone even for property changes, so slot 0 follows whatever
            // emailField the presenter now holds, or stops observing when it is null.
            if ((dirtyFlags & 0x40e81L) != 0) {
                if (profile != null) {
                    // read profile.emailField
                    profileEmailField = profile.emailField;
                }
                updateRegistration(0, profileEmailField);

                // The watcher is rebound only on full, presenter or whole-field changes. With a
                // null emailField the local stays null, and no watcher is handed to usernameEdit
                // below.
                if ((dirtyFlags & 0x40081L) != 0 && profileEmailField != null) {
                    if (usernameWatcher == null) {
                        usernameWatcher = new UsernameTextWatcher();
                    }
                    emailWatcherGetValue = usernameWatcher.bindModel(profileEmailField);
                }
                if ((dirtyFlags & 0x40481L) != 0 && profileEmailField != null) {
                    // read profileEmailField.hint
                    profileEmailFieldHint = profileEmailField.hint;
                }
                if ((dirtyFlags & 0x40281L) != 0 && profileEmailField != null) {
                    // read profileEmailField.isEnabled()
                    profileEmailFieldEnabled = profileEmailField.isEnabled();
                }
                if ((dirtyFlags & 0x40881L) != 0 && profileEmailField != null) {
                    // read profileEmailField.text
                    profileEmailFieldText = profileEmailField.text;
                }
            }
            // Mask 0x41082 is full rebind, presenter, and the whole-object and enabled bits of
            // signUpEnabled. A null model leaves registerButton disabled.
            if ((dirtyFlags & 0x41082L) != 0) {
                if (profile != null) {
                    // read profile.signUpEnabled
                    profileSignUpEnabled = profile.signUpEnabled;
                }
                updateRegistration(1, profileSignUpEnabled);

                if (profileSignUpEnabled != null) {
                    modelGetEnabled = profileSignUpEnabled.isEnabled();
                }
            }
            // Mask 0x40088 is full rebind, presenter and loading whole-object.
            if ((dirtyFlags & 0x40088L) != 0) {
                if (profile != null) {
                    // read profile.loading
                    profileLoading = profile.loading;
                }
                updateRegistration(3, profileLoading);
            }
            // Mask 0x42090 re-reads checked on full, presenter, whole-object or checked-property
            // changes. A null rememberMe leaves it false.
            if ((dirtyFlags & 0x42090L) != 0) {
                if (profile != null) {
                    // read profile.rememberMe
                    profileRememberMe = profile.rememberMe;
                }
                updateRegistration(4, profileRememberMe);

                if (profileRememberMe != null) {
                    // read profileRememberMe.checked
                    rememberMeDataBindingChecked = profileRememberMe.checked;
                }
                // The listener is rebound only without the property-only bit 0x2000, since a
                // checked change leaves the same model in place.
                if ((dirtyFlags & 0x40090L) != 0 && profileRememberMe != null) {
                    if (checkedListener == null) {
                        checkedListener = new CheckedChangeListener();
                    }
                    loginRememberMeandroidCheckedAttrChanged = checkedListener.bindEntity(profileRememberMe);
                }
            }
            // Mask 0x440a0 feeds loginButton's enabled state; a null model leaves the button
            // disabled.
            if ((dirtyFlags & 0x440a0L) != 0) {
                if (profile != null) {
                    // read profile.resetPasswordEnabled
                    profileResetPasswordEnabled = profile.resetPasswordEnabled;
                }
                updateRegistration(5, profileResetPasswordEnabled);

                if (profileResetPasswordEnabled != null) {
                    modelGetEnabled4 = profileResetPasswordEnabled.isEnabled();
                }
            }
            // Mask 0x780c0 combines the password field's whole-object bit with its three property
            // bits, mirroring the email branch above.
            if ((dirtyFlags & 0x780c0L) != 0) {
                if (profile != null) {
                    // read profile.passwordField
                    profilePasswordField = profile.passwordField;
                }
                updateRegistration(6, profilePasswordField);

                if ((dirtyFlags & 0x480c0L) != 0 && profilePasswordField != null) {
                    // read profilePasswordField.isEnabled()
                    profilePasswordFieldEnabled = profilePasswordField.isEnabled();
                }
                if ((dirtyFlags & 0x400c0L) != 0 && profilePasswordField != null) {
                    if (passwordWatcher == null) {
                        passwordWatcher = new PasswordTextWatcher();
                    }
                    passwordWatcherGetValue = passwordWatcher.bindModel(profilePasswordField);
                }
                if ((dirtyFlags & 0x500c0L) != 0 && profilePasswordField != null) {
                    // read profilePasswordField.hint
                    profilePasswordFieldHint = profilePasswordField.hint;
                }
                if ((dirtyFlags & 0x600c0L) != 0 && profilePasswordField != null) {
                    // read profilePasswordField.text
                    profilePasswordFieldText = profilePasswordField.text;
                }
            }
            // Mask 0x40180 is full rebind, presenter and submitEnabled whole-object.
            if ((dirtyFlags & 0x40180L) != 0) {
                if (profile != null) {
                    // read profile.submitEnabled
                    profileSubmitEnabled = profile.submitEnabled;
                }
                updateRegistration(8, profileSubmitEnabled);
            }
        }
        // Runs on a full rebind only. It sets fixed resource colors and the label for the card
        // button and attaches both click listeners. The listeners need no re-attaching later
        // because they look up the presenter at click time.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.cardButtonBinding.setColorGray(getColorFromResource(getRoot(), com.zendatia.mobile.android.R.color.color_widget_disabled));

            this.cardButtonBinding.setColorRed(getColorFromResource(getRoot(), com.zendatia.mobile.android.R.color.color_widget_enabled));

            this.cardButtonBinding.setText(getRoot().getResources().getString(com.zendatia.mobile.android.R.string.screen_profile_login_login_action));

            this.registerButton.setOnClickListener(registerClickListener);

            this.loginButton.setOnClickListener(loginClickListener);
        }
        if ((dirtyFlags & 0x40180L) != 0) {
            this.cardButtonBinding.setRental(profileSubmitEnabled);
        }
        if ((dirtyFlags & 0x40281L) != 0) {
            // The layout and its EditText are enabled together so they never show different
            // states.
            this.usernameLayout.setEnabled(profileEmailFieldEnabled);
            this.usernameEdit.setEnabled(profileEmailFieldEnabled);
        }
        if ((dirtyFlags & 0x40481L) != 0) {
            TextInputLayoutAdapter.setHint(this.usernameLayout, profileEmailFieldHint);
        }
        if ((dirtyFlags & 0x42090L) != 0) {
            // One checked value both ticks the checkbox and sets the password visibility of
            // passwordEdit.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.showPasswordCheckBox, rememberMeDataBindingChecked);
            com.zendatia.mobile.android.common.adapters.EditTextBindings.setPasswordVisible(this.passwordEdit, rememberMeDataBindingChecked);
        }
        if ((dirtyFlags & 0x40090L) != 0) {
            this.showPasswordCheckBox.setOnCheckedChangeListener(loginRememberMeandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x480c0L) != 0) {
            this.passwordLayout.setEnabled(profilePasswordFieldEnabled);
            this.passwordEdit.setEnabled(profilePasswordFieldEnabled);
        }
        if ((dirtyFlags & 0x500c0L) != 0) {
            TextInputLayoutAdapter.setHint(this.passwordLayout, profilePasswordFieldHint);
        }
        if ((dirtyFlags & 0x40088L) != 0) {
            this.progressBinding.setModel(profileLoading);
        }
        if ((dirtyFlags & 0x40881L) != 0) {
            // Text is set before the watcher so a changed model value is written under the
            // previous watcher setup.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEdit, profileEmailFieldText);
        }
        if ((dirtyFlags & 0x40081L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, emailWatcherGetValue, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x600c0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEdit, profilePasswordFieldText);
        }
        if ((dirtyFlags & 0x400c0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, passwordWatcherGetValue, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x41082L) != 0) {
            this.registerButton.setEnabled(modelGetEnabled);
        }
        if ((dirtyFlags & 0x440a0L) != 0) {
            this.loginButton.setEnabled(modelGetEnabled4);
        }
        // Flushes the included bindings after this pass has given them their new values.
        executeBindingsOn(progressBinding);
        executeBindingsOn(cardButtonBinding);
    }
    @NonNull
    public static LoginFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached; the caller places the returned root.
        return bind(inflater.inflate(com.zendatia.mobile.android.R.layout.fragment_login, null, false), bindingComponent);
    }
    @NonNull
    public static LoginFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying the tag "layout/fragment_login_0" is accepted. Any other view
        // throws, so a view from a different layout cannot be wrapped.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginFragmentBinding(bindingComponent, view);
    }
    /**
     * Forwards every text change in passwordEdit to the TextInputState bound last. bindModel
     * returns null for a null model, so no watcher is installed without a model.
     */
    public static class PasswordTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private com.zendatia.mobile.android.common.state.TextInputState model;
        public LoginFragmentBinding.PasswordTextWatcher bindModel(com.zendatia.mobile.android.common.state.TextInputState value) {
            this.model = value;
            return (this.model == null) ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            model.onTextChanged(s, start, before, count);
        }
    }
    /**
     * Same forwarding as PasswordTextWatcher, but for usernameEdit and the presenter's emailField.
     */
    public static class UsernameTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private com.zendatia.mobile.android.common.state.TextInputState model;
        public LoginFragmentBinding.UsernameTextWatcher bindModel(com.zendatia.mobile.android.common.state.TextInputState value) {
            this.model = value;
            return (this.model == null) ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            model.onTextChanged(s, start, before, count);
        }
    }
    /**
     * Passes each checkbox toggle, with the button and its new state, to the ToggleViewModel bound
     * last. bindEntity returns null for a null model, so no listener is set then.
     */
    public static class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        private com.zendatia.mobile.android.common.state.ToggleViewModel entity;
        public LoginFragmentBinding.CheckedChangeListener bindEntity(com.zendatia.mobile.android.common.state.ToggleViewModel value) {
            this.entity = value;
            return (this.entity == null) ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            entity.onCheckedChanged(arg0, arg1);
        }
    }
}
