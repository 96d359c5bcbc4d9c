/*
 * Binds a rental payment-details screen to a RentViewModel. It inflates and checks the layout,
 * keeps references to 35 mapped views, and copies the text of ItemState rows onto labels; for most
 * rows it also copies the enabled flag and visibility. Observed objects report changes through
 * onFieldChange, which routes by local field id to an onChange method that sets bits in two long
 * dirty words, mDirtyFlags and mDirtyFlags2. executeBindings takes and clears both words under the
 * object lock, recomputes only the values whose bits are set, re-registers listeners on the
 * current row objects, and writes only the affected views. setViewModel and invalidateAll mark
 * work and request a rebind, and the included progress binding is invalidated and executed along
 * with this one.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.ViewBindings;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchHistory;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.rental.viewmodel.RentViewModel;

/**
 * Holds one final reference per bound view plus the current view model. The four public views can
 * be reached directly by callers. Of those, dateText and noteText get text here, while planPrice
 * and bonusTimeLayout are only looked up and never written by executeBindings.
 */
public class PaymentHistoryRentDetailsBinding extends ViewDataBinding {

    /**
     * Describes 35 mapped view slots, indexes 0 to 34; mapBindings fills an array of exactly this
     * size, and every index the constructor reads must stay below it.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
            35);
    /**
     * Views that have an id but no bound expression are found by id rather than by tag; here they
     * land in slots 33 and 34.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Records that the view at index 0 contains the view_progress include and that its binding
        // goes to slot 32. The constructor casts bindings[32] to ProgressBarBinding, so the two
        // indexes must change together.
        sIncludes.setIncludes(0, new String[]{"view_progress"}, new int[]{32}, new int[]{R.layout.view_progress});
        sViewsWithIds = new SparseIntArray();
        // bonusTimeLayout and planPrice are the only slots filled by id lookup, which is why the
        // constructor reads them without clearing a tag.
        sViewsWithIds.put(R.id.bonusTimeLayout, 33);
        sViewsWithIds.put(R.id.planPrice, 34);
    }

    /**
     * The current source of every row state. It may be null, and then executeBindings treats each
     * row as absent: text null, enabled false and the row set to GONE.
     */
    @Nullable
    private RentViewModel viewModel;
    /**
     * First dirty word. Bit 1 << i (0x1 up to 0x80000) means the object in local field i was
     * replaced or changed as a whole, so 0x800 is the view model itself. Higher bits each mark one
     * aspect (visibility, enabled or text) of one row. Starting at -1 marks everything, but the
     * constructor's invalidateAll then overwrites both words.
     */
    private long mDirtyFlags = -1;
    /**
     * Second dirty word. 0x1, 0x2 and 0x4 hold extraCostRow's visibility, enabled and text bits;
     * 0x8, 0x10 and 0x20 do the same for baseDiscountRow; 0x40 is the full-rebind bit that
     * invalidateAll sets.
     */
    private long mDirtyFlags2 = -1;

    /**
     * Child binding for the included progress layout. It is registered as a contained binding,
     * invalidated together with this one, and executed at the end of every executeBindings pass.
     */
    @Nullable
    private final ProgressBarBinding progressInclude;
    /**
     * Holds slot 0, the view under which the progress layout is included.
     */
    @NonNull
    private final LinearLayout totalLayout;
    @NonNull
    private final TextView totalLabel;
    @NonNull
    private final LinearLayout discountLayout;
    @NonNull
    private final TextView discountLabel;
    @NonNull
    private final LinearLayout taxLayout;
    @NonNull
    private final TextView taxLabel;
    @NonNull
    private final TextView taxValue;
    @NonNull
    private final LinearLayout serviceLayout;
    @NonNull
    private final TextView serviceLabel;
    @NonNull
    private final TextView serviceValue;
    @NonNull
    private final LinearLayout chargesLayout;
    @NonNull
    private final LinearLayout depositLayout;
    @NonNull
    private final TextView depositLabel;
    @NonNull
    private final LinearLayout lateFeeLayout;
    @NonNull
    private final TextView lateFeeLabel;
    @NonNull
    private final LinearLayout insuranceLayout;
    @NonNull
    private final TextView insuranceLabel;
    @NonNull
    private final LinearLayout mileageLayout;
    @NonNull
    private final TextView mileageLabel;
    @NonNull
    private final LinearLayout extrasLayout;
    @NonNull
    private final TextView extrasLabel;
    @NonNull
    private final View divider1;
    @NonNull
    private final View divider2;
    @NonNull
    private final TextView promoLabel;
    @NonNull
    private final LinearLayout planLayout;
    @NonNull
    private final TextView planLabel;
    @NonNull
    private final LinearLayout bonusLayout;
    @NonNull
    private final TextView bonusLabel;
    @NonNull
    private final TextView totalValue;
    /**
     * Its visibility comes from planState, the only property bound on it.
     */
    @NonNull
    private final ConstraintLayout rootConstraint;
    /**
     * The public fields are final and set once in the constructor, so they stay valid for the life
     * of this binding.
     */
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView planPrice;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final CardView bonusTimeLayout;

    /**
     * Expects the view tree of fragment_payment_history_rent_details. The 20 passed to super is
     * the number of observable local fields, matching slots 0 to 19 in onFieldChange and
     * updateRegistration.
     */
    public PaymentHistoryRentDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 20);
        // mapBindings walks the tree once and fills 35 slots: tagged views at their tag index, the
        // include binding at 32, and id-only views at 33 and 34.
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.bonusTimeLayout = (CardView) bindings[33];
        // The cast is safe only because sIncludes put the view_progress binding in this slot.
        this.progressInclude = (ProgressBarBinding) bindings[32];
        // Links the child binding to this one so its lifecycle follows the parent.
        setContainedBinding(this.progressInclude);
        this.totalLayout = (LinearLayout) bindings[0];
        // Each tagged view has its marker tag cleared once it is stored here; the id-only slots 33
        // and 34 skip this step.
        this.totalLayout.setTag(null);
        this.totalLabel = (TextView) bindings[1];
        this.totalLabel.setTag(null);
        this.discountLayout = (LinearLayout) bindings[12];
        this.discountLayout.setTag(null);
        this.discountLabel = (TextView) bindings[13];
        this.discountLabel.setTag(null);
        this.taxLayout = (LinearLayout) bindings[14];
        this.taxLayout.setTag(null);
        this.taxLabel = (TextView) bindings[15];
        this.taxLabel.setTag(null);
        this.taxValue = (TextView) bindings[16];
        this.taxValue.setTag(null);
        this.serviceLayout = (LinearLayout) bindings[17];
        this.serviceLayout.setTag(null);
        this.serviceLabel = (TextView) bindings[18];
        this.serviceLabel.setTag(null);
        this.serviceValue = (TextView) bindings[19];
        this.serviceValue.setTag(null);
        this.chargesLayout = (LinearLayout) bindings[2];
        this.chargesLayout.setTag(null);
        this.depositLayout = (LinearLayout) bindings[20];
        this.depositLayout.setTag(null);
        this.depositLabel = (TextView) bindings[21];
        this.depositLabel.setTag(null);
        this.lateFeeLayout = (LinearLayout) bindings[22];
        this.lateFeeLayout.setTag(null);
        this.lateFeeLabel = (TextView) bindings[23];
        this.lateFeeLabel.setTag(null);
        this.insuranceLayout = (LinearLayout) bindings[24];
        this.insuranceLayout.setTag(null);
        this.insuranceLabel = (TextView) bindings[25];
        this.insuranceLabel.setTag(null);
        this.mileageLayout = (LinearLayout) bindings[26];
        this.mileageLayout.setTag(null);
        this.mileageLabel = (TextView) bindings[27];
        this.mileageLabel.setTag(null);
        this.extrasLayout = (LinearLayout) bindings[28];
        this.extrasLayout.setTag(null);
        this.extrasLabel = (TextView) bindings[29];
        this.extrasLabel.setTag(null);
        this.divider1 = (View) bindings[3];
        this.divider1.setTag(null);
        this.divider2 = (View) bindings[30];
        this.divider2.setTag(null);
        this.promoLabel = (TextView) bindings[31];
        this.promoLabel.setTag(null);
        this.planLayout = (LinearLayout) bindings[4];
        this.planLayout.setTag(null);
        this.planLabel = (TextView) bindings[5];
        this.planLabel.setTag(null);
        this.bonusLayout = (LinearLayout) bindings[6];
        this.bonusLayout.setTag(null);
        this.bonusLabel = (TextView) bindings[7];
        this.bonusLabel.setTag(null);
        this.totalValue = (TextView) bindings[8];
        this.totalValue.setTag(null);
        this.rootConstraint = (ConstraintLayout) bindings[9];
        this.rootConstraint.setTag(null);
        this.dateText = (TextView) bindings[10];
        this.dateText.setTag(null);
        // planPrice comes from an id lookup, so there is no tag to clear.
        this.planPrice = (TextView) bindings[34];
        this.noteText = (TextView) bindings[11];
        this.noteText.setTag(null);
        // Stores this binding on the root view so it can later be found from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass. Until setViewModel is called, a new
        // binding shows the defaults for an absent view model: rows hidden, disabled and empty.
        invalidateAll();
    }

    @NonNull
    public static PaymentHistoryRentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PaymentHistoryRentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to its
        // container.
        return bind(inflater.inflate(R.layout.fragment_payment_history_rent_details, null, false), bindingComponent);
    }

    @NonNull
    public static PaymentHistoryRentDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one whose tag is null,
        // gets a RuntimeException instead of a wrongly mapped binding.
        if (!"layout/fragment_payment_history_rent_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, clears their tags and queues the first full rebind.
        return new PaymentHistoryRentDetailsBinding(bindingComponent, view);
    }

    /**
     * Field id 0 means the whole planState object changed and sets its object bit 0x8. Id 63 sets
     * 0x20000000, which executeBindings tests only to recompute rootConstraint's visibility.
     * Returning true tells the framework a rebind is needed, and false ignores the property.
     */
    private boolean onChangeAgreement(AgreementState agreement, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the pattern shared by the ItemState handlers. Id 0 sets the row's object bit, while
     * ids 63, 19 and 52 set the bits that executeBindings reads back for visibility, enabled and
     * text. For baseTimeRow these are 0x100000, 0x200000 and 0x400000. Each appears in a mask
     * together with 0x800 (view model) and 0x1 (this row), so replacing either also refreshes the
     * aspect.
     */
    private boolean onChangePlan(ItemState plan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only id 0, a whole-object change of colors, is acted on. Any property change returns false
     * and does not schedule a rebind of this binding.
     */
    private boolean onChangeProgress(ColorListViewModel progress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 40 sets the bit that reloads scooterHistory into chargesLayout, and id 15 sets the bit
     * that re-reads hasDetails for the two dividers. Id 0 sets 0x800, which is part of every mask
     * in executeBindings, so a whole-model change refreshes every view.
     */
    private boolean onChangeViewModel(RentViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 40) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000000L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * For rentTime, ids 19, 52 and 63 map to 0x800000 (enabled), 0x1000000 (text) and 0x2000000
     * (visibility). The checks run in a different order than in onChangePlan, but each id maps to
     * the same aspect.
     */
    private boolean onChangeTotal(ItemState total, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * extraTimeRow bits: 0x4000000 visibility, 0x8000000 enabled, 0x10000000 text, all read
     * together with object bit 0x4.
     */
    private boolean onChangeBonus(ItemState bonus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * totalCost bits: 0x40000000 enabled, 0x80000000 text, 0x100000000 visibility. These reach
     * past bit 31, so the literals must stay long (L suffix); an int literal here would mark the
     * wrong bit.
     */
    private boolean onChangeTotalAmount(ItemState totalAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * totalTimeRow bits, which drive the deposit views: 0x200000000 visibility, 0x400000000
     * enabled, 0x800000000 text.
     */
    private boolean onChangeDeposit(ItemState deposit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * planTimeValue feeds only noteText's text, so only id 52 (0x1000000000) is tracked. Ids 19
     * and 63 return false and cause no rebind.
     */
    private boolean onChangeNote(ItemState note, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * extrasRow bits: 0x2000000000 visibility, 0x4000000000 enabled, 0x8000000000 text.
     */
    private boolean onChangeExtras(ItemState extras, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * totalRow bits, which drive the insurance views: 0x10000000000 visibility, 0x20000000000
     * enabled, 0x40000000000 text.
     */
    private boolean onChangeInsurance(ItemState insurance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * planTimeRow bits, which drive taxLayout and taxValue: 0x80000000000 visibility,
     * 0x100000000000 enabled, 0x200000000000 text.
     */
    private boolean onChangeTaxAmount(ItemState taxAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * promoNameRow bits, which drive promoLabel: 0x400000000000 enabled, 0x800000000000 text,
     * 0x1000000000000 visibility.
     */
    private boolean onChangePromo(ItemState promo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * perMinuteRow bits, which drive serviceLabel: 0x8000000000000 enabled, 0x10000000000000 text,
     * 0x20000000000000 visibility.
     */
    private boolean onChangeService(ItemState service, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * promoRow bits, which drive the late-fee views: 0x40000000000000 visibility, 0x80000000000000
     * enabled, 0x100000000000000 text.
     */
    private boolean onChangeLateFee(ItemState lateFee, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * baseCostRow bits, which drive the mileage views: 0x200000000000000 visibility,
     * 0x400000000000000 enabled, 0x800000000000000 text.
     */
    private boolean onChangeMileage(ItemState mileage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000000000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * paidTimeRow bits, which drive taxLabel: 0x1000000000000000 enabled, 0x2000000000000000 text,
     * 0x4000000000000000 visibility.
     */
    private boolean onChangeTax(ItemState tax, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * planTimeText's text bit is 0x8000000000000000, the sign bit of a long. It works only because
     * every test is "& mask != 0"; a "> 0" comparison would miss it.
     */
    private boolean onChangeDate(ItemState date, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The object bit 0x20000 still lives in mDirtyFlags, but the aspect bits go to mDirtyFlags2 as
     * 0x1 (visibility), 0x2 (enabled) and 0x4 (text). executeBindings therefore tests both words
     * for this row.
     */
    private boolean onChangeServiceAmount(ItemState serviceAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags2 |= 0x1L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags2 |= 0x2L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags2 |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Object bit 0x80000 in the first word; aspect bits in the second word as 0x8 (visibility),
     * 0x10 (enabled) and 0x20 (text).
     */
    private boolean onChangeDiscount(ItemState discount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags2 |= 0x8L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags2 |= 0x10L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags2 |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the new model under local field 11, which drops the listener on the previous
     * model. It then stores the model, marks 0x800 so every row is re-read, notifies observers of
     * this binding with property id 62, and schedules a rebind. Passing null hides, disables and
     * empties every row on the next pass.
     */
    public void setViewModel(@Nullable RentViewModel viewModel) {
        updateRegistration(11, viewModel);
        this.viewModel = viewModel;
        // The flag is set under the same lock executeBindings uses to take the words, so the mark
        // cannot fall between its read and its reset.
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Called when an observed object fires. localFieldId is the slot given to updateRegistration
     * (0 to 19) and picks the handler, which casts to the type registered in that slot. Any other
     * slot returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePlan((ItemState) object, fieldId);
            case 1:
                return onChangeTotal((ItemState) object, fieldId);
            case 2:
                return onChangeBonus((ItemState) object, fieldId);
            case 3:
                return onChangeAgreement((AgreementState) object, fieldId);
            case 4:
                return onChangeTotalAmount((ItemState) object, fieldId);
            case 5:
                return onChangeDeposit((ItemState) object, fieldId);
            case 6:
                return onChangeNote((ItemState) object, fieldId);
            case 7:
                return onChangeExtras((ItemState) object, fieldId);
            case 8:
                return onChangeInsurance((ItemState) object, fieldId);
            case 9:
                return onChangeTaxAmount((ItemState) object, fieldId);
            case 10:
                return onChangePromo((ItemState) object, fieldId);
            case 11:
                return onChangeViewModel((RentViewModel) object, fieldId);
            case 12:
                return onChangeService((ItemState) object, fieldId);
            case 13:
                return onChangeLateFee((ItemState) object, fieldId);
            case 14:
                return onChangeMileage((ItemState) object, fieldId);
            case 15:
                return onChangeTax((ItemState) object, fieldId);
            case 16:
                return onChangeDate((ItemState) object, fieldId);
            case 17:
                return onChangeServiceAmount((ItemState) object, fieldId);
            case 18:
                return onChangeProgress((ColorListViewModel) object, fieldId);
            case 19:
                return onChangeDiscount((ItemState) object, fieldId);
        }
        return false;
    }

    /**
     * Runs in three stages: take and clear the dirty words, compute a value for every aspect whose
     * bit (or 0x800, or the full-rebind bit) is set, then write views behind the same masks.
     * Example: a text change on baseTimeRow sets 0x400000. The plan block runs, planDirty is 0 so
     * visibility is not read, planText comes from getText, and in the write stage only the
     * 0x400801 test passes, so planLabel's text alone is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Copying and zeroing both words in one locked step means a change reported while this
        // method runs lands in fresh flags and triggers another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags_1 = mDirtyFlags2;
            mDirtyFlags2 = 0L;
        }
        // Read once into a local so every row in this pass comes from the same model.
        RentViewModel viewModel = this.viewModel;
        CharSequence discountText = null;
        boolean totalEnabled = false;
        CharSequence totalText;
        ColorListViewModel progress;
        boolean planEnabled;
        int agreementVisibility;
        boolean totalAmountEnabled;
        boolean bonusEnabled;
        CharSequence bonusText;
        CharSequence planText;
        int totalVisibility;
        CharSequence depositText;
        boolean extrasEnabled;
        CharSequence insuranceText;
        boolean insuranceEnabled;
        boolean taxAmountEnabled;
        boolean promoEnabled;
        int totalAmountVisibility;
        CharSequence totalAmountText;
        int serviceVisibility;
        CharSequence lateFeeText;
        boolean depositEnabled;
        CharSequence noteTextValue;
        CharSequence extrasText;
        ScooterSwitchHistory[] charges;
        CharSequence mileageText;
        CharSequence taxAmountText;
        int taxAmountVisibility;
        CharSequence promoText;
        int promoVisibility;
        boolean serviceAmountEnabled;
        boolean serviceEnabled;
        CharSequence serviceText;
        boolean lateFeeEnabled;
        boolean mileageEnabled;
        int taxVisibility;
        CharSequence dateTextValue;
        CharSequence serviceAmountText;
        boolean discountEnabled;
        int discountVisibility;
        boolean taxEnabled;
        CharSequence taxText;
        int serviceAmountVisibility;
        int depositVisibility;
        int lateFeeVisibility;
        int insuranceVisibility;
        int mileageVisibility;
        int extrasVisibility;
        int dividerVisibility;
        int planVisibility;
        int bonusVisibility;
        // dirtyFlags & ~0L equals dirtyFlags, so this branch runs when the first word is zero and
        // the low seven bits of the second word are clear. Every value gets a placeholder, and
        // every write guard below is then false, so no view is touched; only the included binding
        // still executes.
        if ((dirtyFlags & ~0L) == 0L && (dirtyFlags_1 & 0x7fL) == 0L) {
            progress = null;
            totalText = null;
            discountText = null;
            taxText = null;
            taxAmountText = null;
            serviceText = null;
            serviceAmountText = null;
            charges = null;
            depositText = null;
            lateFeeText = null;
            insuranceText = null;
            mileageText = null;
            extrasText = null;
            promoText = null;
            planText = null;
            bonusText = null;
            totalAmountText = null;
            dateTextValue = null;
            noteTextValue = null;
            totalVisibility = 0;
            discountVisibility = 0;
            discountEnabled = false;
            taxAmountVisibility = 0;
            taxEnabled = false;
            taxVisibility = 0;
            taxAmountEnabled = false;
            serviceAmountVisibility = 0;
            serviceEnabled = false;
            serviceVisibility = 0;
            serviceAmountEnabled = false;
            depositVisibility = 0;
            depositEnabled = false;
            lateFeeVisibility = 0;
            lateFeeEnabled = false;
            insuranceVisibility = 0;
            insuranceEnabled = false;
            mileageVisibility = 0;
            mileageEnabled = false;
            extrasVisibility = 0;
            extrasEnabled = false;
            dividerVisibility = 0;
            promoEnabled = false;
            promoVisibility = 0;
            planVisibility = 0;
            planEnabled = false;
            bonusVisibility = 0;
            bonusEnabled = false;
            totalAmountEnabled = false;
            totalAmountVisibility = 0;
            agreementVisibility = 0;
        } else {
            // Each row block has this shape: skip entirely unless the row's object bit, one of its
            // aspect bits, 0x800 or the full-rebind bit is set. Otherwise fetch the row,
            // re-register it, and recompute only the dirty aspects. Placeholders for clean aspects
            // are never written, because the write stage uses the matching masks.
            if ((dirtyFlags & 0x700801L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                planText = null;
                planEnabled = false;
                planVisibility = 0;
            } else {
                ItemState plan;
                // A null view model yields a null row, which the reads below turn into hidden,
                // disabled and empty.
                if (viewModel != null) {
                    plan = viewModel.baseTimeRow;
                } else {
                    plan = null;
                }
                // Re-registering slot 0 moves the listener to whatever object baseTimeRow now
                // holds, so a replaced row keeps reporting changes; a null row leaves the slot
                // with no listener.
                updateRegistration(0, plan);
                // 0x100000 is the visibility bit; with 0x800 and 0x1 it forms the same mask the
                // write stage uses for planLayout and planLabel.
                long planDirty = dirtyFlags & 0x100801L;
                if (planDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    planVisibility = 0;
                } else {
                    boolean visible;
                    if (plan != null) {
                        visible = plan.isVisible();
                    } else {
                        visible = false;
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE; a missing row counts as not visible,
                    // so it collapses and takes no space.
                    planVisibility = visible ? 0 : 8;
                    dirtyFlags_1 = planDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 1024L : 512L);
                }
                // A null row gives null text even when dirty, which clears the label instead of
                // keeping old text.
                if ((dirtyFlags & 0x400801L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || plan == null) {
                    planText = null;
                } else {
                    planText = plan.getText();
                }
                // The enabled state is read only when 0x200000, 0x800, 0x1 or the full-rebind bit
                // is set.
                if ((dirtyFlags & 0x200801L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || plan == null) {
                    planEnabled = false;
                } else {
                    planEnabled = plan.isEnabled();
                }
            }
            // rentTime, in slot 1, drives totalLabel's text, enabled flag and visibility.
            if ((dirtyFlags & 0x3800802L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                totalText = null;
                totalVisibility = 0;
            } else {
                ItemState total;
                if (viewModel != null) {
                    total = viewModel.rentTime;
                } else {
                    total = null;
                }
                updateRegistration(1, total);
                // Text is read only when 0x1000000, the object bit 0x2, 0x800 or the full-rebind
                // bit is set; a null row gives null text.
                totalText = (dirtyFlags & 0x1000802L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || total == null ? null : total.getText();
                // 0x2000000 with 0x800 and 0x2 is also the write-stage mask for totalLabel's
                // visibility.
                long totalDirty = dirtyFlags & 0x2000802L;
                if (totalDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    totalVisibility = 0;
                } else {
                    boolean visible;
                    if (total != null) {
                        visible = total.isVisible();
                    } else {
                        visible = false;
                    }
                    totalVisibility = visible ? 0 : 8;
                    dirtyFlags_1 = totalDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 4194304L : 2097152L);
                }
                totalEnabled = (dirtyFlags & 0x800802L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || total == null ? false : total.isEnabled();
            }
            // extraTimeRow, in slot 2, drives bonusLayout and bonusLabel.
            if ((dirtyFlags & 0x1c000804L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                bonusText = null;
                bonusEnabled = false;
                bonusVisibility = 0;
            } else {
                ItemState bonus;
                if (viewModel != null) {
                    bonus = viewModel.extraTimeRow;
                } else {
                    bonus = null;
                }
                // Slot 2 routes later changes of this row to onChangeBonus.
                updateRegistration(2, bonus);
                if ((dirtyFlags & 0x10000804L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || bonus == null) {
                    bonusText = null;
                } else {
                    bonusText = bonus.getText();
                }
                long bonusDirty = dirtyFlags & 0x4000804L;
                if (bonusDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    bonusVisibility = 0;
                } else {
                    boolean visible;
                    if (bonus != null) {
                        visible = bonus.isVisible();
                    } else {
                        visible = false;
                    }
                    bonusVisibility = visible ? 0 : 8;
                    dirtyFlags_1 = bonusDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 1048576L : 524288L);
                }
                if ((dirtyFlags & 0x8000804L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || bonus == null) {
                    bonusEnabled = false;
                } else {
                    bonusEnabled = bonus.isEnabled();
                }
            }
            // planState, in slot 3, drives the whole rootConstraint container. Only its visibility
            // is bound, so 0x8, 0x20000000, 0x800 or the full-rebind bit recomputes it.
            long agreementDirty = dirtyFlags & 0x20000808L;
            if (agreementDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                AgreementState agreement;
                if (viewModel != null) {
                    agreement = viewModel.planState;
                } else {
                    agreement = null;
                }
                updateRegistration(3, agreement);
                boolean visible;
                if (agreement != null) {
                    visible = agreement.isVisible();
                } else {
                    visible = false;
                }
                if (agreementDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    dirtyFlags_1 |= visible ? 65536L : 32768L;
                }
                // A missing planState or view model makes visible false, so the container becomes
                // GONE.
                if (!visible) {
                    agreementVisibility = 8;
                } else {
                    agreementVisibility = 0;
                }
            } else {
                agreementVisibility = 0;
            }
            // totalCost, in slot 4, drives totalValue's text, enabled flag and visibility.
            if ((dirtyFlags & 0x1c0000810L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                totalAmountText = null;
                totalAmountVisibility = 0;
                totalAmountEnabled = false;
            } else {
                ItemState totalAmount;
                if (viewModel != null) {
                    totalAmount = viewModel.totalCost;
                } else {
                    totalAmount = null;
                }
                // Slot 4 routes later changes of this row to onChangeTotalAmount.
                updateRegistration(4, totalAmount);
                long totalAmountDirty = dirtyFlags & 0x100000810L;
                if (totalAmountDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    totalAmountVisibility = 0;
                } else {
                    boolean visible;
                    if (totalAmount != null) {
                        visible = totalAmount.isVisible();
                    } else {
                        visible = false;
                    }
                    dirtyFlags_1 = totalAmountDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 1073741824L : 536870912L);
                    if (visible) {
                        totalAmountVisibility = 0;
                    } else {
                        totalAmountVisibility = 8;
                    }
                }
                if ((dirtyFlags & 0x80000810L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || totalAmount == null) {
                    totalAmountText = null;
                } else {
                    totalAmountText = totalAmount.getText();
                }
                // This is the positive form of the test the other rows write negatively: enabled
                // is read only when its bit, 0x10, 0x800 or the full-rebind bit is set and the row
                // exists.
                if (((dirtyFlags & 0x40000810L) != 0L || (dirtyFlags_1 & 0x40L) != 0L) && totalAmount != null) {
                    totalAmountEnabled = totalAmount.isEnabled();
                } else {
                    totalAmountEnabled = false;
                }
            }
            // hasDetails is not registered, so only 0x800, id 15 (0x4000000000000) or the
            // full-rebind bit re-reads it.
            long detailsDirty = dirtyFlags & 0x4000000000800L;
            if (detailsDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                Boolean detailsVisible;
                if (viewModel != null) {
                    detailsVisible = viewModel.hasDetails;
                } else {
                    detailsVisible = null;
                }
                // safeUnbox turns a null Boolean, including the one from a missing view model,
                // into false, and that hides both dividers.
                boolean detailsShown = ViewDataBinding.safeUnbox(detailsVisible);
                if (detailsDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    dirtyFlags_1 |= detailsShown ? 67108864L : 33554432L;
                }
                if (!detailsShown) {
                    dividerVisibility = 8;
                } else {
                    dividerVisibility = 0;
                }
            } else {
                dividerVisibility = 0;
            }
            // totalTimeRow, in slot 5, drives depositLayout and depositLabel.
            if ((dirtyFlags & 0xe00000820L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                depositText = null;
                depositVisibility = 0;
                depositEnabled = false;
            } else {
                ItemState deposit;
                if (viewModel != null) {
                    deposit = viewModel.totalTimeRow;
                } else {
                    deposit = null;
                }
                // Slot 5 routes later changes of this row to onChangeDeposit.
                updateRegistration(5, deposit);
                if ((dirtyFlags & 0x400000820L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || deposit == null) {
                    depositEnabled = false;
                } else {
                    depositEnabled = deposit.isEnabled();
                }
                if ((dirtyFlags & 0x800000820L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || deposit == null) {
                    depositText = null;
                } else {
                    depositText = deposit.getText();
                }
                long depositDirty = dirtyFlags & 0x200000820L;
                if (depositDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    boolean visible;
                    if (deposit != null) {
                        visible = deposit.isVisible();
                    } else {
                        visible = false;
                    }
                    if (depositDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                        dirtyFlags_1 |= visible ? 268435456L : 134217728L;
                    }
                    if (!visible) {
                        depositVisibility = 8;
                    } else {
                        depositVisibility = 0;
                    }
                } else {
                    depositVisibility = 0;
                }
            }
            // planTimeValue, in slot 6, supplies only noteText's text; it is read when
            // 0x1000000000, 0x40, 0x800 or the full-rebind bit is set.
            if ((dirtyFlags & 0x1000000840L) != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                ItemState note;
                if (viewModel != null) {
                    note = viewModel.planTimeValue;
                } else {
                    note = null;
                }
                updateRegistration(6, note);
                if (note != null) {
                    noteTextValue = note.getText();
                } else {
                    noteTextValue = null;
                }
            } else {
                noteTextValue = null;
            }
            // extrasRow, in slot 7, drives extrasLayout and extrasLabel.
            if ((dirtyFlags & 0xe000000880L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                extrasText = null;
                extrasVisibility = 0;
                extrasEnabled = false;
            } else {
                ItemState extras;
                if (viewModel != null) {
                    extras = viewModel.extrasRow;
                } else {
                    extras = null;
                }
                // Slot 7 routes later changes of this row to onChangeExtras.
                updateRegistration(7, extras);
                if ((dirtyFlags & 0x8000000880L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || extras == null) {
                    extrasText = null;
                } else {
                    extrasText = extras.getText();
                }
                if ((dirtyFlags & 0x4000000880L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || extras == null) {
                    extrasEnabled = false;
                } else {
                    extrasEnabled = extras.isEnabled();
                }
                long extrasDirty = dirtyFlags & 0x2000000880L;
                if (extrasDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    boolean visible;
                    if (extras != null) {
                        visible = extras.isVisible();
                    } else {
                        visible = false;
                    }
                    if (extrasDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                        dirtyFlags_1 |= visible ? 4294967296L : 2147483648L;
                    }
                    if (!visible) {
                        extrasVisibility = 8;
                    } else {
                        extrasVisibility = 0;
                    }
                } else {
                    extrasVisibility = 0;
                }
            }
            // scooterHistory is a plain array field and is not registered. It is re-read only when
            // the model is replaced (0x800), when id 40 fires on the model, or on a full rebind.
            if ((dirtyFlags & 0x2000000000800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || viewModel == null) {
                charges = null;
            } else {
                charges = viewModel.scooterHistory;
            }
            // totalRow, in slot 8, drives insuranceLayout and insuranceLabel.
            if ((dirtyFlags & 0x70000000900L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                insuranceText = null;
                insuranceVisibility = 0;
                insuranceEnabled = false;
            } else {
                ItemState insurance;
                if (viewModel != null) {
                    insurance = viewModel.totalRow;
                } else {
                    insurance = null;
                }
                // Slot 8 routes later changes of this row to onChangeInsurance.
                updateRegistration(8, insurance);
                if ((dirtyFlags & 0x40000000900L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || insurance == null) {
                    insuranceText = null;
                } else {
                    insuranceText = insurance.getText();
                }
                if ((dirtyFlags & 0x20000000900L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || insurance == null) {
                    insuranceEnabled = false;
                } else {
                    insuranceEnabled = insurance.isEnabled();
                }
                long insuranceDirty = dirtyFlags & 0x10000000900L;
                if (insuranceDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    boolean visible;
                    if (insurance != null) {
                        visible = insurance.isVisible();
                    } else {
                        visible = false;
                    }
                    if (insuranceDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                        dirtyFlags_1 |= visible ? 262144L : 131072L;
                    }
                    if (!visible) {
                        insuranceVisibility = 8;
                    } else {
                        insuranceVisibility = 0;
                    }
                } else {
                    insuranceVisibility = 0;
                }
            }
            // planTimeRow, in slot 9, drives taxLayout and taxValue, not taxLabel.
            if ((dirtyFlags & 0x380000000a00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                taxAmountText = null;
                taxAmountVisibility = 0;
                taxAmountEnabled = false;
            } else {
                ItemState taxAmount;
                if (viewModel != null) {
                    taxAmount = viewModel.planTimeRow;
                } else {
                    taxAmount = null;
                }
                // Slot 9 routes later changes of this row to onChangeTaxAmount.
                updateRegistration(9, taxAmount);
                if ((dirtyFlags & 0x200000000a00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || taxAmount == null) {
                    taxAmountText = null;
                } else {
                    taxAmountText = taxAmount.getText();
                }
                if ((dirtyFlags & 0x100000000a00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || taxAmount == null) {
                    taxAmountEnabled = false;
                } else {
                    taxAmountEnabled = taxAmount.isEnabled();
                }
                long taxAmountDirty = dirtyFlags & 0x80000000a00L;
                if (taxAmountDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    boolean visible;
                    if (taxAmount != null) {
                        visible = taxAmount.isVisible();
                    } else {
                        visible = false;
                    }
                    if (taxAmountDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                        dirtyFlags_1 |= visible ? 16384L : 8192L;
                    }
                    if (!visible) {
                        taxAmountVisibility = 8;
                    } else {
                        taxAmountVisibility = 0;
                    }
                } else {
                    taxAmountVisibility = 0;
                }
            }
            // promoNameRow, in slot 10, drives promoLabel's enabled flag, text and visibility.
            if ((dirtyFlags & 0x1c00000000c00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                promoText = null;
                promoVisibility = 0;
                promoEnabled = false;
            } else {
                ItemState promo;
                if (viewModel != null) {
                    promo = viewModel.promoNameRow;
                } else {
                    promo = null;
                }
                // Slot 10 routes later changes of this row to onChangePromo.
                updateRegistration(10, promo);
                long promoDirty = dirtyFlags & 0x1000000000c00L;
                if (promoDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    promoVisibility = 0;
                } else {
                    boolean visible;
                    if (promo != null) {
                        visible = promo.isVisible();
                    } else {
                        visible = false;
                    }
                    dirtyFlags_1 = promoDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 256L : 128L);
                    if (visible) {
                        promoVisibility = 0;
                    } else {
                        promoVisibility = 8;
                    }
                }
                if ((dirtyFlags & 0x400000000c00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || promo == null) {
                    promoEnabled = false;
                } else {
                    promoEnabled = promo.isEnabled();
                }
                if ((dirtyFlags & 0x800000000c00L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || promo == null) {
                    promoText = null;
                } else {
                    promoText = promo.getText();
                }
            }
            // perMinuteRow, in slot 12, drives serviceLabel only; serviceLayout and serviceValue
            // follow extraCostRow below.
            if ((dirtyFlags & 0x38000000001800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                serviceText = null;
                serviceEnabled = false;
                serviceVisibility = 0;
            } else {
                ItemState service;
                if (viewModel != null) {
                    service = viewModel.perMinuteRow;
                } else {
                    service = null;
                }
                // Slot 12 routes later changes of this row to onChangeService.
                updateRegistration(12, service);
                if ((dirtyFlags & 0x10000000001800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || service == null) {
                    serviceText = null;
                } else {
                    serviceText = service.getText();
                }
                long serviceDirty = dirtyFlags & 0x20000000001800L;
                if (serviceDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    serviceVisibility = 0;
                } else {
                    boolean visible;
                    if (service != null) {
                        visible = service.isVisible();
                    } else {
                        visible = false;
                    }
                    serviceVisibility = visible ? 0 : 8;
                    dirtyFlags_1 = serviceDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 1099511627776L : 549755813888L);
                }
                if ((dirtyFlags & 0x8000000001800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || service == null) {
                    serviceEnabled = false;
                } else {
                    serviceEnabled = service.isEnabled();
                }
            }
            // promoRow, in slot 13, drives lateFeeLayout and lateFeeLabel.
            if ((dirtyFlags & 0x1c0000000002800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                lateFeeText = null;
                lateFeeEnabled = false;
                lateFeeVisibility = 0;
            } else {
                ItemState lateFee;
                if (viewModel != null) {
                    lateFee = viewModel.promoRow;
                } else {
                    lateFee = null;
                }
                // Slot 13 routes later changes of this row to onChangeLateFee.
                updateRegistration(13, lateFee);
                long lateFeeDirty = dirtyFlags & 0x40000000002800L;
                if (lateFeeDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    lateFeeVisibility = 0;
                } else {
                    boolean visible;
                    if (lateFee != null) {
                        visible = lateFee.isVisible();
                    } else {
                        visible = false;
                    }
                    dirtyFlags_1 = lateFeeDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 16777216L : 8388608L);
                    if (visible) {
                        lateFeeVisibility = 0;
                    } else {
                        lateFeeVisibility = 8;
                    }
                }
                if ((dirtyFlags & 0x100000000002800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || lateFee == null) {
                    lateFeeText = null;
                } else {
                    lateFeeText = lateFee.getText();
                }
                if ((dirtyFlags & 0x80000000002800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || lateFee == null) {
                    lateFeeEnabled = false;
                } else {
                    lateFeeEnabled = lateFee.isEnabled();
                }
            }
            // baseCostRow, in slot 14, drives mileageLayout and mileageLabel.
            if ((dirtyFlags & 0xe00000000004800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                mileageText = null;
                mileageVisibility = 0;
                mileageEnabled = false;
            } else {
                ItemState mileage;
                if (viewModel != null) {
                    mileage = viewModel.baseCostRow;
                } else {
                    mileage = null;
                }
                // Slot 14 routes later changes of this row to onChangeMileage.
                updateRegistration(14, mileage);
                if ((dirtyFlags & 0x400000000004800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || mileage == null) {
                    mileageEnabled = false;
                } else {
                    mileageEnabled = mileage.isEnabled();
                }
                if ((dirtyFlags & 0x800000000004800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || mileage == null) {
                    mileageText = null;
                } else {
                    mileageText = mileage.getText();
                }
                long mileageDirty = dirtyFlags & 0x200000000004800L;
                if (mileageDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                    boolean visible;
                    if (mileage != null) {
                        visible = mileage.isVisible();
                    } else {
                        visible = false;
                    }
                    if (mileageDirty != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                        dirtyFlags_1 |= visible ? 17179869184L : 8589934592L;
                    }
                    if (!visible) {
                        mileageVisibility = 8;
                    } else {
                        mileageVisibility = 0;
                    }
                } else {
                    mileageVisibility = 0;
                }
            }
            // paidTimeRow, in slot 15, drives taxLabel; its visibility is independent of the
            // taxLayout container, which follows planTimeRow.
            if ((dirtyFlags & 0x7000000000008800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                taxText = null;
                taxVisibility = 0;
                taxEnabled = false;
            } else {
                ItemState tax;
                if (viewModel != null) {
                    tax = viewModel.paidTimeRow;
                } else {
                    tax = null;
                }
                // Slot 15 routes later changes of this row to onChangeTax.
                updateRegistration(15, tax);
                long taxDirty = dirtyFlags & 0x4000000000008800L;
                if (taxDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                    taxVisibility = 0;
                } else {
                    boolean visible;
                    if (tax != null) {
                        visible = tax.isVisible();
                    } else {
                        visible = false;
                    }
                    dirtyFlags_1 = taxDirty == 0L && (dirtyFlags_1 & 0x40L) == 0L ? dirtyFlags_1 : dirtyFlags_1 | (visible ? 274877906944L : 137438953472L);
                    if (visible) {
                        taxVisibility = 0;
                    } else {
                        taxVisibility = 8;
                    }
                }
                if ((dirtyFlags & 0x1000000000008800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || tax == null) {
                    taxEnabled = false;
                } else {
                    taxEnabled = tax.isEnabled();
                }
                if ((dirtyFlags & 0x2000000000008800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L || tax == null) {
                    taxText = null;
                } else {
                    taxText = tax.getText();
                }
            }
            // planTimeText, in slot 16, supplies dateText's text. The mask includes the sign bit
            // 0x8000000000000000, which != 0 still detects.
            if ((dirtyFlags & 0x8000000000010800L) != 0L || (dirtyFlags_1 & 0x40L) != 0L) {
                ItemState date;
                if (viewModel != null) {
                    date = viewModel.planTimeText;
                } else {
                    date = null;
                }
                // Slot 16 routes later changes of this row to onChangeDate.
                updateRegistration(16, date);
                if (date != null) {
                    dateTextValue = date.getText();
                } else {
                    dateTextValue = null;
                }
            } else {
                dateTextValue = null;
            }
            // extraCostRow keeps its aspect bits in the second word. The block is entered on
            // 0x20800 in the first word or 0x47 in the second (any aspect or full rebind), and
            // each aspect then uses its own second-word mask.
            long serviceAmountDirty = dirtyFlags & 0x20800L;
            if (serviceAmountDirty == 0L && (dirtyFlags_1 & 0x47L) == 0L) {
                serviceAmountText = null;
                serviceAmountVisibility = 0;
                serviceAmountEnabled = false;
            } else {
                ItemState serviceAmount;
                if (viewModel != null) {
                    serviceAmount = viewModel.extraCostRow;
                } else {
                    serviceAmount = null;
                }
                updateRegistration(17, serviceAmount);
                // 0x41 is the visibility bit 0x1 plus full rebind. Example: after
                // onChangeServiceAmount sees id 63, dirtyFlags_1 is 0x1, so visibility is
                // recomputed while the 0x42 and 0x44 tests below skip enabled and text.
                if (serviceAmountDirty == 0L && (dirtyFlags_1 & 0x41L) == 0L) {
                    serviceAmountVisibility = 0;
                } else {
                    boolean visible;
                    if (serviceAmount != null) {
                        visible = serviceAmount.isVisible();
                    } else {
                        visible = false;
                    }
                    if (serviceAmountDirty != 0L || (dirtyFlags_1 & 0x41L) != 0L) {
                        dirtyFlags_1 |= visible ? 68719476736L : 34359738368L;
                    }
                    if (visible) {
                        serviceAmountVisibility = 0;
                    } else {
                        serviceAmountVisibility = 8;
                    }
                }
                // 0x42 is the enabled bit 0x2 plus full rebind.
                if (serviceAmountDirty == 0L && (dirtyFlags_1 & 0x42L) == 0L || serviceAmount == null) {
                    serviceAmountEnabled = false;
                } else {
                    serviceAmountEnabled = serviceAmount.isEnabled();
                }
                // 0x44 is the text bit 0x4 plus full rebind.
                if (serviceAmountDirty == 0L && (dirtyFlags_1 & 0x44L) == 0L || serviceAmount == null) {
                    serviceAmountText = null;
                } else {
                    serviceAmountText = serviceAmount.getText();
                }
            }
            // colors, in slot 18, becomes the model of the included progress binding.
            if ((dirtyFlags & 0x40800L) == 0L && (dirtyFlags_1 & 0x40L) == 0L) {
                progress = null;
            } else {
                if (viewModel != null) {
                    progress = viewModel.colors;
                } else {
                    progress = null;
                }
                updateRegistration(18, progress);
            }
            // baseDiscountRow follows the same second-word scheme: 0x78 for any aspect or full
            // rebind, then 0x50 for enabled, 0x60 for text and 0x48 for visibility.
            long discountDirty = dirtyFlags & 0x80800L;
            if (discountDirty == 0L && (dirtyFlags_1 & 0x78L) == 0L) {
                discountText = null;
                discountVisibility = 0;
                discountEnabled = false;
            } else {
                ItemState discount;
                if (viewModel != null) {
                    discount = viewModel.baseDiscountRow;
                } else {
                    discount = null;
                }
                // Slot 19 routes later changes of this row to onChangeDiscount.
                updateRegistration(19, discount);
                if (discountDirty == 0L && (dirtyFlags_1 & 0x50L) == 0L || discount == null) {
                    discountEnabled = false;
                } else {
                    discountEnabled = discount.isEnabled();
                }
                // There is no else branch because discountText starts as null at its declaration,
                // so a clean text aspect or a null row leaves it null. The write stage checks the
                // same 0x60 mask before using it.
                if ((discountDirty != 0L || (dirtyFlags_1 & 0x60L) != 0L) && discount != null) {
                    discountText = discount.getText();
                }
                if (discountDirty == 0L && (dirtyFlags_1 & 0x48L) == 0L) {
                    discountVisibility = 0;
                } else {
                    boolean visible;
                    if (discount != null) {
                        visible = discount.isVisible();
                    } else {
                        visible = false;
                    }
                    if (discountDirty != 0L || (dirtyFlags_1 & 0x48L) != 0L) {
                        dirtyFlags_1 |= visible ? 4096L : 2048L;
                    }
                    // A missing row makes visible false, so both discount views become GONE.
                    discountVisibility = visible ? 0 : 8;
                }
            }
        }
        // bit 0x40 of the second flag word requests a full rebind
        long fullRebind = dirtyFlags_1 & 0x40L;
        if (fullRebind != 0L) {
            // On a full rebind the included binding gets the value 4, View.INVISIBLE's constant,
            // through its setVisibility setter. Other passes leave that value as it is.
            this.progressInclude.setVisibility(Integer.valueOf(4));
        }
        // The write stage repeats each compute-stage mask, so a view is touched only when the
        // value computed for it is real and never reset to a placeholder.
        if ((dirtyFlags & 0x40800L) != 0L || fullRebind != 0L) {
            this.progressInclude.setModel(progress);
        }
        if ((dirtyFlags & 0x800802L) != 0L || fullRebind != 0L) {
            this.totalLabel.setEnabled(totalEnabled);
        }
        if ((dirtyFlags & 0x1000802L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.totalLabel, totalText);
        }
        if ((dirtyFlags & 0x2000802L) != 0L || fullRebind != 0L) {
            this.totalLabel.setVisibility(totalVisibility);
        }
        // For the discount and extraCostRow views the guards read the second word directly; the
        // 0x40 inside 0x48, 0x50 and 0x60 plays the role of fullRebind.
        long discountDirty = dirtyFlags & 0x80800L;
        if (discountDirty != 0L || (dirtyFlags_1 & 0x48L) != 0L) {
            this.discountLayout.setVisibility(discountVisibility);
            this.discountLabel.setVisibility(discountVisibility);
        }
        if (discountDirty != 0L || (dirtyFlags_1 & 0x50L) != 0L) {
            this.discountLabel.setEnabled(discountEnabled);
        }
        if (discountDirty != 0L || (dirtyFlags_1 & 0x60L) != 0L) {
            TextViewBindingAdapter.setText(this.discountLabel, discountText);
        }
        // taxLayout and taxValue share planTimeRow's visibility, so hiding that row collapses the
        // container even if taxLabel's own row is visible.
        if ((dirtyFlags & 0x80000000a00L) != 0L || fullRebind != 0L) {
            this.taxLayout.setVisibility(taxAmountVisibility);
            this.taxValue.setVisibility(taxAmountVisibility);
        }
        if ((dirtyFlags & 0x1000000000008800L) != 0L || fullRebind != 0L) {
            this.taxLabel.setEnabled(taxEnabled);
        }
        if ((dirtyFlags & 0x2000000000008800L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.taxLabel, taxText);
        }
        if ((dirtyFlags & 0x4000000000008800L) != 0L || fullRebind != 0L) {
            this.taxLabel.setVisibility(taxVisibility);
        }
        // taxValue takes its enabled flag from planTimeRow, while taxLabel's comes from
        // paidTimeRow above.
        if ((dirtyFlags & 0x100000000a00L) != 0L || fullRebind != 0L) {
            this.taxValue.setEnabled(taxAmountEnabled);
        }
        if ((dirtyFlags & 0x200000000a00L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.taxValue, taxAmountText);
        }
        long serviceAmountDirty = dirtyFlags & 0x20800L;
        // serviceLayout and serviceValue follow extraCostRow's visibility; serviceLabel below
        // follows perMinuteRow.
        if (serviceAmountDirty != 0L || (dirtyFlags_1 & 0x41L) != 0L) {
            this.serviceLayout.setVisibility(serviceAmountVisibility);
            this.serviceValue.setVisibility(serviceAmountVisibility);
        }
        if ((dirtyFlags & 0x8000000001800L) != 0L || fullRebind != 0L) {
            this.serviceLabel.setEnabled(serviceEnabled);
        }
        if ((dirtyFlags & 0x10000000001800L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.serviceLabel, serviceText);
        }
        if ((dirtyFlags & 0x20000000001800L) != 0L || fullRebind != 0L) {
            this.serviceLabel.setVisibility(serviceVisibility);
        }
        // 0x42 matches the test that computed serviceAmountEnabled, so the value written is always
        // one read this pass.
        if (serviceAmountDirty != 0L || (dirtyFlags_1 & 0x42L) != 0L) {
            this.serviceValue.setEnabled(serviceAmountEnabled);
        }
        // 0x44 matches the test that computed serviceAmountText.
        if (serviceAmountDirty != 0L || (dirtyFlags_1 & 0x44L) != 0L) {
            TextViewBindingAdapter.setText(this.serviceValue, serviceAmountText);
        }
        if ((dirtyFlags & 0x2000000000800L) != 0L || fullRebind != 0L) {
            // setTimeSlots receives scooterHistory as stored, which is null when there is no view
            // model.
            ViewBindings.setTimeSlots(this.chargesLayout, charges);
        }
        if ((dirtyFlags & 0x200000820L) != 0L || fullRebind != 0L) {
            this.depositLayout.setVisibility(depositVisibility);
            this.depositLabel.setVisibility(depositVisibility);
        }
        if ((dirtyFlags & 0x400000820L) != 0L || fullRebind != 0L) {
            this.depositLabel.setEnabled(depositEnabled);
        }
        if ((dirtyFlags & 0x800000820L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.depositLabel, depositText);
        }
        if ((dirtyFlags & 0x40000000002800L) != 0L || fullRebind != 0L) {
            this.lateFeeLayout.setVisibility(lateFeeVisibility);
            this.lateFeeLabel.setVisibility(lateFeeVisibility);
        }
        if ((dirtyFlags & 0x80000000002800L) != 0L || fullRebind != 0L) {
            this.lateFeeLabel.setEnabled(lateFeeEnabled);
        }
        if ((dirtyFlags & 0x100000000002800L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.lateFeeLabel, lateFeeText);
        }
        if ((dirtyFlags & 0x10000000900L) != 0L || fullRebind != 0L) {
            this.insuranceLayout.setVisibility(insuranceVisibility);
            this.insuranceLabel.setVisibility(insuranceVisibility);
        }
        if ((dirtyFlags & 0x20000000900L) != 0L || fullRebind != 0L) {
            this.insuranceLabel.setEnabled(insuranceEnabled);
        }
        if ((dirtyFlags & 0x40000000900L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.insuranceLabel, insuranceText);
        }
        if ((dirtyFlags & 0x200000000004800L) != 0L || fullRebind != 0L) {
            this.mileageLayout.setVisibility(mileageVisibility);
            this.mileageLabel.setVisibility(mileageVisibility);
        }
        if ((dirtyFlags & 0x400000000004800L) != 0L || fullRebind != 0L) {
            this.mileageLabel.setEnabled(mileageEnabled);
        }
        if ((dirtyFlags & 0x800000000004800L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.mileageLabel, mileageText);
        }
        if ((dirtyFlags & 0x2000000880L) != 0L || fullRebind != 0L) {
            this.extrasLayout.setVisibility(extrasVisibility);
            this.extrasLabel.setVisibility(extrasVisibility);
        }
        if ((dirtyFlags & 0x4000000880L) != 0L || fullRebind != 0L) {
            this.extrasLabel.setEnabled(extrasEnabled);
        }
        if ((dirtyFlags & 0x8000000880L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.extrasLabel, extrasText);
        }
        // Both dividers share one value taken from hasDetails, and both are GONE when it is false
        // or null.
        if ((dirtyFlags & 0x4000000000800L) != 0L || fullRebind != 0L) {
            this.divider1.setVisibility(dividerVisibility);
            this.divider2.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x400000000c00L) != 0L || fullRebind != 0L) {
            this.promoLabel.setEnabled(promoEnabled);
        }
        if ((dirtyFlags & 0x800000000c00L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.promoLabel, promoText);
        }
        if ((dirtyFlags & 0x1000000000c00L) != 0L || fullRebind != 0L) {
            this.promoLabel.setVisibility(promoVisibility);
        }
        // planLayout and planLabel get the same value, so the label is hidden along with its row.
        if ((dirtyFlags & 0x100801L) != 0L || fullRebind != 0L) {
            this.planLayout.setVisibility(planVisibility);
            this.planLabel.setVisibility(planVisibility);
        }
        if ((dirtyFlags & 0x200801L) != 0L || fullRebind != 0L) {
            this.planLabel.setEnabled(planEnabled);
        }
        if ((dirtyFlags & 0x400801L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.planLabel, planText);
        }
        // bonusLayout and bonusLabel get the same value from extraTimeRow.
        if ((dirtyFlags & 0x4000804L) != 0L || fullRebind != 0L) {
            this.bonusLayout.setVisibility(bonusVisibility);
            this.bonusLabel.setVisibility(bonusVisibility);
        }
        if ((dirtyFlags & 0x8000804L) != 0L || fullRebind != 0L) {
            this.bonusLabel.setEnabled(bonusEnabled);
        }
        if ((dirtyFlags & 0x10000804L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.bonusLabel, bonusText);
        }
        // totalValue reads all three aspects of totalCost under masks that include its object bit
        // 0x10.
        if ((dirtyFlags & 0x40000810L) != 0L || fullRebind != 0L) {
            this.totalValue.setEnabled(totalAmountEnabled);
        }
        if ((dirtyFlags & 0x80000810L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.totalValue, totalAmountText);
        }
        if ((dirtyFlags & 0x100000810L) != 0L || fullRebind != 0L) {
            this.totalValue.setVisibility(totalAmountVisibility);
        }
        if ((dirtyFlags & 0x20000808L) != 0L || fullRebind != 0L) {
            // When this container is GONE, everything inside it is hidden regardless of the
            // per-row visibilities set above.
            this.rootConstraint.setVisibility(agreementVisibility);
        }
        // The sign-bit mask here matches the one that computed dateTextValue.
        if ((dirtyFlags & 0x8000000000010800L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.dateText, dateTextValue);
        }
        // noteText shows planTimeValue's text, with 0x40 in this mask being note's object bit in
        // the first word rather than the full-rebind bit.
        if ((dirtyFlags & 0x1000000840L) != 0L || fullRebind != 0L) {
            TextViewBindingAdapter.setText(this.noteText, noteTextValue);
        }
        // Runs the child's pending bindings now, so the model and value passed to it above show in
        // the same pass.
        executeBindingsOn(this.progressInclude);
    }

    /**
     * Returns true while either dirty word is nonzero or the included binding has work. A full
     * rebind queued by invalidateAll counts, because it leaves 0x40 in mDirtyFlags2.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        if (this.progressInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the first word and sets only the full-rebind bit. The compute stage then treats every
     * row as dirty through its 0x40 terms, and the write stage through fullRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0L;
                // 0x40 alone is enough: every block and every write guard ORs it in, so no
                // first-word bit is needed.
                mDirtyFlags2 = 0x40L;
        }
        // The child is invalidated too, so its own views are rewritten when executeBindingsOn runs
        // it.
        this.progressInclude.invalidateAll();
        // Schedules the pass; the views change only when executeBindings runs.
        requestRebind();
    }
}
