/*
 * Binds a card and its label to a ButtonViewModel, with optional color and text overrides, through
 * the Android data binding runtime. Each setter, and each observed property change on the model,
 * ORs a bit into dirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits, reads only the values the set bits touch, and pushes them to the views. The model's
 * enabled state decides whether the red or the gray background is resolved, and a null override
 * falls back to the model's text or a color resource. Card clicks are routed back to the model's
 * onClick.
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
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;

/**
 * Implements the generated click callback interface so that the listener built in the constructor
 * calls back into _internalCallbackOnClick.
 */
public class RentalCardBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final TextView label;
    @Nullable
    private final View.OnClickListener cardClickListener;
    /**
     * Explicit label text. When it is null, the label shows rental.getText() instead.
     */
    @Nullable
    private String textString;
    // value not used
    private long dirtyFlags = -1;
    /**
     * Background override for a disabled or missing model. A null value falls back to
     * color_gray_middle.
     */
    @Nullable
    private Integer mColorGray;
    /**
     * Background override for an enabled model. A null value falls back to color_red_middle.
     */
    @Nullable
    private Integer mColorRed;
    /**
     * Label text color override. A null value falls back to android.R.color.white.
     */
    @Nullable
    private Integer mTextColor;
    @Nullable
    private ButtonViewModel mRental;

    public RentalCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observer slot. Slot 0 is where setRental registers the model.
        super(bindingComponent, root, 1);
        // The layout maps two views: index 0 is the card and index 1 is the label. Their tags are
        // cleared after mapping.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId on each click. The callback ignores it because the
        // card is the only clickable view.
        this.cardClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings binds every view.
        invalidateAll();
    }

    // fieldId values are the generated property ids; 0 means the whole object changed
    private boolean onChangeRental(ButtonViewModel rental, int fieldId) {
        // Maps each model property id to its own dirty bit so that a rebind refreshes only the
        // views that depend on it: 0 to 1, 19 to 32, 63 to 64 and 52 to 128. Any other id returns
        // false, so no rebind is requested for it.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Copying the field to a local makes the null check and the call use the same object. A
        // click with no model does nothing.
        ButtonViewModel rental = this.mRental;
        if (rental != null) {
            rental.onClick();
        }
    }

    public void setRental(@Nullable ButtonViewModel Rental) {
        // Moves slot 0's observer to the new model so that its later property changes reach
        // onChangeRental.
        updateRegistration(0, Rental);
        this.mRental = Rental;
        synchronized (this) {
            // Bit 1 is in every model-dependent mask (393, 371, 307, 321, 289), so replacing the
            // model refreshes the text, enabled state, background and visibility.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public void setColorGray(@Nullable Integer ColorGray) {
        this.mColorGray = ColorGray;
        synchronized (this) {
            // Bit 2 appears only in mask 307, so a new gray color recomputes just the card
            // background.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setColorRed(@Nullable Integer ColorRed) {
        this.mColorRed = ColorRed;
        synchronized (this) {
            // Bit 16 is also only in 307 and affects only the background.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setTextColor(@Nullable Integer TextColor) {
        this.mTextColor = TextColor;
        synchronized (this) {
            // Bit 4 is only in 260, so only the label's text color is rebound.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the rental model, is the only observed object. Any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeRental((ButtonViewModel) object, fieldId);
            default:
                return false;
        }
    }

    public void setText(@Nullable String text) {
        this.textString = text;
        synchronized (this) {
            // Bit 8 is only in 393, so only the label text is rebound.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The pending bits are read and cleared under the lock, so changes that arrive during
            // this pass set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer colorGray = this.mColorGray;
        Integer textColor = this.mTextColor;
        String text = this.textString;
        Integer colorRed = this.mColorRed;
        ButtonViewModel rental = this.mRental;
        // Mask 260 is invalidateAll (256) plus setTextColor (4).
        long textColorFlags = dirtyFlags & 260;
        boolean colorRedNull = true;
        boolean textColorNull;
        if (textColorFlags != 0) {
            textColorNull = textColor == null;
            if (textColorFlags != 0) {
                // Records the null test in spare high bits of the local copy. The same pattern
                // repeats for each nullable value below.
                dirtyFlags |= textColorNull ? 1048576 : 524288;
            }
        } else {
            textColorNull = false;
        }
        // Mask 393 covers invalidateAll, model replacement (1), model property 52 (128) and
        // setText (8). Example: setText(null) sets bit 8, so textNull is true and bit 4096 is
        // added. Further down, the label then shows rental.getText().
        long textFlags = dirtyFlags & 393;
        boolean textNull;
        if (textFlags != 0) {
            textNull = text == null;
            if (textFlags != 0) {
                dirtyFlags |= textNull ? 4096 : 2048;
            }
        } else {
            textNull = false;
        }
        int cardVisibility;
        boolean rentalEnabled;
        // Mask 371 is the union of the enabled mask 307 and the visibility mask 321, so the model
        // is read only when one of them is dirty.
        if ((dirtyFlags & 371) != 0) {
            long enabledFlags = dirtyFlags & 307;
            if (enabledFlags != 0) {
                // A null model counts as disabled, which selects the gray background.
                rentalEnabled = rental != null ? rental.isEnabled() : false;
                if (enabledFlags != 0) {
                    // Bit 1024 (enabled) or 512 (disabled) decides whether the red or the gray
                    // color is resolved below, so only the color actually used is looked up.
                    dirtyFlags |= rentalEnabled ? 1024 : 512;
                }
            } else {
                rentalEnabled = false;
            }
            long visibleFlags = dirtyFlags & 321;
            if (visibleFlags != 0) {
                boolean rentalVisible = rental != null ? rental.isVisible() : false;
                if (visibleFlags != 0) {
                    dirtyFlags |= rentalVisible ? 65536 : 32768;
                }
                // The values 0 and 8 are View.VISIBLE and View.GONE. A null model hides the card.
                cardVisibility = rentalVisible ? 0 : 8;
            } else {
                cardVisibility = 0;
            }
        } else {
            rentalEnabled = false;
            cardVisibility = 0;
        }
        // Bit 512 is set only when the model is disabled or null, so the gray color is resolved
        // only then.
        long colorGrayFlags = dirtyFlags & 512;
        boolean colorGrayNull;
        if (colorGrayFlags != 0) {
            colorGrayNull = colorGray == null;
            if (colorGrayFlags != 0) {
                dirtyFlags |= colorGrayNull ? 262144 : 131072;
            }
        } else {
            colorGrayNull = false;
        }
        long colorRedFlags = dirtyFlags & 1024;
        // colorRedNull starts as true and is cleared only for a non-null override. It is reached
        // only when bit 1024 marks the model as enabled.
        if (colorRedFlags != 0) {
            if (colorRed != null) {
                colorRedNull = false;
            }
            if (colorRedFlags != 0) {
                dirtyFlags |= colorRedNull ? 16384 : 8192;
            }
        } else {
            colorRedNull = false;
        }
        CharSequence labelText = null;
        // The model's text is fetched only when the explicit text is null (bit 4096).
        CharSequence rentalText = (dirtyFlags & 4096) != 0 && rental != null ? rental.getText() : null;
        long labelColorFlags = dirtyFlags & 260;
        int labelColor = labelColorFlags != 0
                ? (textColorNull ? getColorFromResource(this.label, android.R.color.white) : textColor.intValue())
                : 0;
        long labelTextFlags = dirtyFlags & 393;
        if (labelTextFlags != 0) {
            labelText = textNull ? rentalText : text;
        }
        int enabledColor = (dirtyFlags & 1024) != 0
                ? (colorRedNull ? getColorFromResource(this.cardView, R.color.color_red_middle) : colorRed.intValue())
                : 0;
        int disabledColor = (dirtyFlags & 512) != 0
                ? (colorGrayNull ? getColorFromResource(this.cardView, R.color.color_gray_middle) : colorGray.intValue())
                : 0;
        long backgroundFlags = dirtyFlags & 307;
        int cardBackground;
        if (backgroundFlags != 0) {
            // Example: an enabled model with no red override gets color_red_middle, and a disabled
            // model with setColorGray(x) gets x.
            cardBackground = rentalEnabled ? enabledColor : disabledColor;
        } else {
            cardBackground = 0;
        }
        if ((dirtyFlags & 289) != 0) {
            // Mask 289 is invalidateAll, the model and its property 19 (bit 32), so the card's
            // enabled state follows that property.
            this.cardView.setEnabled(rentalEnabled);
        }
        if ((dirtyFlags & 256) != 0) {
            // The listener is attached only on a full invalidation because the listener object
            // never changes.
            this.cardView.setOnClickListener(this.cardClickListener);
        }
        if ((dirtyFlags & 321) != 0) {
            this.cardView.setVisibility(cardVisibility);
        }
        if (backgroundFlags != 0) {
            this.cardView.setCardBackgroundColor(cardBackground);
        }
        if (labelTextFlags != 0) {
            TextViewBindingAdapter.setText(this.label, labelText);
        }
        if (labelColorFlags != 0) {
            this.label.setTextColor(labelColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 256 from invalidateAll, means a bind is still
            // owed.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 256 is in every source mask, so it alone forces
            // every view to be bound.
            this.dirtyFlags = 256;
        }
        requestRebind();
    }
}
