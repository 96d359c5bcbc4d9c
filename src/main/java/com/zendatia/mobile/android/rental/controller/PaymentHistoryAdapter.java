/*
 * Shows a payment history list in which each entry's runtime class selects a row layout, a
 * data-binding class and a view model. getItemViewType maps the entry to a number from 1 to 6,
 * createBindingViewHolder inflates the matching layout and attaches a new view model that holds
 * the shared context and click callback, and bindBindingViewHolder sends the entry to the matching
 * bind method, which pushes it into that view model. The adapter's single item is one mutable list
 * that setItems keeps appending to until releaseItem drops it. Entries of any other class get a
 * placeholder row that is never bound.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.common.base.SingleItemAdapter;
import com.zendatia.mobile.android.binding.DetailItemBinding;
import com.zendatia.mobile.android.binding.FooterItemBinding;
import com.zendatia.mobile.android.binding.HeaderItemBinding;
import com.zendatia.mobile.android.binding.RentalButtonBinding;
import com.zendatia.mobile.android.binding.RentalSummaryBinding;
import com.zendatia.mobile.android.binding.SummaryItemBinding;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryOpeningBalance;
import com.zendatia.mobile.android.common.rest.model.PaymentObjectType;
import com.zendatia.mobile.android.rental.viewmodel.BalanceAdjustmentViewModel2;
import com.zendatia.mobile.android.rental.viewmodel.BonusViewModel2;
import com.zendatia.mobile.android.rental.viewmodel.CreditViewModel2;
import com.zendatia.mobile.android.rental.viewmodel.OpeningBalanceViewModel;
import com.zendatia.mobile.android.rental.viewmodel.PromoCodeViewModel2;
import com.zendatia.mobile.android.rental.viewmodel.RentViewModel2;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Lists the payment history entries, using a separate item layout for each kind of entry.
 */
public final class PaymentHistoryAdapter extends SingleItemAdapter<List<PaymentHistoryObject<?>>> {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    /**
     * Passed unchanged to every row view model, which reports taps on its entry together with the
     * entry's PaymentObjectType.
     */
    private final Function2<PaymentObjectType, Object, Unit> clickAction;

    public PaymentHistoryAdapter(Context context, Function2<? super PaymentObjectType, Object, Unit> clickAction) {
        this.context = context;
        // The cast only widens the declared generic type so the callback can be stored in the
        // field and handed to the view models.
        this.clickAction = (Function2) clickAction;
    }


    /**
     * The bind methods below all work the same way: only when the holder's binding is of the
     * expected class, fetch the view model attached at creation time, give it the entry at
     * position, then flush the binding.
     */
    private void bindRentItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof FooterItemBinding) {
            FooterItemBinding rentsBinding = ((FooterItemBinding) binding);
            RentViewModel2 viewModel = rentsBinding.getViewModel();
            if (viewModel != null) {
                // onValue receives the untyped PaymentHistoryObject, so choosing the right entry
                // for this row rests on getItemViewType having picked type 1 for it.
                viewModel.onValue(items.get(position));
            }
            // Applies the new values right away, so the row is measured with this entry's data and
            // not with the data of the entry the recycled view showed before.
            binding.executePendingBindings();
        }
    }

    /**
     * Entry type 2; the credit layout inflates to SummaryItemBinding.
     */
    private void bindCreditItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof SummaryItemBinding) {
            SummaryItemBinding creditsBinding = ((SummaryItemBinding) binding);
            CreditViewModel2 viewModel = creditsBinding.getViewModel();
            if (viewModel != null) {
                viewModel.onValue(items.get(position));
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Entry type 3; the promo code layout inflates to HeaderItemBinding.
     */
    private void bindPromoCodeItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof HeaderItemBinding) {
            HeaderItemBinding promoCodesBinding = ((HeaderItemBinding) binding);
            PromoCodeViewModel2 viewModel = promoCodesBinding.getViewModel();
            if (viewModel != null) {
                viewModel.onValue(items.get(position));
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Entry type 4; the opening balance layout inflates to DetailItemBinding.
     */
    private void bindOpeningBalanceItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof DetailItemBinding) {
            DetailItemBinding openingBalancesBinding = ((DetailItemBinding) binding);
            OpeningBalanceViewModel viewModel = openingBalancesBinding.getViewModel();
            if (viewModel != null) {
                viewModel.onValue(items.get(position));
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Entry type 5; the bonus layout inflates to RentalButtonBinding.
     */
    private void bindBonusItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof RentalButtonBinding) {
            RentalButtonBinding bonusesBinding = ((RentalButtonBinding) binding);
            BonusViewModel2 viewModel = bonusesBinding.getViewModel();
            if (viewModel != null) {
                viewModel.onValue(items.get(position));
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Entry type 6; the balance adjustment layout inflates to RentalSummaryBinding.
     */
    private void bindBalanceAdjustmentItem(@NonNull List<? extends PaymentHistoryObject<?>> items, @NonNull ViewDataBinding binding, int position) {
        if (binding instanceof RentalSummaryBinding) {
            RentalSummaryBinding balanceAdjustmentsBinding = ((RentalSummaryBinding) binding);
            BalanceAdjustmentViewModel2 viewModel = balanceAdjustmentsBinding.getViewModel();
            if (viewModel != null) {
                viewModel.onValue(items.get(position));
            }
            binding.executePendingBindings();
        }
    }

    @NonNull
    public BindingViewHolder createBindingViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;

        // The view type numbers here must match those returned by getItemViewType and those
        // switched on in bindBindingViewHolder. Each case creates one view model per holder, and
        // that view model is reused every time the holder is rebound.
        switch (viewType) {
            case 1: {
                // attachToRoot is false because the RecyclerView adds the row view to the parent
                // itself.
                FooterItemBinding rentsBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_rent_item, parent, false);
                rentsBinding.setViewModel(new RentViewModel2(context, clickAction));
                binding = rentsBinding;
                break;
            }
            case 2: {
                SummaryItemBinding creditsBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_credit_item, parent, false);
                creditsBinding.setViewModel(new CreditViewModel2(context, clickAction));
                binding = creditsBinding;
                break;
            }
            case 3: {
                HeaderItemBinding promoCodesBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_promo_code_item, parent, false);
                promoCodesBinding.setViewModel(new PromoCodeViewModel2(context, clickAction));
                binding = promoCodesBinding;
                break;
            }

            case 4: {
                DetailItemBinding openingBalancesBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_opening_balance_item, parent, false);
                openingBalancesBinding.setViewModel(new OpeningBalanceViewModel(context, clickAction));
                binding = openingBalancesBinding;
                break;
            }

            case 5: {
                RentalButtonBinding bonusesBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_bonus_item, parent, false);
                bonusesBinding.setViewModel(new BonusViewModel2(context, clickAction));
                binding = bonusesBinding;
                break;
            }

            case 6: {
                RentalSummaryBinding balanceAdjustmentsBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_balance_adjustment_item, parent, false);
                balanceAdjustmentsBinding.setViewModel(new BalanceAdjustmentViewModel2(context, clickAction));
                binding = balanceAdjustmentsBinding;
                break;
            }
            // Any type other than 1 to 6, such as the superclass default, gets a layout with no
            // view model.
            default: {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_payment_history_unknown_item, parent, false);
                break;
            }
        }

        return new BindingViewHolder(binding);
    }

    @SuppressWarnings("unchecked")
    public void bindBindingViewHolder(@NonNull BindingViewHolder holder, int position) {
        List<PaymentHistoryObject<?>> items = getItem();
        // With no list at all there is nothing to bind.
        if (items == null || items.size() < position) {
            return;
        }

        if (holder.getBinding() == null) {
            return;
        }
        // The type is computed again from the entry, not read from the holder. The switch has no
        // default, so rows of the unknown layout are left as inflated.
        switch (getItemViewType(position)) {
            case 1: {
                bindRentItem(items, holder.getBinding(), position);
                break;
            }
            case 2: {
                bindCreditItem(items, holder.getBinding(), position);
                break;
            }
            case 3: {
                bindPromoCodeItem(items, holder.getBinding(), position);
                break;
            }

            case 4: {
                bindOpeningBalanceItem(items, holder.getBinding(), position);
                break;
            }

            case 5: {
                bindBonusItem(items, holder.getBinding(), position);
                break;
            }

            case 6: {
                bindBalanceAdjustmentItem(items, holder.getBinding(), position);
                break;
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        List<PaymentHistoryObject<?>> items = getItem();

        // Without a list, falls back to the superclass type, which selects the unknown item
        // layout.
        if (items == null || items.size() < position) {
            return super.getItemViewType(position);
        }

        PaymentHistoryObject<?> historyItem = items.get(position);

        // The first matching check wins. The checks are not in numeric order: opening balance (4)
        // is tested before credit (2).
        if (historyItem instanceof PaymentHistoryRent) {
            return 1;
        } else if (historyItem instanceof PaymentHistoryOpeningBalance) {
            return 4;
        } else if (historyItem instanceof PaymentHistoryCredit) {
            return 2;
        } else if (historyItem instanceof PaymentHistoryPromoCode) {
            return 3;
        } else if (historyItem instanceof PaymentHistoryBonus) {
            return 5;
        } else if (historyItem instanceof PaymentHistoryBalanceAdjustment) {
            return 6;
        }

        return super.getItemViewType(position);
    }

    /**
     * Appends the given entries to the current list, or starts a new list if there is none.
     */
    public void setItems(List<? extends PaymentHistoryObject<?>> items) {
        // A null or empty batch changes nothing and notifies nothing.
        if (items == null || items.isEmpty()) {
            return;
        }

        List<PaymentHistoryObject<?>> list = getItem();
        // Stays 0 when no list exists yet. Otherwise it holds the old count, so the new rows are
        // reported as starting there: a list of 10 plus a batch of 5 gives
        // notifyItemRangeInserted(10, 5).
        int size = 0;
        if (list != null) {
            size = list.size();
            // Appends in place to the list the adapter already holds, so no setItem call is needed
            // on this path.
            list.addAll(items);
        } else {
            // Copies the batch into a new mutable list so that later calls can addAll into it.
            setItem(CollectionsKt.toMutableList(items));
        }

        notifyItemRangeInserted(size, items.size());
    }

    @Override
    protected boolean hasItem() {
        // An empty list counts as no item, the same as null.
        return item != null && item.size() > 0;
    }

    @Override
    protected void releaseItem() {
        // Once the list is dropped, the next setItems starts a new one at index 0.
        item = null;
    }

    @Override
    protected int countItems() {
        return item.size();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bindBindingViewHolder((BindingViewHolder) holder, position);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingViewHolder(parent, viewType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
