/*
 * Binds a BalanceAdjustmentViewModel to a scroll layout in which the model's title, date and note
 * items drive titleView, amountView and actionView. Setters and change callbacks only OR bits into
 * mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of those bits, re-reads
 * only the items whose bits are set, and writes text, visibility and enabled state to the matching
 * views. Each item sits in an observer slot (0 title, 1 date, 2 note, 3 view model) that is
 * re-registered on every read, so an item replaced inside the model is observed from the next pass
 * on.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.rental.viewmodel.BalanceAdjustmentViewModel;

public class BalanceAdjustmentDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the card is found by id; it lands at index 4 of the mapBindings array, after the
        // four tagged views at indexes 0 to 3.
        sViewsWithIds.put(R.id.bonusTimeLayout, 4);
    }

    /**
     * The card is only captured and exposed; no item is bound to it.
     */
    @NonNull
    public final CardView card;
    @Nullable
    private BalanceAdjustmentViewModel viewModel;
    /**
     * Pending work bits: 0x1, 0x2 and 0x4 mean the whole title, date or note item changed; 0x8 the
     * view model; 0x10 and 0x20 title text and visible; 0x40 and 0x80 date text and visible;
     * 0x100, 0x200 and 0x400 note enabled, text and visible; 0x800 redo everything. The
     * constructor's invalidateAll replaces this initial -1 with 0x800.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView amountView;
    @NonNull
    private final TextView actionView;

    public BalanceAdjustmentDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of observer slots, local ids 0 to 3, shared by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Fills a 5-element array with the views of the inflated tree, found by their binding tags
        // or through sViewsWithIds; the indexes read below must match that layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[4];
        this.scrollView = (ScrollView) bindings[0];
        // The tag only served to locate this view during mapBindings and is cleared once the view
        // is captured, as for the text views below.
        this.scrollView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.amountView = (TextView) bindings[2];
        this.amountView.setTag(null);
        this.actionView = (TextView) bindings[3];
        this.actionView.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first full pass even before a view model is set; with none set, every text
        // becomes null, every view GONE and the action view disabled.
        invalidateAll();
    }

    @NonNull
    public static BalanceAdjustmentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BalanceAdjustmentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil building this binding class for this layout resource.
        return (BalanceAdjustmentDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_payment_history_balance_adjustment_details, root, attachToRoot, bindingComponent);
    }

    // Field ids: 0 = the whole object, 19 = enabled, 52 = text, 63 = visible
    private boolean onChangeInfo(ItemState info, int fieldId) {
        // Handles slot 0, the title item. Id 0 means the whole item changed, so bit 0x1 reruns
        // every title branch, while a single field sets a narrower bit so that only that view
        // property is rewritten. Returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Enabled (19) and any other id return false and cause no rebind, since no title enabled
        // state is bound.
        return false;
    }
    /**
     * Any notification from the view model sets 0x8, which every mask in executeBindings includes,
     * so title, date and note are all re-read and re-registered.
     */
    private boolean onChangeViewModel(BalanceAdjustmentViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, which executeBindings fills with the date item; text and visible map to 0x40
     * and 0x80.
     */
    private boolean onChangeAmount(ItemState amount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, the note item, the only item here whose enabled field (19) is bound, via bit
     * 0x100.
     */
    private boolean onChangeAction(ItemState action, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BalanceAdjustmentViewModel ViewModel) {
        // Slot 3 is moved to the new model before it is stored, so the model's own notifications
        // reach onChangeViewModel.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners on this binding with id 62, then schedules executeBindings,
        // which re-reads all three items because of bit 0x8.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by the slot its sender was registered in; each cast matches what
        // executeBindings registers in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((ItemState) object, fieldId);
            case 1 :
                return onChangeAmount((ItemState) object, fieldId);
            case 2 :
                return onChangeAction((ItemState) object, fieldId);
            case 3 :
                return onChangeViewModel((BalanceAdjustmentViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change arriving mid-pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence titleInfoTitle = null;
        int titleInfoVisibility = 0;
        ItemState date = null;
        boolean noteActionEnable = false;
        java.lang.CharSequence dateInfoDate = null;
        int dateInfoVisibility = 0;
        ItemState title = null;
        java.lang.CharSequence noteActionText = null;
        int noteActionVisibility = 0;
        ItemState note = null;
        BalanceAdjustmentViewModel viewModel = this.viewModel;

        // 0xfff covers every bit the callbacks, setViewModel and invalidateAll set, so nothing is
        // read when no bit is set.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0x839 joins the whole-title, view-model, title-text, title-visible and full-rebind
            // bits.
            if ((dirtyFlags & 0x839L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTitle()
                    title = viewModel.getTitle();
                }
                // Re-registering on each read keeps slot 0 watching whichever title the model now
                // returns, including null.
                updateRegistration(0, title);

                // A null or hidden title gives GONE, so the view takes no space, rather than
                // INVISIBLE.
                if ((dirtyFlags & 0x829L) != 0) {

                        // read title.visible
                        titleInfoVisibility = title != null && title.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x829L) != 0) {
                    if(titleInfoVisibility== View.VISIBLE){
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
                if ((dirtyFlags & 0x819L) != 0) {

                        // read title.text
                        titleInfoTitle = title != null ? title.getText() : null;
                }
            }
            if ((dirtyFlags & 0x8caL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getDate()
                    date = viewModel.getDate();
                }
                updateRegistration(1, date);

                if ((dirtyFlags & 0x88aL) != 0) {

                        // read date.visible
                        dateInfoVisibility = date != null && date.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x88aL) != 0) {
                    if(dateInfoVisibility== View.VISIBLE){
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
                if ((dirtyFlags & 0x84aL) != 0) {

                        // read date.text
                        dateInfoDate = date != null ? date.getText() : null;
                }
            }
            // Example: a note text change sets only 0x200; 0x839 and 0x8ca miss it, 0xf0c matches,
            // and of 0x90c, 0xc0c and 0xa0c only 0xa0c does, so just the action text is rewritten.
            if ((dirtyFlags & 0xf0cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getNote()
                    note = viewModel.getNote();
                }
                updateRegistration(2, note);

                if ((dirtyFlags & 0x90cL) != 0) {

                        // read note.enable
                        if (note != null) {
                            // A null note leaves noteActionEnable false, so the action view is
                            // disabled.
                            noteActionEnable = note.isEnabled();
                        }
                }
                if ((dirtyFlags & 0xc0cL) != 0) {

                        // read note.visible
                        noteActionVisibility = note != null && note.isVisible() ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0xc0cL) != 0) {
                    if(noteActionVisibility== View.VISIBLE){
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
                if ((dirtyFlags & 0xa0cL) != 0) {

                        // read note.text
                        noteActionText = note != null ? note.getText() : null;
                }
            }
        }
        // Each view property is written only when its own mask matches, so a text change never
        // rewrites visibility or enabled state.
        if ((dirtyFlags & 0x819L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleInfoTitle);
        }
        if ((dirtyFlags & 0x829L) != 0) {
            this.titleView.setVisibility(titleInfoVisibility);
        }
        if ((dirtyFlags & 0x84aL) != 0) {
            // The date item's text and visibility are shown in amountView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, dateInfoDate);
        }
        if ((dirtyFlags & 0x88aL) != 0) {
            this.amountView.setVisibility(dateInfoVisibility);
        }
        if ((dirtyFlags & 0x90cL) != 0) {
            this.actionView.setEnabled(noteActionEnable);
        }
        if ((dirtyFlags & 0xa0cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionView, noteActionText);
        }
        if ((dirtyFlags & 0xc0cL) != 0) {
            this.actionView.setVisibility(noteActionVisibility);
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
                // Assigns instead of ORing because 0x800 alone is in every mask and so redoes
                // every read and write.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }
}
