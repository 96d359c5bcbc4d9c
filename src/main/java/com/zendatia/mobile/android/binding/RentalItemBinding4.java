/*
 * Binds a top-up option card to a TopUpOptionViewModel, which supplies three ItemState objects
 * whose text, text color and background color are copied onto the card's views. The three states
 * are observed in slots 0 to 2 and the view model in slot 3. The on-change handlers turn each
 * property change into one bit of mDirtyFlags, and executeBindings re-reads only the states and
 * properties whose bits are set. A tap on the container goes through a click callback that calls
 * select on the current view model. invalidateAll sets bit 2048, which every mask contains, so the
 * first pass sets every view and attaches the click listener.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.TopUpOptionViewModel;

public class RentalItemBinding4 extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CardView card;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final TextView statusText;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout container;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bits 1, 2 and 4 mark a replaced ItemState in slots 0, 1 and 2, and bit 8 a new view model.
     * Bits 16 to 1024 each mark a single property of those states, and bit 2048 is full
     * invalidation.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private TopUpOptionViewModel viewModel;

    public RentalItemBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: the three ItemState objects and the view model.
        super(bindingComponent, root, 4);
        // With no ids map, all five views are found through their layout tags, with the card in
        // slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.container = (RelativeLayout) bindings[1];
        this.container.setTag(null);
        this.detailText = (TextView) bindings[2];
        this.detailText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
        // The id 1 comes back as sourceId in _internalCallbackOnClick; it is the only click source
        // in this binding.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Slot 0 is filled in executeBindings with the view model's subtitle text state, so this
     * handler tracks that state. Field id 52 sets bit 16, which gates its text, and 53 sets bit
     * 32, which gates its text color.
     */
    private boolean onChangeInfo(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 53) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    private boolean onChangeViewModel(TopUpOptionViewModel object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Slot 1 holds the amount text state. Field 52 (bit 64) refreshes the title view's text and 53
     * (bit 128) its color.
     */
    private boolean onChangeSecondaryInfo(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 53) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
    }

    /**
     * Slot 2 holds the state from getTitleText, which drives the detail text and the card. Only
     * this slot also reacts to field id 2, whose bit 256 refreshes the card background color.
     */
    private boolean onChangeTertiaryInfo(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId != 53) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The field is read once into a local, so the null check and the call use the same object.
        // With no view model the tap does nothing, and sourceId is not consulted because there is
        // only one listener.
        TopUpOptionViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.select();
        }
    }

    public void setViewModel(@Nullable TopUpOptionViewModel ViewModel) {
        // Moving slot 3 to the new model means its whole-object changes set bit 8, which every
        // mask includes, so all three states are fetched again.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeInfo((ItemState) object, fieldId);
            case 1:
                return onChangeSecondaryInfo((ItemState) object, fieldId);
            case 2:
                return onChangeTertiaryInfo((ItemState) object, fieldId);
            case 3:
                return onChangeViewModel((TopUpOptionViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TopUpOptionViewModel viewModel = this.viewModel;
        CharSequence subtitleTextString = null;
        int subtitleTextColor = 0;
        CharSequence amountTextString = null;
        int amountTextColor = 0;
        CharSequence infoTextString = null;
        int infoTextColor = 0;
        int infoCardColor = 0;
        // 4095 covers all twelve bits, so at least one state block is considered whenever anything
        // is dirty.
        if ((4095 & dirtyFlags) != 0) {
            if ((2105 & dirtyFlags) != 0) {
                ItemState subtitleText = null;
                if (viewModel != null) {
                    subtitleText = viewModel.getSubtitleText();
                }
                updateRegistration(0, subtitleText);
                // Mask 2073 is 2048 + 16 + 8 + 1, so the subtitle text is re-read after
                // invalidation, a new view model, a new slot 0 state or a field 52 change on it. A
                // null state leaves the string null.
                if (!((2073 & dirtyFlags) == 0 || subtitleText == null)) {
                    subtitleTextString = subtitleText.getText();
                }
                if (!((2089 & dirtyFlags) == 0 || subtitleText == null)) {
                    subtitleTextColor = subtitleText.getTextColor();
                }
            }
            if ((2250 & dirtyFlags) != 0) {
                ItemState amountText = null;
                if (viewModel != null) {
                    amountText = viewModel.getAmountText();
                }
                // Registering slot 1 again on each pass keeps the observer on whichever amount
                // state the view model currently returns.
                updateRegistration(1, amountText);
                if (!((2186 & dirtyFlags) == 0 || amountText == null)) {
                    amountTextColor = amountText.getTextColor();
                }
                if (!((2122 & dirtyFlags) == 0 || amountText == null)) {
                    amountTextString = amountText.getText();
                }
            }
            if ((3852 & dirtyFlags) != 0) {
                ItemState info = null;
                if (viewModel != null) {
                    info = viewModel.getTitleText();
                }
                updateRegistration(2, info);
                if (!((3084 & dirtyFlags) == 0 || info == null)) {
                    infoTextColor = info.getTextColor();
                }
                if (!((2572 & dirtyFlags) == 0 || info == null)) {
                    infoTextString = info.getText();
                }
                // Mask 2316 is 2048 + 256 + 8 + 4, so apart from object changes, only a field 2
                // change on the slot 2 state refreshes the card color.
                if (!((2316 & dirtyFlags) == 0 || info == null)) {
                    infoCardColor = info.getBackgroundColor();
                }
            }
        }
        if ((2122 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, amountTextString);
        }
        if ((2186 & dirtyFlags) != 0) {
            this.titleText.setTextColor(amountTextColor);
        }
        if ((2316 & dirtyFlags) != 0) {
            this.card.setCardBackgroundColor(infoCardColor);
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 2048) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
        if ((2572 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.detailText, infoTextString);
        }
        if ((3084 & dirtyFlags) != 0) {
            this.detailText.setTextColor(infoTextColor);
        }
        if ((2073 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.statusText, subtitleTextString);
        }
        if ((2089 & dirtyFlags) != 0) {
            this.statusText.setTextColor(subtitleTextColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2048 is set, and every mask includes it, so the next pass sets all views
            // and the click listener.
            this.mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Nullable
    public TopUpOptionViewModel getViewModel() {
        return this.viewModel;
    }
}
