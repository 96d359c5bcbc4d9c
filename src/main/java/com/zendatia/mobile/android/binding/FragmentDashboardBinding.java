/*
 * Binds a dashboard layout of a background, two clickable images, three text views and a chevron
 * image to a DashboardViewModel, pushing model values into the views and routing the two image
 * taps back to button models. Observable changes reach onFieldChange, which ORs a bit into
 * mDirtyFlags and returns true so the base class schedules a rebind. executeBindings then takes
 * and clears those bits, reads only the model branches whose mask intersects them, and writes only
 * the matching views. setViewModel swaps the model and invalidateAll forces a full pass; both
 * paths share mDirtyFlags under the instance lock.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.ViewBindings;
import com.zendatia.mobile.android.main.map.DashboardViewModel;

/**
 * Implements OnClickListener.Listener so the two generated click listeners created in the
 * constructor call back into _internalCallbackOnClick with their numeric id.
 */
public class FragmentDashboardBinding extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Carries callback id 1, which _internalCallbackOnClick routes to the view model's mainVisible
   * button; it is attached to imageLeft during a full rebind.
   */
  @Nullable
  private final View.OnClickListener firstClickCallback;
  @Nullable
  private final View.OnClickListener secondClickCallback;
  
  @NonNull
  public final TextView valueText;
  @NonNull
  public final ImageView chevron;
  // views
  @NonNull
  private final RelativeLayout root;
  @NonNull
  private final ImageView imageLeft;
  @NonNull
  private final ImageView imageRight;
  @NonNull
  private final TextView titleText;
  @NonNull
  private final TextView subtitleText;
  /**
   * Bit layout: 1, 2, 4, 8 and 16 mark replacement of registered fields 0 to 4 (scooterLabel,
   * costText, timeText, blinkFlag, view model); 32, 64 and 128 mark field 52 of the three
   * ItemStates; 256 marks field 63 of blinkFlag; 512 marks a full invalidation. The initial -1 is
   * overwritten by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1;
  
  private DashboardViewModel viewModel;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public FragmentDashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the number of observable slots, ids 0 to 4, that updateRegistration uses and
    // onFieldChange dispatches on.
    super(bindingComponent, root, 5);
    // Locates the 7 tagged views; index 0 is the root, 1 and 2 the images, 3 the chevron, 4
    // valueText, 5 titleText and 6 subtitleText.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.root = (RelativeLayout) bindings[0];
    // Clears the layout tag that mapBindings used to locate the view; only the root receives a
    // binding tag, through setRootTag below.
    this.root.setTag(null);
    this.imageLeft = (ImageView) bindings[1];
    this.imageLeft.setTag(null);
    this.imageRight = (ImageView) bindings[2];
    this.imageRight.setTag(null);
    this.titleText = (TextView) bindings[5];
    this.titleText.setTag(null);
    this.subtitleText = (TextView) bindings[6];
    this.subtitleText.setTag(null);
    this.valueText = (TextView) bindings[4];
    this.valueText.setTag(null);
    this.chevron = (ImageView) bindings[3];
    this.chevron.setTag(null);
    setRootTag(root);
    // listeners
    firstClickCallback = new OnClickListener(this, 1);
    secondClickCallback = new OnClickListener(this, 2);
    // invalidate flag and notify if needed
    invalidateAll();
  }
  
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and without attaching, so the caller is responsible for adding the
    // returned root to a container.
    return bind(inflater.inflate(R.layout.fragment_dashboard, null, false), bindingComponent);
  }
  
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects views not inflated from the fragment_dashboard layout, whose root carries this exact
    // tag; any other view throws instead of being mis-cast in the constructor.
    if (!"layout/fragment_dashboard_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentDashboardBinding(bindingComponent, view);
  }
  
  /**
   * fieldId 0 means the whole blinkFlag object changed, and 63 is one property on it; both end up
   * in the 792 mask that recomputes the chevron's visibility. Other ids are ignored and return
   * false, so no rebind follows.
   */
  private boolean onChangeAgreementState(AgreementState AgreementState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 8;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized (this) {
        mDirtyFlags |= 256;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Handles scooterLabel (slot 0): bit 1 for object replacement, bit 32 for property 52; both fall
   * in the 561 mask that refreshes titleText.
   */
  private boolean onChangeItem(ItemState item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized (this) {
        mDirtyFlags |= 32;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Only a whole-object notification (fieldId 0) on the view model is handled; bit 16 is part of
   * every mask, so every branch is re-read.
   */
  private boolean onChangeViewModel(DashboardViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 16;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Handles costText (slot 1): bits 2 and 64 fall in the 594 mask that refreshes subtitleText.
   */
  private boolean onChangeItem2(ItemState item2, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 2;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized (this) {
        mDirtyFlags |= 64;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Handles timeText (slot 2): bits 4 and 128 fall in the 660 mask that refreshes valueText.
   */
  private boolean onChangeItem3(ItemState item3, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 4;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized (this) {
        mDirtyFlags |= 128;
      }
      return true;
    }
    return false;
  }
  
  /**
   * The view model is copied into a local first so that a concurrent setViewModel cannot swap it
   * between the null check and the call. A null model or a null button makes the tap a no-op.
   */
  @Override
  public final void _internalCallbackOnClick(int __, View rootView) {
    // localize variables for thread safety
    DashboardViewModel viewModel = this.viewModel;
    ButtonViewModel viewModelFirstButton;
    final boolean viewModelNotNull = (viewModel != null);
    ButtonViewModel viewModelSecondButton;
    switch (__) {
      case 1: {
        if (viewModelNotNull) {
          viewModelFirstButton = viewModel.mainVisible;
          final boolean viewModelFirstButtonNotNull = (viewModelFirstButton != null);
          if (viewModelFirstButtonNotNull) {
            viewModelFirstButton.onClick();
          }
        }
      }
      break;
      case 2: {
        if (viewModelNotNull) {
          viewModelSecondButton = viewModel.secondaryVisible;
          final boolean viewModelSecondButtonNotNull = (viewModelSecondButton != null);
          if (viewModelSecondButtonNotNull) {
            viewModelSecondButton.onClick();
          }
        }
      }
      break;
    }
  }
  
  /**
   * updateRegistration detaches the observer from the previous model and attaches it to the new
   * one under slot 4 before the field is stored. Bit 16 then forces every branch of
   * executeBindings to re-read the new model.
   */
  public void setViewModel(@Nullable DashboardViewModel ViewModel) {
    updateRegistration(4, ViewModel);
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 16;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers must match the slot ids passed to updateRegistration; an unknown slot
    // returns false and triggers no rebind.
    switch (localFieldId) {
      case 0:
        return onChangeItem((ItemState) object, fieldId);
      case 1:
        return onChangeItem2((ItemState) object, fieldId);
      case 2:
        return onChangeItem3((ItemState) object, fieldId);
      case 3:
        return onChangeAgreementState((AgreementState) object, fieldId);
      case 4:
        return onChangeViewModel((DashboardViewModel) object, fieldId);
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and zeroing the flags under the lock means that changes arriving while views are
      // being written set fresh bits and schedule another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int androidVisibleViewModelBlinkFlagCallbackEditEnableCompute = 0;
    CharSequence viewModelCostTextValueGet = null;
    CharSequence viewModelScooterLabelValueGet = null;
    DashboardViewModel viewModel = this.viewModel;
    ItemState viewModelTimeText = null;
    AgreementState viewModelBlinkFlag = null;
    CharSequence viewModelTimeTextValueGet = null;
    ItemState viewModelScooterLabel = null;
    ItemState viewModelCostText = null;
    boolean viewModelBlinkFlagEnable = false;
    
    // 1023 covers every bit from 1 to 512, so a pass with no pending bits skips all model reads.
    if ((dirtyFlags & 1023L) != 0) {
      
      
      // 561 = 512 + 32 + 16 + 1, so a full invalidation, a label property change, a new view model
      // or a new label object each re-read the label.
      if ((dirtyFlags & 561) != 0L) {
        
        
        if (viewModel != null) {
          // read viewModel.scooter_label
          viewModelScooterLabel = viewModel.scooterLabel;
        }
        
        // Registration runs even with a null value, so the observer is removed from an ItemState
        // that the model no longer holds.
        updateRegistration(0, viewModelScooterLabel);
        
        
        if (viewModelScooterLabel != null) {
          // read viewModel.scooter_label.Value
          viewModelScooterLabelValueGet = viewModelScooterLabel.getText();
        }
      }
      
      // 594 = 512 + 64 + 16 + 2, which covers costText's property bit, the view model and object
      // replacement.
      if ((dirtyFlags & 594) != 0L) {
        
        
        if (viewModel != null) {
          // read viewModel.cost_text
          viewModelCostText = viewModel.costText;
        }
        
        updateRegistration(1, viewModelCostText);
        
        
        if (viewModelCostText != null) {
          // read viewModel.cost_text.Value
          viewModelCostTextValueGet = viewModelCostText.getText();
        }
      }
      
      // 660 = 512 + 128 + 16 + 4, which covers timeText in the same way.
      if ((dirtyFlags & 660) != 0L) {
        
        
        if (viewModel != null) {
          // read viewModel.time_text
          viewModelTimeText = viewModel.timeText;
        }
        
        updateRegistration(2, viewModelTimeText);
        
        
        if (viewModelTimeText != null) {
          // read viewModel.time_text.Value
          viewModelTimeTextValueGet = viewModelTimeText.getText();
        }
      }
      
      // 792 = 512 + 256 + 16 + 8, which covers blinkFlag's property 63, the view model and object
      // replacement.
      if (((dirtyFlags & 792) != 0)) {
        
        
        if (viewModel != null) {
          // read viewModel.blink_flag
          viewModelBlinkFlag = viewModel.blinkFlag;
        }
        
        updateRegistration(3, viewModelBlinkFlag);
        
        
        if (viewModelBlinkFlag != null) {
          // read viewModel.blink_flag.Shown
          viewModelBlinkFlagEnable = viewModelBlinkFlag.isVisible();
        }
        if (((dirtyFlags & 792) != 0)) {
          if (viewModelBlinkFlagEnable) {
            dirtyFlags |= 2048;
          }
          else {
            dirtyFlags |= 1024;
          }
        }
        // 0 is View.VISIBLE and 8 is View.GONE; a null view model or null blinkFlag leaves the
        // flag false, so the chevron is hidden.
        if (viewModelBlinkFlagEnable) {
          androidVisibleViewModelBlinkFlagCallbackEditEnableCompute = 0;
        }
        else {
          androidVisibleViewModelBlinkFlagCallbackEditEnableCompute = 8;
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 512) != 0) {
      // Runs only on a full invalidation: the background uses the blue resource color at 0.9
      // alpha, and the click listeners are attached once, because the model is read only when a
      // tap happens.
      ViewBindings.setBackgroundColorAndAlpha(this.root, getColorFromResource(this.root, R.color.color_blue_middle), 0.9000000000000000222d);
      this.imageLeft.setOnClickListener(firstClickCallback);
      this.imageRight.setOnClickListener(secondClickCallback);
    }
    // A null label value reaches setText as null when the model or label is missing.
    if ((dirtyFlags & 561) != 0L) {
      android.databinding.adapters.TextViewBindingAdapter.setText(titleText, viewModelScooterLabelValueGet);
    }
    if ((dirtyFlags & 594) != 0L) {
      android.databinding.adapters.TextViewBindingAdapter.setText(subtitleText, viewModelCostTextValueGet);
    }
    if ((dirtyFlags & 660) != 0L) {
      android.databinding.adapters.TextViewBindingAdapter.setText(valueText, viewModelTimeTextValueGet);
    }
    if ((dirtyFlags & 792) != 0L) {
      // Reached for bits 8, 16, 256 or 512; the value computed above is either 0 or 8.
      this.chevron.setVisibility(androidVisibleViewModelBlinkFlagCallbackEditEnableCompute);
    }
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 512;
    }
    requestRebind();
  }
}
