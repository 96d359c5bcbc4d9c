/*
 * Binds a SubscriptionDetailsViewModel to the text views of the subscription details layout. The
 * view model and the five ItemState objects it returns (period, start date, card, price, plan
 * name) each occupy an observable slot. Their change callbacks, routed through onFieldChange, set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits and
 * re-reads only the states whose bits are set. It re-registers listeners on whatever states the
 * view model now returns and pushes their text into the matching views.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionDetailsViewModel;

public class PaymentSubscriptionDetailsBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views that have an id but no binding expression, keyed by id to their index in the bindings
   * array. These are indexes 8 to 10, after the bound views at 0 to 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.summary, 8);
    sViewsWithIds.put(R.id.separator, 9);
    sViewsWithIds.put(R.id.separator2, 10);
  }
  /**
   * Bit set of pending work. Bits 0x1 to 0x10 are whole-object changes of slots 0 to 4, 0x20 is
   * the view model, 0x40 to 0x400 are field 52 of slots 0 to 4, and 0x800 is a full invalidation.
   * It starts at -1 (every bit) until the constructor's invalidateAll replaces it with 0x800.
   */
  private long mDirtyFlags = -1;
  @NonNull
  private final ConstraintLayout summaryLayout;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final View separatorTop;
  @NonNull
  public final View separatorBottom;
  @NonNull
  public final ConstraintLayout summary;
  @NonNull
  public final TextView summaryText;
  @NonNull
  public final TextView nameText;
  @NonNull
  private final TextView periodText;
  @NonNull
  public final TextView priceText;
  @Nullable
  private SubscriptionDetailsViewModel viewModel;
  @NonNull
  private final TextView totalText;
  @NonNull
  public final TextView cycleText;
  
  /**
   * Maps the 11 views of the layout, keeps typed references to them and queues a first full bind.
   * The 6 passed to super is the number of observable slots, 0 to 5, used by updateRegistration.
   */
  public PaymentSubscriptionDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 6);
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.cycleText = (TextView) bindings[6];
    // Each bound view's tag is cleared once it has been mapped. The id-only views at indexes 8 to
    // 10 keep theirs.
    this.cycleText.setTag(null);
    this.priceText = (TextView) bindings[2];
    this.priceText.setTag(null);
    this.summaryLayout = (ConstraintLayout) bindings[0];
    this.summaryLayout.setTag(null);
    this.periodText = (TextView) bindings[4];
    this.periodText.setTag(null);
    this.totalText = (TextView) bindings[5];
    this.totalText.setTag(null);
    this.nameText = (TextView) bindings[1];
    this.nameText.setTag(null);
    this.dateText = (TextView) bindings[3];
    this.dateText.setTag(null);
    this.separatorTop = (View) bindings[9];
    this.separatorBottom = (View) bindings[10];
    this.summary = (ConstraintLayout) bindings[8];
    this.summaryText = (TextView) bindings[7];
    this.summaryText.setTag(null);
    // setRootTag marks the root with this binding so DataBindingUtil can return it later.
    // invalidateAll must come after every field is assigned, because the pass it schedules reads
    // them all.
    setRootTag(root);
    invalidateAll();
  }
  
  @NonNull
  public static PaymentSubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
    // Uses the app-wide default DataBindingComponent.
    return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static PaymentSubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and builds its binding; the cast assumes that binding is
    // this class.
    return (PaymentSubscriptionDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_payment_history_subscription_details, root, attach, bindingComponent);
  }
  
  /**
   * Slot 0 holds the period state (see executeBindings). A whole-object change (field id 0) sets
   * 0x1 and field 52 sets 0x40; both are in mask 0x861, so only totalText is refreshed. Returning
   * false for any other id reports that nothing needs rebinding.
   */
  private boolean onChangeViewModelPrimary(ItemState ViewModelPrimary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 5 is the view model. Field id 0 sets 0x20, which appears in all five group masks, so
   * every state is fetched again and every text view rewritten. Other field ids are ignored.
   */
  private boolean onChangeViewModel(SubscriptionDetailsViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1 holds the start date. It sets 0x2 or 0x80, both in mask 0x8a2, which refreshes
   * priceText.
   */
  private boolean onChangeViewModelSecondary(ItemState ViewModelSecondary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2 holds the card. It sets 0x4 or 0x100, both in mask 0x924, refreshing nameText and
   * dateText.
   */
  private boolean onChangeViewModelTertiary(ItemState ViewModelTertiary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3 holds the price. It sets 0x8 or 0x200, both in mask 0xa28, refreshing cycleText.
   */
  private boolean onChangeViewModelQuaternary(ItemState ViewModelQuaternary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 4 holds the plan name. It sets 0x10 or 0x400, both in mask 0xc30, refreshing periodText
   * and summaryText.
   */
  private boolean onChangeViewModelQuinary(ItemState ViewModelQuinary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  
  /**
   * updateRegistration(5, ...) moves the slot's listener from the previous view model to the new
   * one, or to none for null. Bit 0x20 then forces all five groups to rebind, and requestRebind
   * schedules executeBindings instead of running it immediately.
   */
  public void setViewModel(@Nullable SubscriptionDetailsViewModel ViewModel) {
    updateRegistration(5, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot number given to updateRegistration identifies which object changed. Each cast
    // matches the type registered in that slot, and an unknown slot is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelPrimary((ItemState) object, fieldId);
      case 1 :
        return onChangeViewModelSecondary((ItemState) object, fieldId);
      case 2 :
        return onChangeViewModelTertiary((ItemState) object, fieldId);
      case 3 :
        return onChangeViewModelQuaternary((ItemState) object, fieldId);
      case 4 :
        return onChangeViewModelQuinary((ItemState) object, fieldId);
      case 5 :
        return onChangeViewModel((SubscriptionDetailsViewModel) object, fieldId);
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock, so a change that arrives during binding sets
    // new bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SubscriptionDetailsViewModel viewModel = this.viewModel;
    CharSequence planNameValue = null;
    CharSequence periodValue;
    CharSequence startDateValue;
    CharSequence cardValue;
    CharSequence priceValue;
    
    // 0xfff covers every defined bit. With none set, all values stay null and every write below is
    // skipped, since no group mask matches.
    if ((dirtyFlags & 0xfffL) != 0) {
      // Each group's mask combines its whole-object bit, its field-52 bit, the view-model bit 0x20
      // and the invalidation bit 0x800. For example, period is 0x800 | 0x40 | 0x20 | 0x1 = 0x861.
      if ((dirtyFlags & 0x861L) != 0) {
        ItemState getPeriod = null;
        if (viewModel != null) {
          getPeriod = viewModel.getPeriod();
        }
        // Re-registering on every pass keeps slot 0 pointed at the state the view model returns
        // now. With a null view model the slot is cleared and the text becomes null.
        updateRegistration(0, getPeriod);
        if (getPeriod != null) {
          periodValue = getPeriod.getText();
        } else {
          periodValue = null;
        }
      } else {
        periodValue = null;
      }
      if ((dirtyFlags & 0x8a2L) != 0) {
        ItemState getStartDate = null;
        if (viewModel != null) {
          getStartDate = viewModel.getStartDate();
        }
        updateRegistration(1, getStartDate);
        if (getStartDate != null) {
          startDateValue = getStartDate.getText();
        } else {
          startDateValue = null;
        }
      } else {
        startDateValue = null;
      }
      if ((dirtyFlags & 0x924L) != 0) {
        ItemState getCard = null;
        if (viewModel != null) {
          getCard = viewModel.getCard();
        }
        updateRegistration(2, getCard);
        if (getCard != null) {
          cardValue = getCard.getText();
        } else {
          cardValue = null;
        }
      } else {
        cardValue = null;
      }
      if ((dirtyFlags & 0xa28L) != 0) {
        ItemState getPrice = null;
        if (viewModel != null) {
          getPrice = viewModel.getPrice();
        }
        updateRegistration(3, getPrice);
        if (getPrice != null) {
          priceValue = getPrice.getText();
        } else {
          priceValue = null;
        }
      } else {
        priceValue = null;
      }
      if ((dirtyFlags & 0xc30L) != 0) {
        ItemState getPlanName = null;
        if (viewModel != null) {
          getPlanName = viewModel.getPlanName();
        }
        updateRegistration(4, getPlanName);
        if (getPlanName != null) {
          planNameValue = getPlanName.getText();
        }
      }
    } else {
      planNameValue = null;
      periodValue = null;
      startDateValue = null;
      cardValue = null;
      priceValue = null;
    }
    // Only groups whose mask matched are written, so a card change (0x4) leaves the other views
    // untouched. The mapping is: price to cycleText, start date to priceText, plan name to
    // periodText and summaryText, period to totalText, and card to nameText and dateText.
    if ((dirtyFlags & 0xa28L) != 0) {
      TextViewBindingAdapter.setText(this.cycleText, priceValue);
    }
    if ((dirtyFlags & 0x8a2L) != 0) {
      TextViewBindingAdapter.setText(this.priceText, startDateValue);
    }
    if ((dirtyFlags & 0xc30L) != 0) {
      TextViewBindingAdapter.setText(this.periodText, planNameValue);
      TextViewBindingAdapter.setText(this.summaryText, planNameValue);
    }
    if ((dirtyFlags & 0x861L) != 0) {
      TextViewBindingAdapter.setText(this.totalText, periodValue);
    }
    if ((dirtyFlags & 0x924L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, cardValue);
      TextViewBindingAdapter.setText(this.dateText, cardValue);
    }
  }
  
  /**
   * Returns true while any flag is set, that is, between a change and the next executeBindings.
   */
  @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        
        return false;
    }
  
  /**
   * Assigns rather than ORs. 0x800 alone is enough because it appears in every group mask, so
   * every state is re-read and every view written.
   */
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x800L;
    }
    requestRebind();
  }
}
