/*
 * Keeps a seven-view list row in step with a ZoneItemViewModel and its three ItemState children,
 * spotsText, nameText and scootersText. Changes arrive through setItem or through listeners
 * registered with updateRegistration, and onFieldChange routes each one by its slot, 0 to 3, to a
 * handler that ORs bits into dirtyFlags. executeBindings later takes and clears those bits and
 * touches only the views whose masks they hit. spotsText drives iconView visibility and priceView
 * text, nameText drives titleView's enabled state and text, and scootersText drives arrowView
 * visibility and subtitleView text. A click on container is forwarded to the item's
 * notifyListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.main.map.ZoneItemViewModel;

public class PageItemBinding extends ViewDataBinding implements OnClickListener.Listener {
  
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
        null;
    
    // views
    @NonNull
    public final TextView priceView;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final ImageView arrowView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final LinearLayout container;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x400 before
     * any pass runs.
     */
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener callback;
    @Nullable
    private ZoneItemViewModel mItem;
    
    /**
     * The 4 given to super is the number of observable slots, matching cases 0 to 3 in
     * onFieldChange. mapBindings returns the seven views by index, so each cast below must match
     * the layout's order or it throws.
     */
    public PageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.arrowView = (ImageView) bindings[4];
        this.arrowView.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.container = (LinearLayout) bindings[6];
        this.container.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        setRootTag(root);
        // listeners
        callback = new OnClickListener(this, 1);
        // Runs last so the first pass sees every view field and callback assigned. The 0x400 it
        // sets is in every view mask, so the first executeBindings writes every bound property and
        // attaches the click listener.
        invalidateAll();
    }
    
    /**
     * Slot 0, the spotsText state. Id 0 sets 0x1, which is in every spotsText mask. Id 63 sets
     * 0x10, checked only by the visibility mask 0x419, and 52 sets 0x20, checked only by the text
     * mask 0x429. Any other id returns false and causes no rebind.
     */
    private boolean onPrimaryChanged(ItemState Primary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 63) {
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
        return false;
    }
    
    /**
     * Id 0 sets 0x8, which is in all three group masks (0x439, 0x4ca, 0x70c), so every child state
     * is fetched again and re-registered. Other ids are ignored.
     */
    private boolean onItemChanged(ZoneItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 1, the nameText state. Id 19 sets 0x40, seen only by the enabled mask 0x44a, and 52
     * sets 0x80, seen only by the text mask 0x48a.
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
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Slot 2, the scootersText state. Id 63 sets 0x100 for the visibility mask 0x50c, and 52 sets
     * 0x200 for the text mask 0x60c.
     */
    private boolean onTertiaryChanged(ItemState Tertiary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Only one listener exists (source id 1), so sourceId is not checked. mItem is read once into
     * a local, and with no item set the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // Item != null
        boolean ItemJavaLangObjectNull = false;
        // Item
        ZoneItemViewModel Item = mItem;
        
        
        ItemJavaLangObjectNull = (Item) != (null);
        if (ItemJavaLangObjectNull) {
            
            
            Item.notifyListener();
        }
    }
    
    /**
     * Moves slot 3's observation to the new item before storing it, then sets 0x8 so the next pass
     * re-reads all three child states. With a null item each child resolves to null: both texts
     * are set to null, titleView is disabled and both images become INVISIBLE.
     */
    public void setItem(@Nullable ZoneItemViewModel Item) {
        updateRegistration(3, Item);
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    /**
     * Slot numbers are the ones passed to updateRegistration: 0 spotsText, 1 nameText, 2
     * scootersText, 3 the item. Returning true tells the base class that a rebind is needed.
     */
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
                return onItemChanged((ZoneItemViewModel) object, fieldId);
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // Item
        ZoneItemViewModel Item = mItem;
        // Item.spotsText.text
        CharSequence PrimaryText = null;
        // Item.nameText.text
        CharSequence SecondaryText = null;
        // Item.scootersText.text
        CharSequence TertiaryText = null;
        // Item.spotsText.visible ? View.VISIBLE : View.INVISIBLE
        int PrimaryVisibility = 0;
        // Item.scootersText.visible ? View.VISIBLE : View.INVISIBLE
        int TertiaryVisibility = 0;
        // Item.nameText.enabled
        boolean SecondaryEnabled = false;
        
        if ((dirtyFlags & 0x7ffL) != 0) {
            
            // A child state is fetched only when one of its own bits, 0x8 or 0x400, is set.
            if ((dirtyFlags & 0x439L) != 0) {
                // Item.spotsText
                ItemState Primary = null;
                if (Item != null) {
                    Primary = Item.spotsText;
                }
                // Registering on every fetch keeps slot 0 on whatever spotsText the item holds
                // now, so a replaced state object stops being observed.
                updateRegistration(0, Primary);
                
                if ((dirtyFlags & 0x419L) != 0) {
                    boolean PrimaryAvailable = false;
                    if (Primary != null) {
                        PrimaryAvailable = Primary.isVisible();
                    }
                    if ((dirtyFlags & 0x419L) != 0) {
                        dirtyFlags |= PrimaryAvailable ? 0x1000L : 0x800L;
                    }
                    // INVISIBLE keeps the icon's space in the row.
                    PrimaryVisibility = PrimaryAvailable ? View.VISIBLE : View.INVISIBLE;
                }
                // Example: spotsText raises id 63, giving 0x10. 0x419 matches, so visibility is
                // recomputed, but 0x429 does not, so PrimaryText stays null and the priceView
                // write below is skipped rather than clearing its text.
                if ((dirtyFlags & 0x429L) != 0 && Primary != null) {
                    PrimaryText = Primary.getText();
                }
            }
            if ((dirtyFlags & 0x4caL) != 0) {
                // Item.nameText
                ItemState Secondary = null;
                if (Item != null) {
                    Secondary = Item.nameText;
                }
                updateRegistration(1, Secondary);
                
                if ((dirtyFlags & 0x44aL) != 0 && Secondary != null) {
                    SecondaryEnabled = Secondary.isEnabled();
                }
                if ((dirtyFlags & 0x48aL) != 0 && Secondary != null) {
                    SecondaryText = Secondary.getText();
                }
            }
            if ((dirtyFlags & 0x70cL) != 0) {
                // Item.scootersText
                ItemState Tertiary = null;
                if (Item != null) {
                    Tertiary = Item.scootersText;
                }
                updateRegistration(2, Tertiary);
                
                if ((dirtyFlags & 0x60cL) != 0 && Tertiary != null) {
                    TertiaryText = Tertiary.getText();
                }
                if ((dirtyFlags & 0x50cL) != 0) {
                    boolean TertiaryAvailable = false;
                    if (Tertiary != null) {
                        TertiaryAvailable = Tertiary.isVisible();
                    }
                    if ((dirtyFlags & 0x50cL) != 0) {
                        dirtyFlags |= TertiaryAvailable ? 0x4000L : 0x2000L;
                    }
                    TertiaryVisibility = TertiaryAvailable ? View.VISIBLE : View.INVISIBLE;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x44aL) != 0) {
            // Each write below uses the same mask that guarded the computation of its value, so a
            // value is written only in a pass that computed it.
            this.titleView.setEnabled(SecondaryEnabled);
        }
        if ((dirtyFlags & 0x48aL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, SecondaryText);
        }
        if ((dirtyFlags & 0x419L) != 0) {
            // The icon follows spotsText's visibility, not nameText's.
            this.iconView.setVisibility(PrimaryVisibility);
        }
        if ((dirtyFlags & 0x50cL) != 0) {
            this.arrowView.setVisibility(TertiaryVisibility);
        }
        if ((dirtyFlags & 0x60cL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, TertiaryText);
        }
        // Only a full rebind sets 0x400, so the listener is attached after invalidateAll and not on
        // each item change.
        if ((dirtyFlags & 0x400L) != 0) {
            this.container.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x429L) != 0) {
            // priceView shows spotsText's text.
            TextViewBindingAdapter.setText(this.priceView, PrimaryText);
        }
    }
    
    /**
     * Any nonzero bit counts, so right after construction the 0x400 set by invalidateAll keeps
     * this true until the first pass clears it.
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
        // Replaces the flags rather than ORing into them; 0x400 alone is enough because every view
        // mask includes it.
        synchronized (this) {
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }
    
    @Nullable
    public ZoneItemViewModel getItem() {
        return mItem;
    }
}
