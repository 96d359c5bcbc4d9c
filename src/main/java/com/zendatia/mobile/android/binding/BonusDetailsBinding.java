/*
 * Binds a BonusViewModel to a scroll layout by reading its title, date and amount fields directly.
 * The title drives titleView and also the enabled state of extraView and the visibility of
 * layoutContainer; the date drives amountView; the amount drives the text and visibility of
 * extraView. Callbacks and setViewModel only record bits in mDirtyFlags, and executeBindings later
 * re-reads only the flagged items and rewrites only the flagged view properties. Observer slots
 * are 0 title, 1 date, 2 amount and 3 view model, and each item slot is re-registered whenever its
 * item is read.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.rental.viewmodel.BonusViewModel;

public class BonusDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The card is found by id at index 5, after the five tagged views at indexes 0 to 4.
        sViewsWithIds.put(R.id.bonusTimeLayout, 5);
    }

    @NonNull
    public final CardView card;
    @Nullable
    private BonusViewModel viewModel;
    /**
     * Bits: 0x1, 0x2 and 0x4 mean the whole title, date or amount item changed; 0x8 the view
     * model; 0x10, 0x20 and 0x40 title enabled, text and visible; 0x80, 0x100 and 0x200 date
     * enabled, text and visible; 0x400 and 0x800 amount text and visible; 0x1000 redo everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView amountView;
    @NonNull
    private final LinearLayout layoutContainer;
    @NonNull
    private final TextView extraView;

    public BonusDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observer slots, local ids 0 to 3, as in onFieldChange.
        super(bindingComponent, root, 4);
        // The array has 6 entries: the root scroll view, four tagged views and the card; the casts
        // below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[5];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.amountView = (TextView) bindings[2];
        this.amountView.setTag(null);
        this.layoutContainer = (LinearLayout) bindings[3];
        // Its visibility follows the title item, set together with titleView in executeBindings.
        this.layoutContainer.setTag(null);
        this.extraView = (TextView) bindings[4];
        this.extraView.setTag(null);
        setRootTag(root);
        // Starts with a full pass, so with no view model every text is null, every bound view GONE
        // and every enabled state false.
        invalidateAll();
    }

    @NonNull
    public static BonusDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BonusDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil building this class for this layout resource.
        return (BonusDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_payment_history_bonus_details, root, attachToRoot, bindingComponent);
    }

    // Field ids: 0 = the whole object, 19 = enabled, 52 = text, 63 = visible
    private boolean onChangeInfo(ItemState info, int fieldId) {
        // Slot 0, the title item: whole-item changes set 0x1 and field changes set 0x10, 0x20 or
        // 0x40, so only the matching branches of executeBindings run.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Unknown field ids return false and schedule nothing.
        return false;
    }
    private boolean onChangeViewModel(BonusViewModel ViewModel, int fieldId) {
        // Bit 0x8 is part of every mask, so any change on the model re-reads title, date and
        // amount.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, which executeBindings fills with the date item, not the amount.
     */
    private boolean onChangeAmount(ItemState amount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, the amount item; no enabled id is handled because amount enabled state is
     * not bound.
     */
    private boolean onChangeAction(ItemState action, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BonusViewModel ViewModel) {
        // Registering before storing routes the new model's notifications to onChangeViewModel
        // from now on.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners on this binding with id 62 before scheduling the rebind that
        // bit 0x8 turns into a full re-read.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot decides the handler and cast; the casts must match the objects registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((ItemState) object, fieldId);
            case 1 :
                return onChangeAmount((ItemState) object, fieldId);
            case 2 :
                return onChangeAction((ItemState) object, fieldId);
            case 3 :
                return onChangeViewModel((BonusViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so bits set during the pass survive for the next
            // pass.
            mDirtyFlags = 0;
        }
        ItemState date = null;
        java.lang.CharSequence bonusInfoTitle = null;
        boolean titleInfoEnable = false;
        boolean bonusTimeEnable = false;
        ItemState title = null;
        int bonusInfoVisibility = 0;
        java.lang.CharSequence bonusTimeTime = null;
        java.lang.CharSequence bonusExpireDate = null;
        BonusViewModel viewModel = this.viewModel;
        int bonusTimeVisibility = 0;
        int bonusExpireVisibility = 0;
        ItemState amount = null;

        // 0x1fff spans all bits the callbacks, setViewModel and invalidateAll set.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // 0x1079 joins the whole-title, view-model, title-field and full-rebind bits.
            if ((dirtyFlags & 0x1079L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    title = viewModel.title;
                }
                // Slot 0 now observes whichever title object the model holds, so replacing the
                // field is picked up after the next read.
                updateRegistration(0, title);

                if ((dirtyFlags & 0x1019L) != 0) {

                        // read title.enable
                        if (title != null) {
                            // With a null title the enabled value stays false, disabling both
                            // titleView and extraView.
                            titleInfoEnable = title.isEnabled();
                        }
                }
                if ((dirtyFlags & 0x1029L) != 0) {

                        // read title.text
                        bonusInfoTitle = title != null ? title.getText() : null;
                }
                if ((dirtyFlags & 0x1049L) != 0) {

                        // read title.visible
                        bonusInfoVisibility = title != null && title.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x1049L) != 0) {
                    if(bonusInfoVisibility== View.VISIBLE){
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            }
            // Example: a date visibility change sets 0x200; 0x138a matches but 0x108a and 0x110a
            // do not, so only 0x120a reads date.visible and only amountView's visibility is
            // rewritten.
            if ((dirtyFlags & 0x138aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.date
                    date = viewModel.date;
                }
                updateRegistration(1, date);

                if ((dirtyFlags & 0x108aL) != 0) {

                        // read date.enable
                        if (date != null) {
                            bonusTimeEnable = date.isEnabled();
                        }
                }
                if ((dirtyFlags & 0x110aL) != 0) {

                        // read date.text
                        bonusTimeTime = date != null ? date.getText() : null;
                }
                if ((dirtyFlags & 0x120aL) != 0) {

                        // read date.visible
                        bonusTimeVisibility = date != null && date.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x120aL) != 0) {
                    if(bonusTimeVisibility== View.VISIBLE){
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            }
            // 0x1c0c joins the whole-amount, view-model, amount text, amount visible and
            // full-rebind bits.
            if ((dirtyFlags & 0x1c0cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.amount
                    amount = viewModel.amount;
                }
                updateRegistration(2, amount);

                if ((dirtyFlags & 0x140cL) != 0) {

                        // read amount.text
                        bonusExpireDate = amount != null ? amount.getText() : null;
                }
                if ((dirtyFlags & 0x180cL) != 0) {

                        // read amount.visible
                        bonusExpireVisibility = amount != null && amount.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x180cL) != 0) {
                    if(bonusExpireVisibility== View.VISIBLE){
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            }
        }
        // Title enabled state is applied to two views at once.
        if ((dirtyFlags & 0x1019L) != 0) {
            this.titleView.setEnabled(titleInfoEnable);
            this.extraView.setEnabled(titleInfoEnable);
        }
        if ((dirtyFlags & 0x1029L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, bonusInfoTitle);
        }
        // Title visibility hides or shows layoutContainer along with titleView.
        if ((dirtyFlags & 0x1049L) != 0) {
            this.titleView.setVisibility(bonusInfoVisibility);
            this.layoutContainer.setVisibility(bonusInfoVisibility);
        }
        // amountView shows the date item: enabled, text and visibility.
        if ((dirtyFlags & 0x108aL) != 0) {
            this.amountView.setEnabled(bonusTimeEnable);
        }
        if ((dirtyFlags & 0x110aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, bonusTimeTime);
        }
        if ((dirtyFlags & 0x120aL) != 0) {
            this.amountView.setVisibility(bonusTimeVisibility);
        }
        // extraView takes its text and visibility from the amount item, but its enabled state from
        // the title.
        if ((dirtyFlags & 0x140cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.extraView, bonusExpireDate);
        }
        if ((dirtyFlags & 0x180cL) != 0) {
            this.extraView.setVisibility(bonusExpireVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1000 alone is enough because every mask in executeBindings includes
                // it.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }
}
