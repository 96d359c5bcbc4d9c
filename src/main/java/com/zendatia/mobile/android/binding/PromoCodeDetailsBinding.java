/*
 * Binds a PromoCodeViewModel to the promo code details layout, including an included progress
 * layout. Five observable slots hold the ItemState fields valueText, codeText and dateText, the
 * ColorListViewModel colors, and the view model itself. Their callbacks, dispatched by
 * onFieldChange, set dirty bits and request a rebind. executeBindings clears those bits and reads
 * each state's text, enabled flag and visibility only when its bits call for it. It applies them
 * to the label, value, divider and discount views, hands colors to the included binding, and then
 * runs that binding's own pending work.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.rental.viewmodel.PromoCodeViewModel;

public class PromoCodeDetailsBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The root (index 0) includes view_progress, whose binding lands at index 6. bonusTimeLayout
    // has an id but no expression and lands at index 7, for 8 entries in all.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, new String[] { "view_progress"}, new int[] { 6}, new int[] { R.layout.view_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bonusTimeLayout, 7);
  }
  /**
   * Bits 0x1 to 0x10 are whole-object changes of slots 0 to 4. 0x20/0x40/0x80 are fields 19/52/63
   * of valueText, 0x100/0x200/0x400 are fields 63/19/52 of codeText, and 0x800/0x1000/0x2000 are
   * fields 19/52/63 of dateText. 0x4000 is field 15 of the view model and 0x8000 is a full
   * invalidation.
   */
  private long mDirtyFlags = -1;
  @NonNull
  private final LinearLayout promoCodeLayout;
  @NonNull
  private final TextView promoCodeLabel;
  @NonNull
  private final TextView promoCodeValue;
  @NonNull
  private final View divider;
  @NonNull
  private final LinearLayout discountLayout;
  @NonNull
  private final TextView discountValue;
  /**
   * Binding of the included progress layout. Its bindings run at the end of executeBindings, after
   * its model has been set.
   */
  @Nullable
  private final ProgressBarBinding progressInclude;
  @Nullable
  private PromoCodeViewModel viewModel;
  @NonNull
  public final CardView bonusTimeLayout;
  
  /**
   * super receives 5 observable slots, and mapBindings walks 8 entries.
   */
  public PromoCodeDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 5);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.bonusTimeLayout = (CardView) bindings[7];
    this.progressInclude = (ProgressBarBinding) bindings[6];
    // Registers the include as contained in this binding.
    this.setContainedBinding(this.progressInclude);
    this.promoCodeLayout = (LinearLayout) bindings[0];
    this.promoCodeLayout.setTag(null);
    this.promoCodeLabel = (TextView) bindings[1];
    this.promoCodeLabel.setTag(null);
    this.promoCodeValue = (TextView) bindings[2];
    this.promoCodeValue.setTag(null);
    this.divider = (View) bindings[3];
    this.divider.setTag(null);
    this.discountLayout = (LinearLayout) bindings[4];
    this.discountLayout.setTag(null);
    this.discountValue = (TextView) bindings[5];
    this.discountValue.setTag(null);
    // The root tag lets DataBindingUtil return this binding for the root. invalidateAll comes last
    // because it calls progressInclude.
    setRootTag(root);
    invalidateAll();
  }
  
  @NonNull
  public static PromoCodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static PromoCodeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and without attaching, then binds the resulting root.
    return bind(inflater.inflate(R.layout.fragment_payment_history_promo_code_details, null, false), bindingComponent);
  }
  
  @NonNull
  public static PromoCodeDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag string. A view from another layout fails here with a
    // RuntimeException instead of a bad cast later.
    if (!"layout/fragment_payment_history_promo_code_details_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new PromoCodeDetailsBinding(bindingComponent, view);
  }
  /**
   * Slot 0 holds valueText. Field id 0 sets 0x1, which refreshes promoCodeLabel's text, enabled
   * flag and visibility. Fields 19, 52 and 63 set 0x20, 0x40 and 0x80, which refresh only its
   * enabled flag, text or visibility respectively.
   */
  private boolean onChangeViewModelPrimary(ItemState ViewModelPrimary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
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
   * Slot 2 holds colors. Only a whole-object change counts; it sets 0x4, which is in mask 0x8014
   * and passes colors to the include again.
   */
  private boolean onChangeViewModelText(ColorListViewModel ViewModelText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 4 is the view model. A whole-object change sets 0x10, which is in every mask below. Field
   * 15 sets 0x4000, which is only in mask 0xc010, so only hasPromo is re-read and only the divider
   * updated.
   */
  private boolean onChangeViewModel(PromoCodeViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1 holds codeText. Fields 63, 19 and 52 set 0x100, 0x200 and 0x400. These refresh the
   * visibility of discountLayout and discountValue, the enabled flag of discountValue, and its
   * text.
   */
  private boolean onChangeViewModelSecondary(ItemState ViewModelSecondary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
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
   * Slot 3 holds dateText. Fields 19, 52 and 63 set 0x800, 0x1000 and 0x2000, refreshing
   * promoCodeValue's enabled flag, text and visibility.
   */
  private boolean onChangeViewModelTertiary(ItemState ViewModelTertiary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized(this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Moves the slot 4 listener to the new view model and sets 0x10 so every value is recomputed.
   * requestRebind schedules the pass.
   */
  public void setViewModel(@Nullable PromoCodeViewModel ViewModel) {
    updateRegistration(4, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches by slot number; each cast matches the type registered in that slot by
    // updateRegistration.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelPrimary((ItemState) object, fieldId);
      case 1 :
        return onChangeViewModelSecondary((ItemState) object, fieldId);
      case 2 :
        return onChangeViewModelText((ColorListViewModel) object, fieldId);
      case 3 :
        return onChangeViewModelTertiary((ItemState) object, fieldId);
      case 4 :
        return onChangeViewModel((PromoCodeViewModel) object, fieldId);
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so changes arriving during the pass set fresh bits for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PromoCodeViewModel viewModel = this.viewModel;
    CharSequence valueTextValue;
    CharSequence dateTextValue;
    ColorListViewModel viewModelColors;
    CharSequence codeTextValue;
    boolean valueTextEnabled;
    int valueTextVisibility;
    int dateTextVisibility;
    boolean dateTextEnabled;
    int hasPromoVisibility;
    boolean codeTextEnabled;
    int codeTextVisibility;
    
    // 0xffff covers every defined bit. With none set, every value keeps its default and each write
    // below is skipped.
    if ((dirtyFlags & 0xffffL) != 0) {
      // The outer mask 0x80f1 is the union of the three property masks, and each inner mask
      // narrows to one property. For example, enabled is 0x8000 | 0x20 | 0x10 | 0x1 = 0x8031, so a
      // field-52 change (0x40) re-reads the text but not the enabled flag.
      if ((dirtyFlags & 0x80f1L) != 0) {
        ItemState valueText = null;
        if (viewModel != null) {
          valueText = viewModel.valueText;
        }
        updateRegistration(0, valueText);
        // Without the state or its bit, enabled falls back to false and text to null.
        if ((dirtyFlags & 0x8031L) != 0 && valueText != null) {
          valueTextEnabled = valueText.isEnabled();
        } else {
          valueTextEnabled = false;
        }
        valueTextValue = ((dirtyFlags & 0x8051L) != 0 && valueText != null) ? valueText.getText() : null;
        if ((dirtyFlags & 0x8091L) != 0) {
          // A missing state counts as not visible, so the label is GONE, not INVISIBLE, when the
          // view model or its valueText is null.
          boolean valueTextVisible = (valueText != null) ? valueText.isVisible() : false;
          dirtyFlags |= valueTextVisible ? 0x20000L : 0x10000L;
          valueTextVisibility = valueTextVisible ? View.VISIBLE : View.GONE;
        } else {
          valueTextVisibility = 0;
        }
      } else {
        valueTextValue = null;
        valueTextVisibility = 0;
        valueTextEnabled = false;
      }
      if ((dirtyFlags & 0x8712L) != 0) {
        ItemState codeText = null;
        if (viewModel != null) {
          codeText = viewModel.codeText;
        }
        updateRegistration(1, codeText);
        // Same pattern for codeText: visibility, text and enabled are guarded by masks 0x8112,
        // 0x8412 and 0x8212.
        if ((dirtyFlags & 0x8112L) != 0) {
          boolean codeTextVisible = (codeText != null) ? codeText.isVisible() : false;
          codeTextVisibility = codeTextVisible ? View.VISIBLE : View.GONE;
          dirtyFlags |= codeTextVisible ? 0x80000L : 0x40000L;
        } else {
          codeTextVisibility = 0;
        }
        codeTextValue = ((dirtyFlags & 0x8412L) != 0 && codeText != null) ? codeText.getText() : null;
        codeTextEnabled = ((dirtyFlags & 0x8212L) != 0 && codeText != null) ? codeText.isEnabled() : false;
      } else {
        codeTextValue = null;
        codeTextVisibility = 0;
        codeTextEnabled = false;
      }
      if ((dirtyFlags & 0x8014L) != 0) {
        // Colors are read straight from the view model field, so a null view model gives the
        // include a null model.
        viewModelColors = (viewModel != null) ? viewModel.colors : null;
        updateRegistration(2, viewModelColors);
      } else {
        viewModelColors = null;
      }
      if ((dirtyFlags & 0xc010L) != 0) {
        // safeUnbox turns a null Boolean into false, so with no view model or no hasPromo value
        // the divider is GONE.
        boolean hasPromo = safeUnbox((viewModel != null) ? viewModel.hasPromo : null);
        hasPromoVisibility = hasPromo ? View.VISIBLE : View.GONE;
        dirtyFlags |= hasPromo ? 0x200000L : 0x100000L;
      } else {
        hasPromoVisibility = 0;
      }
      if ((dirtyFlags & 0xb818L) != 0) {
        ItemState dateText = null;
        if (viewModel != null) {
          dateText = viewModel.dateText;
        }
        updateRegistration(3, dateText);
        // dateText masks are 0xa018 for visibility, 0x8818 for enabled and 0x9018 for text.
        if ((dirtyFlags & 0xa018L) != 0) {
          boolean dateTextVisible = (dateText != null) ? dateText.isVisible() : false;
          dateTextVisibility = dateTextVisible ? View.VISIBLE : View.GONE;
          dirtyFlags |= dateTextVisible ? 0x800000L : 0x400000L;
        } else {
          dateTextVisibility = 0;
        }
        dateTextEnabled = ((dirtyFlags & 0x8818L) != 0 && dateText != null) ? dateText.isEnabled() : false;
        dateTextValue = ((dirtyFlags & 0x9018L) != 0 && dateText != null) ? dateText.getText() : null;
      } else {
        dateTextValue = null;
        dateTextVisibility = 0;
        dateTextEnabled = false;
      }
    } else {
      valueTextValue = null;
      dateTextValue = null;
      viewModelColors = null;
      codeTextValue = null;
      valueTextEnabled = false;
      valueTextVisibility = 0;
      dateTextVisibility = 0;
      dateTextEnabled = false;
      hasPromoVisibility = 0;
      codeTextVisibility = 0;
      codeTextEnabled = false;
    }
    // Only a full invalidation (0x8000) passes 4, the value of View.INVISIBLE, to the include's
    // setVisibility. Later property changes never repeat this call.
    if ((dirtyFlags & 0x8000L) != 0) {
      this.progressInclude.setVisibility(4);
    }
    // The model is handed to the include whenever colors or the view model changed.
    if ((dirtyFlags & 0x8014L) != 0) {
      this.progressInclude.setModel(viewModelColors);
    }
    // promoCodeLabel takes all three properties of valueText; promoCodeValue below takes those of
    // dateText.
    if ((dirtyFlags & 0x8031L) != 0) {
      this.promoCodeLabel.setEnabled(valueTextEnabled);
    }
    if ((dirtyFlags & 0x8051L) != 0) {
      TextViewBindingAdapter.setText(this.promoCodeLabel, valueTextValue);
    }
    if ((dirtyFlags & 0x8091L) != 0) {
      this.promoCodeLabel.setVisibility(valueTextVisibility);
    }
    if ((dirtyFlags & 0x8818L) != 0) {
      this.promoCodeValue.setEnabled(dateTextEnabled);
    }
    if ((dirtyFlags & 0x9018L) != 0) {
      TextViewBindingAdapter.setText(this.promoCodeValue, dateTextValue);
    }
    if ((dirtyFlags & 0xa018L) != 0) {
      this.promoCodeValue.setVisibility(dateTextVisibility);
    }
    if ((dirtyFlags & 0xc010L) != 0) {
      this.divider.setVisibility(hasPromoVisibility);
    }
    // Both discount views share codeText's visibility, but only discountValue takes its enabled
    // flag and text.
    if ((dirtyFlags & 0x8112L) != 0) {
      this.discountLayout.setVisibility(codeTextVisibility);
      this.discountValue.setVisibility(codeTextVisibility);
    }
    if ((dirtyFlags & 0x8212L) != 0) {
      this.discountValue.setEnabled(codeTextEnabled);
    }
    if ((dirtyFlags & 0x8412L) != 0) {
      TextViewBindingAdapter.setText(this.discountValue, codeTextValue);
    }
    // Runs the include's pending bindings after its model was set above, so it binds this pass's
    // colors.
    executeBindingsOn(progressInclude);
  }
  
  /**
   * Pending if this binding has dirty bits or the include has work of its own.
   */
  @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }
  
  /**
   * 0x8000 is in every mask, so all properties are recomputed. The include is invalidated too so
   * its own views rebind.
   */
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8000L;
    }
    progressInclude.invalidateAll();
    requestRebind();
  }
}
