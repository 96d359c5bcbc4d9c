/*
 * Binds a three-view button layout to a BonusViewModel2. The state from getDateText sets
 * subtitleView's text, the state from getAmountText sets titleView's text, and a click on the root
 * calls performAction. Changes reach dirtyFlags through setViewModel or the listeners in slots 0
 * to 2. executeBindings takes and clears those bits to decide which texts to read again.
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
import com.zendatia.mobile.android.rental.viewmodel.BonusViewModel2;

public class RentalButtonBinding extends ViewDataBinding implements OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
        null;
    
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private BonusViewModel2 mViewModel;
    
    /**
     * Three observable slots match cases 0 to 2 in onFieldChange, and mapBindings returns the
     * three views by index.
     */
    public RentalButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // 0x20 is in both text masks (0x2d, 0x36) and in the listener check, so the first pass
        // fills both texts and attaches the click listener.
        invalidateAll();
    }
    
    /**
     * Slot 0, the date state. Id 0 sets 0x1 and id 52 sets 0x8, both inside 0x2d, so either one
     * re-reads the date text. Other ids are ignored.
     */
    private boolean onPrimaryChanged(ItemState Primary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Id 0 sets 0x4, which both 0x2d and 0x36 contain, so both child states are fetched again.
     */
    private boolean onViewModelChanged(BonusViewModel2 ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 1, the amount state. Id 0 sets 0x2 and id 52 sets 0x10, both inside 0x36.
     */
    private boolean onSecondaryChanged(ItemState Secondary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * mViewModel is read once into a local; with no view model set the click is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel
        BonusViewModel2 viewModel = mViewModel;
        
        
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            
            
            viewModel.performAction();
        }
    }
    
    /**
     * Moves slot 2 to the new model before storing it. 0x4 then makes the next pass fetch both
     * states again; with a null model both TextViews get null text.
     */
    public void setViewModel(@Nullable BonusViewModel2 ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
                return onViewModelChanged((BonusViewModel2) object, fieldId);
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change made during the pass sets new bits and
        // triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // ViewModel
        BonusViewModel2 ViewModel = mViewModel;
        // ViewModel.primary.text
        CharSequence PrimaryText = null;
        // ViewModel.secondary.text
        CharSequence SecondaryText = null;
        
        if ((dirtyFlags & 0x3fL) != 0) {
            
            // Every bit in 0x2d or 0x36 feeds a single text, so each group reads its text whenever
            // it runs. Example: the amount state raises id 52, giving 0x10; 0x2d misses and 0x36
            // matches, so only titleView is rewritten.
            if ((dirtyFlags & 0x2dL) != 0) {
                // ViewModel.primary
                ItemState Primary = null;
                if (ViewModel != null) {
                    Primary = ViewModel.getDateText();
                }
                // Re-registering keeps slot 0 on the state object the model returns now.
                updateRegistration(0, Primary);
                
                if (Primary != null) {
                    PrimaryText = Primary.getText();
                }
            }
            if ((dirtyFlags & 0x36L) != 0) {
                // ViewModel.secondary
                ItemState Secondary = null;
                if (ViewModel != null) {
                    Secondary = ViewModel.getAmountText();
                }
                updateRegistration(1, Secondary);
                
                if (Secondary != null) {
                    SecondaryText = Secondary.getText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only when 0x20 is set, which happens only through invalidateAll.
            this.root.setOnClickListener(clickListener);
        }
        // The amount text goes to titleView, and the date text below goes to subtitleView.
        if ((dirtyFlags & 0x36L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, SecondaryText);
        }
        if ((dirtyFlags & 0x2dL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, PrimaryText);
        }
    }
    
    /**
     * True while any bit is set, including the 0x20 left by invalidateAll before the first pass.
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
        // 0x20 alone is enough because both text masks and the listener check include it.
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Nullable
    public BonusViewModel2 getViewModel() {
        return mViewModel;
    }
}
