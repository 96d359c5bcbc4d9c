/*
 * Binds a credit-card form layout to a CreditCardViewModel and keeps its views in step with that
 * model's observable parts. It holds seven text field states, a country spinner state, a submit
 * button state, a title visibility state, a progress model and a card button model. Each
 * observable sits in one of 13 registration slots. A change in a slot sets bits in mDirtyFlags and
 * asks for a rebind. executeBindings then reads the model once, recomputes only the values whose
 * bits are set and pushes them into the views and the two included bindings. The three static
 * factories inflate or check the layout, and the constructor finishes with invalidateAll so the
 * first pass writes every view.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.SpinnerBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.profile.presenter.CreditCardViewModel;

/**
 * Each observable of the view model has one slot. onFieldChange turns a slot's change into dirty
 * bits, and executeBindings consumes those bits on the UI pass. The continue button click arrives
 * through _internalCallbackOnClick with callback source id 1.
 */
public class CreditCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the two layouts included in the root view (binding index 0): view_progress goes
     * into binding slot 18 and view_card_button into slot 19. The static block fills this in, and
     * the constructor hands it to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Set to null in the static block, so mapBindings gets no table of views found by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The seven watchers are created lazily the first time their field is bound and then reused,
     * so a rebind only re-targets an existing object through bind. Watcher 1 serves lastNameField,
     * 2 monthField, 3 yearField, 4 firstNameField, 5 zipField, 6 cvvField and 7 numberField.
     */
    private CardFieldWatcher1 mCardWatcher1;
    private CardFieldWatcher2 mCardWatcher2;
    private CardFieldWatcher3 mCardWatcher3;
    private CardFieldWatcher4 mCardWatcher4;
    private CardFieldWatcher5 mCardWatcher5;
    private CardFieldWatcher6 mCardWatcher6;
    private CardFieldWatcher7 mCardWatcher7;
    /**
     * The continue button. Its enabled state follows submitClickSubject.isEnabled(), and on full
     * rebinds it receives mClickListener.
     */
    @NonNull
    public final ImageButton mContinueButton;
    /**
     * Created once in the constructor with source id 1. It is attached to mContinueButton only on
     * a pass that carries the full-rebind bit.
     */
    @Nullable
    private final View.OnClickListener mClickListener;
    /**
     * Bit set of pending changes, read and written only inside synchronized(this). Bits 0x1 to
     * 0x1000 mean a whole slot object changed. Higher bits mean one property changed: for example
     * 0x8000 is the cvv field's text, and 0x4000000000 is the bit that invalidateAll sets.
     */
    private long mDirtyFlags;
    @NonNull
    private final TextInputLayout mPostalLayout;
    /**
     * The current model. It is read at click time and at the start of every executeBindings, so
     * swapping it through setViewModel takes effect on the next pass.
     */
    @Nullable
    private CreditCardViewModel mViewModel;
    @NonNull
    private final TextInputLayout mProvinceLayout;
    @NonNull
    private final EditText mProvinceInput;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextInputLayout mNumberLayout;
    @NonNull
    private final EditText mNumberInput;
    @NonNull
    private final EditText mCvvInput;
    @NonNull
    private final TextInputLayout mAddressLayout;
    @NonNull
    private final EditText mCityInput;
    @NonNull
    private final Spinner mCardSpinner;
    /**
     * The binding of the included view_progress layout, taken from slot 18. It receives colorState
     * and the fixed visibility value.
     */
    @Nullable
    private final ProgressBarBinding mIncludedProgress;
    @NonNull
    private final TextView mTitleView;
    @NonNull
    private final TextInputLayout mExpiryLayout;
    @NonNull
    private final TextInputLayout mNameLayout;
    @NonNull
    private final TextInputLayout mCityLayout;
    @NonNull
    private final EditText mNameInput;
    /**
     * The binding of the included view_card_button layout, taken from slot 19. It receives
     * validSubject, two colors and a label on full rebinds.
     */
    @Nullable
    private final RentalCardBinding mIncludedCardButton;
    @NonNull
    private final EditText mExpiryInput;
    @NonNull
    private final EditText mAddressInput;

    /**
     * Forwards onTextChanged from mCityInput to lastNameField. bind returns null for a null state,
     * so setTextWatcher gets null rather than a watcher that would forward to null.
     */
    public static class CardFieldWatcher1 implements TextViewBindingAdapter.OnTextChanged {
        /**
         * The state that receives forwarded edits. It is replaced on every bind call, including
         * with null.
         */
        private TextInputState mBoundValue;

        /**
         * Returning this lets the call site pass the result straight to setTextWatcher. Returning
         * null when the state is null keeps a watcher with no target off the view.
         */
        public CardFieldWatcher1 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        /**
         * Relays the callback's arguments unchanged. This is only reached when bind returned this,
         * so mBoundValue is non-null at the time it was installed.
         */
        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding as CardFieldWatcher1, but bound to monthField and installed on mNumberInput.
     */
    public static class CardFieldWatcher2 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Stores the state and returns null for a null state, so executeBindings installs no
         * forwarding watcher on mNumberInput.
         */
        public CardFieldWatcher2 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding pattern, bound to yearField and installed on mNameInput.
     */
    public static class CardFieldWatcher3 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Returns null for a null yearField so setTextWatcher on mNameInput receives no watcher.
         */
        public CardFieldWatcher3 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding pattern, bound to firstNameField and installed on mAddressInput.
     */
    public static class CardFieldWatcher4 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Returns null for a null firstNameField so setTextWatcher on mAddressInput receives no
         * watcher.
         */
        public CardFieldWatcher4 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding pattern, bound to zipField and installed on mCvvInput.
     */
    public static class CardFieldWatcher5 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Returns null for a null zipField so setTextWatcher on mCvvInput receives no watcher.
         */
        public CardFieldWatcher5 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding pattern, bound to cvvField and installed on mExpiryInput.
     */
    public static class CardFieldWatcher6 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Returns null for a null cvvField so setTextWatcher on mExpiryInput receives no watcher.
         */
        public CardFieldWatcher6 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    /**
     * Same forwarding pattern, bound to numberField and installed on mProvinceInput.
     */
    public static class CardFieldWatcher7 implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState mBoundValue;

        /**
         * Returns null for a null numberField so setTextWatcher on mProvinceInput receives no
         * watcher.
         */
        public CardFieldWatcher7 bind(final TextInputState boundValue) {
            this.mBoundValue = boundValue;
            if (boundValue == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            this.mBoundValue.onTextChanged(charSequence, start, before, count);
        }
    }

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(20)).setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[] { 18, 19 }, new int[] { R.layout.view_progress, R.layout.view_card_button });
        sViewsWithIds = null;
    }

    /**
     * Expects a view whose tags were laid out for fragment_credit_card. The public bind method
     * checks the root tag before calling this.
     */
    public CreditCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Reserves 13 observable slots, one for each local field id 0 to 12 that onFieldChange
        // handles and executeBindings registers.
        super(bindingComponent, view, 13);
        // All bits are set here, but invalidateAll at the end of the constructor replaces this
        // with the single full-rebind bit.
        this.mDirtyFlags = -1L;
        // Collects the 20 tagged views and included bindings into an array indexed by binding
        // slot. Slots 18 and 19 hold the included bindings, not views.
        final Object[] bindings = mapBindings(bindingComponent, view, 20, CreditCardBinding.sIncludes, CreditCardBinding.sViewsWithIds);
        this.mContinueButton = (ImageButton)bindings[6];
        // Each view's binding tag is cleared once it has been captured, so the tags are not left
        // on the views after binding.
        this.mContinueButton.setTag((Object)null);
        this.mIncludedProgress = (ProgressBarBinding)bindings[18];
        // Registering the included binding as contained makes it part of this binding's lifecycle.
        // executeBindings still runs it explicitly at the end of each pass.
        this.setContainedBinding((ViewDataBinding)this.mIncludedProgress);
        this.mRootLayout = (LinearLayout)bindings[0];
        this.mRootLayout.setTag((Object)null);
        this.mIncludedCardButton = (RentalCardBinding)bindings[19];
        this.setContainedBinding((ViewDataBinding)this.mIncludedCardButton);
        this.mTitleView = (TextView)bindings[1];
        this.mTitleView.setTag((Object)null);
        this.mNumberInput = (EditText)bindings[10];
        this.mNumberInput.setTag((Object)null);
        this.mNumberLayout = (TextInputLayout)bindings[11];
        this.mNumberLayout.setTag((Object)null);
        this.mNameInput = (EditText)bindings[12];
        this.mNameInput.setTag((Object)null);
        this.mNameLayout = (TextInputLayout)bindings[13];
        this.mNameLayout.setTag((Object)null);
        this.mExpiryInput = (EditText)bindings[14];
        this.mExpiryInput.setTag((Object)null);
        this.mExpiryLayout = (TextInputLayout)bindings[15];
        this.mExpiryLayout.setTag((Object)null);
        this.mCvvInput = (EditText)bindings[16];
        this.mCvvInput.setTag((Object)null);
        this.mCardSpinner = (Spinner)bindings[17];
        this.mCardSpinner.setTag((Object)null);
        this.mAddressLayout = (TextInputLayout)bindings[2];
        this.mAddressLayout.setTag((Object)null);
        this.mAddressInput = (EditText)bindings[3];
        this.mAddressInput.setTag((Object)null);
        this.mCityLayout = (TextInputLayout)bindings[4];
        this.mCityLayout.setTag((Object)null);
        this.mCityInput = (EditText)bindings[5];
        this.mCityInput.setTag((Object)null);
        this.mProvinceLayout = (TextInputLayout)bindings[7];
        this.mProvinceLayout.setTag((Object)null);
        this.mProvinceInput = (EditText)bindings[8];
        this.mProvinceInput.setTag((Object)null);
        this.mPostalLayout = (TextInputLayout)bindings[9];
        this.mPostalLayout.setTag((Object)null);
        // Marks the root view as belonging to this binding so later lookups from the view can find
        // it.
        this.setRootTag(view);
        // Source id 1 is passed back to _internalCallbackOnClick, which ignores the id because
        // this is the only click callback.
        this.mClickListener = new OnClickListener(this, 1);
        // Schedules the first pass with the full-rebind bit, so every view is written once even
        // before a view model is set.
        this.invalidateAll();
    }

    /**
     * Uses the default binding component, which is null unless the application installed one.
     */
    @NonNull
    public static CreditCardBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add getRoot() to its own
     * container.
     */
    @NonNull
    public static CreditCardBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent bindingComponent) {
        // bind checks the inflated root's tag, so a mismatched layout fails here rather than
        // during mapping.
        return bind(layoutInflater.inflate(R.layout.fragment_credit_card, null, false), bindingComponent);
    }

    /**
     * Throws a RuntimeException when the view was not inflated from fragment_credit_card, which is
     * detected by its root tag.
     */
    @NonNull
    public static CreditCardBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag string is compared with equals on the constant, so a view with a null tag also
        // takes the exception path.
        if (!"layout/fragment_credit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + (Object)view.getTag());
        }
        return new CreditCardBinding(bindingComponent, view);
    }

    /**
     * Slot 3 (fieldStyle). Field id 0, the id data binding uses for a change of the whole object,
     * sets 0x8. Field id 63 sets 0x100000, which executeBindings maps to the title visibility.
     * Example: field id 63 gives dirty 0x100000, the mask 0x4000100808 matches, isVisible() is
     * reread and mTitleView is updated.
     */
    private boolean onChangeFlagA(final AgreementState agreementState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 (submitClickSubject). Field id 0 sets 0x4 and field id 19 sets 0x80000. Both fall
     * inside mask 0x4000080804, which rereads isEnabled() and sets mContinueButton's enabled
     * state. Any other id returns false, so no rebind is requested.
     */
    private boolean onChangeFlagB(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 524288L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 (colorState). Only a whole-object change, field id 0, sets 0x100. That bit makes
     * executeBindings pass the object again to mIncludedProgress.setModel.
     */
    private boolean onChangeProgressState(final ColorListViewModel colorListViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10 (countrySpinner). Field id 0 sets 0x400, field id 19 sets 0x1000000000, which
     * rereads isEnabled(), and field id 39 sets 0x2000000000, which rereads selected. The adapter
     * and listener are reapplied only for the whole-object, view-model or full-rebind bits.
     */
    private boolean onChangeSpinnerState(final SpinnerViewModel spinnerViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 68719476736L;
                return true;
            }
        }
        if (fieldId == 39) {
            synchronized (this) {
                this.mDirtyFlags |= 137438953472L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 (cvvField). Field id 0 sets 0x1, 19 sets 0x2000 (enabled), 61 sets 0x4000 (hint) and
     * 60 sets 0x8000 (text). The same ids 19, 61 and 60 mean enabled, hint and text for every
     * TextInputState slot, each with its own bits.
     */
    private boolean onChangeCardFirst(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 11 (the view model). Bit 0x800 appears in every per-field mask in executeBindings, so a
     * change here makes each field object be refetched and re-registered.
     */
    private boolean onChangeViewModel(final CreditCardViewModel creditCardViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12 (validSubject). Only field id 0 matters; its bit 0x1000 makes executeBindings hand
     * the object again to mIncludedCardButton.setRental.
     */
    private boolean onChangeFlagC(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 (zipField). The bits are 0x2 for the object, 0x10000 for enabled, 0x20000 for hint
     * and 0x40000 for text. The views they drive are mExpiryLayout and mCvvInput.
     */
    private boolean onChangeCardSecond(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 (lastNameField). The bits are 0x10 for the object, 0x200000 for enabled, 0x400000 for
     * hint and 0x800000 for text. They drive mCityLayout and mCityInput.
     */
    private boolean onChangeCardThird(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 4194304L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 8388608L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 (firstNameField). The bits are 0x20 for the object, 0x1000000 for enabled, 0x2000000
     * for hint and 0x4000000 for text. They drive mAddressLayout and mAddressInput.
     */
    private boolean onChangeCardFourth(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 16777216L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 33554432L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 67108864L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 (monthField). The bits are 0x40 for the object, 0x8000000 for enabled, 0x10000000 for
     * hint and 0x20000000 for text. They drive mNumberInput and mPostalLayout.
     */
    private boolean onChangeCardFifth(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 134217728L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 268435456L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 536870912L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 (yearField). The bits are 0x80 for the object, 0x40000000 for enabled, 0x80000000 for
     * hint and 0x100000000 for text. They drive mNumberLayout and mNameInput.
     */
    private boolean onChangeCardSixth(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 1073741824L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 2147483648L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 4294967296L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 (numberField). The bits are 0x200 for the object, 0x200000000 for enabled,
     * 0x400000000 for hint and 0x800000000 for text. They drive mProvinceLayout and
     * mProvinceInput.
     */
    private boolean onChangeCardSeventh(final TextInputState textInputState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 8589934592L;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized (this) {
                this.mDirtyFlags |= 17179869184L;
                return true;
            }
        }
        if (fieldId == 60) {
            synchronized (this) {
                this.mDirtyFlags |= 34359738368L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the single click callback (source id 1) from mContinueButton. It forwards to the
     * submitClickSubject of the model that is current at click time, not the one from the last
     * bind.
     */
    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View view) {
        // Copied to a local so a concurrent setViewModel cannot change the model between the null
        // check and the field read.
        final CreditCardViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = false;
        if (viewModel != null) {
            viewModelNotNull = true;
        }
        // With no view model, or with no submitClickSubject, the click is dropped silently.
        if (viewModelNotNull) {
            final ButtonViewModel submitClickSubject = viewModel.submitClickSubject;
            if (submitClickSubject != null) {
                submitClickSubject.onClick();
            }
        }
    }

    /**
     * Swapping the model re-targets slot 11 and marks bit 0x800. That bit is in every per-field
     * mask, so the next pass refetches all child states and moves their registrations.
     */
    public void setViewModel(@Nullable final CreditCardViewModel viewModel) {
        // Registration comes first, so the binding stops listening to the previous model before
        // the new one is stored.
        this.updateRegistration(11, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only the view-model bit is set. executeBindings derives the refetch of every child
            // from it, without needing the full-rebind bit.
            this.mDirtyFlags |= 0x800L;
        }
        // Announces property id 62 to anyone observing this binding itself.
        this.notifyPropertyChanged(62);
        // Binding is deferred to the next frame rather than run here, so several setter calls
        // coalesce into one pass.
        super.requestRebind();
    }

    /**
     * Dispatches a change callback by registration slot to the handler that knows that slot's bit
     * layout. The handler's boolean tells the base class whether to request a rebind. Unknown
     * slots return false, which ignores the change.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 cvvField, 1
        // zipField, 2 submitClickSubject, 3 fieldStyle, 4 lastNameField, 5 firstNameField, 6
        // monthField, 7 yearField, 8 colorState, 9 numberField, 10 countrySpinner, 11 the view
        // model, 12 validSubject.
        switch (localFieldId) {
            case 0: {
                return this.onChangeCardFirst((TextInputState)object, fieldId);
            }
            case 1: {
                return this.onChangeCardSecond((TextInputState)object, fieldId);
            }
            case 2: {
                return this.onChangeFlagB((ButtonViewModel)object, fieldId);
            }
            case 3: {
                return this.onChangeFlagA((AgreementState)object, fieldId);
            }
            case 4: {
                return this.onChangeCardThird((TextInputState)object, fieldId);
            }
            case 5: {
                return this.onChangeCardFourth((TextInputState)object, fieldId);
            }
            case 6: {
                return this.onChangeCardFifth((TextInputState)object, fieldId);
            }
            case 7: {
                return this.onChangeCardSixth((TextInputState)object, fieldId);
            }
            case 8: {
                return this.onChangeProgressState((ColorListViewModel)object, fieldId);
            }
            case 9: {
                return this.onChangeCardSeventh((TextInputState)object, fieldId);
            }
            case 10: {
                return this.onChangeSpinnerState((SpinnerViewModel)object, fieldId);
            }
            case 11: {
                return this.onChangeViewModel((CreditCardViewModel)object, fieldId);
            }
            case 12: {
                return this.onChangeFlagC((ButtonViewModel)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Runs in two phases. First it computes values from the model for each dirty group and
     * re-registers the child observables. Then it writes into the views only those values whose
     * mask matches. The value defaults (null, false, 0, VISIBLE) are never written, because each
     * setter uses the same mask as the computation that fills its value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock. A change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost or applied twice.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once so the whole pass sees one consistent model even if setViewModel runs
        // meanwhile.
        final CreditCardViewModel viewModel = this.mViewModel;
        ColorListViewModel colorState;
        ButtonViewModel validSubject;
        String monthText;
        CardFieldWatcher2 monthWatcher;
        String yearHint;
        String yearText;
        String cvvHint;
        String cvvText;
        CardFieldWatcher6 cvvWatcher;
        String zipHint;
        String zipText;
        CardFieldWatcher5 zipWatcher;
        SpinnerViewModel.SpinnerViewModelAdapter adapter;
        AdapterView.OnItemSelectedListener onItemSelectedListener;
        String firstNameHint;
        String firstNameText;
        CardFieldWatcher4 firstNameWatcher;
        String lastNameHint;
        String lastNameText;
        CardFieldWatcher1 lastNameWatcher;
        String numberHint;
        String numberText;
        CardFieldWatcher7 numberWatcher;
        String monthHint;
        boolean submitEnabled;
        int titleVisibility;
        boolean monthEnabled;
        boolean yearEnabled;
        boolean spinnerEnabled;
        int selectedPosition;
        CardFieldWatcher3 yearWatcher;
        boolean numberEnabled;
        boolean lastNameEnabled;
        boolean firstNameEnabled;
        boolean zipEnabled;
        boolean cvvEnabled;
        // each bit marks one changed observable; bit 0x4000000000L requests a full rebind
        if ((dirtyFlags & 0x7fffffffffL) != 0L) {
            // The mask is cvvField's object bit, the view-model bit, its three property bits and
            // the full bit. Example: a text-only change gives dirty 0x8000. The hint test fails,
            // leaving cvvHint null, but the hint setter at the bottom is skipped for the same
            // reason, so only mExpiryInput's text is written.
            if ((dirtyFlags & 0x400000e801L) != 0L) {
                final TextInputState cvvField;
                if (viewModel != null) {
                    cvvField = viewModel.cvvField;
                } else {
                    cvvField = null;
                }
                // Re-registering on every entry keeps slot 0 pointed at the current cvvField. If
                // the model now holds a different object, or null, the old one stops reporting
                // changes here.
                this.updateRegistration(0, cvvField);
                // For each property the value is read only when its own bit, the object bit, the
                // view-model bit or the full bit is set. A null field falls back to null or false.
                if ((dirtyFlags & 0x4000004801L) != 0L && cvvField != null) {
                    cvvHint = cvvField.hint;
                } else {
                    cvvHint = null;
                }
                if ((dirtyFlags & 0x4000008801L) != 0L && cvvField != null) {
                    cvvText = cvvField.text;
                } else {
                    cvvText = null;
                }
                // Computed as one expression. It is true only if the bits match, the field is
                // non-null and the field reports enabled.
                cvvEnabled = (dirtyFlags & 0x4000002801L) != 0L && cvvField != null && cvvField.isEnabled();
                // The watcher is rebound only when the field object itself may have changed, not
                // on text or hint changes. This avoids reinstalling text watchers on every
                // keystroke.
                if ((dirtyFlags & 0x4000000801L) != 0L && cvvField != null) {
                    if (this.mCardWatcher6 == null) {
                        this.mCardWatcher6 = new CardFieldWatcher6();
                    }
                    cvvWatcher = this.mCardWatcher6.bind(cvvField);
                } else {
                    cvvWatcher = null;
                }
            } else {
                cvvWatcher = null;
                cvvHint = null;
                cvvText = null;
                cvvEnabled = false;
            }
            // Mask for zipField: object bit 0x2, view-model bit, bits 0x10000 to 0x40000 and the
            // full bit. The values feed mExpiryLayout and mCvvInput below.
            if ((dirtyFlags & 0x4000070802L) != 0L) {
                final TextInputState zipField;
                if (viewModel != null) {
                    zipField = viewModel.zipField;
                } else {
                    zipField = null;
                }
                this.updateRegistration(1, zipField);
                zipEnabled = (dirtyFlags & 0x4000010802L) != 0L && zipField != null && zipField.isEnabled();
                if ((dirtyFlags & 0x4000000802L) != 0L && zipField != null) {
                    if (this.mCardWatcher5 == null) {
                        this.mCardWatcher5 = new CardFieldWatcher5();
                    }
                    zipWatcher = this.mCardWatcher5.bind(zipField);
                } else {
                    zipWatcher = null;
                }
                if ((dirtyFlags & 0x4000040802L) != 0L && zipField != null) {
                    zipText = zipField.text;
                } else {
                    zipText = null;
                }
                if ((dirtyFlags & 0x4000020802L) != 0L && zipField != null) {
                    zipHint = zipField.hint;
                } else {
                    zipHint = null;
                }
            } else {
                zipHint = null;
                zipWatcher = null;
                zipText = null;
                zipEnabled = false;
            }
            // Entered on a change of submitClickSubject as a whole or of its enabled property
            // (0x80000). A null subject leaves submitEnabled false, which then disables
            // mContinueButton.
            if ((dirtyFlags & 0x4000080804L) != 0L) {
                final ButtonViewModel submitClickSubject;
                if (viewModel != null) {
                    submitClickSubject = viewModel.submitClickSubject;
                } else {
                    submitClickSubject = null;
                }
                this.updateRegistration(2, submitClickSubject);
                // No separate bit test is needed here, because enabled is the only value this
                // group produces.
                submitEnabled = submitClickSubject != null && submitClickSubject.isEnabled();
            } else {
                submitEnabled = false;
            }
            // The title group is masked once and reused. The same mask 0x4000100808 later guards
            // mTitleView.setVisibility.
            final long titleDirty = dirtyFlags & 0x4000100808L;
            if (titleDirty != 0L) {
                final AgreementState fieldStyle;
                if (viewModel != null) {
                    fieldStyle = viewModel.fieldStyle;
                } else {
                    fieldStyle = null;
                }
                this.updateRegistration(3, fieldStyle);
                final boolean visible = fieldStyle != null && fieldStyle.isVisible();
                // Records which branch was taken in the local snapshot only. These bits are
                // outside 0x7fffffffff and are not written back to mDirtyFlags.
                if (titleDirty != 0L) {
                    dirtyFlags |= visible ? 1099511627776L : 549755813888L;
                }
                // A null fieldStyle counts as not visible. Example: with fieldStyle null, visible
                // is false, so the title becomes View.GONE.
                if (!visible) {
                    titleVisibility = View.GONE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                // This default is not applied, because the setter below uses the same mask as this
                // branch.
                titleVisibility = View.VISIBLE;
            }
            // Mask for lastNameField: object bit 0x10, view-model bit, bits 0x200000 to 0x800000
            // and the full bit. The values feed mCityLayout and mCityInput.
            if ((dirtyFlags & 0x4000e00810L) != 0L) {
                final TextInputState lastNameField;
                if (viewModel != null) {
                    lastNameField = viewModel.lastNameField;
                } else {
                    lastNameField = null;
                }
                this.updateRegistration(4, lastNameField);
                if ((dirtyFlags & 0x4000000810L) != 0L && lastNameField != null) {
                    if (this.mCardWatcher1 == null) {
                        this.mCardWatcher1 = new CardFieldWatcher1();
                    }
                    lastNameWatcher = this.mCardWatcher1.bind(lastNameField);
                } else {
                    lastNameWatcher = null;
                }
                if ((dirtyFlags & 0x4000400810L) != 0L && lastNameField != null) {
                    lastNameHint = lastNameField.hint;
                } else {
                    lastNameHint = null;
                }
                if ((dirtyFlags & 0x4000800810L) != 0L && lastNameField != null) {
                    lastNameText = lastNameField.text;
                } else {
                    lastNameText = null;
                }
                lastNameEnabled = (dirtyFlags & 0x4000200810L) != 0L && lastNameField != null && lastNameField.isEnabled();
            } else {
                lastNameText = null;
                lastNameWatcher = null;
                lastNameHint = null;
                lastNameEnabled = false;
            }
            // Mask for firstNameField: object bit 0x20, view-model bit, bits 0x1000000 to
            // 0x4000000 and the full bit. The values feed mAddressLayout and mAddressInput.
            if ((dirtyFlags & 0x4007000820L) != 0L) {
                final TextInputState firstNameField;
                if (viewModel != null) {
                    firstNameField = viewModel.firstNameField;
                } else {
                    firstNameField = null;
                }
                this.updateRegistration(5, firstNameField);
                firstNameEnabled = (dirtyFlags & 0x4001000820L) != 0L && firstNameField != null && firstNameField.isEnabled();
                if ((dirtyFlags & 0x4004000820L) != 0L && firstNameField != null) {
                    firstNameText = firstNameField.text;
                } else {
                    firstNameText = null;
                }
                if ((dirtyFlags & 0x4002000820L) != 0L && firstNameField != null) {
                    firstNameHint = firstNameField.hint;
                } else {
                    firstNameHint = null;
                }
                if ((dirtyFlags & 0x4000000820L) != 0L && firstNameField != null) {
                    if (this.mCardWatcher4 == null) {
                        this.mCardWatcher4 = new CardFieldWatcher4();
                    }
                    firstNameWatcher = this.mCardWatcher4.bind(firstNameField);
                } else {
                    firstNameWatcher = null;
                }
            } else {
                firstNameWatcher = null;
                firstNameText = null;
                firstNameHint = null;
                firstNameEnabled = false;
            }
            // Mask for monthField: object bit 0x40, view-model bit, bits 0x8000000 to 0x20000000
            // and the full bit. The values feed mNumberInput (text, watcher, enabled) and
            // mPostalLayout (hint, enabled).
            if ((dirtyFlags & 0x4038000840L) != 0L) {
                final TextInputState monthField;
                if (viewModel != null) {
                    monthField = viewModel.monthField;
                } else {
                    monthField = null;
                }
                this.updateRegistration(6, monthField);
                if ((dirtyFlags & 0x4010000840L) != 0L && monthField != null) {
                    monthHint = monthField.hint;
                } else {
                    monthHint = null;
                }
                if ((dirtyFlags & 0x4020000840L) != 0L && monthField != null) {
                    monthText = monthField.text;
                } else {
                    monthText = null;
                }
                if ((dirtyFlags & 0x4000000840L) != 0L && monthField != null) {
                    if (this.mCardWatcher2 == null) {
                        this.mCardWatcher2 = new CardFieldWatcher2();
                    }
                    monthWatcher = this.mCardWatcher2.bind(monthField);
                } else {
                    monthWatcher = null;
                }
                monthEnabled = (dirtyFlags & 0x4008000840L) != 0L && monthField != null && monthField.isEnabled();
            } else {
                monthWatcher = null;
                monthHint = null;
                monthText = null;
                monthEnabled = false;
            }
            // Mask for yearField: object bit 0x80, view-model bit, bits 0x40000000 to 0x100000000
            // and the full bit. The values feed mNumberLayout and mNameInput.
            if ((dirtyFlags & 0x41c0000880L) != 0L) {
                final TextInputState yearField;
                if (viewModel != null) {
                    yearField = viewModel.yearField;
                } else {
                    yearField = null;
                }
                this.updateRegistration(7, yearField);
                if ((dirtyFlags & 0x4100000880L) != 0L && yearField != null) {
                    yearText = yearField.text;
                } else {
                    yearText = null;
                }
                if ((dirtyFlags & 0x4000000880L) != 0L && yearField != null) {
                    if (this.mCardWatcher3 == null) {
                        this.mCardWatcher3 = new CardFieldWatcher3();
                    }
                    yearWatcher = this.mCardWatcher3.bind(yearField);
                } else {
                    yearWatcher = null;
                }
                if ((dirtyFlags & 0x4080000880L) != 0L && yearField != null) {
                    yearHint = yearField.hint;
                } else {
                    yearHint = null;
                }
                yearEnabled = (dirtyFlags & 0x4040000880L) != 0L && yearField != null && yearField.isEnabled();
            } else {
                yearHint = null;
                yearText = null;
                yearWatcher = null;
                yearEnabled = false;
            }
            // colorState has no property bits of its own. Only its object bit, the view-model bit
            // or the full bit re-fetch it and re-register slot 8.
            if ((dirtyFlags & 0x4000000900L) != 0L) {
                if (viewModel != null) {
                    colorState = viewModel.colorState;
                } else {
                    colorState = null;
                }
                this.updateRegistration(8, colorState);
            } else {
                colorState = null;
            }
            // Mask for numberField: object bit 0x200, view-model bit, bits 0x200000000 to
            // 0x800000000 and the full bit. The values feed mProvinceLayout and mProvinceInput.
            if ((dirtyFlags & 0x4e00000a00L) != 0L) {
                final TextInputState numberField;
                if (viewModel != null) {
                    numberField = viewModel.numberField;
                } else {
                    numberField = null;
                }
                this.updateRegistration(9, numberField);
                if ((dirtyFlags & 0x4400000a00L) != 0L && numberField != null) {
                    numberHint = numberField.hint;
                } else {
                    numberHint = null;
                }
                numberEnabled = (dirtyFlags & 0x4200000a00L) != 0L && numberField != null && numberField.isEnabled();
                if ((dirtyFlags & 0x4000000a00L) != 0L && numberField != null) {
                    if (this.mCardWatcher7 == null) {
                        this.mCardWatcher7 = new CardFieldWatcher7();
                    }
                    numberWatcher = this.mCardWatcher7.bind(numberField);
                } else {
                    numberWatcher = null;
                }
                if ((dirtyFlags & 0x4800000a00L) != 0L && numberField != null) {
                    numberText = numberField.text;
                } else {
                    numberText = null;
                }
            } else {
                numberWatcher = null;
                numberText = null;
                numberHint = null;
                numberEnabled = false;
            }
            // Mask for countrySpinner: object bit 0x400, view-model bit, its enabled and selected
            // bits, and the full bit.
            if ((dirtyFlags & 0x7000000c00L) != 0L) {
                final SpinnerViewModel countrySpinner;
                if (viewModel != null) {
                    countrySpinner = viewModel.countrySpinner;
                } else {
                    countrySpinner = null;
                }
                this.updateRegistration(10, countrySpinner);
                // A null spinner state gives position 0. That value is written to mCardSpinner
                // whenever this mask matches.
                if ((dirtyFlags & 0x6000000c00L) != 0L && countrySpinner != null) {
                    selectedPosition = countrySpinner.selected;
                } else {
                    selectedPosition = 0;
                }
                // The adapter and listener are taken from the spinner state only when the object
                // may have been replaced. A selection or enabled change alone keeps the current
                // adapter.
                if ((dirtyFlags & 0x4000000c00L) != 0L && countrySpinner != null) {
                    adapter = countrySpinner.adapter;
                    onItemSelectedListener = countrySpinner.onItemSelectedListener;
                } else {
                    onItemSelectedListener = null;
                    adapter = null;
                }
                spinnerEnabled = (dirtyFlags & 0x5000000c00L) != 0L && countrySpinner != null && countrySpinner.isEnabled();
            } else {
                onItemSelectedListener = null;
                adapter = null;
                spinnerEnabled = false;
                selectedPosition = 0;
            }
            // validSubject is refetched only on its object bit, the view-model bit or the full
            // bit, then handed to the included card button.
            if ((dirtyFlags & 0x4000001800L) != 0L) {
                if (viewModel != null) {
                    validSubject = viewModel.validSubject;
                } else {
                    validSubject = null;
                }
                this.updateRegistration(12, validSubject);
            } else {
                validSubject = null;
            }
        } else {
            // Reached only when no bit at or below the full-rebind bit is set. All setters below
            // then stay idle, because each of their masks lies within 0x7fffffffff.
            colorState = null;
            validSubject = null;
            monthText = null;
            monthWatcher = null;
            yearHint = null;
            yearText = null;
            yearWatcher = null;
            cvvHint = null;
            cvvText = null;
            cvvWatcher = null;
            zipHint = null;
            zipText = null;
            zipWatcher = null;
            adapter = null;
            onItemSelectedListener = null;
            firstNameHint = null;
            firstNameText = null;
            firstNameWatcher = null;
            lastNameHint = null;
            lastNameText = null;
            lastNameWatcher = null;
            numberHint = null;
            numberText = null;
            numberWatcher = null;
            monthHint = null;
            submitEnabled = false;
            titleVisibility = View.VISIBLE;
            monthEnabled = false;
            yearEnabled = false;
            cvvEnabled = false;
            zipEnabled = false;
            spinnerEnabled = false;
            selectedPosition = 0;
            firstNameEnabled = false;
            lastNameEnabled = false;
            numberEnabled = false;
        }
        // Uses the same mask as the group that computed submitEnabled, so the default false is
        // never applied on an unrelated pass.
        if ((dirtyFlags & 0x4000080804L) != 0L) {
            this.mContinueButton.setEnabled(submitEnabled);
        }
        // Work done only on invalidateAll passes: attach the click listener and push fixed values
        // into the two included bindings.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            this.mContinueButton.setOnClickListener(this.mClickListener);
            // The fixed value 4 is passed as an Integer to the included progress binding's
            // visibility variable.
            this.mIncludedProgress.setVisibility(Integer.valueOf(4));
            // The colors are resolved from the root view's context at bind time, so they follow
            // the current resource configuration of that pass.
            this.mIncludedCardButton.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.mIncludedCardButton.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.mIncludedCardButton.setText(this.getRoot().getResources().getString(R.string.common_action_continue));
        }
        // The progress model is pushed only when colorState was refetched. This avoids resetting
        // the included binding on unrelated changes.
        if ((dirtyFlags & 0x4000000900L) != 0L) {
            this.mIncludedProgress.setModel(colorState);
        }
        // Passes the current validSubject, or null if the model lacks one, to the included card
        // button.
        if ((dirtyFlags & 0x4000001800L) != 0L) {
            this.mIncludedCardButton.setRental(validSubject);
        }
        // Visibility is written only when fieldStyle or its visible property changed, or on a
        // view-model or full rebind.
        if ((dirtyFlags & 0x4000100808L) != 0L) {
            this.mTitleView.setVisibility(titleVisibility);
        }
        // monthField's enabled state drives both mNumberInput and mPostalLayout. Its hint goes to
        // mPostalLayout further down.
        if ((dirtyFlags & 0x4008000840L) != 0L) {
            this.mNumberInput.setEnabled(monthEnabled);
            this.mPostalLayout.setEnabled(monthEnabled);
        }
        if ((dirtyFlags & 0x4020000840L) != 0L) {
            TextViewBindingAdapter.setText(this.mNumberInput, monthText);
        }
        if ((dirtyFlags & 0x4000000840L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mNumberInput, (TextViewBindingAdapter.BeforeTextChanged)null, monthWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // yearField's enabled state drives mNumberLayout and mNameInput. The hint goes to
        // mNumberLayout, and the text and watcher to mNameInput.
        if ((dirtyFlags & 0x4040000880L) != 0L) {
            this.mNumberLayout.setEnabled(yearEnabled);
            this.mNameInput.setEnabled(yearEnabled);
        }
        if ((dirtyFlags & 0x4080000880L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mNumberLayout, yearHint);
        }
        if ((dirtyFlags & 0x4100000880L) != 0L) {
            TextViewBindingAdapter.setText(this.mNameInput, yearText);
        }
        if ((dirtyFlags & 0x4000000880L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mNameInput, (TextViewBindingAdapter.BeforeTextChanged)null, yearWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // cvvField drives mNameLayout (enabled, hint) and mExpiryInput (enabled, text, watcher).
        if ((dirtyFlags & 0x4000002801L) != 0L) {
            this.mNameLayout.setEnabled(cvvEnabled);
            this.mExpiryInput.setEnabled(cvvEnabled);
        }
        if ((dirtyFlags & 0x4000004801L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mNameLayout, cvvHint);
        }
        if ((dirtyFlags & 0x4000008801L) != 0L) {
            TextViewBindingAdapter.setText(this.mExpiryInput, cvvText);
        }
        if ((dirtyFlags & 0x4000000801L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mExpiryInput, (TextViewBindingAdapter.BeforeTextChanged)null, cvvWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // zipField drives mExpiryLayout (enabled, hint) and mCvvInput (enabled, text, watcher).
        if ((dirtyFlags & 0x4000010802L) != 0L) {
            this.mExpiryLayout.setEnabled(zipEnabled);
            this.mCvvInput.setEnabled(zipEnabled);
        }
        if ((dirtyFlags & 0x4000020802L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mExpiryLayout, zipHint);
        }
        if ((dirtyFlags & 0x4000040802L) != 0L) {
            TextViewBindingAdapter.setText(this.mCvvInput, zipText);
        }
        if ((dirtyFlags & 0x4000000802L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mCvvInput, (TextViewBindingAdapter.BeforeTextChanged)null, zipWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // The adapter is set before the selection setter below runs in the same pass, so the
        // position applies to the new adapter.
        if ((dirtyFlags & 0x4000000c00L) != 0L) {
            this.mCardSpinner.setAdapter(adapter);
            SpinnerBindings.setOnItemSelectedListener(this.mCardSpinner, onItemSelectedListener);
        }
        if ((dirtyFlags & 0x5000000c00L) != 0L) {
            this.mCardSpinner.setEnabled(spinnerEnabled);
        }
        // Runs on the selected bit as well as on object, view-model and full passes. Example: a
        // selection change gives dirty 0x2000000000, so only this setter fires for the spinner.
        if ((dirtyFlags & 0x6000000c00L) != 0L) {
            SpinnerBindings.setSelectedPosition(this.mCardSpinner, selectedPosition);
        }
        // firstNameField drives mAddressLayout and mAddressInput.
        if ((dirtyFlags & 0x4001000820L) != 0L) {
            this.mAddressLayout.setEnabled(firstNameEnabled);
            this.mAddressInput.setEnabled(firstNameEnabled);
        }
        if ((dirtyFlags & 0x4002000820L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mAddressLayout, firstNameHint);
        }
        if ((dirtyFlags & 0x4004000820L) != 0L) {
            TextViewBindingAdapter.setText(this.mAddressInput, firstNameText);
        }
        if ((dirtyFlags & 0x4000000820L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mAddressInput, (TextViewBindingAdapter.BeforeTextChanged)null, firstNameWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // lastNameField drives mCityLayout and mCityInput.
        if ((dirtyFlags & 0x4000200810L) != 0L) {
            this.mCityLayout.setEnabled(lastNameEnabled);
            this.mCityInput.setEnabled(lastNameEnabled);
        }
        if ((dirtyFlags & 0x4000400810L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mCityLayout, lastNameHint);
        }
        if ((dirtyFlags & 0x4000800810L) != 0L) {
            TextViewBindingAdapter.setText(this.mCityInput, lastNameText);
        }
        if ((dirtyFlags & 0x4000000810L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mCityInput, (TextViewBindingAdapter.BeforeTextChanged)null, lastNameWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // numberField drives mProvinceLayout and mProvinceInput.
        if ((dirtyFlags & 0x4200000a00L) != 0L) {
            this.mProvinceLayout.setEnabled(numberEnabled);
            this.mProvinceInput.setEnabled(numberEnabled);
        }
        if ((dirtyFlags & 0x4400000a00L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mProvinceLayout, numberHint);
        }
        if ((dirtyFlags & 0x4800000a00L) != 0L) {
            TextViewBindingAdapter.setText(this.mProvinceInput, numberText);
        }
        if ((dirtyFlags & 0x4000000a00L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mProvinceInput, (TextViewBindingAdapter.BeforeTextChanged)null, numberWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // monthField's hint is applied last, to mPostalLayout, under the same hint mask used when
        // it was read.
        if ((dirtyFlags & 0x4010000840L) != 0L) {
            TextInputLayoutAdapter.setHint(this.mPostalLayout, monthHint);
        }
        // The included bindings apply their own pending changes in this same pass, after receiving
        // the values set above.
        this.executeBindingsOn((ViewDataBinding)this.mIncludedProgress);
        this.executeBindingsOn((ViewDataBinding)this.mIncludedCardButton);
    }

    /**
     * Reports work if this binding or either included binding has unapplied changes. The includes
     * are checked outside the lock, after this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The included bindings can be dirty on their own, for example after the setters above,
        // even when this binding's flags are clear.
        if (this.mIncludedProgress.hasPendingBindings()) {
            return true;
        }
        if (this.mIncludedCardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks everything for rebinding, including both included bindings, and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. It belongs to every group mask and every setter
            // mask in executeBindings, so each value is recomputed and written.
            this.mDirtyFlags = 274877906944L;
        }
        // The included bindings are invalidated too, so their own views are fully rewritten on the
        // same pass.
        this.mIncludedProgress.invalidateAll();
        this.mIncludedCardButton.invalidateAll();
        this.requestRebind();
    }
}
