/*
 * Binds the phone verification screen to a VerifyPhoneViewModel: a label whose visibility follows
 * fieldStyle, a subtitle from messageText, an input and its layout driven by codeField, a continue
 * button enabled by resendClickSubject, and included progress and card bindings. Observable change
 * callbacks and setViewModel set bits in dirtyFlags; executeBindings snapshots and clears them
 * under the lock and refreshes only what those bits cover. Two paths lead back into the view
 * model: typed text reaches codeField through a reused PhoneTextWatcher, and clicks on
 * continueButton call resendClickSubject.onClick through the click callback.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.profile.presenter.VerifyPhoneViewModel;

public class VerifyPhoneNumberFragmentBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        // The included progress and card layouts take indexes 6 and 7 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{6, 7},
                new int[]{R.layout.view_progress, R.layout.view_card_button});

        sViewsWithIds = null;
    }

    /**
     * Bits 0x1 to 0x1000 mark an observable or one property of it, 0x2000 marks a full refresh; -1
     * keeps everything pending until the constructor's invalidateAll sets 0x2000.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout root;

    @Nullable
    private final RentalCardBinding viewCardButton;

    /**
     * Created the first time executeBindings needs it and reused afterwards, with only its source
     * swapped.
     */
    private PhoneTextWatcher phoneTextWatcher;

    @NonNull
    private final TextView label;

    @NonNull
    private final EditText phoneInput;

    @NonNull
    private final Button continueButton;

    /**
     * Sends clicks to _internalCallbackOnClick with source id 1; attached to continueButton on a
     * full refresh.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final TextInputLayout phoneInputLayout;

    @NonNull
    private final TextView subtitle;

    @Nullable
    private final ProgressBarBinding viewProgress;

    @Nullable
    private VerifyPhoneViewModel viewModel;

    public VerifyPhoneNumberFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven observable slots, ids 0 to 6, shared by updateRegistration and onFieldChange.
        super(bindingComponent, root, 7);

        // Eight mapped entries: 0 root, 1 label, 2 subtitle, 3 continueButton, 4 phoneInputLayout,
        // 5 phoneInput, 6 and 7 the included bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, VerifyPhoneNumberFragmentBinding.sIncludes, VerifyPhoneNumberFragmentBinding.sViewsWithIds);

        this.viewProgress = (ProgressBarBinding) bindings[6];
        this.setContainedBinding(this.viewProgress);

        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.viewCardButton = (RentalCardBinding) bindings[7];
        this.setContainedBinding(this.viewCardButton);

        this.label = (TextView) bindings[1];
        this.label.setTag(null);

        this.subtitle = (TextView) bindings[2];
        this.subtitle.setTag(null);

        this.continueButton = (Button) bindings[3];
        this.continueButton.setTag(null);

        this.phoneInputLayout = (TextInputLayout) bindings[4];
        this.phoneInputLayout.setTag(null);

        this.phoneInput = (EditText) bindings[5];
        this.phoneInput.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any local bit is set, or if either included binding still has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (viewProgress.hasPendingBindings()) {
            return true;
        }

        if (viewCardButton.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 is in every mask, so the next pass reloads every field, reattaches the text
            // watcher and the click listener, and reapplies the fixed progress visibility and the
            // card colors and text.
            dirtyFlags = 0x2000L;
        }

        // The included bindings get their own full pass when executeBindingsOn reaches them.
        viewProgress.invalidateAll();

        viewCardButton.invalidateAll();

        requestRebind();
    }

    @NonNull
    public static VerifyPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VerifyPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached; the caller places the returned root view.
        return bind(inflater.inflate(R.layout.fragment_verify_phone_number, null, false), bindingComponent);
    }

    @NonNull
    public static VerifyPhoneNumberFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag on the root identifies this layout, so any other view is rejected before the
        // constructor casts its children.
        if (!"layout/fragment_verify_phone_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VerifyPhoneNumberFragmentBinding(bindingComponent, view);
    }

    private boolean onChangeVerifyEnabled(AgreementState object, int fieldId) {
        // Whole-object changes (0) and property 63 both meet mask 0x20a1, which recomputes the
        // label's visibility.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                        dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLabelObservable(ButtonViewModel object, int fieldId) {
        // Ids 0 and 19 meet mask 0x2122, which reads resendClickSubject.isEnabled again for
        // continueButton.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 19: {
                synchronized (this) {
                        dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubtitleObservable(ItemState object, int fieldId) {
        // Ids 0 and 52 meet mask 0x3030, which calls messageText.getText again for the subtitle.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 52: {
                synchronized (this) {
                        dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingState(ColorListViewModel object, int fieldId) {
        // 0x8 meets mask 0x2028, which hands colorState to the progress binding.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePhoneState(TextInputState object, int fieldId) {
        // Each tracked property has its own bit so a pass touches only the matching view: 19
        // (0x200) the enabled state, 61 (0x400) the hint, 60 (0x800) the text. A whole-object
        // change (0x4) refreshes all three and also rebinds the text watcher.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 19: {
                synchronized (this) {
                        dirtyFlags |= 0x200L;
                }
                return true;
            }
            case 61: {
                synchronized (this) {
                        dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 60: {
                synchronized (this) {
                        dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(VerifyPhoneViewModel Model, int fieldId) {
        // 0x20 is in every mask, so a change of the view model object refreshes every field.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeContinueObservable(ButtonViewModel object, int fieldId) {
        // Only whole-object changes are tracked; mask 0x2060 then passes bundleSubject to the card
        // binding.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable VerifyPhoneViewModel Model) {
        // Moves the slot-5 listener from the previous view model to the new one, or removes it for
        // null, before the field is replaced.
        updateRegistration(5, Model);
        this.viewModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Tells listeners on this binding that variable id 62 changed, then schedules a pass
        // instead of running it now.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each slot number used with updateRegistration to its handler; the numbers must stay
        // in step with executeBindings and setViewModel, and a true result asks the base class for
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVerifyEnabled((AgreementState) object, fieldId);
            case 1 :
                return onChangeLabelObservable((ButtonViewModel) object, fieldId);
            case 2 :
                return onChangePhoneState((TextInputState) object, fieldId);
            case 3 :
                return onChangeLoadingState((ColorListViewModel) object, fieldId);
            case 4 :
                return onChangeSubtitleObservable((ItemState) object, fieldId);
            case 5 :
                return onChangeViewModel((VerifyPhoneViewModel) object, fieldId);
            case 6 :
                return onChangeContinueObservable((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during the view writes sets a
        // new bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so that a concurrent setViewModel cannot mix two models in one pass.
        final VerifyPhoneViewModel viewModel = this.viewModel;

        int viewModelVerifyEnabledViewVISIBLEViewGONE = 0;
        boolean viewModelLabelObservableEnabled = false;
        boolean viewModelPhoneStateEnabled = false;
        AgreementState viewModelVerifyEnabled = null;
        boolean viewModelVerifyEnabledEnabled = false;
        ButtonViewModel viewModelLabelObservable = null;
        TextInputState viewModelPhoneState = null;
        String viewModelPhoneStateHint = null;
        CharSequence viewModelSubtitleObservableTextedViewModelSubtitleObservable = null;
        ColorListViewModel viewModelLoadingState = null;
        ButtonViewModel viewModelContinueObservable = null;
        String viewModelPhoneStateValue = null;
        ItemState viewModelSubtitleObservable = null;
        PhoneTextWatcher phoneInputandroidTextAttrChangedViewDataBindingDataBindingOnDataBindAndroidTextAttrChanged = null;

        // 0x3fff covers every event bit, 0x1 through 0x2000.
        if ((dirtyFlags & 0x3fffL) != 0) {

                if ((dirtyFlags & 0x20a1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.fieldStyle
                            viewModelVerifyEnabled = viewModel.fieldStyle;
                        }
                    // Re-registering slot 0 moves the listener to the current fieldStyle, or drops
                    // it when the view model is null.
                    updateRegistration(0, viewModelVerifyEnabled);


                    if (viewModelVerifyEnabled != null) {
                        // read viewModel.fieldStyle.enabled
                        viewModelVerifyEnabledEnabled = viewModelVerifyEnabled.isEnabled();
                    }
                    if((dirtyFlags & 0x20a1L) != 0) {
                        if(viewModelVerifyEnabledEnabled) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                        // read viewModel.fieldStyle.enabled ? View.VISIBLE : View.GONE
                        viewModelVerifyEnabledViewVISIBLEViewGONE = viewModelVerifyEnabledEnabled ? View.VISIBLE : View.GONE;
                }
                // resendClickSubject.isEnabled drives continueButton; a null view model or a null
                // resendClickSubject leaves it false, which disables the button.
                if ((dirtyFlags & 0x2122L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.resendClickSubject
                            viewModelLabelObservable = viewModel.resendClickSubject;
                        }
                    updateRegistration(1, viewModelLabelObservable);


                    if (viewModelLabelObservable != null) {
                        // read viewModel.resendClickSubject.enabled
                        viewModelLabelObservableEnabled = viewModelLabelObservable.isEnabled();
                    }
                }
                // Entered for any codeField event; the nested checks below then read only what
                // that bit needs. Example: property 60 alone sets 0x800, so the text is read and
                // written to phoneInput, while the watcher (0x2024), the enabled state (0x2224)
                // and the hint (0x2424) are left untouched.
                if ((dirtyFlags & 0x2e24L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.codeField
                            viewModelPhoneState = viewModel.codeField;
                        }
                    updateRegistration(2, viewModelPhoneState);


                        // The watcher is bound to the current codeField only on whole-object,
                        // view-model or full refreshes; with a null codeField the watcher argument
                        // stays null.
                        if ((dirtyFlags & 0x2024L) != 0 && viewModelPhoneState != null) {
                            // text watcher forwarding to viewModel.codeField
                            phoneInputandroidTextAttrChangedViewDataBindingDataBindingOnDataBindAndroidTextAttrChanged = (this.phoneTextWatcher == null ? (this.phoneTextWatcher = new PhoneTextWatcher()) : this.phoneTextWatcher).setSource(viewModelPhoneState);
                        }
                    // read viewModel.codeField.enabled
                    viewModelPhoneStateEnabled = (dirtyFlags & 0x2224L) != 0 && viewModelPhoneState != null ? viewModelPhoneState.isEnabled() : false;
                        if ((dirtyFlags & 0x2424L) != 0 && viewModelPhoneState != null) {
                            // read viewModel.codeField.hint
                            viewModelPhoneStateHint = viewModelPhoneState.hint;
                        }
                        if ((dirtyFlags & 0x2824L) != 0 && viewModelPhoneState != null) {
                            // read viewModel.codeField.text
                            viewModelPhoneStateValue = viewModelPhoneState.text;
                        }
                }
                // colorState is re-read on its own change, a view-model change or a full refresh.
                if ((dirtyFlags & 0x2028L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.colorState
                            viewModelLoadingState = viewModel.colorState;
                        }
                    updateRegistration(3, viewModelLoadingState);
                }
                if ((dirtyFlags & 0x3030L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.messageText
                            viewModelSubtitleObservable = viewModel.messageText;
                        }
                    // Re-registering slot 4 follows the current messageText; when it is null the
                    // subtitle text stays null.
                    updateRegistration(4, viewModelSubtitleObservable);


                    if (viewModelSubtitleObservable != null) {
                        // read viewModel.messageText.text
                        viewModelSubtitleObservableTextedViewModelSubtitleObservable = viewModelSubtitleObservable.getText();
                    }
                }
                if ((dirtyFlags & 0x2060L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.bundleSubject
                            viewModelContinueObservable = viewModel.bundleSubject;
                        }
                    // Slot 6 follows the current bundleSubject, which is passed on to the card
                    // binding below.
                    updateRegistration(6, viewModelContinueObservable);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2122L) != 0) {

                // The writes mirror the masks of the read steps, so each view changes only when
                // its own source did.
                this.continueButton.setEnabled(viewModelLabelObservableEnabled);
        }
        if ((dirtyFlags & 0x20a1L) != 0) {

                this.label.setVisibility(viewModelVerifyEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3030L) != 0) {

                TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleObservableTextedViewModelSubtitleObservable);
        }
        if ((dirtyFlags & 0x2224L) != 0) {

                // The layout and the field are enabled together from codeField.isEnabled, and both
                // are disabled when codeField is null.
                this.phoneInputLayout.setEnabled(viewModelPhoneStateEnabled);
                this.phoneInput.setEnabled(viewModelPhoneStateEnabled);
        }
        if ((dirtyFlags & 0x2060L) != 0) {

                this.viewCardButton.setRental(viewModelContinueObservable);
        }
        if ((dirtyFlags & 0x2028L) != 0) {

                this.viewProgress.setModel(viewModelLoadingState);
        }
        if ((dirtyFlags & 0x2000L) != 0) {

                // Fixed values applied only on a full refresh: the progress binding starts
                // INVISIBLE, the card gets resource colors and its continue text, and the click
                // listener is attached.
                this.viewProgress.setVisibility(Integer.valueOf(View.INVISIBLE));

                this.viewCardButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));

                this.viewCardButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));

                this.viewCardButton.setText(getRoot().getResources().getString(R.string.common_action_continue));
                this.continueButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x2824L) != 0) {

                // TextViewBindingAdapter.setText skips the write when the field already holds
                // equal text, which keeps the cursor in place while the user types.
                TextViewBindingAdapter.setText(this.phoneInput, viewModelPhoneStateValue);
        }
        if ((dirtyFlags & 0x2024L) != 0) {

                // Only the on-text-changed hook is set; the before and after hooks and the inverse
                // listener are passed as null.
                TextViewBindingAdapter.setTextWatcher(this.phoneInput, (TextViewBindingAdapter.BeforeTextChanged) null, phoneInputandroidTextAttrChangedViewDataBindingDataBindingOnDataBindAndroidTextAttrChanged, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x2424L) != 0) {

                TextInputLayoutAdapter.setHint(this.phoneInputLayout, viewModelPhoneStateHint);
        }
        // The included bindings execute last, after their variables have been set above.
        executeBindingsOn(this.viewProgress);
        executeBindingsOn(this.viewCardButton);
    }

    /**
     * Calls viewModel.resendClickSubject.onClick() when viewModel and its label are both non-null; otherwise it
     * does nothing. sourceId and callbackArg_0 are not read.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        int viewModelJavaLangObjectNull = 0;
        // viewModel
        VerifyPhoneViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;

        viewModelJavaLangObjectNull = (viewModel) != (null) ? 1 : 0;
        viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull != 0) ? (true) : false;
        if (viewModelJavaLangObjectNull1) {

            // viewModel.resendClickSubject
            ButtonViewModel viewModelLabel = viewModel.resendClickSubject;
            // viewModel.resendClickSubject != null
            boolean viewModelLabelJavaLangObjectNull = false;
            // viewModel.resendClickSubject != null
            boolean viewModelLabelJavaLangObjectNull1 = false;

            viewModelLabelJavaLangObjectNull = (viewModelLabel) != (null);
            viewModelLabelJavaLangObjectNull1 = viewModelLabelJavaLangObjectNull;
            // The click is delivered to resendClickSubject, the same object whose isEnabled value
            // sets continueButton's enabled state in executeBindings.
            if (viewModelLabelJavaLangObjectNull1) {
                // viewModel.resendClickSubject.onClick()

                viewModelLabel.onClick();
            }
        }

    }

    /**
     * Forwards each text change from phoneInput to the TextInputState it was last given through
     * setSource.
     */
    public static class PhoneTextWatcher implements TextViewBindingAdapter.OnTextChanged {

        private TextInputState source;

        public PhoneTextWatcher setSource(TextInputState source) {
            this.source = source;
            // Returns null for a null source so the result can be handed straight to
            // setTextWatcher.
            return (this.source == null ? null : this);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // executeBindings passes this watcher to setTextWatcher only after setSource received
            // a non-null codeField.
            source.onTextChanged(s, start, before, count);
        }
    }
}
