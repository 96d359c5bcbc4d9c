/*
 * Binds a RoadCrewViewModel to a scrolling screen with a body TextView, a plain Button and an
 * included card button. The Button's enabled state and visibility follow the ButtonViewModel from
 * getAlertVisible, the text follows the ItemState from getMessage, and the card button receives
 * the ButtonViewModel from getLoadingVisible. Change callbacks set bits in dirtyFlags, and
 * executeBindings rebinds only what those bits reach. Clicks on the Button go through
 * _internalCallbackOnClick to that same ButtonViewModel's onClick.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.map.RoadCrewViewModel;

public class FragmentKeyWestVerificationBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // Only layout index 1, the inner LinearLayout, has an include: the card button at binding
        // index 4.
        sIncludes.setIncludes(1, new String[]{"view_card_button"}, new int[]{4}, new int[]{R.layout.view_card_button});
    }

    // views
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final RentalCardBinding cardButtonBinding;
    @NonNull
    private final Button gotItButton;
    @NonNull
    private final TextView bodyText;
    /**
     * Sends clicks to _internalCallbackOnClick with id 1; it is attached to the Button only during
     * a full bind.
     */
    @Nullable
    private final View.OnClickListener gotItClickListener;
    // variables
    @Nullable
    private RoadCrewViewModel viewModel;
    // values
    private long dirtyFlags = -1;

    public FragmentKeyWestVerificationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four observable slots are 0 alert button, 1 message, 2 card button model and 3 view
        // model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.cardButtonBinding = (RentalCardBinding) bindings[4];
        setContainedBinding(this.cardButtonBinding);
        this.bodyText = (TextView) bindings[2];
        this.bodyText.setTag(null);
        this.gotItButton = (Button) bindings[3];
        this.gotItButton.setTag(null);
        setRootTag(root);
        // listeners
        this.gotItClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @NonNull
    public static FragmentKeyWestVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentKeyWestVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_key_west_verification, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentKeyWestVerificationBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag throws a RuntimeException.
        if (!"layout/fragment_key_west_verification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentKeyWestVerificationBinding(bindingComponent, view);
    }

    private boolean onChangeGotItState(ButtonViewModel buttonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property 19 sets 0x10, found only in the enabled mask 0x99. Property 63 sets 0x20, found
        // only in the visibility mask 0xa9.
        if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBodyModel(ItemState itemState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        // Property 52 sets 0x40, which only the body mask 0xca contains.
        if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RoadCrewViewModel roadCrewViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCardButtonModel(ButtonViewModel buttonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // Reads the view model and getAlertVisible at click time, not a value cached at bind time,
        // and does nothing if either is null. The id is not checked.
        RoadCrewViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            ButtonViewModel onModel = viewModel.getAlertVisible();
            if (onModel != null) {
                onModel.onClick();
            }
        }
    }

    public void setViewModel(@Nullable RoadCrewViewModel viewModel) {
        // Moves the slot-3 listener to the new model; a null model only unregisters.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGotItState((ButtonViewModel) object, fieldId);
            case 1:
                return onChangeBodyModel((ItemState) object, fieldId);
            case 2:
                return onChangeCardButtonModel((ButtonViewModel) object, fieldId);
            case 3:
                return onChangeViewModel((RoadCrewViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the handlers' lock, so changes during this pass are kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RoadCrewViewModel viewModel = this.viewModel;
        CharSequence gotItModelBodyTitle = null;
        boolean gotItModelEnabled = false;
        ItemState gotItModelBody = null;
        ButtonViewModel gotItModelCardButton = null;
        int gotItModelVisible = 0;
        ButtonViewModel gotItModel = null;
        // each bit marks a changed observable or property; 0x80 requests the initial full bind
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xb9 joins full bind 0x80, both button properties 0x20 and 0x10, view model 0x8 and
            // slot-0 bit 0x1.
            if ((dirtyFlags & 0xb9L) != 0) {
                if (viewModel != null) {
                    gotItModel = viewModel.getAlertVisible();
                }
                updateRegistration(0, gotItModel);
                if ((dirtyFlags & 0x99L) != 0) {
                    if (gotItModel != null) {
                        // With no button model this stays false, so the Button is disabled.
                        gotItModelEnabled = gotItModel.isEnabled();
                    }
                }
                if ((dirtyFlags & 0xa9L) != 0) {
                    boolean gotItModelVisibleValue = false;
                    if (gotItModel != null) {
                        gotItModelVisibleValue = gotItModel.isVisible();
                    }
                    // extra bits record which branch of the visibility condition was taken
                    dirtyFlags |= gotItModelVisibleValue ? 0x200L : 0x100L;
                    // True gives VISIBLE. False or a null model gives GONE, which also takes the
                    // Button out of the layout.
                    gotItModelVisible = gotItModelVisibleValue ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0xcaL) != 0) {
                if (viewModel != null) {
                    gotItModelBody = viewModel.getMessage();
                }
                updateRegistration(1, gotItModelBody);
                if (gotItModelBody != null) {
                    gotItModelBodyTitle = gotItModelBody.getText();
                }
            }
            if ((dirtyFlags & 0x8cL) != 0) {
                if (viewModel != null) {
                    // The ButtonViewModel from getLoadingVisible drives the card button through
                    // slot 2, bit 0x4, mask 0x8c.
                    gotItModelCardButton = viewModel.getLoadingVisible();
                }
                updateRegistration(2, gotItModelCardButton);
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            cardButtonBinding.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            cardButtonBinding.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
            cardButtonBinding.setText(getRoot().getResources().getString(R.string.screen_main_key_west_verification_got_it));
            // The click listener and the card button's colors and text are set only on a full
            // bind.
            this.gotItButton.setOnClickListener(gotItClickListener);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            cardButtonBinding.setRental(gotItModelCardButton);
        }
        if ((dirtyFlags & 0xcaL) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, gotItModelBodyTitle);
        }
        if ((dirtyFlags & 0x99L) != 0) {
            this.gotItButton.setEnabled(gotItModelEnabled);
        }
        if ((dirtyFlags & 0xa9L) != 0) {
            this.gotItButton.setVisibility(gotItModelVisible);
        }
        // The included binding runs last so it binds the model just set.
        executeBindingsOn(cardButtonBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (cardButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is in every mask, so it alone forces every branch.
            dirtyFlags = 0x80L;
        }
        cardButtonBinding.invalidateAll();
        requestRebind();
    }

}
