/*
 * Binds a PhoneNumberViewModel and the observable objects it exposes to the views of the
 * fragment_send_phone_number layout and to two included layout bindings. Setters and change
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes a
 * snapshot of those bits and clears them, reads only the model fields whose bits are set,
 * re-registers observers on the current nested objects, and pushes the values into the views
 * before flushing the included bindings. Listener adapters carry checkbox and text events back to
 * the models, so edits flow from the views to the models while model changes flow back through the
 * dirty bits. Instances are built through inflate or bind, which check the root's layout tag.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.EditTextBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.presenter.PhoneNumberViewModel;

public class FragmentSendPhoneNumberBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatCheckBox smsCheckBox;
    /**
     * Created lazily in executeBindings and reused across passes; updateSource points it at the
     * current phoneField.
     */
    private FragmentSendPhoneNumberBinding.PhoneTextChangedListener mEditTextListener;
    @Nullable
    private final ProgressBarBinding mProgress;
    private FragmentSendPhoneNumberBinding.PhoneTextWatcher mPhoneTextWatcher;
    /**
     * Pending changes as a bit set. Bits 0x1 to 0x40 mark a replaced or wholly changed object:
     * fieldStyle, intlFormatToggle, colorState, phoneField, usFormatToggle, the view model itself
     * and submitClickSubject, in that order. Bits 0x80 to 0x8000 mark single properties of those
     * objects, and 0x10000 means rebind everything. Every read and write is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout container;
    @Nullable
    private final RentalCardBinding mCardButton;
    @NonNull
    private final TextView helperText;
    @NonNull
    private final AppCompatCheckBox callCheckBox;
    static {
        // Included layouts: progress at binding index 7, card button at index 8
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{7, 8}, new int[]{R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = null;
    }

    private FragmentSendPhoneNumberBinding.CallOptInListener mCallOptInListener;
    @NonNull
    private final TextView optInLabel;
    private FragmentSendPhoneNumberBinding.SmsOptInListener mSmsOptInListener;
    /**
     * Read once into a local at the start of each pass, so a later setViewModel takes effect on
     * the next pass through bit 0x20.
     */
    @Nullable
    private PhoneNumberViewModel mViewModel;
    @NonNull
    private final TextInputLayout phoneInputLayout;
    @NonNull
    public final EditText phoneEditText;

    public FragmentSendPhoneNumberBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Seven observable slots, matching local field ids 0 through 6 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 7);
        // Starts fully dirty; invalidateAll below then narrows it to the single full-rebind bit.
        this.mDirtyFlags = -1L;
        // Nine slots: indexes 0 to 6 are views of this layout, and 7 and 8 are the included
        // bindings described by sIncludes.
        Object[] bindings = mapBindings(bindingComponent, root, 9, FragmentSendPhoneNumberBinding.sIncludes, FragmentSendPhoneNumberBinding.sViewsWithIds);
        this.smsCheckBox = (AppCompatCheckBox)bindings[3];
        // Clears the tag that mapBindings used to locate this view.
        this.smsCheckBox.setTag(null);
        this.mProgress = (ProgressBarBinding)bindings[7];
        this.setContainedBinding(this.mProgress);
        this.container = (LinearLayout)bindings[0];
        this.container.setTag(null);
        this.mCardButton = (RentalCardBinding)bindings[8];
        this.setContainedBinding(this.mCardButton);
        this.helperText = (TextView)bindings[1];
        this.helperText.setTag(null);
        this.callCheckBox = (AppCompatCheckBox)bindings[2];
        this.callCheckBox.setTag(null);
        this.optInLabel = (TextView)bindings[4];
        this.optInLabel.setTag(null);
        this.phoneInputLayout = (TextInputLayout)bindings[5];
        this.phoneInputLayout.setTag(null);
        this.phoneEditText = (EditText)bindings[6];
        this.phoneEditText.setTag(null);
        // Attaches this binding to the root view's tag.
        this.setRootTag(root);
        // Schedules the first full pass; until executeBindings runs, no view shows model data.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentSendPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return FragmentSendPhoneNumberBinding.inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSendPhoneNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the root; bind then
        // checks the root's tag.
        return FragmentSendPhoneNumberBinding.bind(inflater.inflate(R.layout.fragment_send_phone_number, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSendPhoneNumberBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root with any other tag was not inflated from this layout; a null tag also fails
        // equals and throws, with "null" in the message.
        if(!"layout/fragment_send_phone_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FragmentSendPhoneNumberBinding(bindingComponent, view);
    }

    public void setViewModel(@Nullable PhoneNumberViewModel viewModel) {
        // Moves the slot 5 observer from the old model to the new one; a null model just leaves
        // the slot unobserved.
        this.updateRegistration(5, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 is part of every model mask in executeBindings, so a new model refreshes
            // every view except the resource-only values that are applied under 0x10000 alone.
            this.mDirtyFlags |= 32;
        }

        // Notifies observers of this binding under a fixed property id, then schedules a pass.
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        ButtonViewModel pageCompleteButtonViewModelSubmitClickSubject;
        FragmentSendPhoneNumberBinding.SmsOptInListener toggleViewModelSmsOptInListener;
        ColorListViewModel colorListViewModelColorState;
        FragmentSendPhoneNumberBinding.CallOptInListener toggleViewModelCallOptInListener;
        String textInputStatetext;
        FragmentSendPhoneNumberBinding.PhoneTextChangedListener textInputStateEditTextListener;
        FragmentSendPhoneNumberBinding.PhoneTextWatcher phoneNumberViewModelPhoneTextWatcher;
        int optInLabelVisibility;
        boolean toggleViewModelB61;
        boolean toggleViewModelB3;
        int fieldStateFieldStyleC1Visibility;
        boolean toggleViewModelB19;
        boolean toggleViewModelChecked8;
        boolean textInputStateEnabled;
        int phoneNumberViewModelTextLength;
        String textInputStatehint;
        long dirtyFlags;
        // Reading and clearing under the lock means a flag set by another thread after this point
        // schedules a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PhoneNumberViewModel viewModel = this.mViewModel;
        // 0x1ffff covers bits 0x1 through 0x10000; when none is set, every local keeps its default
        // and no view is written.
        if((dirtyFlags & 0x1ffffL) != 0) {
            if((dirtyFlags & 0x18020L) != 0 && viewModel != null) {
                // textLength only feeds the cursor position; with no model the cursor goes to 0.
                phoneNumberViewModelTextLength = viewModel.textLength;
            } else {
                phoneNumberViewModelTextLength = 0;
            }
            if((dirtyFlags & 0x100a1L) != 0) {
                AgreementState fieldStateFieldStyle;
                if(viewModel != null) {
                    fieldStateFieldStyle = viewModel.fieldStyle;
                } else {
                    fieldStateFieldStyle = null;
                }
                // Re-registers slot 0 on the current fieldStyle, so replacing it on the model
                // moves the observer; null unregisters.
                this.updateRegistration(0, fieldStateFieldStyle);
                boolean toggleViewModelB62;
                if(fieldStateFieldStyle != null) {
                    toggleViewModelB62 = fieldStateFieldStyle.isVisible();
                } else {
                    toggleViewModelB62 = false;
                }
                if((dirtyFlags & 0x100a1L) != 0) {
                    if(toggleViewModelB62) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // A null fieldStyle counts as not visible, which gives GONE, so the helper text
                // takes no space.
                if(!toggleViewModelB62) {
                    fieldStateFieldStyleC1Visibility = View.GONE;
                } else {
                    fieldStateFieldStyleC1Visibility = View.VISIBLE;
                }
            } else {
                fieldStateFieldStyleC1Visibility = 0;
            }
            // Needs a non-null model; otherwise null is passed as the after-change hook, which
            // removes it from the edit text.
            if((dirtyFlags & 0x10028L) != 0 && viewModel != null) {
                if(this.mPhoneTextWatcher == null) {
                    this.mPhoneTextWatcher = new PhoneTextWatcher();
                }
                phoneNumberViewModelPhoneTextWatcher = this.mPhoneTextWatcher.updateSource(viewModel);
            } else {
                phoneNumberViewModelPhoneTextWatcher = null;
            }
            if((dirtyFlags & 0x10322L) != 0) {
                ToggleViewModel phoneNumberViewModelIntlFormatToggle;
                if(viewModel != null) {
                    phoneNumberViewModelIntlFormatToggle = viewModel.intlFormatToggle;
                } else {
                    phoneNumberViewModelIntlFormatToggle = null;
                }
                // Slot 1 follows whatever intlFormatToggle the model holds now.
                this.updateRegistration(1, phoneNumberViewModelIntlFormatToggle);
                // Example: a change reported with fieldId 8 on intlFormatToggle sets only 0x100.
                // That passes 0x10322 and 0x10122, so checked is read and applied. 0x10222 and
                // 0x10022 fail, so the SMS box keeps its enabled state and listener.
                if((dirtyFlags & 0x10122L) != 0) {
                    if(phoneNumberViewModelIntlFormatToggle != null) {
                        toggleViewModelChecked8 = phoneNumberViewModelIntlFormatToggle.checked;
                    } else {
                        toggleViewModelChecked8 = false;
                    }
                    if((dirtyFlags & 0x10122L) != 0) {
                        if(toggleViewModelChecked8) {
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }
                    // When unchecked the label is INVISIBLE rather than GONE, so it keeps its
                    // space; it follows the same checked value as smsCheckBox.
                    if(!toggleViewModelChecked8) {
                        optInLabelVisibility = View.INVISIBLE;
                    } else {
                        optInLabelVisibility = View.VISIBLE;
                    }
                } else {
                    toggleViewModelChecked8 = false;
                    optInLabelVisibility = 0;
                }
                if((dirtyFlags & 0x10222L) != 0 && phoneNumberViewModelIntlFormatToggle != null) {
                    toggleViewModelB61 = phoneNumberViewModelIntlFormatToggle.isEnabled();
                } else {
                    toggleViewModelB61 = false;
                }
                // A null toggle yields a null listener, which the apply step then sets on
                // smsCheckBox, leaving it with no listener.
                if((dirtyFlags & 0x10022L) != 0 && phoneNumberViewModelIntlFormatToggle != null) {
                    if(this.mSmsOptInListener == null) {
                        this.mSmsOptInListener = new SmsOptInListener();
                    }
                    toggleViewModelSmsOptInListener = this.mSmsOptInListener.updateSource(phoneNumberViewModelIntlFormatToggle);
                } else {
                    toggleViewModelSmsOptInListener = null;
                }
            } else {
                toggleViewModelSmsOptInListener = null;
                toggleViewModelChecked8 = false;
                optInLabelVisibility = 0;
                toggleViewModelB61 = false;
            }
            // colorState is only observed and handed to the progress binding; none of its
            // properties are read here.
            if((dirtyFlags & 0x10024L) != 0) {
                if(viewModel != null) {
                    colorListViewModelColorState = viewModel.colorState;
                } else {
                    colorListViewModelColorState = null;
                }
                this.updateRegistration(2, colorListViewModelColorState);
            } else {
                colorListViewModelColorState = null;
            }
            // 0x11c28 joins the phoneField replacement bit 0x8 with its enabled, hint and text
            // bits; each inner read narrows to its own bit.
            if((dirtyFlags & 0x11c28L) != 0) {
                TextInputState phoneNumberViewModelPhoneField;
                if(viewModel != null) {
                    phoneNumberViewModelPhoneField = viewModel.phoneField;
                } else {
                    phoneNumberViewModelPhoneField = null;
                }
                this.updateRegistration(3, phoneNumberViewModelPhoneField);
                if((dirtyFlags & 0x10028L) != 0 && phoneNumberViewModelPhoneField != null) {
                    if(this.mEditTextListener == null) {
                        this.mEditTextListener = new PhoneTextChangedListener();
                    }
                    textInputStateEditTextListener = this.mEditTextListener.updateSource(phoneNumberViewModelPhoneField);
                } else {
                    textInputStateEditTextListener = null;
                }
                if((dirtyFlags & 0x11028L) != 0 && phoneNumberViewModelPhoneField != null) {
                    textInputStatetext = phoneNumberViewModelPhoneField.text;
                } else {
                    textInputStatetext = null;
                }
                if((dirtyFlags & 0x10428L) != 0 && phoneNumberViewModelPhoneField != null) {
                    textInputStateEnabled = phoneNumberViewModelPhoneField.isEnabled();
                } else {
                    textInputStateEnabled = false;
                }
                if((dirtyFlags & 0x10828L) != 0 && phoneNumberViewModelPhoneField != null) {
                    textInputStatehint = phoneNumberViewModelPhoneField.hint;
                } else {
                    textInputStatehint = null;
                }
            } else {
                textInputStatehint = null;
                textInputStateEditTextListener = null;
                textInputStatetext = null;
                textInputStateEnabled = false;
            }
            // usFormatToggle drives callCheckBox: 0x2000 selects checked, 0x4000 enabled, and 0x10
            // a replaced toggle.
            if((dirtyFlags & 0x16030L) != 0) {
                ToggleViewModel phoneNumberViewModelUsFormatToggle;
                if(viewModel != null) {
                    phoneNumberViewModelUsFormatToggle = viewModel.usFormatToggle;
                } else {
                    phoneNumberViewModelUsFormatToggle = null;
                }
                this.updateRegistration(4, phoneNumberViewModelUsFormatToggle);
                if((dirtyFlags & 0x14030L) != 0 && phoneNumberViewModelUsFormatToggle != null) {
                    toggleViewModelB19 = phoneNumberViewModelUsFormatToggle.isEnabled();
                } else {
                    toggleViewModelB19 = false;
                }
                if((dirtyFlags & 0x10030L) != 0 && phoneNumberViewModelUsFormatToggle != null) {
                    if(this.mCallOptInListener == null) {
                        this.mCallOptInListener = new CallOptInListener();
                    }
                    toggleViewModelCallOptInListener = this.mCallOptInListener.updateSource(phoneNumberViewModelUsFormatToggle);
                } else {
                    toggleViewModelCallOptInListener = null;
                }
                if((dirtyFlags & 0x12030L) != 0 && phoneNumberViewModelUsFormatToggle != null) {
                    toggleViewModelB3 = phoneNumberViewModelUsFormatToggle.checked;
                } else {
                    toggleViewModelB3 = false;
                }
            } else {
                toggleViewModelCallOptInListener = null;
                toggleViewModelB3 = false;
                toggleViewModelB19 = false;
            }
            // The submit object is observed in slot 6 and passed unchanged to the card button
            // binding.
            if((dirtyFlags & 0x10060L) != 0) {
                if(viewModel != null) {
                    pageCompleteButtonViewModelSubmitClickSubject = viewModel.submitClickSubject;
                } else {
                    pageCompleteButtonViewModelSubmitClickSubject = null;
                }
                this.updateRegistration(6, pageCompleteButtonViewModelSubmitClickSubject);
            } else {
                pageCompleteButtonViewModelSubmitClickSubject = null;
            }
        } else {
            pageCompleteButtonViewModelSubmitClickSubject = null;
            toggleViewModelSmsOptInListener = null;
            colorListViewModelColorState = null;
            toggleViewModelCallOptInListener = null;
            textInputStatehint = null;
            textInputStatetext = null;
            textInputStateEditTextListener = null;
            phoneNumberViewModelPhoneTextWatcher = null;
            optInLabelVisibility = 0;
            toggleViewModelB61 = false;
            toggleViewModelB3 = false;
            fieldStateFieldStyleC1Visibility = 0;
            toggleViewModelB19 = false;
            toggleViewModelChecked8 = false;
            textInputStateEnabled = false;
            phoneNumberViewModelTextLength = 0;
        }
        // smsCheckBox and optInLabel share one checked value, so they always update together.
        if((dirtyFlags & 0x10122L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.smsCheckBox, toggleViewModelChecked8);
            this.optInLabel.setVisibility(optInLabelVisibility);
        }
        if((dirtyFlags & 0x10222L) != 0) {
            this.smsCheckBox.setEnabled(toggleViewModelB61);
        }
        if((dirtyFlags & 0x10022L) != 0) {
            this.smsCheckBox.setOnCheckedChangeListener(toggleViewModelSmsOptInListener);
        }
        // Only invalidateAll sets 0x10000 on its own. These values come from resources and a
        // constant, so model changes never rewrite them.
        if((dirtyFlags & 0x10000L) != 0) {
            this.mProgress.setVisibility(Integer.valueOf(View.INVISIBLE));
            this.mCardButton.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.mCardButton.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.mCardButton.setText(this.getRoot().getResources().getString(R.string.screen_profile_verify_phone_number_send_me_code));
        }
        if((dirtyFlags & 0x10024L) != 0) {
            this.mProgress.setModel(colorListViewModelColorState);
        }
        if((dirtyFlags & 0x10060L) != 0) {
            this.mCardButton.setRental(pageCompleteButtonViewModelSubmitClickSubject);
        }
        if((dirtyFlags & 0x100a1L) != 0) {
            this.helperText.setVisibility(fieldStateFieldStyleC1Visibility);
        }
        if((dirtyFlags & 0x12030L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.callCheckBox, toggleViewModelB3);
        }
        if((dirtyFlags & 0x14030L) != 0) {
            this.callCheckBox.setEnabled(toggleViewModelB19);
        }
        if((dirtyFlags & 0x10030L) != 0) {
            this.callCheckBox.setOnCheckedChangeListener(toggleViewModelCallOptInListener);
        }
        if((dirtyFlags & 0x10428L) != 0) {
            // The input layout and the edit text share one enabled flag from phoneField.
            this.phoneInputLayout.setEnabled(textInputStateEnabled);
            this.phoneEditText.setEnabled(textInputStateEnabled);
        }
        if((dirtyFlags & 0x10828L) != 0) {
            TextInputLayoutAdapter.setHint(this.phoneInputLayout, textInputStatehint);
        }
        if((dirtyFlags & 0x11028L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEditText, textInputStatetext);
        }
        if((dirtyFlags & 0x18020L) != 0) {
            // Runs after setText, so the cursor position is applied to the text just set.
            EditTextBindings.setCursorPosition(this.phoneEditText, phoneNumberViewModelTextLength);
        }
        if((dirtyFlags & 0x10028L) != 0) {
            // No before-change hook and no inverse listener: on-change events go to phoneField,
            // and after-change events go to the model's formatPhoneText.
            TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (TextViewBindingAdapter.BeforeTextChanged)null, textInputStateEditTextListener, phoneNumberViewModelPhoneTextWatcher, (android.databinding.InverseBindingListener)null);
        }
        // The included bindings run after their variables were set above, so they see this pass's
        // values.
        executeBindingsOn(this.mProgress);
        executeBindingsOn(this.mCardButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }
        }
        if(this.mProgress.hasPendingBindings()) {
            return true;
        }

        if(this.mCardButton.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    /**
     * Overwrites the flags instead of ORing them, then invalidates both included bindings and
     * schedules a pass.
     */
    public void invalidateAll() {
        // 0x10000 marks every binding for a full rebind
        synchronized(this) {
            this.mDirtyFlags = 65536;
        }
        this.mProgress.invalidateAll();
        this.mCardButton.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onFieldChangeFieldStyle((AgreementState)object, fieldId);
            case 1:
                return this.onFieldChangeIntlFormat((ToggleViewModel)object, fieldId);
            case 2:
                return this.onFieldChangeColorState((ColorListViewModel)object, fieldId);
            case 3:
                return this.onFieldChangePhoneField((TextInputState)object, fieldId);
            case 4:
                return this.onFieldChangeOptIn((ToggleViewModel)object, fieldId);
            case 5:
                return this.onFieldChangeViewModel((PhoneNumberViewModel)object, fieldId);
            case 6:
                return this.onFieldChangeSubmit((ButtonViewModel)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the whole object changed and maps to 0x1; fieldId 63 maps to 0x80, which
     * only the visibility read uses; any other id is ignored.
     */
    private boolean onFieldChangeFieldStyle(AgreementState object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1;
                return true;
            }
        } else {
            if(fieldId == 63) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x80;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 0 maps to 0x2, 8 to 0x100 (read as checked) and 19 to 0x200 (read as enabled); any other id
     * is ignored.
     */
    private boolean onFieldChangeIntlFormat(ToggleViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2;
                return true;
            }
        } else {
            if(fieldId == 8) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x100;
                    return true;
                }
            }
            if(fieldId == 19) {
                synchronized(this) {
                    this.mDirtyFlags |= 512;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only a whole-object change is tracked, as 0x4; property changes on colorState are left to
     * the progress binding.
     */
    private boolean onFieldChangeColorState(ColorListViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 0 maps to 0x8, 19 to 0x400 (enabled), 61 to 0x800 (hint) and 60 to 0x1000 (text); any other
     * id is ignored.
     */
    private boolean onFieldChangePhoneField(TextInputState object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8;
                return true;
            }
        } else {
            if(fieldId == 19) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x400;
                    return true;
                }
            }
            if(fieldId == 61) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x800;
                    return true;
                }
            }
            if(fieldId == 60) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x1000;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 0 maps to 0x20, the same bit setViewModel sets; 14 maps to 0x8000, which only the cursor
     * position reads.
     */
    private boolean onFieldChangeViewModel(PhoneNumberViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20;
                return true;
            }
        } else {
            if(fieldId == 14) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x8000;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Only a whole-object change is tracked, as 0x40, which re-sends the object to the card button
     * binding.
     */
    private boolean onFieldChangeSubmit(ButtonViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the same property ids as the intl toggle, but separate bits: 0 maps to 0x10, 8 to
     * 0x2000 (checked) and 19 to 0x4000 (enabled).
     */
    private boolean onFieldChangeOptIn(ToggleViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10;
                return true;
            }
        } else {
            if(fieldId == 8) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x2000;
                    return true;
                }
            }
            if(fieldId == 19) {
                synchronized(this) {
                    this.mDirtyFlags |= 0x4000;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Forwards callCheckBox check changes to the current usFormatToggle.
     */
    public static class CallOptInListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel model;

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // updateSource returns null for a null model, and that null is what the binding
            // installs, so a null model leaves no listener on the box.
            this.model.onCheckedChanged(view, isChecked);
        }

        /**
         * Returns this, ready for setOnCheckedChangeListener, or null so that the listener is
         * cleared.
         */
        public FragmentSendPhoneNumberBinding.CallOptInListener updateSource(ToggleViewModel value) {
            this.model = value;
            if(this.model == null) {
                return null;
            }

            return this;
        }
    }

    /**
     * Forwards each on-text-changed event from phoneEditText to the current phoneField.
     */
    public static class PhoneTextChangedListener implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState model;

        @Override
        public void onTextChanged(CharSequence view, int start, int before, int count) {
            this.model.onTextChanged(view, start, before, count);
        }

        public FragmentSendPhoneNumberBinding.PhoneTextChangedListener updateSource(TextInputState value) {
            this.model = value;
            if(this.model == null) {
                return null;
            }

            return this;
        }
    }

    /**
     * After each edit, hands the Editable to the model's formatPhoneText.
     */
    public static class PhoneTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private PhoneNumberViewModel model;

        @Override
        public void afterTextChanged(Editable value) {
            this.model.formatPhoneText(value);
        }

        public FragmentSendPhoneNumberBinding.PhoneTextWatcher updateSource(PhoneNumberViewModel value) {
            this.model = value;
            if(this.model == null) {
                return null;
            }

            return this;
        }
    }

    /**
     * Same pattern as CallOptInListener, but bound to intlFormatToggle and smsCheckBox.
     */
    public static class SmsOptInListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel model;

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            this.model.onCheckedChanged(view, isChecked);
        }

        public FragmentSendPhoneNumberBinding.SmsOptInListener updateSource(ToggleViewModel value) {
            this.model = value;
            if(this.model == null) {
                return null;
            }

            return this;
        }
    }
}
