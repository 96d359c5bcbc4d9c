/*
 * Binds a ConstraintLayout row to a SubscriptionItemViewModel whose five ItemState getters (name,
 * card, period, amount, date) each supply the text of one TextView. setViewModel registers the
 * view model in observed slot 5, and each executeBindings pass registers the current ItemState
 * objects in slots 0 to 4. A text change inside any state, or a new view model, therefore sets
 * bits in dirtyFlags and requests a rebind. executeBindings clears the flags under the lock,
 * re-reads only the states whose bits are set and writes their text, while a click on the row is
 * forwarded to the view model's onClick.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionItemViewModel;

public class RentalItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView nameText;
    @Nullable
    private SubscriptionItemViewModel viewModel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bits 1, 2, 4, 8 and 16 are slots 0 to 4 with fieldId 0, and bits 64, 128, 256, 512 and 1024
     * are the same slots with fieldId 52. Bit 32 is the view model and 2048 is a full
     * invalidation, so each text's mask is 2048 plus 32 plus its two slot bits.
     */
    private long dirtyFlags = -1L;

    public RentalItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observed slots: 0 to 4 for the ItemState objects and 5 for the view model.
        super(bindingComponent, root, 6);
        // Binding indices: 0 is the root, 1 titleText, 2 priceText, 3 nameText, 4 statusText and 5
        // dateText.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.dateText = (TextView) bindings[5];
        this.dateText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2048 marks every expression dirty and is the only bit that attaches clickListener to
            // the root.
            this.dirtyFlags = (long) 2048L;
        }
        requestRebind();
    }

    /**
     * Slot 0 handler: fieldId 0 sets 1 and fieldId 52 sets 64, both inside mask 2145, which
     * rebinds nameText; other fieldIds return false.
     */
    private boolean onNameChanged(ItemState ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }
            return true;
        }
    }

    private boolean onViewModelChanged(SubscriptionItemViewModel SubscriptionItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 handler feeding mask 2210, which writes getCard() into priceText.
     */
    private boolean onPriceChanged(ItemState ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }
            return true;
        }
    }

    /**
     * Slot 2 handler feeding mask 2340, which writes getPeriod() into dateText.
     */
    private boolean onDateChanged(ItemState ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }
            return true;
        }
    }

    /**
     * Slot 3 handler feeding mask 2600, which writes getAmount() into statusText.
     */
    private boolean onStatusChanged(ItemState ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 512L;
            }
            return true;
        }
    }

    /**
     * Slot 4 handler feeding mask 3120, which writes getDate() into titleText.
     */
    private boolean onTitleChanged(ItemState ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1024L;
            }
            return true;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean hasViewModel = false;
        SubscriptionItemViewModel SubscriptionItemViewModel = this.viewModel;
        if (SubscriptionItemViewModel != null) {
            hasViewModel = true;
        }
        if (hasViewModel) {
            SubscriptionItemViewModel.onClick();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onNameChanged((ItemState) object, fieldId);
            case 1:
                return onPriceChanged((ItemState) object, fieldId);
            case 2:
                return onDateChanged((ItemState) object, fieldId);
            case 3:
                return onStatusChanged((ItemState) object, fieldId);
            case 4:
                return onTitleChanged((ItemState) object, fieldId);
            case 5:
                return onViewModelChanged((SubscriptionItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bit 32 is in every text mask, so a new or null view model makes the next pass re-read all
     * five states and re-register slots 0 to 4.
     */
    public void setViewModel(@Nullable SubscriptionItemViewModel SubscriptionItemViewModel) {
        updateRegistration(5, SubscriptionItemViewModel);
        this.viewModel = SubscriptionItemViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SubscriptionItemViewModel viewModel = this.viewModel;
        CharSequence date = null;
        CharSequence name;
        CharSequence card;
        CharSequence period;
        CharSequence amount;
        // Each set bit of dirtyFlags marks an expression that has to be re-evaluated.
        if ((4095 & dirtyFlags) != 0) {
            if ((2145 & dirtyFlags) != 0) {
                ItemState nameState = viewModel != null ? viewModel.getName() : null;
                // Re-registering here points slot 0 at whatever getName() now returns, so a view
                // model that swaps its ItemState is still observed; a null view model or state
                // yields null text.
                updateRegistration(0, nameState);
                name = nameState != null ? nameState.getText() : null;
            } else {
                name = null;
            }
            // Worked case: a card ItemState reporting fieldId 52 sets bit 128. Only 2210 & 128 is
            // nonzero, so getCard() is re-read, slot 1 is re-registered and priceText alone is
            // rewritten.
            if ((2210 & dirtyFlags) != 0) {
                ItemState cardState = viewModel != null ? viewModel.getCard() : null;
                updateRegistration(1, cardState);
                card = cardState != null ? cardState.getText() : null;
            } else {
                card = null;
            }
            if ((2340 & dirtyFlags) != 0) {
                ItemState periodState = viewModel != null ? viewModel.getPeriod() : null;
                updateRegistration(2, periodState);
                period = periodState != null ? periodState.getText() : null;
            } else {
                period = null;
            }
            if ((2600 & dirtyFlags) != 0) {
                ItemState amountState = viewModel != null ? viewModel.getAmount() : null;
                updateRegistration(3, amountState);
                amount = amountState != null ? amountState.getText() : null;
            } else {
                amount = null;
            }
            if ((3120 & dirtyFlags) != 0) {
                ItemState dateState = viewModel != null ? viewModel.getDate() : null;
                updateRegistration(4, dateState);
                // date is preset to null, which covers a null view model or a null state here.
                if (dateState != null) {
                    date = dateState.getText();
                }
            }
        } else {
            date = null;
            name = null;
            card = null;
            period = null;
            amount = null;
        }
        // Outputs are written in view order, not slot order. Each write is guarded by the same
        // mask that computed its value, so values skipped above, left null, never reach a view.
        if ((2340 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.dateText, period);
        }
        if ((3120 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, date);
        }
        if ((2048 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((2210 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.priceText, card);
        }
        if ((2600 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.statusText, amount);
        }
        if ((2145 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Nullable
    public SubscriptionItemViewModel getViewModel() {
        return this.viewModel;
    }
}
