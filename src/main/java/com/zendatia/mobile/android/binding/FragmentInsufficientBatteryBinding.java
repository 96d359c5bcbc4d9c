/*
 * Binds an InsufficientBatteryViewModel to a screen with one message TextView and two included
 * card buttons. The view model and its three child objects (scooter button, alert ItemState and
 * change-package button) each hold an observable slot. Their change callbacks only set bits in
 * dirtyFlags, and executeBindings reads those bits to decide which child objects to re-read and
 * which views or included bindings to update. The full-bind bit 0x20, set by invalidateAll from
 * the constructor, also writes fixed colors into both buttons.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.rental.viewmodel.InsufficientBatteryViewModel;

public class FragmentInsufficientBatteryBinding extends ViewDataBinding {
    /**
     * The root hosts two includes of the same button layout, at binding indices 2 and 3, out of 4
     * slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes.setIncludes(0, new String[]{"view_card_button", "view_card_button"}, new int[]{2, 3},
                new int[]{R.layout.view_card_button, R.layout.view_card_button});
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Gets changePackageButton. On a full bind it also gets color_white as its setColorRed value
     * and a blue text color.
     */
    @Nullable
    private final RentalCardBinding primaryButtonBinding;
    /**
     * Gets scooterButton, the object in observable slot 0.
     */
    @Nullable
    private final RentalCardBinding secondaryButtonBinding;
    @NonNull
    private final TextView messageView;
    // variables
    @Nullable
    private InsufficientBatteryViewModel viewModel;
    // values
    private long dirtyFlags = -1;

    public FragmentInsufficientBatteryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four observable slots are 0 scooter button, 1 alert message, 2 change-package button
        // and 3 view model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryButtonBinding = (RentalCardBinding) bindings[2];
        setContainedBinding(this.primaryButtonBinding);
        this.secondaryButtonBinding = (RentalCardBinding) bindings[3];
        setContainedBinding(this.secondaryButtonBinding);
        this.messageView = (TextView) bindings[1];
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentInsufficientBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInsufficientBatteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the caller places the root.
        return bind(inflater.inflate(R.layout.fragment_insufficient_battery, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentInsufficientBatteryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag throws a RuntimeException.
        if (!"layout/fragment_insufficient_battery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInsufficientBatteryBinding(bindingComponent, view);
    }

    /**
     * Slot 0 holds scooterButton, so bit 0x1 reaches only mask 0x29 and rebinds the secondary
     * button.
     */
    private boolean onChangeSecondaryButtonModel(ButtonViewModel buttonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageModel(ItemState itemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        // Property 52 sets 0x10, which is present only in the message mask 0x3a, so only the text
        // is re-read.
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(InsufficientBatteryViewModel insufficientBatteryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 reaches only mask 0x2c, which rebinds the primary button with changePackageButton.
     */
    private boolean onChangePrimaryButtonModel(ButtonViewModel buttonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable InsufficientBatteryViewModel viewModel) {
        // Moves the slot-3 listener to the new model; a null model only unregisters.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSecondaryButtonModel((ButtonViewModel) object, fieldId);
            case 1:
                return onChangeMessageModel((ItemState) object, fieldId);
            case 2:
                return onChangePrimaryButtonModel((ButtonViewModel) object, fieldId);
            case 3:
                return onChangeViewModel((InsufficientBatteryViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the handlers' lock, so bits set during this pass survive for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InsufficientBatteryViewModel viewModel = this.viewModel;
        CharSequence okButtonModelMessageTitle = null;
        ButtonViewModel okButtonModelScooterButton = null;
        ItemState okButtonModelMessage = null;
        ButtonViewModel okButtonModelChangePackageButton = null;
        // each bit marks a changed observable or property; 0x20 requests the initial full bind
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 is full bind 0x20, view model 0x8 and slot-0 bit 0x1. For example, a
            // change-package button change sets 0x4, which fails here and passes 0x2c.
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    okButtonModelScooterButton = viewModel.scooterButton;
                }
                updateRegistration(0, okButtonModelScooterButton);
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                if (viewModel != null) {
                    okButtonModelMessage = viewModel.alertDialog;
                }
                // Registers slot 1 on the current alertDialog, dropping any previous one.
                updateRegistration(1, okButtonModelMessage);
                if (okButtonModelMessage != null) {
                    // Read whenever the mask passes, so a property-52 change and a whole-object
                    // change take the same path; a null alertDialog leaves the text null.
                    okButtonModelMessageTitle = okButtonModelMessage.getText();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (viewModel != null) {
                    okButtonModelChangePackageButton = viewModel.changePackageButton;
                }
                updateRegistration(2, okButtonModelChangePackageButton);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Constant colors are set only on a full bind. The secondary button gets no text color
            // here.
            primaryButtonBinding.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            primaryButtonBinding.setColorRed(getColorFromResource(getRoot(), R.color.color_white));
            primaryButtonBinding.setTextColor(getColorFromResource(getRoot(), R.color.color_blue_middle));
            secondaryButtonBinding.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            secondaryButtonBinding.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            primaryButtonBinding.setRental(okButtonModelChangePackageButton);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            secondaryButtonBinding.setRental(okButtonModelScooterButton);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            TextViewBindingAdapter.setText(this.messageView, okButtonModelMessageTitle);
        }
        // Included bindings run last so they see the variables just set.
        executeBindingsOn(primaryButtonBinding);
        executeBindingsOn(secondaryButtonBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits first, then pending work in either included button.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (primaryButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (secondaryButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 is in every mask, so it alone forces every branch.
            dirtyFlags = 0x20L;
        }
        primaryButtonBinding.invalidateAll();
        secondaryButtonBinding.invalidateAll();
        requestRebind();
    }

}
