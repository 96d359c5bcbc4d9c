/*
 * Binds the fragment_driving_license layout to a DrivingLicensePresenter and its child models. It
 * pushes model values into four text inputs, two check boxes, a title and two included layouts,
 * and routes text edits, check changes and a click back to those models. Each observable child
 * model is registered in one of ten slots, and a property change on it reaches onFieldChange,
 * which sets bits in mDirtyFlags and lets the library schedule a rebind. executeBindings then
 * takes and clears those bits, re-reads only the values whose masks match, applies them to the
 * views and finally runs the included bindings. Nothing is pushed until invalidateAll or
 * setViewModel sets bits that the masks test.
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
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.zendatia.mobile.android.common.state.FocusViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.presenter.DrivingLicensePresenter;

/**
 * Implements the callback listener interface so that the single click listener created in the
 * constructor can report back through _internalCallbackOnClick with its numeric id.
 */
public class DrivingLicenseFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Describes the two layouts included at the root, view 0, and the binding slots 12 and 13 they
     * occupy; filled once in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Always null here, because every view this binding touches is reached through its binding
     * index in the mapBindings array rather than through a view id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Public so callers can reach the first text input directly; it shows the presenter's
     * firstNameField text, hint and enabled state.
     */
    @NonNull
    public final EditText firstInput;
    @NonNull
    public final EditText secondInput;
    /**
     * One bit per tracked model or property, plus bit 0x8000000 for a full refresh; the starting
     * value is overwritten by the invalidateAll call at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Included layout binding that receives the presenter's loading model and is invalidated,
     * checked for pending work and executed together with this binding.
     */
    @Nullable
    private final ProgressBarBinding progressView;
    @NonNull
    private final LinearLayout buttonContainer;
    /**
     * Included layout binding that receives submitEnabled, plus fixed colours and a caption pushed
     * only on a full refresh.
     */
    @Nullable
    private final RentalCardBinding cardButtonView;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final AppCompatCheckBox optInCheckBox;
    @NonNull
    private final AppCompatCheckBox consentCheckBox;
    @NonNull
    private final TextInputLayout firstLayout;
    @NonNull
    private final TextInputLayout secondLayout;
    @NonNull
    private final TextInputLayout thirdLayout;
    @NonNull
    private final EditText thirdInput;
    @NonNull
    private final TextInputLayout fourthLayout;
    @NonNull
    private final EditText fourthInput;
    /**
     * Created once with callback id 1 and attached to fourthInput on a full refresh; a click on
     * that input ends up in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener continueClickListener;
    /**
     * Current presenter; read once per executeBindings pass so that all values in one pass come
     * from the same object.
     */
    @Nullable
    private DrivingLicensePresenter viewModel;
    /**
     * The listener and watcher helpers are created lazily on first use and reused afterwards,
     * rebinding their target model on each pass instead of creating a new object.
     */
    private PrimaryTextWatcher primaryTextWatcher;
    private SecondaryTextWatcher secondaryTextWatcher;
    private TertiaryTextWatcher tertiaryTextWatcher;
    private OptInCheckListener optInListener;
    private ConsentCheckListener consentListener;
    
    /**
     * Resolves all 14 views from the inflated tree, clears their binding tags, registers the two
     * included bindings and ends with a full invalidation so that the first pass applies every
     * value.
     */
    public DrivingLicenseFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Ten observable slots, one for each field id from 0 to 9 handled in onFieldChange.
        super(bindingComponent, view, 10);
        // Index 0 is the root LinearLayout, indices 1 to 11 are the form views, and 12 and 13 are
        // the included layouts declared in sIncludes.
        Object[] bindings = mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds);
        this.firstInput = (EditText) bindings[3];
        // Clearing the tag removes the binding marker from the view once it has been mapped, so
        // the tag no longer holds binding data.
        this.firstInput.setTag(null);
        this.secondInput = (EditText) bindings[5];
        this.secondInput.setTag(null);
        this.progressView = (ProgressBarBinding) bindings[12];
        // Registering the included binding ties its lifecycle, such as lifecycle owner and
        // rebinds, to this parent binding.
        this.setContainedBinding(this.progressView);
        this.buttonContainer = (LinearLayout) bindings[0];
        this.buttonContainer.setTag(null);
        this.cardButtonView = (RentalCardBinding) bindings[13];
        this.setContainedBinding(this.cardButtonView);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.optInCheckBox = (AppCompatCheckBox) bindings[10];
        this.optInCheckBox.setTag(null);
        this.consentCheckBox = (AppCompatCheckBox) bindings[11];
        this.consentCheckBox.setTag(null);
        this.firstLayout = (TextInputLayout) bindings[2];
        this.firstLayout.setTag(null);
        this.secondLayout = (TextInputLayout) bindings[4];
        this.secondLayout.setTag(null);
        this.thirdLayout = (TextInputLayout) bindings[6];
        this.thirdLayout.setTag(null);
        this.thirdInput = (EditText) bindings[7];
        this.thirdInput.setTag(null);
        this.fourthLayout = (TextInputLayout) bindings[8];
        this.fourthLayout.setTag(null);
        this.fourthInput = (EditText) bindings[9];
        this.fourthInput.setTag(null);
        // Stores this binding on the root view so it can later be found again from that view.
        this.setRootTag(view);
        this.continueClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must come last, after every field is assigned, because invalidateAll calls into the
        // included bindings and requests a rebind.
        this.invalidateAll();
    }
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Both includes hang off view 0; the string names, the slot numbers 12 and 13 and the
        // layout resources are matched by position.
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new
                int[]{12, 13}, new int[]{R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = null;
    }
    
    @NonNull
    public static DrivingLicenseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static DrivingLicenseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller places the root view
        // itself.
        return bind(inflater.inflate(R.layout.fragment_driving_license, null, false), bindingComponent);
    }
    
    @NonNull
    public static DrivingLicenseFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout variant; any other view is rejected, so bind works only on
        // a view inflated from this layout.
        if ("layout/fragment_driving_license_0".equals(view.getTag())) {
            return new DrivingLicenseFragmentBinding(bindingComponent, view);
        }
        // A view with a different or missing tag causes an unchecked exception here rather than a
        // half-mapped binding.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    /**
     * Handles slot 2, the presenter's photoEnabled AgreementState. Both index 0 and index 63 set
     * bits that lie inside mask 0x8004104, which re-reads isVisible and reapplies the title
     * visibility.
     */
    private boolean onChangeOptIn(AgreementState state, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (index == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 9, the submitEnabled ButtonViewModel; only a whole-object change at index 0
     * counts, and its bit 0x200 makes executeBindings pass the model to cardButtonView again.
     */
    private boolean onChangeConsent(ButtonViewModel model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 0, confirmationField, which drives consentCheckBox. Index 0 sets 0x1, which is
     * in every consent mask. Index 8 sets 0x400 so that only the checked state is re-read, under
     * mask 0x8000501.
     */
    private boolean onChangeCheckModel(ToggleViewModel model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (index == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Index 19 sets 0x800, which is in mask 0x8000901, so only the enabled state of
        // consentCheckBox is reapplied.
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 5, expDateField, which drives fourthInput. Index 19 selects the enabled state,
     * index 61 the hint and index 60 the text, via bits 0x200000, 0x400000 and 0x800000, while
     * index 0 refreshes all of them together with the focus listener.
     */
    private boolean onChangeDateModel(FocusViewModel model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        if (index == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        if (index == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 7, the loading model of the included progress layout; a whole-object change
     * sets 0x80 so that progressView.setModel runs again.
     */
    private boolean onChangeFormModel(ColorListViewModel model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 3, licenseNumberField, which drives secondInput. The same index scheme as the
     * other text models applies: 19 enabled, 61 hint, 60 text, using bits 0x8000, 0x10000 and
     * 0x20000.
     */
    private boolean onChangeDriverModel(TextInputState model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        if (index == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        if (index == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Bit 0x100 appears in every mask that reads a child model, so any change notice from the
     * presenter itself makes all child references be fetched again and re-registered.
     */
    private boolean onChangeViewModel(DrivingLicensePresenter viewModel, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 1, photoField, which drives optInCheckBox; index 8 sets 0x1000 for the checked
     * state and index 19 sets 0x2000 for the enabled state.
     */
    private boolean onChangeSecondaryCheck(ToggleViewModel model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (index == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 4, lastNameField, which drives thirdInput, with bits 0x40000, 0x80000 and
     * 0x100000 for the enabled state, hint and text.
     */
    private boolean onChangeExpiry(TextInputState model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        if (index == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (index == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 6, firstNameField, which drives firstInput. For example, index 60 sets
     * 0x4000000; the next pass enters the 0xF000140 block, matches only the text mask 0xC000140,
     * and calls setText on firstInput alone.
     */
    private boolean onChangeIssueDate(TextInputState model, int index) {
        if (index == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (index == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        if (index == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        if (index == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        DrivingLicensePresenter viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            FocusViewModel tmpFocusModel = viewModel.expDateField;
            boolean focusNotNull = tmpFocusModel != null;
            if (focusNotNull) {
                tmpFocusModel.onClick();
            }
        }
    }
    
    /**
     * Registers the presenter in slot 8 before storing it, so later change notices from it reach
     * onChangeViewModel; passing null clears that registration.
     */
    public void setViewModel(@Nullable DrivingLicensePresenter viewModel) {
        this.updateRegistration(8, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting 0x100 instead of invalidating everything skips the 0x8000000 full-refresh
            // block, so the fixed colours and click listener are not pushed again.
            this.mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding that a variable changed, using a property id defined
        // outside this code.
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int fieldId, Object object, int index) {
        switch (fieldId) {
            case 0:
                return this.onChangeCheckModel((ToggleViewModel) object, index);
            case 1:
                return this.onChangeSecondaryCheck((ToggleViewModel) object, index);
            case 2:
                return this.onChangeOptIn((AgreementState) object, index);
            case 3:
                return this.onChangeDriverModel((TextInputState) object, index);
            case 4:
                return this.onChangeExpiry((TextInputState) object, index);
            case 5:
                return this.onChangeDateModel((FocusViewModel) object, index);
            case 6:
                return this.onChangeIssueDate((TextInputState) object, index);
            case 7:
                return this.onChangeFormModel((ColorListViewModel) object, index);
            case 8:
                return this.onChangeViewModel((DrivingLicensePresenter) object, index);
            case 9:
                return this.onChangeConsent((ButtonViewModel) object, index);
            default:
                return false;
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means that a change arriving while this pass runs
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DrivingLicensePresenter viewModel = this.viewModel;
        String firstFieldText;
        PrimaryTextWatcher firstFieldWatcher;
        SecondaryTextWatcher licenseFieldWatcher;
        ColorListViewModel loading;
        ButtonViewModel submitEnabled;
        String licenseFieldText;
        ConsentCheckListener consentCheckedListener;
        String firstFieldHint;
        String licenseFieldHint;
        String thirdFieldHint;
        String thirdFieldText;
        TertiaryTextWatcher thirdFieldWatcher;
        String dateFieldHint;
        String dateFieldText;
        View.OnFocusChangeListener dateFieldFocusListener;
        boolean firstFieldEnabled;
        boolean optInChecked;
        int titleVisibility;
        boolean licenseFieldEnabled;
        boolean consentChecked;
        boolean consentEnabled;
        OptInCheckListener optInCheckedListener;
        boolean optInEnabled;
        boolean dateFieldEnabled;
        boolean thirdFieldEnabled;
        // Bits 0 to 27 cover every model bit and the full-refresh bit; when none are set, the
        // whole read phase is skipped.
        if ((dirtyFlags & 0xFFFFFFFL) != 0) {
            // The outer mask is the union of the model's own bit 0x1, its checked bit 0x400, its
            // enabled bit 0x800, the presenter bit 0x100 and the full-refresh bit. Each inner test
            // narrows this to one property.
            if ((dirtyFlags & 0x8000D01L) != 0) {
                ToggleViewModel consentModel;
                if (viewModel != null) {
                    consentModel = viewModel.confirmationField;
                } else {
                    consentModel = null;
                }
                // Re-registering on every pass keeps slot 0 watching whichever object the
                // presenter currently holds, and a null model drops the old listener.
                this.updateRegistration(0, consentModel);
                if ((dirtyFlags & 0x8000901L) != 0 && consentModel != null) {
                    consentEnabled = consentModel.isEnabled();
                } else {
                    consentEnabled = false;
                }
                if ((dirtyFlags & 0x8000501L) != 0 && consentModel != null) {
                    consentChecked = consentModel.checked;
                } else {
                    consentChecked = false;
                }
                // The listener is rebound only when the model object itself may have changed,
                // because this mask leaves out the checked and enabled bits.
                if ((dirtyFlags & 0x8000101L) != 0 && consentModel != null) {
                    if (this.consentListener == null) {
                        this.consentListener = new ConsentCheckListener();
                    }
                    consentCheckedListener = this.consentListener.bind(consentModel);
                } else {
                    consentCheckedListener = null;
                }
            } else {
                consentCheckedListener = null;
                consentChecked = false;
                consentEnabled = false;
            }
            // Same scheme for photoField in slot 1: 0x1000 selects the checked state, 0x2000 the
            // enabled state, and 0x2 with 0x100 selects everything.
            if ((dirtyFlags & 0x8003102L) != 0) {
                ToggleViewModel optInModel;
                if (viewModel != null) {
                    optInModel = viewModel.photoField;
                } else {
                    optInModel = null;
                }
                this.updateRegistration(1, optInModel);
                if ((dirtyFlags & 0x8000102L) != 0 && optInModel != null) {
                    if (this.optInListener == null) {
                        this.optInListener = new OptInCheckListener();
                    }
                    optInCheckedListener = this.optInListener.bind(optInModel);
                } else {
                    optInCheckedListener = null;
                }
                if ((dirtyFlags & 0x8001102L) != 0 && optInModel != null) {
                    optInChecked = optInModel.checked;
                } else {
                    optInChecked = false;
                }
                if ((dirtyFlags & 0x8002102L) != 0 && optInModel != null) {
                    optInEnabled = optInModel.isEnabled();
                } else {
                    optInEnabled = false;
                }
            } else {
                optInCheckedListener = null;
                optInChecked = false;
                optInEnabled = false;
            }
            long agreementFlags = dirtyFlags & 0x8004104L;
            if (agreementFlags != 0) {
                AgreementState agreementState;
                if (viewModel != null) {
                    agreementState = viewModel.photoEnabled;
                } else {
                    agreementState = null;
                }
                this.updateRegistration(2, agreementState);
                boolean agreementVisible;
                if (agreementState != null) {
                    agreementVisible = agreementState.isVisible();
                } else {
                    agreementVisible = false;
                }
                if (agreementFlags != 0) {
                    dirtyFlags |= agreementVisible ? 0x20000000L : 0x10000000L;
                }
                // An invisible or missing agreement state gives 8, the value of View.GONE, and a
                // visible one gives 0, View.VISIBLE, for titleText.
                if (!agreementVisible) {
                    titleVisibility = 8;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
            }
            // Reads licenseNumberField when its own bit 0x8, any of its three property bits, the
            // presenter bit or the full-refresh bit is set.
            if ((dirtyFlags & 0x8038108L) != 0) {
                TextInputState licenseFieldInput;
                if (viewModel != null) {
                    licenseFieldInput = viewModel.licenseNumberField;
                } else {
                    licenseFieldInput = null;
                }
                this.updateRegistration(3, licenseFieldInput);
                // The text watcher is rebound only on an object-level change; editing the text
                // alone does not replace the watcher.
                if ((dirtyFlags & 0x8000108L) != 0 && licenseFieldInput != null) {
                    if (this.secondaryTextWatcher == null) {
                        this.secondaryTextWatcher = new SecondaryTextWatcher();
                    }
                    licenseFieldWatcher = this.secondaryTextWatcher.bind(licenseFieldInput);
                } else {
                    licenseFieldWatcher = null;
                }
                if ((dirtyFlags & 0x8010108L) != 0 && licenseFieldInput != null) {
                    licenseFieldHint = licenseFieldInput.hint;
                } else {
                    licenseFieldHint = null;
                }
                if ((dirtyFlags & 0x8020108L) != 0 && licenseFieldInput != null) {
                    licenseFieldText = licenseFieldInput.text;
                } else {
                    licenseFieldText = null;
                }
                if ((dirtyFlags & 0x8008108L) != 0 && licenseFieldInput != null) {
                    licenseFieldEnabled = licenseFieldInput.isEnabled();
                } else {
                    licenseFieldEnabled = false;
                }
            } else {
                licenseFieldWatcher = null;
                licenseFieldHint = null;
                licenseFieldText = null;
                licenseFieldEnabled = false;
            }
            // Reads lastNameField for thirdInput, with bits 0x40000, 0x80000 and 0x100000 picking
            // the enabled state, hint and text.
            if ((dirtyFlags & 0x81C0110L) != 0) {
                TextInputState thirdFieldInput;
                if (viewModel != null) {
                    thirdFieldInput = viewModel.lastNameField;
                } else {
                    thirdFieldInput = null;
                }
                this.updateRegistration(4, thirdFieldInput);
                if ((dirtyFlags & 0x8080110L) != 0 && thirdFieldInput != null) {
                    thirdFieldHint = thirdFieldInput.hint;
                } else {
                    thirdFieldHint = null;
                }
                if ((dirtyFlags & 0x8040110L) != 0 && thirdFieldInput != null) {
                    thirdFieldEnabled = thirdFieldInput.isEnabled();
                } else {
                    thirdFieldEnabled = false;
                }
                if ((dirtyFlags & 0x8100110L) != 0 && thirdFieldInput != null) {
                    thirdFieldText = thirdFieldInput.text;
                } else {
                    thirdFieldText = null;
                }
                if ((dirtyFlags & 0x8000110L) != 0 && thirdFieldInput != null) {
                    if (this.tertiaryTextWatcher == null) {
                        this.tertiaryTextWatcher = new TertiaryTextWatcher();
                    }
                    thirdFieldWatcher = this.tertiaryTextWatcher.bind(thirdFieldInput);
                } else {
                    thirdFieldWatcher = null;
                }
            } else {
                thirdFieldWatcher = null;
                thirdFieldHint = null;
                thirdFieldText = null;
                thirdFieldEnabled = false;
            }
            // Reads expDateField for fourthInput; its focus listener is taken straight from the
            // model object instead of a wrapper created here.
            if ((dirtyFlags & 0x8E00120L) != 0) {
                FocusViewModel dateFieldInput;
                if (viewModel != null) {
                    dateFieldInput = viewModel.expDateField;
                } else {
                    dateFieldInput = null;
                }
                this.updateRegistration(5, dateFieldInput);
                if ((dirtyFlags & 0x8000120L) != 0 && dateFieldInput != null) {
                    dateFieldFocusListener = dateFieldInput.focusListener;
                } else {
                    dateFieldFocusListener = null;
                }
                if ((dirtyFlags & 0x8400120L) != 0 && dateFieldInput != null) {
                    dateFieldHint = dateFieldInput.hint;
                } else {
                    dateFieldHint = null;
                }
                if ((dirtyFlags & 0x8800120L) != 0 && dateFieldInput != null) {
                    dateFieldText = dateFieldInput.text;
                } else {
                    dateFieldText = null;
                }
                if ((dirtyFlags & 0x8200120L) != 0 && dateFieldInput != null) {
                    dateFieldEnabled = dateFieldInput.isEnabled();
                } else {
                    dateFieldEnabled = false;
                }
            } else {
                dateFieldText = null;
                dateFieldFocusListener = null;
                dateFieldHint = null;
                dateFieldEnabled = false;
            }
            // Mask 0xF000140 combines 0x40 with 0x1000000, 0x2000000 and 0x4000000 for the enabled
            // state, hint and text, plus the presenter and full-refresh bits.
            if ((dirtyFlags & 0xF000140L) != 0) {
                TextInputState firstFieldInput;
                if (viewModel != null) {
                    firstFieldInput = viewModel.firstNameField;
                } else {
                    firstFieldInput = null;
                }
                this.updateRegistration(6, firstFieldInput);
                if ((dirtyFlags & 0x9000140L) != 0 && firstFieldInput != null) {
                    firstFieldEnabled = firstFieldInput.isEnabled();
                } else {
                    firstFieldEnabled = false;
                }
                if ((dirtyFlags & 0xC000140L) != 0 && firstFieldInput != null) {
                    firstFieldText = firstFieldInput.text;
                } else {
                    firstFieldText = null;
                }
                if ((dirtyFlags & 0xA000140L) != 0 && firstFieldInput != null) {
                    firstFieldHint = firstFieldInput.hint;
                } else {
                    firstFieldHint = null;
                }
                if ((dirtyFlags & 0x8000140L) != 0 && firstFieldInput != null) {
                    if (this.primaryTextWatcher == null) {
                        this.primaryTextWatcher = new PrimaryTextWatcher();
                    }
                    firstFieldWatcher = this.primaryTextWatcher.bind(firstFieldInput);
                } else {
                    firstFieldWatcher = null;
                }
            } else {
                firstFieldWatcher = null;
                firstFieldText = null;
                firstFieldHint = null;
                firstFieldEnabled = false;
            }
            // The loading and submitEnabled models are only fetched, registered and passed on to
            // the included bindings; none of their properties are read here.
            if ((dirtyFlags & 0x8000180L) != 0) {
                if (viewModel != null) {
                    loading = viewModel.loading;
                } else {
                    loading = null;
                }
                this.updateRegistration(7, loading);
            } else {
                loading = null;
            }
            if ((dirtyFlags & 0x8000300L) != 0) {
                if (viewModel != null) {
                    submitEnabled = viewModel.submitEnabled;
                } else {
                    submitEnabled = null;
                }
                this.updateRegistration(9, submitEnabled);
            } else {
                submitEnabled = null;
            }
        } else {
            // Reached only when no tracked bit is set; these defaults are never written to views
            // because every view write below also needs a set bit.
            firstFieldText = null;
            firstFieldWatcher = null;
            licenseFieldWatcher = null;
            loading = null;
            submitEnabled = null;
            licenseFieldText = null;
            optInCheckedListener = null;
            consentCheckedListener = null;
            firstFieldHint = null;
            licenseFieldHint = null;
            thirdFieldHint = null;
            thirdFieldText = null;
            thirdFieldWatcher = null;
            dateFieldHint = null;
            dateFieldText = null;
            dateFieldFocusListener = null;
            firstFieldEnabled = false;
            optInChecked = false;
            optInEnabled = false;
            titleVisibility = 0;
            licenseFieldEnabled = false;
            consentChecked = false;
            consentEnabled = false;
            thirdFieldEnabled = false;
            dateFieldEnabled = false;
        }

        // The input and its surrounding layout are enabled or disabled together so they stay in
        // step.
        if ((dirtyFlags & 0x9000140L) != 0) {
            this.firstInput.setEnabled(firstFieldEnabled);
            this.firstLayout.setEnabled(firstFieldEnabled);
        }
        if ((dirtyFlags & 0xC000140L) != 0) {
            TextViewBindingAdapter.setText(this.firstInput, firstFieldText);
        }
        // Passing only the on-change watcher leaves the before and after callbacks and the inverse
        // listener unset; a null watcher removes the one attached earlier.
        if ((dirtyFlags & 0x8000140L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    firstFieldWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x8008108L) != 0) {
            this.secondInput.setEnabled(licenseFieldEnabled);
            this.secondLayout.setEnabled(licenseFieldEnabled);
        }
        if ((dirtyFlags & 0x8020108L) != 0) {
            TextViewBindingAdapter.setText(this.secondInput, licenseFieldText);
        }
        if ((dirtyFlags & 0x8000108L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.secondInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    licenseFieldWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        // static bindings, applied on the first pass and after invalidateAll()
        if ((dirtyFlags & 0x8000000L) != 0) {
            // These values and the fourthInput click handling are pushed only when 0x8000000 is
            // set, and only invalidateAll sets that bit, so ordinary model changes never reapply
            // them.
            this.progressView.setVisibility(Integer.valueOf(View.INVISIBLE));
            this.cardButtonView.setColorGray(
                    Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.cardButtonView.setColorRed(
                    Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.cardButtonView.setText(
                    this.getRoot().getResources().getString(R.string.common_action_continue));
            this.fourthInput.setOnClickListener(this.continueClickListener);
            // Called with true on a full refresh so the date input is set up through the shared
            // EditTextBindings adapter alongside its click listener.
            EditTextBindings.disableInput(this.fourthInput, true);
        }
        if ((dirtyFlags & 0x8000180L) != 0) {
            this.progressView.setModel(loading);
        }
        if ((dirtyFlags & 0x8000300L) != 0) {
            this.cardButtonView.setRental(submitEnabled);
        }
        // Applies the visibility computed from photoEnabled whenever its own bits, the presenter
        // bit or the full-refresh bit are set.
        if ((dirtyFlags & 0x8004104L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x8001102L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.optInCheckBox, optInChecked);
        }
        if ((dirtyFlags & 0x8002102L) != 0) {
            this.optInCheckBox.setEnabled(optInEnabled);
        }
        // A null listener, given when photoField is null, detaches any listener attached before.
        if ((dirtyFlags & 0x8000102L) != 0) {
            this.optInCheckBox.setOnCheckedChangeListener(optInCheckedListener);
        }
        if ((dirtyFlags & 0x8000501L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.consentCheckBox, consentChecked);
        }
        if ((dirtyFlags & 0x8000901L) != 0) {
            this.consentCheckBox.setEnabled(consentEnabled);
        }
        if ((dirtyFlags & 0x8000101L) != 0) {
            // Attached after setChecked above, so the checked state pushed from the model in this
            // pass reaches the box before the current listener is set.
            this.consentCheckBox.setOnCheckedChangeListener(consentCheckedListener);
        }
        if ((dirtyFlags & 0xA000140L) != 0) {
            TextInputLayoutAdapter.setHint(this.firstLayout, firstFieldHint);
        }
        if ((dirtyFlags & 0x8010108L) != 0) {
            TextInputLayoutAdapter.setHint(this.secondLayout, licenseFieldHint);
        }
        if ((dirtyFlags & 0x8040110L) != 0) {
            this.thirdLayout.setEnabled(thirdFieldEnabled);
            this.thirdInput.setEnabled(thirdFieldEnabled);
        }
        if ((dirtyFlags & 0x8080110L) != 0) {
            TextInputLayoutAdapter.setHint(this.thirdLayout, thirdFieldHint);
        }
        if ((dirtyFlags & 0x8100110L) != 0) {
            TextViewBindingAdapter.setText(this.thirdInput, thirdFieldText);
        }
        if ((dirtyFlags & 0x8000110L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    thirdFieldWatcher, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x8200120L) != 0) {
            this.fourthLayout.setEnabled(dateFieldEnabled);
            this.fourthInput.setEnabled(dateFieldEnabled);
        }
        if ((dirtyFlags & 0x8400120L) != 0) {
            TextInputLayoutAdapter.setHint(this.fourthLayout, dateFieldHint);
        }
        if ((dirtyFlags & 0x8800120L) != 0) {
            TextViewBindingAdapter.setText(this.fourthInput, dateFieldText);
        }
        if ((dirtyFlags & 0x8000120L) != 0) {
            // A null focus listener, given when expDateField is null, is handed on to the shared
            // adapter unchanged.
            EditTextBindings.setFocusListener(this.fourthInput, dateFieldFocusListener);
        }
        // The included bindings run last so that the variables set on them in this pass are
        // applied in the same frame.
        executeBindingsOn(this.progressView);
        executeBindingsOn(this.cardButtonView);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressView.hasPendingBindings()) {
            return true;
        }
        if (this.cardButtonView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    /**
     * Assigns rather than ORs the full-refresh bit. Every mask in executeBindings contains
     * 0x8000000, so this single bit makes every read and write run, including the fixed values.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x8000000L;
        }
        // The included bindings are invalidated too, so they also rebuild on the rebind requested
        // next.
        this.progressView.invalidateAll();
        this.cardButtonView.invalidateAll();
        this.requestRebind();
    }
    
    /**
     * Wraps photoField as a check listener so one reused instance can serve whichever model the
     * presenter currently exposes.
     */
    public static class OptInCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel model;
        
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // Forwards the button and the new state unchanged; it is attached only after bind has
            // stored a non-null model.
            this.model.onCheckedChanged(button, checked);
        }
        
        public OptInCheckListener bind(ToggleViewModel model) {
            this.model = model;
            // Returning null for a null model makes the caller detach the check box listener
            // instead of attaching one with no target.
            return model == null ? null : this;
        }
    }
    
    /**
     * Forwards text changes from secondInput to licenseNumberField; bind follows the same rule,
     * returning null when there is no model.
     */
    public static class SecondaryTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;
        
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onTextChanged(text, start, before, count);
        }
        
        public SecondaryTextWatcher bind(TextInputState value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    
    /**
     * Forwards text changes from firstInput to firstNameField with the original start, before and
     * count arguments.
     */
    public static class PrimaryTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;
        
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onTextChanged(text, start, before, count);
        }
        
        public PrimaryTextWatcher bind(TextInputState value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    
    /**
     * Forwards text changes from thirdInput to lastNameField; the instance is reused across passes
     * through bind.
     */
    public static class TertiaryTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState value;
        
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onTextChanged(text, start, before, count);
        }
        
        public TertiaryTextWatcher bind(TextInputState value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    
    /**
     * Forwards checked changes from consentCheckBox to confirmationField; bind returns null when
     * there is no model so that the listener is cleared.
     */
    public static class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel value;
        
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            this.value.onCheckedChanged(button, checked);
        }
        
        public ConsentCheckListener bind(ToggleViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
