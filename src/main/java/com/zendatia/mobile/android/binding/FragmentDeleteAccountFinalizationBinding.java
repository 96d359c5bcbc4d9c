/*
 * Binds the delete-account finalization screen, consisting of a text input inside a scroll view
 * plus two included child bindings for a progress view and a card button, to a
 * DeleteAccountPresenter. Observable changes on the presenter's opinion field, loading state and
 * submit state set bits in mDirtyFlags. executeBindings consumes those bits, re-reads only the
 * affected branches and then executes the child bindings in the same pass. Text typed into the
 * input is forwarded to the opinion field through a reusable TextWatcherAdapter, and invalidation
 * and pending-state checks cascade to both children.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.TextInputState;
import com.zendatia.mobile.android.profile.presenter.DeleteAccountPresenter;

public class FragmentDeleteAccountFinalizationBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  // views
  @NonNull
  private final ScrollView scrollView;
  @NonNull
  private final LinearLayout container;
  /**
   * Child binding from the included view_progress layout; mapBindings produces it at index 4
   * instead of a raw view.
   */
  @Nullable
  private final ProgressBarBinding progressView;
  @Nullable
  private final RentalCardBinding cardButton;
  @NonNull
  private final TextInputLayout inputLayout;
  @NonNull
  private final EditText input;
  /**
   * Bits: 1 opinionField replaced, 2 loading replaced, 4 view model, 8 submitEnabled replaced, 16
   * opinionField property 61 (hint), 32 opinionField property 60 (text), 64 full invalidation.
   */
  private long mDirtyFlags = -1;
  
  /**
   * Created lazily on the first bind with a non-null opinionField and reused afterwards, so the
   * same instance stays attached to the EditText while its target is retargeted.
   */
  private TextWatcherAdapter textWatcher;
  private DeleteAccountPresenter viewModel;
  
  static {
    // Sized for the six binding slots; both included layouts sit inside the container at index 1
    // and receive slots 4 and 5 in that order.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(1, new String[] {"view_progress", "view_card_button"},
                        new int[] {4, 5},
                        new int[] {R.layout.view_progress, R.layout.view_card_button});
    sViewsWithIds = null;
  }
  
  public FragmentDeleteAccountFinalizationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 observable slots: opinionField, loading, view model and submitEnabled, as ids 0 to 3.
    super(bindingComponent, root, 4);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.container = (LinearLayout) bindings[1];
    this.container.setTag(null);
    this.progressView = (ProgressBarBinding) bindings[4];
    // Links the child to this binding so that it is driven by this binding's passes.
    setContainedBinding(this.progressView);
    this.cardButton = (RentalCardBinding) bindings[5];
    setContainedBinding(this.cardButton);
    this.inputLayout = (TextInputLayout) bindings[2];
    this.inputLayout.setTag(null);
    this.input = (EditText) bindings[3];
    this.input.setTag(null);
    setRootTag(root);
    // invalidate flag and notify if needed
    invalidateAll();
  }
  
  @NonNull
  public static FragmentDeleteAccountFinalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentDeleteAccountFinalizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.fragment_delete_account_finalization, null, false), bindingComponent);
  }
  
  @NonNull
  public static FragmentDeleteAccountFinalizationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/fragment_delete_account_finalization_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentDeleteAccountFinalizationBinding(bindingComponent, view);
  }
  
  /**
   * Slot 3, submitEnabled: any whole-object change sets bit 8, which falls in the 76 mask that
   * re-hands the state to cardButton.
   */
  private boolean onChangeButtonState(ButtonViewModel ButtonState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 8;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Slot 1, loading: bit 2 falls in the 70 mask that passes it to progressView.
   */
  private boolean onChangeLabel(ColorListViewModel Label, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 2;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Property 61 sets bit 16, which only the hint mask 85 includes; property 60 sets bit 32, which
   * only the text mask 101 includes. Object replacement sets bit 1, which falls in the hint, text
   * and watcher masks.
   */
  private boolean onChangeItem(TextInputState item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1;
      }
      return true;
    }
    else if (fieldId == 61) {
      synchronized (this) {
        mDirtyFlags |= 16;
      }
      return true;
    }
    else if (fieldId == 60) {
      synchronized (this) {
        mDirtyFlags |= 32;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeViewModel(DeleteAccountPresenter viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 4;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Re-registers slot 2 on the new presenter and sets bit 4, which lies in every mask, so all
   * branches re-read it.
   */
  public void setViewModel(@Nullable DeleteAccountPresenter ViewModel) {
    updateRegistration(2, ViewModel);
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 4;
    }
    notifyPropertyChanged(62);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeItem((TextInputState) object, fieldId);
      case 1:
        return onChangeLabel((ColorListViewModel) object, fieldId);
      case 2:
        return onChangeViewModel((DeleteAccountPresenter) object, fieldId);
      case 3:
        return onChangeButtonState((ButtonViewModel) object, fieldId);
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock so that notifications raised during binding schedule
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelOpinionFieldValueGet = null;
    String viewModelOpinionFieldHintGet = null;
    TextWatcherAdapter opinionFieldTextWatcher = null;
    DeleteAccountPresenter viewModel = this.viewModel;
    ColorListViewModel viewModelA = null;
    ButtonViewModel viewModelSubmitEnable = null;
    TextInputState viewModelOpinionField = null;
    
    if ((dirtyFlags & 127L) != 0) {
      
      
      // 117 = 64 + 32 + 16 + 4 + 1: any change to the opinionField object, its hint or text, or
      // the presenter re-reads the field.
      if ((dirtyFlags & 117) != 0) {
        
        
        if (viewModel != null) {
          // read viewModel.opinionField
          viewModelOpinionField = viewModel.opinionField;
        }
        
        updateRegistration(0, viewModelOpinionField);
        // 69 = 64 + 4 + 1, so the watcher is retargeted only when the field object or presenter
        // changes, not on hint or text edits; with a null field it stays null.
        if ((dirtyFlags & 69) != 0L && viewModelOpinionField != null) {
          // reuse one text watcher instance bound to the current opinionField
          if (textWatcher == null) {
            textWatcher = new TextWatcherAdapter();
          }
          // setItem mutates the shared instance and returns it, so an already attached watcher
          // forwards to the new field immediately.
          opinionFieldTextWatcher = textWatcher.setItem(viewModelOpinionField);
        }
        if ((dirtyFlags & 85) != 0L) {
          
          
          if (viewModelOpinionField != null) {
            // read viewModel.opinionField.hint
            viewModelOpinionFieldHintGet = viewModelOpinionField.hint;
          }
        }
        if ((dirtyFlags & 101) != 0L) {
          
          
          if (viewModelOpinionField != null) {
            // read viewModel.opinionField.text
            viewModelOpinionFieldValueGet = viewModelOpinionField.text;
          }
        }
      }
      
      // 70 = 64 + 4 + 2; loading is registered here and later handed to progressView.
      if ((dirtyFlags & 70) != 0L) {
        
        
        if (viewModel != null) {
          // read viewModel.loading
          viewModelA = viewModel.loading;
        }
        
        updateRegistration(1, viewModelA);
      }
      
      // 76 = 64 + 8 + 4; submitEnabled is registered and later given to cardButton.
      if ((dirtyFlags & 76) != 0L) {
        
        
        if (viewModel != null) {
          // read viewModel.submitEnabled
          viewModelSubmitEnable = viewModel.submitEnabled;
        }
        
        updateRegistration(3, viewModelSubmitEnable);
      }
    }
    // batch finished
    if ((dirtyFlags & 64) != 0) {
      // Constant setup that runs only on a full invalidation: the visibility value and both colors
      // come from resources resolved against the root, and the button label comes from a string
      // resource.
      this.progressView.setVisibility(Integer.valueOf(4));
      this.cardButton.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
      this.cardButton.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
      this.cardButton.setText(getRoot().getResources().getString(R.string.screen_profile_delete_account_finalization_send));
    }
    if ((dirtyFlags & 70) != 0L) {
      this.progressView.setModel(viewModelA);
    }
    if ((dirtyFlags & 76) != 0L) {
      this.cardButton.setRental(viewModelSubmitEnable);
    }
    if ((dirtyFlags & 85) != 0L) {
      TextInputLayoutAdapter.setHint(this.inputLayout, viewModelOpinionFieldHintGet);
    }
    if ((dirtyFlags & 101) != 0L) {
      // Writing the text here does not loop back through the watcher into the field's text bit,
      // because the watcher targets onTextChanged, not the text property.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.input, viewModelOpinionFieldValueGet);
    }
    if ((dirtyFlags & 69) != 0L) {
      android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.input, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (opinionFieldTextWatcher), (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, (android.databinding.InverseBindingListener) null);
    }
    // Children are executed after this binding has pushed their new inputs, so they reflect them
    // in the same pass.
    executeBindingsOn(progressView);
    executeBindingsOn(cardButton);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (progressView.hasPendingBindings()) {
      return true;
    }
    if (cardButton.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll() {
    // Replaces the flags with 64, which is in every mask, and invalidates both children before
    // scheduling the rebind.
    synchronized (this) {
      mDirtyFlags = 64;
    }
    progressView.invalidateAll();
    cardButton.invalidateAll();
    requestRebind();
  }
  
  /**
   * Adapts the binding's OnTextChanged callback to a TextInputState. setItem returns null for a
   * null item so that callers can pass the result straight to setTextWatcher, and onTextChanged
   * forwards all four arguments unchanged.
   */
  public static class TextWatcherAdapter implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
    private TextInputState item;
    
    public TextWatcherAdapter setItem(TextInputState item) {
      this.item = item;
      return ((item == null) ? null : this);
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      item.onTextChanged(s, start, before, count);
    }
  }
}
