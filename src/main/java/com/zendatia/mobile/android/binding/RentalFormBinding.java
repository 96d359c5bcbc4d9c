/*
 * Two-way binds an OtherReasonViewModel to a form row made of a container, a checkbox, a free-text
 * EditText and a hint TextView. The view model and its three child objects (textInput, itemState,
 * toggle) each hold an observer slot. Their property changes set dirty bits that executeBindings
 * uses to decide which children to re-read and which views to update. Edits flow back through the
 * two InverseBindingListeners, which write the EditText text into textInput and the checkbox state
 * into toggle.checked. Click, focus and touch events go through generated callback objects, and
 * their source ids select the target in the _internalCallback methods.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.binding.ui.state.TextInput;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.rental.viewmodel.OtherReasonViewModel;

public class RentalFormBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener,
        android.databinding.generated.callback.OnFocusChangeListener.Listener, android.databinding.generated.callback.OnTouchListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CheckBox checkBox;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final EditText editText;
    @NonNull
    private final TextView hintText;
    /**
     * Each callback object carries a source id that comes back to the matching _internalCallback
     * method: 1 is the container click, 2 the EditText click, 3 the EditText focus change and 4
     * the EditText touch.
     */
    @Nullable
    private final View.OnClickListener editTextClickListener;
    @Nullable
    private final View.OnClickListener containerClickListener;
    @Nullable
    private final View.OnFocusChangeListener editTextFocusListener;
    @Nullable
    private final View.OnTouchListener editTextTouchListener;
    // value not used
    private long dirtyFlags = -1;
    /**
     * Runs when the EditText text changes and copies the text into viewModel.textInput. If the
     * view model or its textInput is null, the edit is not stored anywhere.
     */
    private InverseBindingListener editTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(RentalFormBinding.this.editText);
            OtherReasonViewModel viewModel = RentalFormBinding.this.mViewModel;
            if (viewModel != null) {
                TextInput text = viewModel.textInput;
                if (text != null) {
                    text.setText((CharSequence) value);
                }
            }
        }
    };
    /**
     * Writes the checkbox state directly into the toggle's public checked field. No notify call is
     * made in this write.
     */
    private InverseBindingListener viewCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = RentalFormBinding.this.checkBox.isChecked();
            OtherReasonViewModel viewModel = RentalFormBinding.this.mViewModel;
            if (viewModel != null) {
                ToggleViewModel toggle = viewModel.toggle;
                if (toggle != null) {
                    toggle.checked = value;
                }
            }
        }
    };
    @Nullable
    private OtherReasonViewModel mViewModel;

    public RentalFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves four observer slots: 0 for textInput, 1 for itemState, 2 for toggle and 3 for
        // the view model itself. These match the cases in onFieldChange.
        super(bindingComponent, root, 4);
        // View indices: 0 is the container, 1 the checkbox, 2 the EditText and 3 the hint text.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.editText = (EditText) bindings[2];
        this.editText.setTag(null);
        this.hintText = (TextView) bindings[3];
        this.hintText.setTag(null);
        setRootTag(root);
        this.editTextTouchListener = new android.databinding.generated.callback.OnTouchListener(this, 4);
        this.editTextClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.editTextFocusListener = new android.databinding.generated.callback.OnFocusChangeListener(this, 3);
        this.containerClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    // fieldId values are the generated property ids; 0 means the whole object changed
    private boolean onChangeViewModel(OtherReasonViewModel viewModel, int fieldId) {
        // Only a whole-object change (id 0) matters here. It sets the same bit 8 that setViewModel
        // sets.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDescription(TextInput description, int fieldId) {
        // Maps textInput property ids to bits: 0 to 1, 52 to 16 and 63 to 32.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    private boolean onChangeViewModelStatus(ItemState status, int fieldId) {
        // Maps itemState property ids to bits: 0 to 2, 19 to 64, 52 to 128 and 63 to 256.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    private boolean onChangeViewModelToggle(ToggleViewModel toggle, int fieldId) {
        // Maps toggle property ids to bits: 0 to 4, 8 to 512 and 19 to 1024.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId != 19) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean present = true;
        OtherReasonViewModel viewModel;
        TextInput description;
        // Source 1 is the container, so tapping the row flips the toggle through the view model.
        // Source 2 is the EditText click, which is forwarded to textInput.onClick(). A null view
        // model or textInput makes the click a no-op.
        switch (sourceId) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel == null) {
                    present = false;
                }
                if (present) {
                    viewModel.toggleChecked();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel == null) {
                    present = false;
                }
                if (present) {
                    description = viewModel.textInput;
                    if (description == null) {
                        present = false;
                    }
                    if (present) {
                        description.onClick();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View view, boolean hasFocus) {
        // The EditText is the only focus source, so the view model's enabled state tracks whether
        // the text field has focus.
        OtherReasonViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.setEnabled(hasFocus);
        }
    }

    public void setViewModel(@Nullable OtherReasonViewModel ViewModel) {
        // Slot 3 observes the view model. Its children are registered later in executeBindings
        // because they are read from its fields.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 8 is in every child mask (2105, 2506, 3596), so a new view model re-reads all
            // three children.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public final boolean _internalCallbackOnTouch(int sourceId, View view, MotionEvent event) {
        OtherReasonViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // Returning the model's answer lets it consume the touch. With no model the event is
            // not consumed.
            return viewModel.onTouch(event);
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot numbers set up in the constructor and in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDescription((TextInput) object, fieldId);
            case 1:
                return onChangeViewModelStatus((ItemState) object, fieldId);
            case 2:
                return onChangeViewModelToggle((ToggleViewModel) object, fieldId);
            case 3:
                return onChangeViewModel((OtherReasonViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The pending bits are read and cleared under the lock, so changes that arrive during
            // the bind are kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OtherReasonViewModel viewModel = this.mViewModel;
        CharSequence descriptionText;
        CharSequence statusText;
        boolean toggleEnabled;
        int descriptionVisibility;
        boolean statusEnabled;
        boolean toggleChecked;
        int statusVisibility;
        // Mask 4095 covers every source bit from 1 to 2048. The derived bits above it are only
        // added later in this pass.
        if ((dirtyFlags & 4095) != 0) {
            // Mask 2105 is invalidateAll, textInput properties 63 and 52, the view model and
            // textInput replacement.
            if ((dirtyFlags & 2105) != 0) {
                TextInput description;
                if (viewModel != null) {
                    description = viewModel.textInput;
                } else {
                    description = null;
                }
                // Re-registers slot 0 on whichever textInput the current view model holds, so
                // replacing the view model moves the observer to the new child.
                updateRegistration(0, description);
                descriptionText = (dirtyFlags & 2073) != 0 && description != null ? description.getText() : null;
                long descriptionVisibleFlags = dirtyFlags & 2089;
                if (descriptionVisibleFlags != 0) {
                    boolean descriptionVisible;
                    if (description != null) {
                        descriptionVisible = description.isVisible();
                    } else {
                        descriptionVisible = false;
                    }
                    if (descriptionVisibleFlags != 0) {
                        dirtyFlags |= descriptionVisible ? 32768 : 16384;
                    }
                    // The values 0 and 8 are View.VISIBLE and View.GONE. A missing textInput hides
                    // the EditText.
                    descriptionVisibility = descriptionVisible ? 0 : 8;
                } else {
                    descriptionVisibility = 0;
                }
            } else {
                descriptionText = null;
                descriptionVisibility = 0;
            }
            // Mask 2506 is invalidateAll, itemState properties 63, 52 and 19, the view model and
            // itemState replacement.
            if ((dirtyFlags & 2506) != 0) {
                ItemState status;
                if (viewModel != null) {
                    status = viewModel.itemState;
                } else {
                    status = null;
                }
                updateRegistration(1, status);
                // Each status value is read only when its own mask is dirty: enabled uses 2122,
                // visibility 2314 and text 2186. Example: itemState property 52 sets bit 128,
                // which is in 2186 but not in 2122 or 2314, so only the hint text is re-read and
                // rebound.
                if ((dirtyFlags & 2122) != 0 && status != null) {
                    statusEnabled = status.isEnabled();
                } else {
                    statusEnabled = false;
                }
                long statusVisibleFlags = dirtyFlags & 2314;
                if (statusVisibleFlags != 0) {
                    boolean statusVisible;
                    if (status != null) {
                        statusVisible = status.isVisible();
                    } else {
                        statusVisible = false;
                    }
                    if (statusVisibleFlags != 0) {
                        dirtyFlags |= statusVisible ? 8192 : 4096;
                    }
                    statusVisibility = statusVisible ? 0 : 8;
                } else {
                    statusVisibility = 0;
                }
                if ((dirtyFlags & 2186) != 0 && status != null) {
                    statusText = status.getText();
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
                statusEnabled = false;
                statusVisibility = 0;
            }
            // Mask 3596 is invalidateAll, toggle properties 19 and 8, the view model and toggle
            // replacement.
            if ((dirtyFlags & 3596) != 0) {
                ToggleViewModel toggle;
                if (viewModel != null) {
                    toggle = viewModel.toggle;
                } else {
                    toggle = null;
                }
                updateRegistration(2, toggle);
                // A missing toggle shows the checkbox as unchecked. The checkbox is also disabled
                // further down.
                toggleChecked = (dirtyFlags & 2572) != 0 && toggle != null ? toggle.checked : false;
                if ((dirtyFlags & 3084) != 0 && toggle != null) {
                    toggleEnabled = toggle.isEnabled();
                } else {
                    toggleEnabled = false;
                }
            } else {
                toggleEnabled = false;
                toggleChecked = false;
            }
        } else {
            descriptionText = null;
            statusText = null;
            toggleEnabled = false;
            descriptionVisibility = 0;
            statusEnabled = false;
            toggleChecked = false;
            statusVisibility = 0;
        }
        if ((dirtyFlags & 2048) != 0) {
            // Listeners and watchers are attached only on a full invalidation. Each one reads
            // mViewModel when its event fires, so swapping the view model needs no re-attaching.
            this.container.setOnClickListener(this.containerClickListener);
            // Passing viewCheckedAttrChanged routes user checks back into toggle.checked. No
            // separate checked-change listener is set.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null,
                    this.viewCheckedAttrChanged);
            this.editText.setOnClickListener(this.editTextClickListener);
            this.editText.setOnFocusChangeListener(this.editTextFocusListener);
            this.editText.setOnTouchListener(this.editTextTouchListener);
            // Only the inverse listener is supplied, so each text change ends in
            // editTextandroidTextAttrChanged.
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.editTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 2572) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, toggleChecked);
        }
        if ((dirtyFlags & 3084) != 0) {
            this.checkBox.setEnabled(toggleEnabled);
        }
        if ((dirtyFlags & 2073) != 0) {
            TextViewBindingAdapter.setText(this.editText, descriptionText);
        }
        if ((dirtyFlags & 2089) != 0) {
            this.editText.setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 2122) != 0) {
            // The hint's enabled state follows itemState property 19 (bit 64).
            this.hintText.setEnabled(statusEnabled);
        }
        if ((dirtyFlags & 2186) != 0) {
            TextViewBindingAdapter.setText(this.hintText, statusText);
        }
        if ((dirtyFlags & 2314) != 0) {
            this.hintText.setVisibility(statusVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 2048 from invalidateAll, means a bind is still owed.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 2048 is in every view mask, so it forces a full
            // bind, including listener setup.
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    @Nullable
    public OtherReasonViewModel getViewModel() {
        return this.mViewModel;
    }
}
