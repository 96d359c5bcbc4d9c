/*
 * Binds a SubscriptionPlanViewModel to a card row made of text views, an icon, an action area and
 * an included card-button binding. The view model and eleven nested states each have their own
 * observation slot. A change in slot n sets that slot's object bit, or a property bit chosen by
 * the reported field id, in mDirtyFlags. executeBindings snapshots the bits, re-reads and
 * re-registers only the states whose masks match, writes the matching views and then runs the
 * included binding. A full rebind (bit 23) also sets the card's two colors and wires actionButton
 * to a callback that forwards to the view model's more-info action.
 */
package com.zendatia.mobile.android.binding;

import android.support.annotation.Nullable;
import android.view.View;

import com.zendatia.mobile.android.R;

/**
 * Implements OnClickListener.Listener so that the listener built in the constructor can call back
 * into _internalCallbackOnClick with its source id.
 */
public class RentalItemBinding3 extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = new android.databinding.ViewDataBinding.IncludedLayouts(16);
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    static {
        INCLUDES.setIncludes(10, new String[] {"view_card_button"}, new int[] {13}, new int[] {com.zendatia.mobile.android.R.layout.view_card_button});
        // content and line carry no binding tags, so they are found by id at indexes 14 and 15;
        // this is why contentCard and divider get no setTag(null) below.
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(com.zendatia.mobile.android.R.id.content, 14);
        VIEW_IDS.put(com.zendatia.mobile.android.R.id.line, 15);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout container;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.CardView contentCard;
    @android.support.annotation.NonNull
    public final android.widget.TextView priceText;
    @android.support.annotation.NonNull
    public final android.widget.ImageView icon;
    @android.support.annotation.NonNull
    public final android.widget.TextView subtitle;
    @android.support.annotation.NonNull
    public final android.view.View divider;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout root;
    @android.support.annotation.Nullable
    private final com.zendatia.mobile.android.binding.RentalCardBinding viewCardButton;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout actionsLayout;
    @android.support.annotation.NonNull
    private final android.widget.TextView actionText;
    @android.support.annotation.NonNull
    public final android.widget.Button actionButton;
    @android.support.annotation.NonNull
    public final android.widget.TextView dateText;
    @android.support.annotation.NonNull
    public final android.widget.TextView timeText;
    @android.support.annotation.NonNull
    public final android.widget.TextView titleText;
    @android.support.annotation.NonNull
    public final android.widget.TextView detailText;
    @android.support.annotation.NonNull
    public final android.widget.TextView statusText;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener clickListener;
    // variables
    @android.support.annotation.Nullable
    private com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel viewModel;

    public RentalItemBinding3(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 12 observation slots: 0-10 for nested states and 11 for the view model itself.
        super(bindingComponent, root, 12);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS);
        this.container = (android.widget.LinearLayout) bindings[10];
        this.container.setTag(null);
        this.contentCard = (android.support.v7.widget.CardView) bindings[14];
        this.priceText = (android.widget.TextView) bindings[7];
        this.priceText.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[6];
        this.subtitle.setTag(null);
        this.divider = (android.view.View) bindings[15];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.viewCardButton = (com.zendatia.mobile.android.binding.RentalCardBinding) bindings[13];
        setContainedBinding(this.viewCardButton);
        this.actionsLayout = (android.widget.LinearLayout) bindings[11];
        this.actionsLayout.setTag(null);
        this.actionText = (android.widget.TextView) bindings[12];
        this.actionText.setTag(null);
        this.actionButton = (android.widget.Button) bindings[9];
        this.actionButton.setTag(null);
        this.dateText = (android.widget.TextView) bindings[2];
        this.dateText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[4];
        this.timeText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.detailText = (android.widget.TextView) bindings[5];
        this.detailText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[8];
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 23 is needed, because every view mask in executeBindings contains
                // 0x800000, so a full rebind rewrites everything.
                mDirtyFlags = 0x800000L;
        }
        // Also invalidates the included card binding; that binding's pending work is run at the
        // end of executeBindings through executeBindingsOn.
        viewCardButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row still counts as pending while the included binding has unapplied changes.
        if (viewCardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(@android.support.annotation.Nullable com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel viewModel) {
        // Slot 11 watches the model itself; a field-id-0 change from it sets the same bit 0x800
        // that this setter sets.
        updateRegistration(11, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 11 is in every view mask except the block guarded by bit 23 alone, so a new
            // model refreshes all model-derived views but does not reapply the colors or the click
            // listener.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls in executeBindings: 0 price dollars, 1 wait
        // time, 2 overage price, 3 name text, 4 time limit, 5 price cents, 6 limit text, 7
        // subscribe clicks, 8 the time limit's limit text, 9 action button, 10 selectable state,
        // 11 view model.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleState((com.binding.ui.state.ItemState) object, fieldId);
            case 1 :
                return onChangeSubtitleState((com.binding.ui.state.ItemState) object, fieldId);
            case 2 :
                return onChangeDetailState((com.binding.ui.state.ItemState) object, fieldId);
            case 3 :
                return onChangeFooterState((com.binding.ui.state.ItemState) object, fieldId);
            case 4 :
                return onChangePriceState((com.zendatia.mobile.android.common.state.RentalLimitFormatter) object, fieldId);
            case 5 :
                return onChangeLabelState((com.binding.ui.state.ItemState) object, fieldId);
            case 6 :
                return onChangeCaptionState((com.binding.ui.state.ItemState) object, fieldId);
            case 7 :
                return onChangeClickAction((com.binding.ui.state.ButtonViewModel) object, fieldId);
            case 8 :
                return onChangeStatusState((com.binding.ui.state.ItemState) object, fieldId);
            case 9 :
                return onChangeActionState((com.binding.ui.state.ItemState) object, fieldId);
            case 10 :
                return onChangeAvailability((com.binding.ui.state.AgreementState) object, fieldId);
            case 11 :
                return onChangeViewModel((com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Shared pattern: field id 0 sets the slot's object bit (1 << slot), and field id 52 sets its
     * property bit. For slots 0-6 the property bit is the object bit shifted left by 12, so here
     * the bits are 0x1 and 0x1000.
     */
    private boolean onChangeTitleState(com.binding.ui.state.ItemState TitleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleState(com.binding.ui.state.ItemState SubtitleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailState(com.binding.ui.state.ItemState DetailState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterState(com.binding.ui.state.ItemState FooterState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The time-limit formatter reports field id 63 rather than 52. Its bit 0x10000 is in 0x810810
     * but not in 0x880910, so it changes only the subtitle's visibility.
     */
    private boolean onChangePriceState(com.zendatia.mobile.android.common.state.RentalLimitFormatter PriceState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelState(com.binding.ui.state.ItemState LabelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptionState(com.binding.ui.state.ItemState CaptionState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Subscribe clicks have only an object bit and none of their properties are watched, so only a
     * whole-object change reaches viewCardButton.setRental.
     */
    private boolean onChangeClickAction(com.binding.ui.state.ButtonViewModel ClickAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds the time limit's limit text, not a top-level state; its bits 0x100 and 0x80000
     * drive only the subtitle text.
     */
    private boolean onChangeStatusState(com.binding.ui.state.ItemState StatusState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The action-button state splits its properties. Field id 63 (0x100000) feeds only the
     * visibility mask 0x900a00, and field id 52 (0x200000) feeds only the text mask 0xa00a00.
     */
    private boolean onChangeActionState(com.binding.ui.state.ItemState ActionState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Both bits, 0x400 and 0x400000, fall only in mask 0xc00c00, which controls the icon's
     * visibility.
     */
    private boolean onChangeAvailability(com.binding.ui.state.AgreementState Availability, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so changes that land mid-pass set new
        // bits and trigger another pass rather than being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel viewModel = this.viewModel;
        int viewModelAvailabilityVisibility = 0;
        int viewModelTimeLimitVisibility = 0;
        int viewModelActionButtonVisibility = 0;
        java.lang.CharSequence viewModelPriceDollarsTextState = null;
        java.lang.CharSequence viewModelOveragePriceTextState = null;
        java.lang.CharSequence viewModelNameTextTextState = null;
        java.lang.CharSequence viewModelTimeLimitDetailsTextState = null;
        java.lang.CharSequence viewModelLabelTextTextState = null;
        java.lang.CharSequence viewModelLimitTextTextState = null;
        com.binding.ui.state.ButtonViewModel viewModelSubscribeClicks = null;
        java.lang.CharSequence viewModelActionButtonTextState = null;
        java.lang.CharSequence viewModelWaitTimeTextState = null;

        // 0xffffff spans bits 0-23. Each block below tests one slot's bits together with the model
        // bit 0x800 and the full-rebind bit 0x800000, so a null or replaced model reaches every
        // block.
        if ((dirtyFlags & 0xffffffL) != 0) {
            if ((dirtyFlags & 0x801801L) != 0) {
                com.binding.ui.state.ItemState viewModelPriceDollars = null;
                if (viewModel != null) {
                    viewModelPriceDollars = viewModel.getPriceDollars();
                }
                // Runs on every pass through the block, so slot 0 follows whatever object the
                // model returns now; a null model or a null getter result clears the slot and
                // leaves the text null.
                updateRegistration(0, viewModelPriceDollars);

                if (viewModelPriceDollars != null) {
                    viewModelPriceDollarsTextState = viewModelPriceDollars.getText();
                }
            }
            if ((dirtyFlags & 0x802802L) != 0) {
                com.binding.ui.state.ItemState viewModelWaitTime = null;
                if (viewModel != null) {
                    viewModelWaitTime = viewModel.getWaitTime();
                }
                updateRegistration(1, viewModelWaitTime);

                if (viewModelWaitTime != null) {
                    viewModelWaitTimeTextState = viewModelWaitTime.getText();
                }
            }
            if ((dirtyFlags & 0x804804L) != 0) {
                com.binding.ui.state.ItemState viewModelOveragePrice = null;
                if (viewModel != null) {
                    viewModelOveragePrice = viewModel.getOveragePrice();
                }
                updateRegistration(2, viewModelOveragePrice);

                if (viewModelOveragePrice != null) {
                    viewModelOveragePriceTextState = viewModelOveragePrice.getText();
                }
            }
            if ((dirtyFlags & 0x808808L) != 0) {
                com.binding.ui.state.ItemState viewModelNameText = null;
                if (viewModel != null) {
                    viewModelNameText = viewModel.getNameText();
                }
                updateRegistration(3, viewModelNameText);

                if (viewModelNameText != null) {
                    viewModelNameTextTextState = viewModelNameText.getText();
                }
            }
            // The outer mask joins the visibility and detail masks with slot 8's bits, because
            // slot 8's object is reached through the time limit and must be re-read when either
            // one changes.
            if ((dirtyFlags & 0x890910L) != 0) {
                com.zendatia.mobile.android.common.state.RentalLimitFormatter viewModelTimeLimit = null;
                if (viewModel != null) {
                    viewModelTimeLimit = viewModel.getTimeLimit();
                }
                updateRegistration(4, viewModelTimeLimit);

                // Example: a field-63 change on the time limit leaves 0x10000, which matches here
                // but not 0x880910, so the subtitle's visibility is recomputed while its text and
                // slot 8 are left as they were.
                if ((dirtyFlags & 0x810810L) != 0) {
                    boolean viewModelTimeLimitVisible = false;
                    if (viewModelTimeLimit != null) {
                        viewModelTimeLimitVisible = viewModelTimeLimit.isVisible();
                    }
                    viewModelTimeLimitVisibility = viewModelTimeLimitVisible ? View.VISIBLE : View.GONE;
                    if (viewModelTimeLimitVisible) {
                            // Bits 24 and up are set only on the local copy, lie outside every
                            // mask tested afterwards and are never written back.
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x880910L) != 0) {
                    com.binding.ui.state.ItemState viewModelTimeLimitDetails = null;
                    if (viewModelTimeLimit != null) {
                        viewModelTimeLimitDetails = viewModelTimeLimit.getLimitText();
                    }
                    // Slot 8 follows the limit-text object of the current time limit; when the
                    // time limit is null the slot is cleared and the subtitle text becomes null.
                    updateRegistration(8, viewModelTimeLimitDetails);

                    if (viewModelTimeLimitDetails != null) {
                        viewModelTimeLimitDetailsTextState = viewModelTimeLimitDetails.getText();
                    }
                }
            }
            if ((dirtyFlags & 0x820820L) != 0) {
                com.binding.ui.state.ItemState viewModelLabelText = null;
                if (viewModel != null) {
                    viewModelLabelText = viewModel.getPriceCents();
                }
                updateRegistration(5, viewModelLabelText);

                if (viewModelLabelText != null) {
                    viewModelLabelTextTextState = viewModelLabelText.getText();
                }
            }
            if ((dirtyFlags & 0x840840L) != 0) {
                com.binding.ui.state.ItemState viewModelLimitText = null;
                if (viewModel != null) {
                    viewModelLimitText = viewModel.getLimitText();
                }
                updateRegistration(6, viewModelLimitText);

                if (viewModelLimitText != null) {
                    viewModelLimitTextTextState = viewModelLimitText.getText();
                }
            }
            // Subscribe clicks are only passed on to the included card binding; no property of
            // them is read here.
            if ((dirtyFlags & 0x800880L) != 0) {
                if (viewModel != null) {
                    viewModelSubscribeClicks = viewModel.getSubscribeClicks();
                }
                updateRegistration(7, viewModelSubscribeClicks);
            }
            if ((dirtyFlags & 0xb00a00L) != 0) {
                com.binding.ui.state.ItemState viewModelActionButton = null;
                if (viewModel != null) {
                    viewModelActionButton = viewModel.getActionButton();
                }
                updateRegistration(9, viewModelActionButton);

                // Visibility is computed only when 0x900a00 matches, so a text-only change
                // (0x200000) leaves actionsLayout's visibility alone.
                if ((dirtyFlags & 0x900a00L) != 0) {
                    boolean viewModelActionButtonVisible = false;
                    if (viewModelActionButton != null) {
                        viewModelActionButtonVisible = viewModelActionButton.isVisible();
                    }
                    if (viewModelActionButtonVisible) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                    viewModelActionButtonVisibility = viewModelActionButtonVisible ? View.VISIBLE : View.GONE;
                }
                // A null action-button state leaves the text null, which clears actionText.
                if ((dirtyFlags & 0xa00a00L) != 0 && viewModelActionButton != null) {
                    viewModelActionButtonTextState = viewModelActionButton.getText();
                }
            }
            // Unlike the other visibility decisions, this one is not nested under a narrower mask:
            // any bit in 0xc00c00 recomputes both the registration and the visibility.
            if ((dirtyFlags & 0xc00c00L) != 0) {
                com.binding.ui.state.AgreementState viewModelAvailability = null;
                if (viewModel != null) {
                    viewModelAvailability = viewModel.getSelectable();
                }
                updateRegistration(10, viewModelAvailability);

                boolean viewModelAvailabilityVisible = false;
                if (viewModelAvailability != null) {
                    viewModelAvailabilityVisible = viewModelAvailability.isVisible();
                }
                if (viewModelAvailabilityVisible) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
                // Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout when
                // the selectable state is not visible.
                viewModelAvailabilityVisibility = viewModelAvailabilityVisible ? View.VISIBLE : View.INVISIBLE;
            }
        }

        // Each write below uses the same mask as the block that computed its value, so a view is
        // written only when its value was recomputed in this pass.
        if ((dirtyFlags & 0x804804L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelOveragePriceTextState);
        }
        if ((dirtyFlags & 0xc00c00L) != 0) {
            this.icon.setVisibility(viewModelAvailabilityVisibility);
        }
        if ((dirtyFlags & 0x880910L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelTimeLimitDetailsTextState);
        }
        if ((dirtyFlags & 0x810810L) != 0) {
            this.subtitle.setVisibility(viewModelTimeLimitVisibility);
        }
        // full rebind: static colors and the click listener
        if ((dirtyFlags & 0x800000L) != 0) {
            // The colors and the listener do not depend on the model, so they are applied only on
            // a full rebind; setViewModel alone never repeats them.
            viewCardButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            viewCardButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x800880L) != 0) {
            viewCardButton.setRental(viewModelSubscribeClicks);
        }
        if ((dirtyFlags & 0x900a00L) != 0) {
            this.actionsLayout.setVisibility(viewModelActionButtonVisibility);
        }
        if ((dirtyFlags & 0xa00a00L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, viewModelActionButtonTextState);
        }
        // dateText shows the name-text state, and timeText below shows the price-cents state.
        if ((dirtyFlags & 0x808808L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, viewModelNameTextTextState);
        }
        if ((dirtyFlags & 0x820820L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelLabelTextTextState);
        }
        if ((dirtyFlags & 0x801801L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPriceDollarsTextState);
        }
        if ((dirtyFlags & 0x840840L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, viewModelLimitTextTextState);
        }
        if ((dirtyFlags & 0x802802L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelWaitTimeTextState);
        }
        // Runs after this pass has pushed the colors and the rental into the included binding, so
        // its own pass sees the new values.
        executeBindingsOn(viewCardButton);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Reads the view model at click time, so a click after setViewModel goes to the current
        // model; the source id is not checked, and the more-info action is fetched fresh rather
        // than observed.
        com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlanViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.moreInfoClicks != null
        boolean viewModelMoreInfoClicksJavaLangObjectNull = false;
        com.binding.ui.state.ButtonViewModel viewModelMoreInfoClicks = null;

        // A null model or a null more-info action makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModelMoreInfoClicks = viewModel.getMoreInfoClicks();

            viewModelMoreInfoClicksJavaLangObjectNull = (viewModelMoreInfoClicks) != (null);
            if (viewModelMoreInfoClicksJavaLangObjectNull) {
                viewModelMoreInfoClicks.onClick();
            }
        }
    }
    // dirty flag
    // bits 0-10: observed objects, bit 11: view model, bits 12-22: observed properties, bit 23: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
