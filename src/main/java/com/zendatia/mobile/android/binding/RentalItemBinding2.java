/*
 * Binds a scooter list row to a ScooterItemViewModel and five state objects it exposes: battery
 * label, status label, status icon, side label and battery icon. Each observed object reports
 * changes through onFieldChange to a per-slot handler that ORs a bit into dirtyFlags, and
 * setViewModel does the same for a new view model. executeBindings then snapshots and clears the
 * bits, re-reads and re-registers only the state objects whose bits are set, and writes each view
 * property only when its own mask matches. Taps on the row container call onScooterAction on the
 * current view model.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.ScooterItemViewModel;

public class RentalItemBinding2 extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * Every view except the root container is public, so callers can reach it directly; bound
     * properties are still overwritten on each matching rebind.
     */
    @NonNull
    public final ImageView icon;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    private final ConstraintLayout container;
    
    @NonNull
    public final TextView detail;
    
    @NonNull
    public final View separator;
    
    @NonNull
    public final TextView status;
    
    @NonNull
    public final ImageView arrow;
    
    /**
     * Assigned only through setViewModel; while null, every bound value falls back to null, 0 or
     * false and taps are ignored.
     */
    @Nullable
    private ScooterItemViewModel viewModel;
    @Nullable
    private final View.OnClickListener clickListener;
    
    /**
     * One bit per cause: slot 0 (battery label) 0x1, 0x40, 0x80, 0x100; slot 1 (status label) 0x2,
     * 0x200, 0x400, 0x800; slot 2 (status icon) 0x4, 0x1000; slot 3 (side label) 0x8, 0x2000,
     * 0x4000; slot 4 (battery icon) 0x10, 0x8000, 0x10000; slot 5 (view model) 0x20; 0x20000
     * forces everything. Guarded by synchronized(this).
     */
    private long dirtyFlags = -1L;
    
    public RentalItemBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observable slots, 0 to 5, shared by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[6];
        this.icon.setTag(null);
        this.title = (TextView) bindings[5];
        this.title.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.detail = (TextView) bindings[2];
        this.detail.setTag(null);
        this.separator = (View) bindings[4];
        this.separator.setTag(null);
        this.status = (TextView) bindings[3];
        this.status.setTag(null);
        this.arrow = (ImageView) bindings[1];
        this.arrow.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x20000, which every view mask contains, so the first pass fills every view and
        // attaches the click listener.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot each object was registered under: 0 battery label, 1 status
        // label, 2 status icon, 3 side label, 4 battery icon, 5 view model.
        switch (localFieldId) {
            case 0:
                return onChangeItemStatus((ItemState) object, fieldId);
            case 1:
                return onChangeItemLabel((ItemState) object, fieldId);
            case 2:
                return onChangeItemInfo((IconItem) object, fieldId);
            case 3:
                return onChangeSideLabel((ItemState) object, fieldId);
            case 4:
                return onChangeItemPrice((IconItem) object, fieldId);
            case 5:
                return onChangeViewModel((ScooterItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, the battery label: field 52 affects only the title text, 63 only its
     * visibility, 53 only its text color; field 0 refreshes all three.
     */
    private boolean onChangeItemStatus(ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, the status icon: a whole-object change or field 16 only reloads the arrow
     * drawable (mask 0x21024).
     */
    private boolean onChangeItemInfo(IconItem IconItem,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, the status label: field 19 drives the status view's enabled state, 52 its
     * text and 53 its text color.
     */
    private boolean onChangeItemLabel(ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 4, the battery icon: field 63 touches only the visibility of icon and separator
     * (mask 0x28030), field 16 only the icon drawable (mask 0x30030).
     */
    private boolean onChangeItemPrice(IconItem IconItem,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3, the side label: field 19 updates the detail view's enabled state, 52 its
     * text.
     */
    private boolean onChangeSideLabel(ItemState ItemState,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change counts here; bit 0x20 is in every mask except the listener's, so
     * it refreshes all bound values.
     */
    private boolean onChangeViewModel(ScooterItemViewModel ViewModel,
            int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    public void setViewModel(@Nullable ScooterItemViewModel ViewModel) {
        // Registering slot 5 with the new object means its later changes reach onChangeViewModel.
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Raises property id 62 on this binding for its own observers, then schedules
        // executeBindings to apply bit 0x20.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public ScooterItemViewModel getViewModel() {
        return viewModel;
    }
    
    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock lets changes raised mid-pass set new bits
        // for a later rebind rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ScooterItemViewModel viewModel = this.viewModel;
        Drawable batteryIconImage = null;
        CharSequence batteryLabelTitle;
        CharSequence statusLabelTitle;
        CharSequence sideLabelTitle;
        Drawable statusIconImage;
        int batteryLabelVisibility;
        int batteryLabelTextColor;
        boolean statusLabelEnabled;
        boolean sideLabelEnabled;
        int batteryIconVisibility;
        int statusLabelTextColor;

        // Example: a field-19 change on the side label sets 0x2000; 0x2000 & 0x26028 is nonzero,
        // so the side label is re-read, 0x22028 matches so the detail view's enabled state is
        // applied, and 0x24028 does not, so its text is left as it was.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x201e1L) != 0) {
                ItemState batteryLabel;
                if (viewModel != null) {
                    // read viewModel.getBatteryLabel()
                    batteryLabel = viewModel.getBatteryLabel();
                } else {
                    batteryLabel = null;
                }
                // Registering slot 0 with the object just read keeps the binding observing the
                // view model's current battery label, or nothing when it is null.
                updateRegistration(0, batteryLabel);
                long visibilityFlags = dirtyFlags & 0x200a1L;
                if (visibilityFlags != 0) {
                    boolean batteryLabelVisible;
                    if (batteryLabel != null) {
                        batteryLabelVisible = batteryLabel.isVisible();
                    } else {
                        batteryLabelVisible = false;
                    }
                    // INVISIBLE keeps the title's space in the layout when the battery label is
                    // hidden or missing.
                    batteryLabelVisibility = batteryLabelVisible ? View.VISIBLE : View.INVISIBLE;
                    dirtyFlags |= batteryLabelVisible ? 0x200000L : 0x100000L;
                } else {
                    batteryLabelVisibility = 0;
                }
                // Each property is read only when its own narrower mask matches; otherwise a
                // default is computed, but the setter below is guarded by the same mask, so that
                // default is never applied.
                if ((dirtyFlags & 0x20121L) != 0 && batteryLabel != null) {
                    batteryLabelTextColor = batteryLabel.getTextColor();
                } else {
                    batteryLabelTextColor = 0;
                }
                batteryLabelTitle = (dirtyFlags & 0x20061L) != 0 && batteryLabel != null ? batteryLabel.getText() : null;
            } else {
                batteryLabelTitle = null;
                batteryLabelVisibility = 0;
                batteryLabelTextColor = 0;
            }
            if ((dirtyFlags & 0x20e22L) != 0) {
                ItemState statusLabel;
                if (viewModel != null) {
                    // read viewModel.getStatusLabel()
                    statusLabel = viewModel.getStatusLabel();
                } else {
                    statusLabel = null;
                }
                updateRegistration(1, statusLabel);
                if ((dirtyFlags & 0x20422L) != 0 && statusLabel != null) {
                    statusLabelTitle = statusLabel.getText();
                } else {
                    statusLabelTitle = null;
                }
                if ((dirtyFlags & 0x20822L) != 0 && statusLabel != null) {
                    statusLabelTextColor = statusLabel.getTextColor();
                } else {
                    statusLabelTextColor = 0;
                }
                if ((dirtyFlags & 0x20222L) != 0 && statusLabel != null) {
                    statusLabelEnabled = statusLabel.isEnabled();
                } else {
                    statusLabelEnabled = false;
                }
            } else {
                statusLabelTitle = null;
                statusLabelTextColor = 0;
                statusLabelEnabled = false;
            }
            if ((dirtyFlags & 0x21024L) != 0) {
                IconItem statusIcon;
                if (viewModel != null) {
                    // read viewModel.getStatusIcon()
                    statusIcon = viewModel.getStatusIcon();
                } else {
                    statusIcon = null;
                }
                updateRegistration(2, statusIcon);
                if (statusIcon != null) {
                    statusIconImage = statusIcon.getIcon();
                } else {
                    statusIconImage = null;
                }
            } else {
                statusIconImage = null;
            }
            if ((dirtyFlags & 0x26028L) != 0) {
                ItemState sideLabel;
                if (viewModel != null) {
                    // read viewModel.getSideLabel()
                    sideLabel = viewModel.getSideLabel();
                } else {
                    sideLabel = null;
                }
                updateRegistration(3, sideLabel);
                sideLabelEnabled = (dirtyFlags & 0x22028L) != 0 && sideLabel != null ? sideLabel.isEnabled() : false;
                sideLabelTitle = (dirtyFlags & 0x24028L) != 0 && sideLabel != null ? sideLabel.getText() : null;
            } else {
                sideLabelTitle = null;
                sideLabelEnabled = false;
            }
            if ((dirtyFlags & 0x38030L) != 0) {
                IconItem batteryIcon;
                if (viewModel != null) {
                    // read viewModel.getBatteryIcon()
                    batteryIcon = viewModel.getBatteryIcon();
                } else {
                    batteryIcon = null;
                }
                // Starts INVISIBLE, so a missing or non-visible battery icon hides the view and
                // only a true isVisible() makes it VISIBLE. Example: field 63 sets 0x8000, which
                // matches 0x28030 but not 0x30030, so visibility is recomputed while the drawable
                // stays.
                batteryIconVisibility = View.INVISIBLE;
                updateRegistration(4, batteryIcon);
                if ((dirtyFlags & 0x30030L) != 0 && batteryIcon != null) {
                    batteryIconImage = batteryIcon.getIcon();
                }
                long visibilityFlags = dirtyFlags & 0x28030L;
                if (visibilityFlags != 0) {
                    boolean batteryIconVisible;
                    if (batteryIcon != null) {
                        batteryIconVisible = batteryIcon.isVisible();
                    } else {
                        batteryIconVisible = false;
                    }
                    dirtyFlags |= batteryIconVisible ? 0x80000L : 0x40000L;
                    if (batteryIconVisible) {
                        batteryIconVisibility = View.VISIBLE;
                    }
                } else {
                    batteryIconVisibility = 0;
                }
            } else {
                batteryIconVisibility = 0;
            }
        } else {
            batteryIconImage = null;
            batteryLabelTitle = null;
            statusLabelTitle = null;
            sideLabelTitle = null;
            statusIconImage = null;
            batteryLabelVisibility = 0;
            batteryLabelTextColor = 0;
            statusLabelEnabled = false;
            sideLabelEnabled = false;
            batteryIconVisibility = 0;
            statusLabelTextColor = 0;
        }
        if ((dirtyFlags & 0x30030L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, batteryIconImage);
        }
        // Icon and separator share one visibility value, so a hidden battery icon hides the
        // separator too.
        if ((dirtyFlags & 0x28030L) != 0) {
            this.icon.setVisibility(batteryIconVisibility);
            this.separator.setVisibility(batteryIconVisibility);
        }
        if ((dirtyFlags & 0x20061L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, batteryLabelTitle);
        }
        if ((dirtyFlags & 0x200a1L) != 0) {
            this.title.setVisibility(batteryLabelVisibility);
        }
        if ((dirtyFlags & 0x20121L) != 0) {
            this.title.setTextColor(batteryLabelTextColor);
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x22028L) != 0) {
            this.detail.setEnabled(sideLabelEnabled);
        }
        if ((dirtyFlags & 0x24028L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detail, sideLabelTitle);
        }
        if ((dirtyFlags & 0x20222L) != 0) {
            this.status.setEnabled(statusLabelEnabled);
        }
        if ((dirtyFlags & 0x20422L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.status, statusLabelTitle);
        }
        if ((dirtyFlags & 0x20822L) != 0) {
            this.status.setTextColor(statusLabelTextColor);
        }
        if ((dirtyFlags & 0x21024L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.arrow, statusIconImage);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zendatia.mobile.android.rental.viewmodel.ScooterItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // Only callback id 1 exists, so sourceId is not checked; the local copy keeps the null
        // check and the call on the same object.
        if (viewModelJavaLangObjectNull) {
            viewModel.onScooterAction();
        }
    }
}
