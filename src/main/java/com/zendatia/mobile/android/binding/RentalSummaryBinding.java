/*
 * Binds a four-view summary row to a BalanceAdjustmentViewModel2 through three ItemState children,
 * from getDateText, getDescriptionText and getAmountText. These drive primaryView, secondaryView
 * and actionView in that order, and a click on root calls the model's performAction. Each state
 * can change its view's enabled flag, text and visibility, and the description state also sets
 * secondaryView's text color. setViewModel and the slot listeners record changes as bits in
 * dirtyFlags, and onFieldChange routes slots 0 to 3 to the matching handler. executeBindings takes
 * and clears the bits, recomputes only the values whose masks they hit, and writes only those
 * properties.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.BalanceAdjustmentViewModel2;

public class RentalSummaryBinding extends ViewDataBinding implements OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
        null;
    
    // views
    @NonNull
    public final TextView actionView;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView primaryView;
    @NonNull
    private final TextView secondaryView;
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private BalanceAdjustmentViewModel2 mViewModel;
    
    /**
     * super gets four observable slots, matching cases 0 to 3 in onFieldChange. mapBindings
     * returns the four views, with actionView at index 1 and root at 0.
     */
    public RentalSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actionView = (TextView) bindings[1];
        this.actionView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.primaryView = (TextView) bindings[2];
        this.primaryView.setTag(null);
        this.secondaryView = (TextView) bindings[3];
        this.secondaryView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // 0x4000 is in every view mask and in the listener check, so the first pass writes every
        // bound property and attaches the click listener.
        invalidateAll();
    }
    
    /**
     * Slot 0, the date state. Id 0 sets 0x1, which is in all its masks. Id 19 sets 0x10 for the
     * enabled mask 0x4019, 52 sets 0x20 for the text mask 0x4029, and 63 sets 0x40 for the
     * visibility mask 0x4049.
     */
    private boolean onPrimaryChanged(ItemState Primary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Id 0 sets 0x8, which is in all three group masks (0x4079, 0x478a, 0x780c), so every child
     * state is fetched and re-registered.
     */
    private boolean onViewModelChanged(BalanceAdjustmentViewModel2 ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 1, the description state. It uses 19 (0x80, enabled), 52 (0x100, text) and 63 (0x200,
     * visibility) like the others, and also 53, whose 0x400 bit is checked only by the text-color
     * mask 0x440a.
     */
    private boolean onSecondaryChanged(ItemState Secondary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 53) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 2, the amount state. Id 19 sets 0x800 (mask 0x480c), 52 sets 0x1000 (0x500c) and 63
     * sets 0x2000 (0x600c).
     */
    private boolean onTertiaryChanged(ItemState Tertiary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Reads mViewModel once into a local; with no model set, clicks do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel
        BalanceAdjustmentViewModel2 viewModel = mViewModel;
        
        
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            
            
            viewModel.performAction();
        }
    }
    
    /**
     * Moves slot 3 to the new model and sets 0x8 so all three states are fetched again. With a
     * null model every state resolves to null, so the texts become null, the three TextViews are
     * disabled and all three are hidden with GONE.
     */
    public void setViewModel(@Nullable BalanceAdjustmentViewModel2 ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPrimaryChanged((ItemState) object, fieldId);
            case 1 :
                return onSecondaryChanged((ItemState) object, fieldId);
            case 2 :
                return onTertiaryChanged((ItemState) object, fieldId);
            case 3 :
                return onViewModelChanged((BalanceAdjustmentViewModel2) object, fieldId);
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Zeroing under the lock lets changes made during this pass set new bits and schedule
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // ViewModel
        BalanceAdjustmentViewModel2 ViewModel = mViewModel;
        // Each value starts at a default and is recomputed only when its mask matches. The write
        // below uses that same mask, so a value is written only in a pass that computed it.
        CharSequence PrimaryText = null;
        CharSequence SecondaryText = null;
        CharSequence TertiaryText = null;
        boolean PrimaryEnabled = false;
        boolean SecondaryEnabled = false;
        boolean TertiaryEnabled = false;
        int PrimaryVisibility = 0;
        int SecondaryVisibility = 0;
        int TertiaryVisibility = 0;
        int SecondaryTextColor = 0;
        
        // 0x7fff spans bits 0x1 through 0x4000, which is every bit the listeners or invalidateAll can
        // set.
        if ((dirtyFlags & 0x7fffL) != 0) {
            
            // Re-registering slot 0 here keeps observation on whatever date state the model
            // returns now.
            if ((dirtyFlags & 0x4079L) != 0) {
                // ViewModel.primary
                ItemState Primary = null;
                if (ViewModel != null) {
                    Primary = ViewModel.getDateText();
                }
                updateRegistration(0, Primary);
                
                if ((dirtyFlags & 0x4019L) != 0 && Primary != null) {
                    PrimaryEnabled = Primary.isEnabled();
                }
                if ((dirtyFlags & 0x4049L) != 0) {
                    boolean PrimaryAvailable = false;
                    if (Primary != null) {
                        PrimaryAvailable = Primary.isVisible();
                    }
                    if ((dirtyFlags & 0x4049L) != 0) {
                        dirtyFlags |= PrimaryAvailable ? 0x10000L : 0x8000L;
                    }
                    // GONE, so a hidden view takes no space in the row.
                    PrimaryVisibility = PrimaryAvailable ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x4029L) != 0 && Primary != null) {
                    PrimaryText = Primary.getText();
                }
            }
            if ((dirtyFlags & 0x478aL) != 0) {
                // ViewModel.secondary
                ItemState Secondary = null;
                if (ViewModel != null) {
                    Secondary = ViewModel.getDescriptionText();
                }
                updateRegistration(1, Secondary);
                
                if ((dirtyFlags & 0x408aL) != 0 && Secondary != null) {
                    SecondaryEnabled = Secondary.isEnabled();
                }
                if ((dirtyFlags & 0x420aL) != 0) {
                    boolean SecondaryAvailable = false;
                    if (Secondary != null) {
                        SecondaryAvailable = Secondary.isVisible();
                    }
                    if ((dirtyFlags & 0x420aL) != 0) {
                        dirtyFlags |= SecondaryAvailable ? 0x100000L : 0x80000L;
                    }
                    SecondaryVisibility = SecondaryAvailable ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x410aL) != 0 && Secondary != null) {
                    SecondaryText = Secondary.getText();
                }
                // Example: the description state raises id 53, giving 0x400. Among the group masks
                // only 0x478a matches, and among the value masks only 0x440a does, so
                // secondaryView gets a new color while its text, visibility and enabled state are
                // left alone.
                if ((dirtyFlags & 0x440aL) != 0 && Secondary != null) {
                    SecondaryTextColor = Secondary.getTextColor();
                }
            }
            if ((dirtyFlags & 0x780cL) != 0) {
                // ViewModel.tertiary
                ItemState Tertiary = null;
                if (ViewModel != null) {
                    Tertiary = ViewModel.getAmountText();
                }
                updateRegistration(2, Tertiary);
                
                if ((dirtyFlags & 0x600cL) != 0) {
                    boolean TertiaryAvailable = false;
                    if (Tertiary != null) {
                        TertiaryAvailable = Tertiary.isVisible();
                    }
                    if ((dirtyFlags & 0x600cL) != 0) {
                        dirtyFlags |= TertiaryAvailable ? 0x40000L : 0x20000L;
                    }
                    TertiaryVisibility = TertiaryAvailable ? View.VISIBLE : View.GONE;
                }
                // Example: the amount state raises id 19, giving 0x800. Only 0x480c matches, so
                // actionView's enabled state is refreshed and nothing else.
                if ((dirtyFlags & 0x480cL) != 0 && Tertiary != null) {
                    TertiaryEnabled = Tertiary.isEnabled();
                }
                if ((dirtyFlags & 0x500cL) != 0 && Tertiary != null) {
                    TertiaryText = Tertiary.getText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x480cL) != 0) {
            // actionView shows the amount state; its enabled flag, text and visibility each follow
            // their own mask.
            this.actionView.setEnabled(TertiaryEnabled);
        }
        if ((dirtyFlags & 0x500cL) != 0) {
            TextViewBindingAdapter.setText(this.actionView, TertiaryText);
        }
        if ((dirtyFlags & 0x600cL) != 0) {
            this.actionView.setVisibility(TertiaryVisibility);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // Only invalidateAll sets 0x4000, so the listener is attached on a full rebind and not
            // on each state change.
            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x4019L) != 0) {
            this.primaryView.setEnabled(PrimaryEnabled);
        }
        if ((dirtyFlags & 0x4029L) != 0) {
            TextViewBindingAdapter.setText(this.primaryView, PrimaryText);
        }
        if ((dirtyFlags & 0x4049L) != 0) {
            this.primaryView.setVisibility(PrimaryVisibility);
        }
        if ((dirtyFlags & 0x408aL) != 0) {
            this.secondaryView.setEnabled(SecondaryEnabled);
        }
        if ((dirtyFlags & 0x410aL) != 0) {
            TextViewBindingAdapter.setText(this.secondaryView, SecondaryText);
        }
        if ((dirtyFlags & 0x420aL) != 0) {
            this.secondaryView.setVisibility(SecondaryVisibility);
        }
        if ((dirtyFlags & 0x440aL) != 0) {
            this.secondaryView.setTextColor(SecondaryTextColor);
        }
    }
    
    /**
     * True while any bit remains, including the 0x4000 set by invalidateAll before the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    
    // marks every binding dirty and schedules a rebind
    public void invalidateAll() {
        // 0x4000 alone is enough because every view mask and the listener check include it.
        synchronized (this) {
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }
    
    @Nullable
    public BalanceAdjustmentViewModel2 getViewModel() {
        return mViewModel;
    }
}
