/*
 * Binds an EnterPromoCodeViewModel to the promo-code screen: a TextInputLayout hint, an EditText's
 * text and text watcher, an included progress view and an included card button. Changes in the
 * view model and its three child objects arrive through onFieldChange, which only sets bits in
 * dirtyFlags. executeBindings later snapshots those bits and pushes just the affected values into
 * the views and the two included bindings. invalidateAll, called from the constructor, sets the
 * full-bind bit, so the first pass writes every view, including colors and text read from
 * resources. Typing in the field flows back through PromoCodeWatcher to the TextInputState.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.rental.viewmodel.EnterPromoCodeViewModel;

public class FragmentEnterPromoCodeBinding extends ViewDataBinding {
    /**
     * The root, layout index 0, hosts two included layouts at binding indices 3 and 4. The 5 slots
     * match the count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{3, 4},
                new int[]{R.layout.view_progress, R.layout.view_card_button});
    }

    // views
    @Nullable
    private final ProgressBarBinding progressBinding;
    @NonNull
    private final LinearLayout promoCodeLayout;
    @Nullable
    private final RentalCardBinding cardButtonBinding;
    @NonNull
    private final EditText codeInput;
    @NonNull
    private final TextInputLayout codeLayout;
    // variables
    @Nullable
    private EnterPromoCodeViewModel viewModel;
    // values
    private long dirtyFlags = -1;
    /**
     * Created on the first bind that has a non-null input state, then reused; withInput points it
     * at the current state on each pass.
     */
    private PromoCodeWatcher promoCodeWatcher;

    public FragmentEnterPromoCodeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves the observable slots used by updateRegistration: 0 input state, 1 submit
        // button, 2 color list, 3 view model.
        super(bindingComponent, root, 4);
        // Views are found by their tags into a 5-element array. Indices 3 and 4 hold the child
        // bindings of the includes, not views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.progressBinding = (ProgressBarBinding) bindings[3];
        setContainedBinding(this.progressBinding);
        this.promoCodeLayout = (LinearLayout) bindings[0];
        this.promoCodeLayout.setTag(null);
        this.cardButtonBinding = (RentalCardBinding) bindings[4];
        setContainedBinding(this.cardButtonBinding);
        this.codeLayout = (TextInputLayout) bindings[1];
        this.codeLayout.setTag(null);
        this.codeInput = (EditText) bindings[2];
        this.codeInput.setTag(null);
        setRootTag(root);
        // Must come after every field is assigned, because it calls invalidateAll on both included
        // bindings.
        invalidateAll();
    }

    @NonNull
    public static FragmentEnterPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEnterPromoCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return bind(inflater.inflate(R.layout.fragment_enter_promo_code, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEnterPromoCodeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag throws a RuntimeException that
        // names the tag found.
        if (!"layout/fragment_enter_promo_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEnterPromoCodeBinding(bindingComponent, view);
    }

    private boolean onChangeButtonModel(ButtonViewModel buttonViewModel, int fieldId) {
        // Field id 0 means the whole submit-button object changed. Bit 0x2 is only in mask 0x4a,
        // so just the card button is rebound; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressModel(ColorListViewModel colorListViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInputModel(TextInputState textInputState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property 61 sets 0x10, which only the hint mask 0x59 contains. Property 60 sets 0x20,
        // which only the text mask 0x69 contains, so each property rebinds just one attribute.
        if (fieldId == 61) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 60) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(EnterPromoCodeViewModel promoCodeViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable EnterPromoCodeViewModel viewModel) {
        // Moves the slot-3 listener to the new model, so the old model's changes stop setting
        // bits; a null model just unregisters.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        // Only schedules executeBindings; the views change on that later pass, not inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, which fixes the handler and the
        // cast type; an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeInputModel((TextInputState) object, fieldId);
            case 1:
                return onChangeButtonModel((ButtonViewModel) object, fieldId);
            case 2:
                return onChangeProgressModel((ColorListViewModel) object, fieldId);
            case 3:
                return onChangeViewModel((EnterPromoCodeViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the same lock the change handlers use. A change arriving
        // mid-pass then sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each value stays null when the view model or a child object is null, and those nulls are
        // passed on to the views.
        EnterPromoCodeViewModel viewModel = this.viewModel;
        String etPromoHint = null;
        ButtonViewModel bottomButton = null;
        String etPromoText = null;
        ColorListViewModel loadingState = null;
        TextInputState inputState = null;
        PromoCodeWatcher etPromoCodeEtPromoCodeTextAttrChanged = null;
        // each bit marks a changed observable or property; 0x40 requests the initial full bind
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x79 is view model 0x8, input object 0x1, both input properties 0x10 and 0x20,
            // and full bind 0x40. For example, property 60 gives 0x20: it passes here and the text
            // mask 0x69, but fails 0x59 and 0x49.
            if ((dirtyFlags & 0x79L) != 0) {
                if (viewModel != null) {
                    inputState = viewModel.promoInput;
                }
                // Re-registers slot 0 on the current promoInput, so a replaced state stops
                // notifying and the new one starts.
                updateRegistration(0, inputState);
                if ((dirtyFlags & 0x59L) != 0) {
                    if (inputState != null) {
                        etPromoHint = inputState.hint;
                    }
                }
                if ((dirtyFlags & 0x69L) != 0) {
                    if (inputState != null) {
                        etPromoText = inputState.text;
                    }
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    if (inputState != null) {
                        if (promoCodeWatcher == null) {
                            promoCodeWatcher = new PromoCodeWatcher();
                        }
                        etPromoCodeEtPromoCodeTextAttrChanged = promoCodeWatcher.withInput(inputState);
                    }
                }
            }
            // 0x4a is button bit 0x2, view model 0x8 and full bind 0x40; mask 0x4c below is the
            // same with color-list bit 0x4.
            if ((dirtyFlags & 0x4aL) != 0) {
                if (viewModel != null) {
                    bottomButton = viewModel.submitButton;
                }
                updateRegistration(1, bottomButton);
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (viewModel != null) {
                    loadingState = viewModel.colorList;
                }
                updateRegistration(2, loadingState);
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Constant values from resources are written only on a full bind, since no observable
            // bit can change them.
            progressBinding.setVisibility(View.INVISIBLE);
            cardButtonBinding.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            cardButtonBinding.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
            cardButtonBinding.setText(getRoot().getResources().getString(R.string.screen_rental_promo_code_activate));
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            progressBinding.setModel(loadingState);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            cardButtonBinding.setRental(bottomButton);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            TextInputLayoutAdapter.setHint(this.codeLayout, etPromoHint);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            TextViewBindingAdapter.setText(this.codeInput, etPromoText);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // When the input state is null every listener argument is null, so the old watcher is
            // removed and none is added.
            TextViewBindingAdapter.setTextWatcher(this.codeInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    etPromoCodeEtPromoCodeTextAttrChanged, (TextViewBindingAdapter.AfterTextChanged) null,
                    (InverseBindingListener) null);
        }
        // Included bindings run after their variables are set, so they bind this pass's values.
        executeBindingsOn(progressBinding);
        executeBindingsOn(cardButtonBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first; then either included binding with pending work also
            // counts.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (cardButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40 is in every mask, so this one bit forces every branch.
            dirtyFlags = 0x40L;
        }
        progressBinding.invalidateAll();
        cardButtonBinding.invalidateAll();
        requestRebind();
    }


    /**
     * Forwards each text change from the EditText to the current TextInputState. Only
     * OnTextChanged is implemented, so the before and after callbacks are not routed here.
     */
    public static class PromoCodeWatcher implements TextViewBindingAdapter.OnTextChanged {
        private TextInputState input;

        public PromoCodeWatcher withInput(TextInputState input) {
            this.input = input;
            // Returning null for a null input lets the result go straight to setTextWatcher, which
            // then detaches the watcher.
            return input == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses whichever input withInput set last, so after a rebind typing reaches the new
            // state.
            this.input.onTextChanged(s, start, before, count);
        }
    }

}
