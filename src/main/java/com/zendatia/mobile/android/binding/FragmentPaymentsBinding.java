/*
 * Binds the fragment_payments layout to a RentalPaymentsViewModel. It locates the layout's views
 * once, watches the view model and ten observable objects taken from it, and pushes their text,
 * enabled state and visibility into the views. Change callbacks only set bits in the shared
 * dirtyFlags field under a lock. executeBindings later takes a snapshot of those bits, clears them
 * and refreshes just the views whose masks they hit. Clicks pass through six numbered listeners
 * back into _internalCallbackOnClick, which looks up the current model's click targets at click
 * time, while an included progress layout is invalidated, bound and checked for pending work
 * together with this binding.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.rental.viewmodel.RentalPaymentsViewModel;

/**
 * Implements OnClickListener.Listener so that the six numbered listeners can all route their
 * clicks into one dispatch method.
 */
public class FragmentPaymentsBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes the single included layout. The view at index 1 (contentLayout) hosts
     * view_progress, and its binding goes to index 15 of the 17-slot array built by mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Holds views that have no bound expression and are found by resource id instead. The only
     * entry is balanceTitle, placed at index 16.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final TextView totalAmount;
    @NonNull
    public final TextView balanceAmount;
    @NonNull
    public final TextView payButtonLabel;
    @NonNull
    public final TextView balanceTitle;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final RelativeLayout contentLayout;
    @Nullable
    private final ProgressBarBinding progressInclude;
    @NonNull
    private final TextView cancelButton;
    @NonNull
    private final TextView secondActionView;
    @NonNull
    private final TextView thirdActionView;
    @NonNull
    private final LinearLayout firstRowLayout;
    @NonNull
    private final LinearLayout secondRowLayout;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView dateText;
    @NonNull
    private final LinearLayout thirdRowLayout;
    @NonNull
    private final LinearLayout fourthRowLayout;
    @NonNull
    private final ConstraintLayout payButtonLayout;
    /**
     * Six click listeners, each tagged with the id that OnClickListener passes back to
     * _internalCallbackOnClick. They are created once in the constructor and attached whenever
     * executeBindings processes the full-refresh bit.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback6;
    /**
     * Changed only through setViewModel. It is read again on every executeBindings pass and on
     * every click, so a replaced model takes effect without recreating the listeners.
     */
    @Nullable
    private RentalPaymentsViewModel viewModel;
    /**
     * Bit set of pending work, guarded by this object's lock. Bits 0x1 through 0x200 mark that the
     * observable in local slot 0 through 9 changed as a whole. 0x400 marks the view model, 0x800
     * through 0x80000 each mark one property change on a nested object, and 0x100000 is the
     * full-refresh bit. The initial -1 is replaced by the constructor's call to invalidateAll.
     */
    private long dirtyFlags = -1L;
    
    static {
        (includes = new ViewDataBinding.IncludedLayouts(17)).setIncludes(1, new String[] { "view_progress" }, new int[] { 15 }, new int[] { R.layout.view_progress });
        (viewsWithIds = new SparseIntArray()).put(R.id.balanceTitle, 16);
    }
    
    /**
     * Expects a root view already tagged for this layout, which bind checks. It fills the view
     * fields from the index array, registers the child binding and schedules the first full bind.
     */
    public FragmentPaymentsBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 11 is the number of observable slots, matching the local field ids 0 to 10 that
        // updateRegistration uses and onFieldChange dispatches on.
        super(bindingComponent, root, 11);
        // Returns one entry per slot: views at indexes 0 to 14 and 16, and the child
        // ProgressBarBinding at 15, as laid out by the static includes and viewsWithIds tables.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 17, FragmentPaymentsBinding.includes, FragmentPaymentsBinding.viewsWithIds);
        this.totalAmount = (TextView)mapBindings[10];
        // Each view located by index has its tag cleared once it is assigned. balanceTitle, found
        // by id instead, keeps whatever tag it has.
        this.totalAmount.setTag((Object)null);
        this.balanceTitle = (TextView)mapBindings[16];
        this.balanceAmount = (TextView)mapBindings[11];
        this.balanceAmount.setTag((Object)null);
        this.scrollView = (ScrollView)mapBindings[0];
        this.scrollView.setTag((Object)null);
        this.contentLayout = (RelativeLayout)mapBindings[1];
        this.contentLayout.setTag((Object)null);
        this.progressInclude = (ProgressBarBinding)mapBindings[15];
        // The include is registered as a contained binding here. executeBindings,
        // hasPendingBindings and invalidateAll below also forward to it explicitly.
        this.setContainedBinding(this.progressInclude);
        this.cancelButton = (TextView)mapBindings[12];
        this.cancelButton.setTag((Object)null);
        this.secondActionView = (TextView)mapBindings[13];
        this.secondActionView.setTag((Object)null);
        this.thirdActionView = (TextView)mapBindings[14];
        this.thirdActionView.setTag((Object)null);
        this.firstRowLayout = (LinearLayout)mapBindings[2];
        this.firstRowLayout.setTag((Object)null);
        this.secondRowLayout = (LinearLayout)mapBindings[3];
        this.secondRowLayout.setTag((Object)null);
        this.subtitleText = (TextView)mapBindings[4];
        this.subtitleText.setTag((Object)null);
        this.dateText = (TextView)mapBindings[5];
        this.dateText.setTag((Object)null);
        this.thirdRowLayout = (LinearLayout)mapBindings[6];
        this.thirdRowLayout.setTag((Object)null);
        this.fourthRowLayout = (LinearLayout)mapBindings[7];
        this.fourthRowLayout.setTag((Object)null);
        this.payButtonLayout = (ConstraintLayout)mapBindings[8];
        this.payButtonLayout.setTag((Object)null);
        this.payButtonLabel = (TextView)mapBindings[9];
        this.payButtonLabel.setTag((Object)null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        this.setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback6 = new OnClickListener(this, 6);
        // Sets the full-refresh bit and requests a rebind, so views, listeners and the include are
        // filled on the first pass even with no model set. With a null model every text becomes
        // null, every button is disabled and thirdRowLayout gets visibility 8.
        this.invalidateAll();
    }
    
    /**
     * Uses the process-wide default DataBindingComponent.
     */
    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller has to add the returned
        // root to a container itself.
        return bind(inflater.inflate(R.layout.fragment_payments, null, false), bindingComponent);
    }
    
    @NonNull
    public static FragmentPaymentsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's expected tag string is accepted. Any other
        // view fails, including an untagged one, because equals(null) is false.
        if ("layout/fragment_payments_0".equals(view.getTag())) {
            return new FragmentPaymentsBinding(bindingComponent, view);
        }
        // The message includes the actual tag, which is null for an untagged view.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    /**
     * Slot 2, the object from getBalanceInfoView. Id 0, the all-properties id, sets 0x4 and id 63
     * sets 0x2000. Both bits fall inside mask 0x102404, so only the visibility read and the
     * thirdRowLayout update run again. Any other id returns false, and no rebind is requested.
     */
    private boolean onChangeStateA(final AgreementState agreementState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 0, the button from getPromoCodeClicks. Id 0 sets 0x1 and id 19 sets 0x800. Both are
     * inside mask 0x100c01, which rereads isEnabled for cancelButton.
     */
    private boolean onChangeStateB(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 1, the state from getRenewalText. Id 0 sets 0x2 and id 52 sets 0x1000, both inside mask
     * 0x101402, which refreshes dateText.
     */
    private boolean onChangeStateC(final ItemState itemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 5, the loading indicator. Only the all-properties id is tracked; it sets 0x20, so the
     * object is handed to the progress include again.
     */
    private boolean onChangeLoading(final ColorListViewModel colorListViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 10: a whole-object change on the view model sets 0x400, the same bit setViewModel sets.
     * That bit is part of every property mask, so all ten getters are read again.
     */
    private boolean onChangeViewModel(final RentalPaymentsViewModel rentalPaymentsViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 4, the button from getPaymentHistoryClicks: bits 0x10 and 0x8000, mask 0x108410, which
     * drives secondActionView's enabled state.
     */
    private boolean onChangeStateD(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 3, the state from getBalanceDescriptionText: bits 0x8 and 0x4000, mask 0x104408, which
     * drives the text of totalAmount.
     */
    private boolean onChangeStateE(final ItemState itemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 7, the button from getTopUpClicks: bits 0x80 and 0x20000, mask 0x120480, which drives
     * the enabled state of payButtonLayout and payButtonLabel.
     */
    private boolean onChangeStateF(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 6, the state from getPlanNameText: bits 0x40 and 0x10000, mask 0x110440, which drives
     * the text of balanceAmount.
     */
    private boolean onChangeStateG(final ItemState itemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 9, the button from getPricingClicks: bits 0x200 and 0x80000, mask 0x180600, which
     * drives thirdActionView's enabled state.
     */
    private boolean onChangeStateH(final ButtonViewModel buttonViewModel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x80000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Slot 8, the state from getTotalBalanceText: bits 0x100 and 0x40000, mask 0x140500, which
     * drives subtitleText.
     */
    private boolean onChangeStateI(final ItemState itemState, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 0x40000L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Called with the id stored in whichever listener fired. Each case reads the view model and
     * its click target only at this moment. A model swapped by setViewModel, or a target replaced
     * inside the model, is therefore used without rewiring the views.
     */
    @Override
    public final void _internalCallbackOnClick(final int callbackId, final View view) {
        boolean hasTarget = false;
        // Callback ids match the listeners built in the constructor: 1 subscription plans (second
        // row), 2 top-up (pay button), 3 promo code, 4 payment history, 5 pricing, 6 automatic
        // top-up (fourth row). With no model or a null target the click is dropped silently.
        switch (callbackId) {
            case 1: {
                final RentalPaymentsViewModel viewModel = this.viewModel;
                final boolean hasViewModel = viewModel != null;
                com.zendatia.mobile.android.common.state.ButtonViewModel buttonViewModel = null;
                if (hasViewModel) {
                    buttonViewModel = viewModel.getSubscriptionPlansButton();
                    if (buttonViewModel != null) {
                        hasTarget = true;
                    }
                }
                if (hasTarget) {
                    buttonViewModel.onClick();
                    return;
                }
                break;
            }
            case 2: {
                final RentalPaymentsViewModel viewModel2 = this.viewModel;
                final boolean hasViewModel = viewModel2 != null;
                ButtonViewModel buttonViewModel2 = null;
                if (hasViewModel) {
                    buttonViewModel2 = viewModel2.getTopUpClicks();
                    if (buttonViewModel2 != null) {
                        hasTarget = true;
                    }
                }
                if (hasTarget) {
                    buttonViewModel2.onClick();
                    return;
                }
                break;
            }
            case 3: {
                final RentalPaymentsViewModel viewModel3 = this.viewModel;
                final boolean hasViewModel = viewModel3 != null;
                ButtonViewModel buttonViewModel3 = null;
                if (hasViewModel) {
                    buttonViewModel3 = viewModel3.getPromoCodeClicks();
                    if (buttonViewModel3 != null) {
                        hasTarget = true;
                    }
                }
                if (hasTarget) {
                    buttonViewModel3.onClick();
                    return;
                }
                break;
            }
            case 4: {
                final RentalPaymentsViewModel viewModel4 = this.viewModel;
                final boolean hasViewModel = viewModel4 != null;
                ButtonViewModel buttonViewModel4 = null;
                if (hasViewModel) {
                    buttonViewModel4 = viewModel4.getPaymentHistoryClicks();
                    if (buttonViewModel4 != null) {
                        hasTarget = true;
                    }
                }
                if (hasTarget) {
                    buttonViewModel4.onClick();
                    return;
                }
                break;
            }
            case 5: {
                final RentalPaymentsViewModel viewModel5 = this.viewModel;
                final boolean hasViewModel = viewModel5 != null;
                ButtonViewModel buttonViewModel5 = null;
                if (hasViewModel) {
                    buttonViewModel5 = viewModel5.getPricingClicks();
                    if (buttonViewModel5 != null) {
                        hasTarget = true;
                    }
                }
                if (hasTarget) {
                    buttonViewModel5.onClick();
                    return;
                }
                break;
            }
            case 6: {
                final RentalPaymentsViewModel viewModel6 = this.viewModel;
                // getPageClicks is looked up twice, once for the check and once for the call.
                // Unlike the other click targets, it is not among the objects executeBindings
                // observes.
                if (viewModel6 != null && viewModel6.getPageClicks() != null) {
                    viewModel6.getPageClicks().onClick();
                }
                break;
            }
        }
    }
    
    @Nullable
    public RentalPaymentsViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Swapping the model moves the slot 10 observation to the new object, marks 0x400 so every
     * getter is read again, and schedules a rebind. A null model resets the views the same way the
     * first pass does.
     */
    public void setViewModel(@Nullable final RentalPaymentsViewModel viewModel) {
        // updateRegistration drops the observer on the previous model, so that object's later
        // changes no longer mark this binding dirty.
        this.updateRegistration(10, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        this.notifyPropertyChanged(62);
        super.requestRebind();
    }
    
    /**
     * The base class calls this with the slot given to updateRegistration and the id of the
     * property that notified. The cast in each case holds because executeBindings always registers
     * the same getter's result in the same slot. Returns true when a dirty bit was set.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean result = true;
        switch (localFieldId) {
            case 0: {
                result = this.onChangeStateB((ButtonViewModel)object, fieldId);
                break;
            }
            case 1: {
                result = this.onChangeStateC((ItemState)object, fieldId);
                break;
            }
            case 2: {
                result = this.onChangeStateA((AgreementState)object, fieldId);
                break;
            }
            case 3: {
                result = this.onChangeStateE((ItemState)object, fieldId);
                break;
            }
            case 4: {
                result = this.onChangeStateD((ButtonViewModel)object, fieldId);
                break;
            }
            case 5: {
                result = this.onChangeLoading((ColorListViewModel)object, fieldId);
                break;
            }
            case 6: {
                result = this.onChangeStateG((ItemState)object, fieldId);
                break;
            }
            case 7: {
                result = this.onChangeStateF((ButtonViewModel)object, fieldId);
                break;
            }
            case 8: {
                result = this.onChangeStateI((ItemState)object, fieldId);
                break;
            }
            case 9: {
                result = this.onChangeStateH((ButtonViewModel)object, fieldId);
                break;
            }
            case 10: {
                result = this.onChangeViewModel((RentalPaymentsViewModel)object, fieldId);
                break;
            }
            // No slots outside 0 to 10 are registered in this class, so such ids report no change.
            default: {
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * Works in two phases. The read phase, for each mask the snapshot hits, fetches one object
     * from the view model, registers it again in its slot and extracts a value. The write phase
     * then pushes each value into its view under the same mask. Locals keep their defaults (null,
     * false, 0) when their mask missed, but they are also not written then, so unchanged views are
     * left alone.
     */
    @Override
    protected void executeBindings() {
        CharSequence balanceText = null;
        CharSequence planNameText = null;
        boolean pricingEnabled = false;
        ColorListViewModel loadingIndicator = null;
        boolean promoCodeEnabled = false;
        CharSequence balanceDescriptionText = null;
        int balanceInfoVisibility = 0;
        boolean paymentHistoryEnabled = false;
        boolean topUpEnabled = false;
        CharSequence renewalText = null;
        long dirtyFlags2;
        // Taking and zeroing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RentalPaymentsViewModel viewModel = this.viewModel;
        // Worked example: a promo-code property change sets 0x800. 0x800 & 0x100c01 is nonzero, so
        // that block rereads isEnabled, while 0x800 ANDed with every other mask is zero. Only
        // cancelButton is updated in the write phase.
        if ((dirtyFlags2 & 0x1fffffL) != 0x0L) {
            if ((dirtyFlags2 & 0x100c01L) != 0x0L) {
                final ButtonViewModel buttonViewModel = (viewModel != null) ? viewModel.getPromoCodeClicks() : null;
                // Registering on every read moves observation to whatever object the getter now
                // returns. With a null model or getter result, the slot is registered with null.
                this.updateRegistration(0, buttonViewModel);
                promoCodeEnabled = (buttonViewModel != null && buttonViewModel.isEnabled());
            }
            if ((dirtyFlags2 & 0x101402L) != 0x0L) {
                final ItemState itemState = (viewModel != null) ? viewModel.getRenewalText() : null;
                this.updateRegistration(1, itemState);
                if (itemState != null) {
                    renewalText = itemState.getText();
                }
            }
            final long balanceInfoFlags = dirtyFlags2 & 0x102404L;
            if (balanceInfoFlags != 0x0L) {
                final AgreementState balanceInfoView = (viewModel != null) ? viewModel.getBalanceInfoView() : null;
                this.updateRegistration(2, balanceInfoView);
                final boolean balanceInfoVisible = (balanceInfoView != null && balanceInfoView.isVisible());
                if (balanceInfoFlags != 0x0L) {
                    // mark which branch of the visibility expression was taken
                    dirtyFlags2 |= balanceInfoVisible ? 0x400000L : 0x200000L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The row is visible only when the
                // balance-info state exists and isVisible returns true.
                balanceInfoVisibility = (balanceInfoVisible ? 0 : 8);
            }
            if ((dirtyFlags2 & 0x104408L) != 0x0L) {
                final ItemState itemState2 = (viewModel != null) ? viewModel.getBalanceDescriptionText() : null;
                this.updateRegistration(3, itemState2);
                if (itemState2 != null) {
                    balanceDescriptionText = itemState2.getText();
                }
            }
            if ((dirtyFlags2 & 0x108410L) != 0x0L) {
                final ButtonViewModel buttonViewModel2 = (viewModel != null) ? viewModel.getPaymentHistoryClicks() : null;
                this.updateRegistration(4, buttonViewModel2);
                paymentHistoryEnabled = (buttonViewModel2 != null && buttonViewModel2.isEnabled());
            }
            // Only the object itself is fetched, with no property read. It is passed to the
            // progress include as its model.
            if ((dirtyFlags2 & 0x100420L) != 0x0L) {
                loadingIndicator = ((viewModel != null) ? viewModel.getLoadingIndicator() : null);
                this.updateRegistration(5, loadingIndicator);
            }
            if ((dirtyFlags2 & 0x110440L) != 0x0L) {
                final ItemState itemState3 = (viewModel != null) ? viewModel.getPlanNameText() : null;
                this.updateRegistration(6, itemState3);
                if (itemState3 != null) {
                    planNameText = itemState3.getText();
                }
            }
            if ((dirtyFlags2 & 0x120480L) != 0x0L) {
                final ButtonViewModel buttonViewModel3 = (viewModel != null) ? viewModel.getTopUpClicks() : null;
                this.updateRegistration(7, buttonViewModel3);
                topUpEnabled = (buttonViewModel3 != null && buttonViewModel3.isEnabled());
            }
            if ((dirtyFlags2 & 0x140500L) != 0x0L) {
                final ItemState itemState4 = (viewModel != null) ? viewModel.getTotalBalanceText() : null;
                this.updateRegistration(8, itemState4);
                if (itemState4 != null) {
                    balanceText = itemState4.getText();
                }
            }
            if ((dirtyFlags2 & 0x180600L) != 0x0L) {
                final ButtonViewModel buttonViewModel4 = (viewModel != null) ? viewModel.getPricingClicks() : null;
                this.updateRegistration(9, buttonViewModel4);
                pricingEnabled = (buttonViewModel4 != null && buttonViewModel4.isEnabled());
            }
        }
        // Write phase: each update runs under the same mask as the read that produced its value,
        // so no value is applied unless it was computed in this pass.
        if ((dirtyFlags2 & 0x104408L) != 0x0L) {
            TextViewBindingAdapter.setText(this.totalAmount, balanceDescriptionText);
        }
        if ((dirtyFlags2 & 0x110440L) != 0x0L) {
            TextViewBindingAdapter.setText(this.balanceAmount, planNameText);
        }
        // one-time setup after invalidateAll()
        if ((dirtyFlags2 & 0x100000L) != 0x0L) {
            // 4 equals View.INVISIBLE. This variable on the include is set only when the
            // full-refresh bit is present.
            this.progressInclude.setVisibility((Integer)4);
            this.cancelButton.setOnClickListener(this.mCallback3);
            this.secondActionView.setOnClickListener(this.mCallback4);
            this.thirdActionView.setOnClickListener(this.mCallback5);
            this.secondRowLayout.setOnClickListener(this.mCallback1);
            this.payButtonLayout.setOnClickListener(this.mCallback2);
            this.fourthRowLayout.setOnClickListener(this.mCallback6);
        }
        if ((dirtyFlags2 & 0x100420L) != 0x0L) {
            // Passes the indicator on, possibly null, whenever the model or the indicator object
            // has changed.
            this.progressInclude.setModel(loadingIndicator);
        }
        if ((dirtyFlags2 & 0x100c01L) != 0x0L) {
            this.cancelButton.setEnabled(promoCodeEnabled);
        }
        if ((dirtyFlags2 & 0x108410L) != 0x0L) {
            this.secondActionView.setEnabled(paymentHistoryEnabled);
        }
        if ((dirtyFlags2 & 0x180600L) != 0x0L) {
            this.thirdActionView.setEnabled(pricingEnabled);
        }
        if ((dirtyFlags2 & 0x102404L) != 0x0L) {
            // Only the third row hides with the balance info: the subscription-plans click on
            // secondRowLayout stays reachable for a rider without a subscription.
            this.thirdRowLayout.setVisibility(balanceInfoVisibility);
        }
        if ((dirtyFlags2 & 0x140500L) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleText, balanceText);
        }
        if ((dirtyFlags2 & 0x101402L) != 0x0L) {
            TextViewBindingAdapter.setText(this.dateText, renewalText);
        }
        if ((dirtyFlags2 & 0x120480L) != 0x0L) {
            // The pay container and its label share one enabled flag taken from the top-up button
            // state.
            this.payButtonLayout.setEnabled(topUpEnabled);
            this.payButtonLabel.setEnabled(topUpEnabled);
        }
        // Runs the included binding's pending work as part of this pass, after its variables were
        // set above.
        this.executeBindingsOn(this.progressInclude);
    }
    
    /**
     * Reports pending work if this binding has dirty bits or the include has pending bindings. The
     * include is checked after the lock is released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.progressInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    /**
     * Replaces the flags instead of OR-ing into them. 1048576 is 0x100000, which lies in every
     * mask, so all read and write blocks run, including the listener setup. The include is
     * invalidated as well, then a rebind is requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1048576L;
        }
        this.progressInclude.invalidateAll();
        this.requestRebind();
    }
}
