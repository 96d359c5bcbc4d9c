/*
 * Binds a row made of a container, a checkbox and a label to a BaseDetailsViewModel. The label
 * shows the progress text, the checkbox mirrors and reports the loading toggle, and all three
 * views share the refresh state's enabled flag. Tapping the container calls toggleLoading when the
 * model's visibility flag allows clicks. Change notifications set bits in mDirtyFlags, and
 * executeBindings consumes them to refresh only the affected views.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.rental.viewmodel.BaseDetailsViewModel;

/**
 * Implements OnClickListener.Listener so that the single generated listener, with id 1, calls back
 * into _internalCallbackOnClick.
 */
public class RentalItemBinding5 extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Attached to the container through ViewBindingAdapter.setOnClick together with the isVisible
   * flag.
   */
  @Nullable
  private final View.OnClickListener clickCallback;
  
  // views
  @NonNull
  private final LinearLayout container;
  @NonNull
  private final CheckBox checkBox;
  @NonNull
  private final TextView label;
  /**
   * Bits: 1 progress replaced, 2 loadingState replaced, 4 refreshState replaced, 8 view model, 16
   * progress property 52, 32 loadingState property 8, 64 refreshState property 19, 128 view model
   * property 9, 256 full invalidation.
   */
  private long mDirtyFlags = -1;
  
  /**
   * Created lazily when a non-null loadingState is first bound, then reused and retargeted through
   * setItem.
   */
  private CheckedChangeListener listener;
  private BaseDetailsViewModel viewModel;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public RentalItemBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 observable slots: progress, loadingState, refreshState and the view model, as ids 0 to 3.
    super(bindingComponent, root, 4);
    // 3 views: index 0 is the container, 1 the checkbox and 2 the label.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.checkBox = (CheckBox) bindings[1];
    this.checkBox.setTag(null);
    this.label = (TextView) bindings[2];
    this.label.setTag(null);
    setRootTag(root);
    // listeners
    clickCallback = new OnClickListener(this, 1);
    // invalidate flag and notify if needed
    invalidateAll();
  }
  
  /**
   * Slot 2, refreshState: property 19 sets bit 64, which lies only in the 332 mask that drives
   * setEnabled.
   */
  private boolean onChangeEnabled(AgreementState Enabled, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 4;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized (this) {
        mDirtyFlags |= 64;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeItem(ItemState item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized (this) {
        mDirtyFlags |= 16;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Slot 1, loadingState: property 8 sets bit 32, which re-reads checked through the 298 mask
   * without rebuilding the listener.
   */
  private boolean onChangeItem1(ToggleViewModel item1, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 2;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized (this) {
        mDirtyFlags |= 32;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Property 9 sets bit 128, which lies only in the 392 mask, so isVisible() is re-read without
   * touching the other branches.
   */
  private boolean onChangeViewModel(BaseDetailsViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 8;
      }
      return true;
    }
    else if (fieldId == 9) {
      synchronized (this) {
        mDirtyFlags |= 128;
      }
      return true;
    }
    return false;
  }
  
  @Override
  public final void _internalCallbackOnClick(int __, View rootView) {
    final BaseDetailsViewModel viewModel = this.viewModel;
    final boolean viewModelNotNull = (viewModel != null);
    if (viewModelNotNull) {
      viewModel.toggleLoading();
    }
  }
  
  /**
   * Bit 8 lies in every mask, so setting a new model re-reads all branches.
   */
  public void setViewModel(@Nullable BaseDetailsViewModel ViewModel) {
    updateRegistration(3, ViewModel);
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 8;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeItem((ItemState) object, fieldId);
      case 1:
        return onChangeItem1((ToggleViewModel) object, fieldId);
      case 2:
        return onChangeEnabled((AgreementState) object, fieldId);
      case 3:
        return onChangeViewModel((BaseDetailsViewModel) object, fieldId);
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock so that notifications raised during binding schedule
    // another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelIsVisible = false;
    boolean viewModelLoadingStateLoadingValue = false;
    BaseDetailsViewModel viewModel = this.viewModel;
    CharSequence viewModelProgressValueGet = null;
    ItemState viewModelProgress = null;
    AgreementState viewModelRefreshState = null;
    boolean viewModelRefreshStateValue = false;
    ToggleViewModel viewModelLoadingState = null;
    CheckedChangeListener viewModelLoadingStateListener = null;
    
    // 511 covers all nine bits from 1 to 256.
    if (((dirtyFlags & 511) != 0)) {
      
      // 281 = 256 + 16 + 8 + 1: a full pass, a progress property change, a new model or a new
      // progress object.
      if (((dirtyFlags & 281) != 0)) {
        
        
        if (viewModel != null) {
          // read viewModel.progress
          viewModelProgress = viewModel.progress;
        }
        
        updateRegistration(0, viewModelProgress);
        
        
        if (viewModelProgress != null) {
          // read viewModel.progress.Value
          viewModelProgressValueGet = viewModelProgress.getText();
        }
      }
      
      // 298 = 256 + 32 + 8 + 2, which covers the checked value.
      if (((dirtyFlags & 298) != 0)) {
        
        
        if (viewModel != null) {
          // read viewModel.loadingState
          viewModelLoadingState = viewModel.loadingState;
        }
        
        updateRegistration(1, viewModelLoadingState);
        
        
        if (viewModelLoadingState != null) {
          // read viewModel.loadingState.checked
          viewModelLoadingStateLoadingValue = viewModelLoadingState.checked;
        }
        // 266 = 256 + 8 + 2 leaves out bit 32, so a change to the checked property alone keeps the
        // existing listener.
        if (((dirtyFlags & 266) != 0) && viewModelLoadingState != null) {
          // reuse one listener instance bound to the current loadingState
          if (listener == null) {
            listener = new CheckedChangeListener();
          }
          viewModelLoadingStateListener = listener.setItem(viewModelLoadingState);
        }
      }
      
      // 392 = 256 + 128 + 8; isVisible() is a plain call with no registration, so its changes
      // arrive through property 9 on the model.
      if (((dirtyFlags & 392) != 0)) {
        
        
        if (viewModel != null) {
          // read viewModel.isVisible()
          viewModelIsVisible = viewModel.isVisible();
        }
      }
      
      // 332 = 256 + 64 + 8 + 4, which covers the enabled state.
      if (((dirtyFlags & 332) != 0)) {
        
        
        if (viewModel != null) {
          // read viewModel.refreshState
          viewModelRefreshState = viewModel.refreshState;
        }
        
        updateRegistration(2, viewModelRefreshState);
        
        
        if (viewModelRefreshState != null) {
          // read viewModel.refreshState.Enabled
          viewModelRefreshStateValue = viewModelRefreshState.isEnabled();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 332) != 0) {
      // A null model or null refreshState leaves the value false, which disables all three views.
      this.container.setEnabled(viewModelRefreshStateValue);
      this.checkBox.setEnabled(viewModelRefreshStateValue);
      this.label.setEnabled(viewModelRefreshStateValue);
    }
    if ((dirtyFlags & 392) != 0) {
      // setOnClick both sets the listener and sets clickable from the flag; the checkbox follows
      // the same flag, so neither reacts to taps while it is false.
      ViewBindingAdapter.setOnClick(this.container, clickCallback, viewModelIsVisible);
      this.checkBox.setClickable(viewModelIsVisible);
    }
    if ((dirtyFlags & 298) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelLoadingStateLoadingValue);
    }
    if ((dirtyFlags & 266) != 0) {
      // The listener is null when loadingState is null, which leaves the checkbox with no change
      // listener.
      this.checkBox.setOnCheckedChangeListener(viewModelLoadingStateListener);
    }
    if ((dirtyFlags & 281) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelProgressValueGet);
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
    // Replaces the flags with 256, which is in every mask, so the next pass rebinds everything.
    synchronized (this) {
      mDirtyFlags = 256;
    }
    requestRebind();
  }
  
  @Nullable
  public BaseDetailsViewModel getViewModel() {
    return viewModel;
  }
  
  /**
   * Adapts CompoundButton's callback to a ToggleViewModel. setItem returns null for a null item so
   * that the binding can clear the listener, and onCheckedChanged forwards the button and new
   * state unchanged.
   */
  public static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private ToggleViewModel item;
    
    public CheckedChangeListener setItem(ToggleViewModel item) {
      this.item = item;
      return ((item == null) ? null : this);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      item.onCheckedChanged(buttonView, isChecked);
    }
  }
}
