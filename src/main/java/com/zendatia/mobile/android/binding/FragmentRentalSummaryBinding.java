/*
 * Binds a rental summary screen's views to a RentalSummaryPresenter. The presenter hands out child
 * state objects (ItemState, IconItem, ButtonViewModel, CarouselViewModel), which are observed in
 * thirteen local slots, and each observed change sets a bit in mDirtyFlags. executeBindings later
 * snapshots and clears those bits, re-reads only the children and properties whose bits are set,
 * and pushes text, drawables, visibility and carousel settings into the views and into the
 * included card-button binding. Clicks on three views come back through _internalCallbackOnClick
 * and are forwarded to the presenter's button models. Nothing is shown until setViewModel or
 * invalidateAll sets the bits that executeBindings tests.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.common.adapters.CarouselBindings;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.CarouselViewModel;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.main.map.RentalSummaryPresenter;

/**
 * Receives the three click listeners' callbacks through OnClickListener.Listener, using the
 * integer id each listener was created with.
 */
public class FragmentRentalSummaryBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the one included layout: the view at binding index 1 (contentLayout) holds
     * view_card_button, whose binding lands at index 17.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reached only by id, with no bound values, mapped to binding indices 18 to 21.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Set through setViewModel and read once at the start of each executeBindings pass and each
     * click. When it is null, every derived value falls back to null, false or 0.
     */
    @Nullable
    private RentalSummaryPresenter viewModel;
    /**
     * Pending work, guarded by synchronized(this). Bits 0x1 to 0x1000 mark a change of the whole
     * object in slots 0 to 12 (0x800 is the presenter). Higher bits up to 0x1000000000 mark single
     * properties of those objects. Bit 0x2000000000 means refresh everything, and every mask in
     * executeBindings includes it. The constructor's invalidateAll replaces the initial -1 with
     * that one bit.
     */
    private long mDirtyFlags = -1L;
    /**
     * Image carousel driven by the presenter's CarouselViewModel through RecyclerViewBindings and
     * CarouselBindings.
     */
    @NonNull
    public final CarouselRecyclerView bikeModelImageRecycler;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final TextView cancelLink;
    @NonNull
    public final TextView rentTimeValue;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout totalCostRow;
    @NonNull
    private final TextView totalCostCurrency;
    @NonNull
    private final ConstraintLayout rentTimeLayout;
    /**
     * Binding of the included view_card_button. Its variables are set in executeBindings, which
     * then runs its own bindings, and hasPendingBindings and invalidateAll reach into it as well.
     */
    @Nullable
    private final RentalCardBinding includedButton;
    /**
     * Made visible or invisible from the confirm button model, and wired to click listener 3.
     */
    @NonNull
    private final Button actionButton;
    @NonNull
    private final TextView actionButtonHint;
    @NonNull
    private final TextView zappBalanceValue;
    @NonNull
    public final TextView noFreeCash;
    @NonNull
    public final TextView totalCostValue;
    @NonNull
    public final TextView rentTimeTitle;
    @NonNull
    public final TextView serviceFeeValue;
    @NonNull
    public final ImageView rentalIcon;
    @NonNull
    public final TextView depositValue;
    @NonNull
    public final TextView totalCostTitle;
    @NonNull
    public final TextView discountValue;
    @NonNull
    public final TextView zappBalance;
    /**
     * Created with ids 3, 1 and 2 in the constructor; each forwards clicks to
     * _internalCallbackOnClick with that id.
     */
    @Nullable
    private final View.OnClickListener onActionClickListener;
    @Nullable
    private final View.OnClickListener onInfoClickListener;
    @Nullable
    private final View.OnClickListener onCancelClickListener;

    static {
        // 22 is the size of the bindings array, so indices run from 0 to 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, new String[]{"view_card_button"}, new int[]{17}, new int[]{R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        FragmentRentalSummaryBinding.sViewsWithIds.put(R.id.rentTimeTitle, 18);
        FragmentRentalSummaryBinding.sViewsWithIds.put(R.id.totalCostTitle, 19);
        FragmentRentalSummaryBinding.sViewsWithIds.put(R.id.zappBalance, 20);
        FragmentRentalSummaryBinding.sViewsWithIds.put(R.id.noFreeCash, 21);
    }

    /**
     * Pulls every view out of the inflated tree by index, registers the included binding and
     * creates the three click listeners. It ends with invalidateAll so that the first pass binds
     * everything.
     */
    public FragmentRentalSummaryBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 13 is the number of observable slots, matching cases 0 to 12 in onFieldChange.
        super(bindingComponent, root, 13);
        // Indices 0 to 16 are views with bound values, 17 is the included binding, and 18 to 21
        // are the id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, FragmentRentalSummaryBinding.sIncludes, FragmentRentalSummaryBinding.sViewsWithIds);
        this.bikeModelImageRecycler = (CarouselRecyclerView) bindings[16];
        // Views with bound values have their tags cleared after lookup; the id-only views at 18 to
        // 21 keep theirs.
        this.bikeModelImageRecycler.setTag(null);
        this.infoIcon = (ImageView) bindings[8];
        this.infoIcon.setTag(null);
        this.cancelLink = (TextView) bindings[9];
        this.cancelLink.setTag(null);
        this.rentTimeValue = (TextView) bindings[13];
        this.rentTimeValue.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.totalCostRow = (LinearLayout) bindings[10];
        this.totalCostRow.setTag(null);
        this.totalCostCurrency = (TextView) bindings[11];
        this.totalCostCurrency.setTag(null);
        this.rentTimeLayout = (ConstraintLayout) bindings[12];
        this.rentTimeLayout.setTag(null);
        this.includedButton = (RentalCardBinding) bindings[17];
        // Registers the included binding as a child of this one, so the base class treats it as
        // part of this binding.
        this.setContainedBinding(this.includedButton);
        this.actionButton = (Button) bindings[14];
        this.actionButton.setTag(null);
        this.actionButtonHint = (TextView) bindings[15];
        this.actionButtonHint.setTag(null);
        this.zappBalanceValue = (TextView) bindings[6];
        this.zappBalanceValue.setTag(null);
        this.noFreeCash = (TextView) bindings[21];
        this.totalCostValue = (TextView) bindings[7];
        this.totalCostValue.setTag(null);
        this.rentTimeTitle = (TextView) bindings[18];
        this.serviceFeeValue = (TextView) bindings[4];
        this.serviceFeeValue.setTag(null);
        this.rentalIcon = (ImageView) bindings[2];
        this.rentalIcon.setTag(null);
        this.depositValue = (TextView) bindings[3];
        this.depositValue.setTag(null);
        this.totalCostTitle = (TextView) bindings[19];
        this.discountValue = (TextView) bindings[5];
        this.discountValue.setTag(null);
        this.zappBalance = (TextView) bindings[20];
        // Marks the root view with this binding so it can be found again from the root.
        this.setRootTag(root);
        // The integer is the id handed back to _internalCallbackOnClick: 3 for the action button,
        // 1 for the info icon, 2 for the cancel link.
        this.onActionClickListener = new OnClickListener(this, 3);
        this.onInfoClickListener = new OnClickListener(this, 1);
        this.onCancelClickListener = new OnClickListener(this, 2);
        // Sets the full-refresh bit and requests the first executeBindings pass.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentRentalSummaryBinding inflate(@NonNull final LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRentalSummaryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to its container.
        return bind(inflater.inflate(R.layout.fragment_rental_summary, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRentalSummaryBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if ("layout/fragment_rental_summary_0".equals(view.getTag())) {
            return new FragmentRentalSummaryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Slot 2 handler. A change of the whole footer model (field 0) sets 0x4; any other field id
     * returns false, so it causes no rebind.
     */
    private boolean onFooterChanged(final ButtonViewModel value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 handler. Field 0 sets 0x2 and field 16 sets 0x4000, and both bits fall inside mask
     * 0x2000004802, which re-reads the icon and updates rentalIcon.
     */
    private boolean onIconChanged(final IconItem value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 handler. Field 0 sets 0x1 and field 52 sets 0x2000. For example, a change to field 52
     * sets 0x2000, which matches mask 0x2000002801 in executeBindings, so getText is called again
     * and depositValue is updated.
     */
    private boolean onDepositChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 handler, with the most properties. Field 0 sets 0x20, which every carousel mask
     * contains, so all carousel setters rerun. Every other field id sets one bit between 0x20000
     * and 0x8000000 that selects its own setter; for example, field 1 sets 0x20000 and only the
     * adapter is reapplied.
     */
    private boolean onCarouselDataChanged(final CarouselViewModel<CarouselAdapter> value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        if (fieldId == 21) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        // Fields 22, 29, 30 and 31 (bits 0x80000 to 0x400000) all feed the single
        // setupRecyclerView call, so a change to any one of them reapplies all four values
        // together.
        if (fieldId == 22) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (fieldId == 29) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        if (fieldId == 41) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        if (fieldId == 48) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 handler. A change of the presenter itself sets 0x800, a bit shared by every data
     * mask in executeBindings, so every child is fetched again.
     */
    private boolean onViewModelChanged(final RentalSummaryPresenter value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12 handler. Field 0 sets 0x1000 and field 63 sets 0x1000000000; both lie inside mask
     * 0x3000001800, which re-reads the confirm button's visibility.
     */
    private boolean onActionChanged(final ButtonViewModel value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 handler. Field 0 sets 0x8 and field 52 sets 0x8000; both refresh only discountValue.
     */
    private boolean onDiscountChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 handler. Field 0 sets 0x10 and field 52 sets 0x10000; both refresh only
     * totalCostValue.
     */
    private boolean onTotalCostChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 handler. Field 0 sets 0x40 and field 63 sets 0x10000000; both refresh
     * actionButtonHint's visibility.
     */
    private boolean onActionHintChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 handler. Field 63 sets 0x20000000, which updates rentTimeLayout's visibility, and
     * field 52 sets 0x40000000, which updates rentTimeValue's text. Field 0 sets 0x80, which lies
     * in both masks.
     */
    private boolean onRentTimeChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 handler. Field 0 sets 0x100 and field 52 sets 0x80000000; both refresh
     * serviceFeeValue's text.
     */
    private boolean onServiceFeeChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 handler. Field 63 sets 0x100000000, which updates totalCostRow's visibility, and
     * field 52 sets 0x200000000, which updates totalCostCurrency's text. Field 0 sets 0x200, which
     * triggers both.
     */
    private boolean onCurrencyChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 handler. Field 52 sets 0x400000000 for zappBalanceValue's text and field 63 sets
     * 0x800000000 for its visibility. Field 0 sets 0x400, which triggers both.
     */
    private boolean onZappBalanceChanged(final ItemState value, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Cases 1 (info icon) and 2 (cancel link) both call the presenter's end-rent button model, and
     * case 3 (action button) calls its confirm model. A null presenter or null model makes the
     * click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        // Copied to a local so that the null check and the call use the same presenter.
        final RentalSummaryPresenter viewModel = this.viewModel;
        ButtonViewModel buttonViewModel = null;
        switch (n) {
            case 1: {
                if (viewModel != null) {
                    buttonViewModel = viewModel.getEndRentClicks();
                }
                if (buttonViewModel != null) {
                    buttonViewModel.onClick();
                    break;
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    buttonViewModel = viewModel.getEndRentClicks();
                }
                if (buttonViewModel != null) {
                    buttonViewModel.onClick();
                    break;
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    buttonViewModel = viewModel.getConfirmClicks();
                }
                if (buttonViewModel != null) {
                    buttonViewModel.onClick();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Moves the slot 11 registration to the new presenter, so its own changes reach
     * onViewModelChanged. It sets 0x800 so every child is fetched again, notifies observers of
     * property id 62 and schedules a rebind.
     */
    public void setViewModel(@Nullable final RentalSummaryPresenter viewModel) {
        this.updateRegistration(11, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onDepositChanged((ItemState) o, fieldId);
            }
            case 1: {
                return this.onIconChanged((IconItem) o, fieldId);
            }
            case 2: {
                return this.onFooterChanged((ButtonViewModel) o, fieldId);
            }
            case 3: {
                return this.onDiscountChanged((ItemState) o, fieldId);
            }
            case 4: {
                return this.onTotalCostChanged((ItemState) o, fieldId);
            }
            case 5: {
                return this.onCarouselDataChanged((CarouselViewModel) o, fieldId);
            }
            case 6: {
                return this.onActionHintChanged((ItemState) o, fieldId);
            }
            case 7: {
                return this.onRentTimeChanged((ItemState) o, fieldId);
            }
            case 8: {
                return this.onServiceFeeChanged((ItemState) o, fieldId);
            }
            case 9: {
                return this.onCurrencyChanged((ItemState) o, fieldId);
            }
            case 10: {
                return this.onZappBalanceChanged((ItemState) o, fieldId);
            }
            case 11: {
                return this.onViewModelChanged((RentalSummaryPresenter) o, fieldId);
            }
            case 12: {
                return this.onActionChanged((ButtonViewModel) o, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving during the pass sets fresh bits
        // that survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final RentalSummaryPresenter viewModel = this.viewModel;
        CarouselAdapter adapter;
        Integer scrollPosition;
        Boolean scrollbarFading;
        Integer smoothScrollPosition;
        SnapHelper snapHelper;
        boolean animate;
        RecyclerView.LayoutManager layoutManager;
        CarouselRecyclerView.SelectedPositionListener listener;
        CarouselRecyclerView.ExpandState state;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.ItemDecoration itemDecoration;
        int totalCostRowVisibility;
        CharSequence currencyText;
        int rentTimeVisibility;
        ButtonViewModel footer;
        int actionButtonVisibility;
        int actionHintVisibility;
        CharSequence zappBalanceText;
        int zappBalanceVisibility;
        CharSequence totalCostText;
        CharSequence serviceFeeText;
        Drawable icon;
        CharSequence depositText;
        CharSequence discountText;
        CharSequence rentTimeText;
        // 0x3fffffffff covers bits 0 to 37, every bit the handlers, setViewModel and invalidateAll
        // can set. With none of them set, every value keeps its default and no setter mask below
        // matches.
        if ((dirtyFlags & 0x3fffffffffL) != 0L) {
            // Deposit is selected by slot bit 0x1, property bit 0x2000, presenter bit 0x800 and
            // full bit 0x2000000000.
            if ((dirtyFlags & 0x2000002801L) != 0L) {
                ItemState deposit;
                if (viewModel != null) {
                    deposit = viewModel.getMinPaymentView();
                } else {
                    deposit = null;
                }
                // Re-registering moves observation to the object now returned, or drops it for
                // null, so a replaced child no longer sets bits.
                this.updateRegistration(0, deposit);
                if (deposit != null) {
                    depositText = deposit.getText();
                } else {
                    depositText = null;
                }
            } else {
                depositText = null;
            }
            if ((dirtyFlags & 0x2000004802L) != 0L) {
                IconItem iconItem;
                if (viewModel != null) {
                    iconItem = viewModel.getVehicleImageView();
                } else {
                    iconItem = null;
                }
                this.updateRegistration(1, iconItem);
                if (iconItem != null) {
                    icon = iconItem.getIcon();
                } else {
                    icon = null;
                }
            } else {
                icon = null;
            }
            // The footer model is handed whole to the included binding, so only its slot bit 0x4
            // and the shared bits matter here.
            if ((dirtyFlags & 0x2000000804L) != 0L) {
                if (viewModel != null) {
                    footer = viewModel.getReportIssueClicks();
                } else {
                    footer = null;
                }
                this.updateRegistration(2, footer);
            } else {
                footer = null;
            }
            if ((dirtyFlags & 0x2000008808L) != 0L) {
                ItemState discount;
                if (viewModel != null) {
                    discount = viewModel.getBonusView();
                } else {
                    discount = null;
                }
                this.updateRegistration(3, discount);
                if (discount != null) {
                    discountText = discount.getText();
                } else {
                    discountText = null;
                }
            } else {
                discountText = null;
            }
            if ((dirtyFlags & 0x2000010810L) != 0L) {
                ItemState totalCost;
                if (viewModel != null) {
                    totalCost = viewModel.getChargeView();
                } else {
                    totalCost = null;
                }
                this.updateRegistration(4, totalCost);
                if (totalCost != null) {
                    totalCostText = totalCost.getText();
                } else {
                    totalCostText = null;
                }
            } else {
                totalCostText = null;
            }
            // 0x200ffe0820 is the union of all carousel masks: slot bit 0x20, presenter bit, full
            // bit and property bits 0x20000 to 0x8000000.
            if ((dirtyFlags & 0x200ffe0820L) != 0L) {
                CarouselViewModel carousel;
                if (viewModel != null) {
                    carousel = viewModel.getCarouselAdapter();
                } else {
                    carousel = null;
                }
                this.updateRegistration(5, carousel);
                // Under mask 0x2000800820, a change to field 45 (bit 0x800000) alone re-reads and
                // re-attaches the position listener.
                listener = (dirtyFlags & 0x2000800820L) != 0L && carousel != null ? carousel.asCarouselListener() : null;
                if ((dirtyFlags & 0x2000780820L) != 0L && carousel != null) {
                    itemAnimator = carousel.itemAnimator;
                    itemDecoration = carousel.itemDecoration;
                    layoutManager = carousel.getLayoutManager();
                    animate = carousel.isAnimate();
                } else {
                    itemAnimator = null;
                    itemDecoration = null;
                    layoutManager = null;
                    animate = false;
                }
                if ((dirtyFlags & 0x2004000820L) != 0L && carousel != null) {
                    smoothScrollPosition = carousel.scrollPosition;
                } else {
                    smoothScrollPosition = null;
                }
                if ((dirtyFlags & 0x2002000820L) != 0L && carousel != null) {
                    scrollbarFading = carousel.loading;
                } else {
                    scrollbarFading = null;
                }
                if ((dirtyFlags & 0x2008000820L) != 0L && carousel != null) {
                    snapHelper = carousel.getSnapHelper();
                } else {
                    snapHelper = null;
                }
                if ((dirtyFlags & 0x2001000820L) != 0L && carousel != null) {
                    scrollPosition = carousel.offlineTextRes;
                } else {
                    scrollPosition = null;
                }
                if ((dirtyFlags & 0x2000020820L) != 0L && carousel != null) {
                    adapter = (CarouselAdapter) carousel.adapter;
                } else {
                    adapter = null;
                }
                // Under mask 0x2000040820, a change to field 21 (bit 0x40000) alone updates the
                // expand state.
                state = (dirtyFlags & 0x2000040820L) != 0L && carousel != null ? carousel.getExpandState() : null;
            } else {
                adapter = null;
                scrollbarFading = null;
                listener = null;
                state = null;
                itemAnimator = null;
                itemDecoration = null;
                layoutManager = null;
                animate = false;
                snapHelper = null;
                smoothScrollPosition = null;
                scrollPosition = null;
            }
            // A visible hint gives View.VISIBLE (0); a hidden or null hint gives View.GONE (8).
            long actionHintFlags = dirtyFlags & 0x2010000840L;
            if (actionHintFlags != 0L) {
                ItemState actionHint;
                if (viewModel != null) {
                    actionHint = viewModel.getHintView();
                } else {
                    actionHint = null;
                }
                this.updateRegistration(6, actionHint);
                boolean visible;
                if (actionHint != null) {
                    visible = actionHint.isVisible();
                } else {
                    visible = false;
                }
                if (actionHintFlags != 0L) {
                    dirtyFlags |= visible ? 549755813888L : 274877906944L;
                }
                if (!visible) {
                    actionHintVisibility = 8;
                } else {
                    actionHintVisibility = 0;
                }
            } else {
                actionHintVisibility = 0;
            }
            // Rent time is fetched if either its visibility mask 0x2020000880 or its text mask
            // 0x2040000880 matches, and each part is then read only under its own mask.
            if ((dirtyFlags & 0x2060000880L) != 0L) {
                ItemState rentTime;
                if (viewModel != null) {
                    rentTime = viewModel.getRentTimeView();
                } else {
                    rentTime = null;
                }
                this.updateRegistration(7, rentTime);
                long rentTimeFlags = dirtyFlags & 0x2020000880L;
                if (rentTimeFlags != 0L) {
                    boolean visible;
                    if (rentTime != null) {
                        visible = rentTime.isVisible();
                    } else {
                        visible = false;
                    }
                    // Visible maps to 0 (VISIBLE) and hidden to 8 (GONE), applied to the whole
                    // rentTimeLayout.
                    rentTimeVisibility = visible ? 0 : 8;
                    dirtyFlags = rentTimeFlags != 0L ? dirtyFlags | (visible ? 8796093022208L : 4398046511104L) : dirtyFlags;
                } else {
                    rentTimeVisibility = 0;
                }
                if ((dirtyFlags & 0x2040000880L) != 0L && rentTime != null) {
                    rentTimeText = rentTime.getText();
                } else {
                    rentTimeText = null;
                }
            } else {
                rentTimeVisibility = 0;
                rentTimeText = null;
            }
            if ((dirtyFlags & 0x2080000900L) != 0L) {
                ItemState serviceFee;
                if (viewModel != null) {
                    serviceFee = viewModel.getKickScooterView();
                } else {
                    serviceFee = null;
                }
                this.updateRegistration(8, serviceFee);
                if (serviceFee != null) {
                    serviceFeeText = serviceFee.getText();
                } else {
                    serviceFeeText = null;
                }
            } else {
                serviceFeeText = null;
            }
            // The object from getStatusView supplies both totalCostCurrency's text and the
            // visibility of the whole totalCostRow.
            if ((dirtyFlags & 0x2300000a00L) != 0L) {
                ItemState currency;
                if (viewModel != null) {
                    currency = viewModel.getStatusView();
                } else {
                    currency = null;
                }
                this.updateRegistration(9, currency);
                if ((dirtyFlags & 0x2200000a00L) != 0L && currency != null) {
                    currencyText = currency.getText();
                } else {
                    currencyText = null;
                }
                long currencyFlags = dirtyFlags & 0x2100000a00L;
                if (currencyFlags != 0L) {
                    boolean visible;
                    if (currency != null) {
                        visible = currency.isVisible();
                    } else {
                        visible = false;
                    }
                    if (currencyFlags != 0L) {
                        dirtyFlags |= visible ? 140737488355328L : 70368744177664L;
                    }
                    if (!visible) {
                        totalCostRowVisibility = 8;
                    } else {
                        totalCostRowVisibility = 0;
                    }
                } else {
                    totalCostRowVisibility = 0;
                }
            } else {
                currencyText = null;
                totalCostRowVisibility = 0;
            }
            // Slot bit 0x400 and presenter bit 0x800 select both the balance text and its
            // visibility; 0x400000000 selects only the text and 0x800000000 only the visibility.
            if ((dirtyFlags & 0x2c00000c00L) != 0L) {
                ItemState balance;
                if (viewModel != null) {
                    balance = viewModel.getBalanceView();
                } else {
                    balance = null;
                }
                this.updateRegistration(10, balance);
                long balanceFlags = dirtyFlags & 0x2800000c00L;
                if (balanceFlags != 0L) {
                    boolean visible;
                    if (balance != null) {
                        visible = balance.isVisible();
                    } else {
                        visible = false;
                    }
                    if (balanceFlags != 0L) {
                        dirtyFlags |= visible ? 2199023255552L : 1099511627776L;
                    }
                    if (!visible) {
                        zappBalanceVisibility = 8;
                    } else {
                        zappBalanceVisibility = 0;
                    }
                } else {
                    zappBalanceVisibility = 0;
                }
                if ((dirtyFlags & 0x2400000c00L) != 0L && balance != null) {
                    zappBalanceText = balance.getText();
                } else {
                    zappBalanceText = null;
                }
            } else {
                zappBalanceText = null;
                zappBalanceVisibility = 0;
            }
            // Mask 0x3000001800 combines presenter bit 0x800, slot bit 0x1000, field 63's bit
            // 0x1000000000 and the full bit.
            long actionFlags = dirtyFlags & 0x3000001800L;
            if (actionFlags != 0L) {
                ButtonViewModel action;
                if (viewModel != null) {
                    action = viewModel.getConfirmClicks();
                } else {
                    action = null;
                }
                this.updateRegistration(12, action);
                boolean visible;
                if (action != null) {
                    visible = action.isVisible();
                } else {
                    visible = false;
                }
                if (actionFlags != 0L) {
                    dirtyFlags |= visible ? 35184372088832L : 17592186044416L;
                }
                // Unlike the other views, a hidden confirm button gets 4 (View.INVISIBLE), so it
                // keeps its space in the layout; a null model also hides it.
                actionButtonVisibility = visible ? 0 : 4;
            } else {
                actionButtonVisibility = 0;
            }
        } else {
            adapter = null;
            scrollPosition = null;
            scrollbarFading = null;
            smoothScrollPosition = null;
            snapHelper = null;
            animate = false;
            layoutManager = null;
            rentTimeText = null;
            listener = null;
            state = null;
            itemAnimator = null;
            itemDecoration = null;
            totalCostRowVisibility = 0;
            currencyText = null;
            rentTimeVisibility = 0;
            footer = null;
            actionButtonVisibility = 0;
            actionHintVisibility = 0;
            zappBalanceText = null;
            zappBalanceVisibility = 0;
            totalCostText = null;
            serviceFeeText = null;
            icon = null;
            depositText = null;
            discountText = null;
        }
        // Carousel setters. Each is gated by the mask that computed its value, so unrelated
        // carousel changes leave it alone.
        if ((dirtyFlags & 0x2000020820L) != 0L) {
            RecyclerViewBindings.setAdapter(this.bikeModelImageRecycler, adapter);
        }
        if ((dirtyFlags & 0x2000040820L) != 0L) {
            CarouselBindings.setCarouselState(this.bikeModelImageRecycler, state);
        }
        if ((dirtyFlags & 0x2000800820L) != 0L) {
            CarouselBindings.setSelectedPositionChangeListener(this.bikeModelImageRecycler, listener);
        }
        if ((dirtyFlags & 0x2001000820L) != 0L) {
            RecyclerViewBindings.scrollToPosition(this.bikeModelImageRecycler, scrollPosition);
        }
        if ((dirtyFlags & 0x2002000820L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.bikeModelImageRecycler, scrollbarFading);
        }
        if ((dirtyFlags & 0x2004000820L) != 0L) {
            RecyclerViewBindings.smoothScrollToPosition(this.bikeModelImageRecycler, smoothScrollPosition);
        }
        if ((dirtyFlags & 0x2008000820L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.bikeModelImageRecycler, snapHelper);
        }
        if ((dirtyFlags & 0x2000780820L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.bikeModelImageRecycler, animate, itemAnimator, layoutManager, itemDecoration);
        }
        // Only the full-refresh bit reaches this block, so the click listeners and the included
        // button's colours and label are set on the first pass and after invalidateAll, not on
        // data changes.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            this.infoIcon.setOnClickListener(this.onInfoClickListener);
            this.cancelLink.setOnClickListener(this.onCancelClickListener);
            // Gray comes from the disabled widget colour and red from the enabled one, both
            // resolved against the root view's resources.
            this.includedButton.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.includedButton.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.includedButton.setText(this.getRoot().getResources().getString(R.string.screen_rental_summary_ok));
            this.actionButton.setOnClickListener(this.onActionClickListener);
        }
        if ((dirtyFlags & 0x2040000880L) != 0L) {
            TextViewBindingAdapter.setText(this.rentTimeValue, rentTimeText);
        }
        if ((dirtyFlags & 0x2100000a00L) != 0L) {
            this.totalCostRow.setVisibility(totalCostRowVisibility);
        }
        if ((dirtyFlags & 0x2200000a00L) != 0L) {
            TextViewBindingAdapter.setText(this.totalCostCurrency, currencyText);
        }
        if ((dirtyFlags & 0x2020000880L) != 0L) {
            this.rentTimeLayout.setVisibility(rentTimeVisibility);
        }
        if ((dirtyFlags & 0x2000000804L) != 0L) {
            // The included binding receives the footer model itself and reads from it when
            // executeBindingsOn runs below.
            this.includedButton.setRental(footer);
        }
        if ((dirtyFlags & 0x3000001800L) != 0L) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x2010000840L) != 0L) {
            this.actionButtonHint.setVisibility(actionHintVisibility);
        }
        if ((dirtyFlags & 0x2400000c00L) != 0L) {
            TextViewBindingAdapter.setText(this.zappBalanceValue, zappBalanceText);
        }
        if ((dirtyFlags & 0x2800000c00L) != 0L) {
            this.zappBalanceValue.setVisibility(zappBalanceVisibility);
        }
        if ((dirtyFlags & 0x2000010810L) != 0L) {
            TextViewBindingAdapter.setText(this.totalCostValue, totalCostText);
        }
        if ((dirtyFlags & 0x2080000900L) != 0L) {
            TextViewBindingAdapter.setText(this.serviceFeeValue, serviceFeeText);
        }
        if ((dirtyFlags & 0x2000004802L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.rentalIcon, icon);
        }
        if ((dirtyFlags & 0x2000002801L) != 0L) {
            TextViewBindingAdapter.setText(this.depositValue, depositText);
        }
        if ((dirtyFlags & 0x2000008808L) != 0L) {
            TextViewBindingAdapter.setText(this.discountValue, discountText);
        }
        // Runs the included binding after its variables were set above, so it binds with this
        // pass's values.
        executeBindingsOn(this.includedButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.includedButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces all flags with the single full-refresh bit, which every mask in executeBindings
     * contains, invalidates the included binding and schedules a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 137438953472 is 2^37, written elsewhere as 0x2000000000.
            this.mDirtyFlags = 137438953472L;
        }
        this.includedButton.invalidateAll();
        this.requestRebind();
    }
}
