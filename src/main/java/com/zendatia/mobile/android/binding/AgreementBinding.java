/*
 * Binds the agreement screen to a SignUpPresenter. The screen has a notice container, an agreement
 * container shown by errorVisible, a scrollable agreement text, an agree checkbox, a continue
 * button, and two included layouts: a progress view and a card-style button. Presenter fields are
 * observed through eight slots, and each change only ORs a bit into dirtyFlags. executeBindings
 * later re-reads just the affected fields, re-registers them, writes the matching views and then
 * runs the included bindings. Checkbox changes are forwarded to agreementField through
 * CheckItemListener, and continue clicks are routed through _internalCallbackOnClick to
 * submitEnabled.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.profile.presenter.SignUpPresenter;

public class AgreementBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares two included layouts: view_progress sits inside the view at slot 0 and fills
        // bindings slot 8, and view_card_button sits inside the view at slot 5 and fills slot 9.
        // The progress bar is found by id into slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"view_progress"}, new int[]{8}, new int[]{com.zendatia.mobile.android.R.layout.view_progress});
        sIncludes.setIncludes(5, new String[]{"view_card_button"},
            new int[]{9},
            new int[]{com.zendatia.mobile.android.R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentAbstractProgressBar, 10);
    }
    // views
    @NonNull
    private final RelativeLayout contentContainer;
    @NonNull
    private final LinearLayout cardContainer;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    private final LinearLayout agreementContainer;
    @NonNull
    private final Button continueButton;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final RentalCardBinding cardButton;
    @NonNull
    private final TextView agreementText;
    @NonNull
    private final CheckBox agreeCheckBox;
    @Nullable
    public final ProgressBarBinding progressLayout;
    // variables
    @Nullable
    private SignUpPresenter profileViewModel;
    // listeners
    private CheckItemListener checkItemListener;
    @Nullable
    private final android.view.View.OnClickListener continueClickListener;

    /**
     * Pending-work bits. 0x1 to 0x80 mark an observed object replaced or fully changed:
     * errorVisible, notice, loading, agreementField, the progress layout, htmlView, the presenter
     * itself and agreementEnabled, in that order. 0x100 to 0x2000 mark single properties, and
     * 0x4000 marks full invalidation.
     */
    private long dirtyFlags = -1L;

    public AgreementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 8 observable slots, matching the eight cases of onFieldChange.
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.contentContainer = (RelativeLayout) bindings[0];
        this.contentContainer.setTag(null);
        this.cardContainer = (LinearLayout) bindings[1];
        this.cardContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[10];
        this.agreementContainer = (LinearLayout) bindings[2];
        this.agreementContainer.setTag(null);
        this.continueButton = (Button) bindings[3];
        this.continueButton.setTag(null);
        this.scrollView = (ScrollView) bindings[4];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[5];
        this.contentLayout.setTag(null);
        this.cardButton = (RentalCardBinding) bindings[9];
        // Links the included card button binding to this one; invalidateAll, hasPendingBindings
        // and executeBindings below also drive it.
        setContainedBinding(cardButton);
        this.agreementText = (TextView) bindings[6];
        this.agreementText.setTag(null);
        this.agreeCheckBox = (CheckBox) bindings[7];
        this.agreeCheckBox.setTag(null);
        this.progressLayout = (ProgressBarBinding) bindings[8];
        setContainedBinding(progressLayout);
        setRootTag(root);
        // listeners
        continueClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, which attaches listeners and sets the card button's
        // constant inputs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4000 is in every mask in executeBindings, so this bit alone forces every view
                // and every included-binding input to be rewritten. The included bindings are
                // invalidated too, so their own views refresh.
                dirtyFlags = 0x4000L;
        }
        progressLayout.invalidateAll();
        cardButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also reports work held only by an included layout, because those layouts rebind inside
        // this binding's executeBindings.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        if (cardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setProfileViewModel(@Nullable SignUpPresenter ProfileViewModel) {
        // Moves observation to the new presenter before storing it, so a previously set presenter
        // no longer marks this binding dirty.
        updateRegistration(6, ProfileViewModel);
        this.profileViewModel = ProfileViewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileViewModelAgreementState((AgreementState) object, fieldId);
            case 1 :
                return onChangeProfileViewModelCardButtonState((ColorListViewModel) object, fieldId);
            case 2 :
                return onChangeProfileViewModelLoading((ColorListViewModel) object, fieldId);
            case 3 :
                return onChangeProfileViewModelCheckItem((ToggleViewModel) object, fieldId);
            case 4 :
                return onChangeProgressLayout((ProgressBarBinding) object, fieldId);
            case 5 :
                return onChangeProfileViewModelToggleState((ItemState) object, fieldId);
            case 6 :
                return onChangeProfileViewModel((SignUpPresenter) object, fieldId);
            case 7 :
                return onChangeProfileViewModelCardButtonAction((ButtonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressLayout(ProgressBarBinding ProgressLayout, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileViewModel(SignUpPresenter ProfileViewModel, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileViewModelCardButtonAction(ButtonViewModel ProfileViewModelCardButtonAction, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only the notice's visibility is tracked (0x200). Any other property id returns false and
     * causes no rebind.
     */
    private boolean onChangeProfileViewModelCardButtonState(ColorListViewModel ProfileViewModelCardButtonState, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // visible
        if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileViewModelLoading(ColorListViewModel ProfileViewModelLoading, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * agreementField changes: checked sets 0x400 and enabled sets 0x800. The listener mask 0x4048
     * contains neither, so toggling checked does not re-point the listener.
     */
    private boolean onChangeProfileViewModelCheckItem(ToggleViewModel ProfileViewModelCheckItem, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // checked
        if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        // enabled
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * htmlView changes: visible sets 0x1000 and text sets 0x2000. Each one only redoes its own
     * view, the scroll view's visibility or the agreement text.
     */
    private boolean onChangeProfileViewModelToggleState(ItemState ProfileViewModelToggleState, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        // visible
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        // text
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only errorVisible's visibility is tracked. It drives agreementContainer through the 0x4141
     * mask.
     */
    private boolean onChangeProfileViewModelAgreementState(AgreementState ProfileViewModelAgreementState, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // visible
        if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so changes arriving mid-pass set new bits and
        // trigger another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // profileViewModel
        SignUpPresenter profileViewModel = this.profileViewModel;
        // profileViewModel.agreementEnabled
        ButtonViewModel profileViewModelCardButtonAction = null;
        // check listener bound to profileViewModel.agreementField
        CheckItemListener profileViewModelCheckItemListener = null;
        // profileViewModel.htmlView.text
        CharSequence profileViewModelToggleStateText = null;
        // profileViewModel.loading
        ColorListViewModel profileViewModelLoading = null;
        // profileViewModel.htmlView.visible ? View.VISIBLE : View.GONE
        int profileViewModelToggleStateVisibleViewVISIBLEViewGONE = 0;
        // profileViewModel.errorVisible.visible ? View.VISIBLE : View.GONE
        int profileViewModelAgreementStateVisibleViewVISIBLEViewGONE = 0;
        // profileViewModel.notice.visible ? View.VISIBLE : View.GONE
        int profileViewModelCardButtonStateVisibleViewVISIBLEViewGONE = 0;
        // profileViewModel.agreementField.checked
        boolean profileViewModelCheckItemChecked = false;
        // profileViewModel.agreementField.enabled
        boolean profileViewModelCheckItemEnabled = false;

        // 0x7fef is every bit up to 0x4000 except 0x10. A change reported only by the progress
        // layout therefore skips all presenter reads and reaches that layout through
        // executeBindingsOn alone.
        if ((dirtyFlags & 0x7fefL) != 0) {
            // Example: a change to errorVisible.visible sets 0x100. That bit hits 0x4141
            // (0x4000|0x100|0x40|0x1) but none of the other group masks, so only
            // agreementContainer's visibility is recomputed and written.
            if ((dirtyFlags & 0x4141L) != 0) {
                // profileViewModel.errorVisible
                AgreementState profileViewModelAgreementState = null;
                if (profileViewModel != null) {
                    profileViewModelAgreementState = profileViewModel.errorVisible;
                }
                // Re-registering on every pass keeps slot 0 on the current errorVisible. When the
                // presenter or the field is null, this clears observation.
                updateRegistration(0, profileViewModelAgreementState);
                // profileViewModel.errorVisible.visible
                boolean profileViewModelAgreementStateVisible = false;
                if (profileViewModelAgreementState != null) {
                    profileViewModelAgreementStateVisible = profileViewModelAgreementState.isVisible();
                }
                // marks which branch of the visibility expression was taken
                dirtyFlags |= profileViewModelAgreementStateVisible ? 0x10000L : 0x8000L;
                profileViewModelAgreementStateVisibleViewVISIBLEViewGONE = profileViewModelAgreementStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x4242L) != 0) {
                // profileViewModel.notice
                ColorListViewModel profileViewModelCardButtonState = null;
                if (profileViewModel != null) {
                    profileViewModelCardButtonState = profileViewModel.notice;
                }
                updateRegistration(1, profileViewModelCardButtonState);
                // profileViewModel.notice.visible
                boolean profileViewModelCardButtonStateVisible = false;
                if (profileViewModelCardButtonState != null) {
                    profileViewModelCardButtonStateVisible = profileViewModelCardButtonState.isVisible();
                }
                dirtyFlags |= profileViewModelCardButtonStateVisible ? 0x40000L : 0x20000L;
                profileViewModelCardButtonStateVisibleViewVISIBLEViewGONE = profileViewModelCardButtonStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // loading has no property bits here. It is only handed to the progress layout, which
            // reads it itself.
            if ((dirtyFlags & 0x4044L) != 0) {
                if (profileViewModel != null) {
                    profileViewModelLoading = profileViewModel.loading;
                }
                updateRegistration(2, profileViewModelLoading);
            }
            if ((dirtyFlags & 0x4c48L) != 0) {
                // profileViewModel.agreementField
                ToggleViewModel profileViewModelCheckItem = null;
                if (profileViewModel != null) {
                    profileViewModelCheckItem = profileViewModel.agreementField;
                }
                updateRegistration(3, profileViewModelCheckItem);
                // The nested masks are narrower than 0x4c48, so a checked change (0x400) reads
                // checked only and leaves enabled and the listener untouched.
                if ((dirtyFlags & 0x4848L) != 0 && profileViewModelCheckItem != null) {
                    profileViewModelCheckItemEnabled = profileViewModelCheckItem.isEnabled();
                }
                if ((dirtyFlags & 0x4048L) != 0 && profileViewModelCheckItem != null) {
                    // One listener instance is created lazily and reused across passes, and
                    // setCheckItem re-points it at the current agreementField. When agreementField
                    // is null, this branch is skipped and the local stays null.
                    checkItemListener = checkItemListener == null ? new CheckItemListener() : checkItemListener;
                    profileViewModelCheckItemListener = checkItemListener.setCheckItem(profileViewModelCheckItem);
                }
                if ((dirtyFlags & 0x4448L) != 0 && profileViewModelCheckItem != null) {
                    profileViewModelCheckItemChecked = profileViewModelCheckItem.checked;
                }
            }
            // 0x7060 combines htmlView's visible and text bits with presenter, htmlView-replaced
            // and full-invalidation bits. The inner masks 0x5060 and 0x6060 then split visibility
            // from text.
            if ((dirtyFlags & 0x7060L) != 0) {
                // profileViewModel.htmlView
                ItemState profileViewModelToggleState = null;
                if (profileViewModel != null) {
                    profileViewModelToggleState = profileViewModel.htmlView;
                }
                updateRegistration(5, profileViewModelToggleState);
                if ((dirtyFlags & 0x5060L) != 0) {
                    // profileViewModel.htmlView.visible
                    boolean profileViewModelToggleStateVisible = false;
                    if (profileViewModelToggleState != null) {
                        profileViewModelToggleStateVisible = profileViewModelToggleState.isVisible();
                    }
                    dirtyFlags |= profileViewModelToggleStateVisible ? 0x100000L : 0x80000L;
                    profileViewModelToggleStateVisibleViewVISIBLEViewGONE = profileViewModelToggleStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x6060L) != 0 && profileViewModelToggleState != null) {
                    profileViewModelToggleStateText = profileViewModelToggleState.getText();
                }
            }
            // Re-read when the presenter or agreementEnabled itself is replaced. Property changes
            // inside it are left to the card button binding that receives it.
            if ((dirtyFlags & 0x40c0L) != 0) {
                if (profileViewModel != null) {
                    profileViewModelCardButtonAction = profileViewModel.agreementEnabled;
                }
                updateRegistration(7, profileViewModelCardButtonAction);
            }
        }
        // Views are written only after every value above is computed. Each write repeats its mask,
        // so an unaffected view keeps its state.
        if ((dirtyFlags & 0x4242L) != 0) {
            this.cardContainer.setVisibility(profileViewModelCardButtonStateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4141L) != 0) {
            this.agreementContainer.setVisibility(profileViewModelAgreementStateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // Constant inputs are set only on full invalidation: the continue click listener, plus
            // the card button's gray and red colors and its label, all taken from resources.
            this.continueButton.setOnClickListener(continueClickListener);
            this.cardButton.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.cardButton.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
            this.cardButton.setText(getRoot().getResources().getString(R.string.screen_profile_agreement_continue_button));
        }
        if ((dirtyFlags & 0x5060L) != 0) {
            this.scrollView.setVisibility(profileViewModelToggleStateVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x40c0L) != 0) {
            // The card button receives agreementEnabled. The continue click, however, calls
            // submitEnabled.
            this.cardButton.setRental(profileViewModelCardButtonAction);
        }
        if ((dirtyFlags & 0x6060L) != 0) {
            TextViewBindingAdapter.setText(this.agreementText, profileViewModelToggleStateText);
        }
        if ((dirtyFlags & 0x4448L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, profileViewModelCheckItemChecked);
        }
        if ((dirtyFlags & 0x4848L) != 0) {
            this.agreeCheckBox.setEnabled(profileViewModelCheckItemEnabled);
        }
        if ((dirtyFlags & 0x4048L) != 0) {
            // A null listener here, when there is no agreementField, detaches the one attached
            // earlier.
            this.agreeCheckBox.setOnCheckedChangeListener(profileViewModelCheckItemListener);
        }
        if ((dirtyFlags & 0x4044L) != 0) {
            this.progressLayout.setModel(profileViewModelLoading);
        }

        // Included layouts run after their inputs were set above, so they bind the values computed
        // in this same pass.
        executeBindingsOn(progressLayout);
        executeBindingsOn(cardButton);
    }

    /**
     * Static, so it keeps no reference to the binding. It forwards each checked change of the
     * agree checkbox to its current ToggleViewModel. setCheckItem returns this for use as the
     * checkbox listener, or null when given a null target.
     */
    public static class CheckItemListener implements CompoundButton.OnCheckedChangeListener{
        private ToggleViewModel value;
        public CheckItemListener setCheckItem(ToggleViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // executeBindings attaches this listener only after giving it a non-null target, so
            // value is set whenever the checkbox calls in.
            this.value.onCheckedChanged(arg0, arg1);
        }
    }

    /**
     * Receives clicks from continueClickListener; callbackId is not examined, and id 1 is the only
     * one created. It reads the presenter at click time and calls submitEnabled.onClick, doing
     * nothing if the presenter or submitEnabled is null.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg0) {
        // profileViewModel
        SignUpPresenter profileViewModel = this.profileViewModel;

        // profileViewModel.submitEnabled != null
        boolean profileViewModelContinueActionJavaLangObjectNull = false;
        // profileViewModel != null
        boolean profileViewModelJavaLangObjectNull = false;
        // profileViewModel.submitEnabled
        ButtonViewModel profileViewModelContinueAction = null;



        profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
        if (profileViewModelJavaLangObjectNull) {



            profileViewModelContinueAction = profileViewModel.submitEnabled;

            profileViewModelContinueActionJavaLangObjectNull = (profileViewModelContinueAction) != (null);
            if (profileViewModelContinueActionJavaLangObjectNull) {




                profileViewModelContinueAction.onClick();
            }
        }
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zendatia.mobile.android.R.layout.fragment_agreement, null, false), bindingComponent);
    }

    @NonNull
    public static AgreementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from fragment_agreement by comparing the root tag, and throws
        // instead of binding a mismatched view.
        if (!"layout/fragment_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AgreementBinding(bindingComponent, view);
    }
}
