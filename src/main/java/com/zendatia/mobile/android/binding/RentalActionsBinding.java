/*
 * Binds a title, an actions layout and three buttons to a BaseSubscriptionViewModel. The view
 * model is registered as slot 5, and the five members it hands out (ok, close and confirm button
 * states, a loading state and a title) as slots 0 to 4. Property changes on these set bits in
 * mDirtyFlags through onFieldChange, and executeBindings re-reads only the members and properties
 * whose bits are set. Clicks pass through three numbered listeners to _internalCallbackOnClick,
 * which looks up the matching button state on the current view model at click time. setViewModel
 * and invalidateAll set bits directly, and 0x10000 enables every branch.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.rental.viewmodel.BaseSubscriptionViewModel;

public class RentalActionsBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout container;

    @NonNull
    private final TextView titleText;

    /**
     * Its visibility follows the loading state: VISIBLE while that state reports visible,
     * otherwise GONE.
     */
    @NonNull
    private final LinearLayout actionsLayout;

    /**
     * Bound to getConfirmState: text, enabled and visibility.
     */
    @NonNull
    private final Button primaryButton;

    /**
     * Bound to getCloseState: enabled and visibility only; its text is not bound.
     */
    @NonNull
    private final Button secondaryButton;

    /**
     * Bound to getOkState: enabled and visibility only.
     */
    @NonNull
    private final Button tertiaryButton;
    /**
     * Starts with every bit set. The constructor's invalidateAll call replaces this with 0x10000
     * before the first pass.
     */
    private long mDirtyFlags = -1;

    @Nullable
    private BaseSubscriptionViewModel viewModel;
    /**
     * The three click listeners are built once in the constructor and attached to the buttons only
     * on full rebinds.
     */
    @Nullable
    private final View.OnClickListener primaryClickListener;
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    @Nullable
    private final View.OnClickListener tertiaryClickListener;

    public RentalActionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observable slots: the view model (5) and the five members read from it (0 to 4).
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.actionsLayout = (LinearLayout) bindings[2];
        this.actionsLayout.setTag(null);
        this.primaryButton = (Button) bindings[3];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[4];
        this.secondaryButton.setTag(null);
        this.tertiaryButton = (Button) bindings[5];
        this.tertiaryButton.setTag(null);
        setRootTag(root);
        // Each listener carries its id back to _internalCallbackOnClick: 1 for the primary, 2 for
        // the secondary and 3 for the tertiary button.
        this.primaryClickListener = new OnClickListener(this, 1);
        this.secondaryClickListener = new OnClickListener(this, 2);
        this.tertiaryClickListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    // Property ids: 0 = any change, 19 = enabled, 52 = text, 63 = visible
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are registered in executeBindings and setViewModel as follows: 0 getOkState, 1
        // getLoadingState, 2 getTitleField, 3 getCloseState, 4 getConfirmState, 5 the view model
        // itself. The observer called for each slot sets the bits that lead back to that
        // registration.
        switch (localFieldId) {
            case 0 :
                return observePrimaryAction((ButtonViewModel) object, fieldId);
            case 1 :
                return observeLoading((ColorListViewModel) object, fieldId);
            case 2 :
                return observeTitle((ItemState) object, fieldId);
            case 3 :
                return observeSecondaryAction((ButtonViewModel) object, fieldId);
            case 4 :
                return observeTertiaryAction((ButtonViewModel) object, fieldId);
            case 5 :
                return observeViewModel((BaseSubscriptionViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x1 for a whole change, 0x40 for enabled and 0x80 for visible. All three lie in
     * 0x100e1, which re-reads getOkState, and they feed tertiaryButton's enabled state (0x10061)
     * and its visibility (0x100a1).
     */
    private boolean observePrimaryAction(ButtonViewModel PrimaryAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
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
     * Text sets 0x200 and visibility 0x400. Masks 0x10224 and 0x10424 keep them apart, so a text
     * change does not redo titleText's visibility.
     */
    private boolean observeTitle(ItemState Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only whole changes (0x2) and visibility (0x100) are tracked, matching the single visible
     * read under mask 0x10122.
     */
    private boolean observeLoading(ColorListViewModel loading, int fieldId) {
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
        return false;
    }

    private boolean observeViewModel(BaseSubscriptionViewModel ViewModel, int fieldId) {
        // 0x20 is in every read and write mask except the listener block, so a change here
        // refreshes every view but leaves the click listeners alone.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean observeSecondaryAction(ButtonViewModel SecondaryAction, int fieldId) {
        // 0x8, 0x800 and 0x1000 fall in 0x11828, the mask that re-reads getCloseState, and drive
        // secondaryButton's enabled state and visibility.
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
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean observeTertiaryAction(ButtonViewModel TertiaryAction, int fieldId) {
        // Example: a text change on this slot sets 0x4000. That bit is in 0x1e030 and 0x14030 but
        // not in 0x12030 or 0x18030, so getConfirmState and its text are read again and only
        // primaryButton's text is written.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Bits are taken and cleared under the lock. Changes that land during the pass set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean secondaryActionEnabled = false;
        ButtonViewModel primaryAction = null;
        java.lang.CharSequence titleTextStr = null;
        ButtonViewModel secondaryAction = null;
        ItemState title = null;
        int secondaryActionVisibleViewGONEViewVISIBLE = 0;
        int primaryActionVisibleViewGONEViewVISIBLE = 0;
        int tertiaryActionVisibleViewGONEViewVISIBLE = 0;
        int loadingVisibleViewGONEViewVISIBLE = 0;
        int titleVisibleViewGONEViewVISIBLE = 0;
        // Every local keeps its default when the view model or a member is null. A null button
        // state therefore gives a disabled, GONE button, and a null title gives null text and a
        // GONE titleText.
        BaseSubscriptionViewModel viewModel = this.viewModel;
        ButtonViewModel tertiaryAction = null;
        com.zendatia.mobile.android.common.state.ColorListViewModel loading = null;
        java.lang.CharSequence tertiaryActionTextStr = null;
        boolean tertiaryActionEnabled = false;
        boolean primaryActionEnabled = false;
        java.lang.CharSequence primaryActionTextStr = null;
        boolean tertiaryActionVisible = false;
        boolean loadingVisible = false;
        boolean secondaryActionVisible = false;
        boolean primaryActionVisible = false;
        boolean cond = false;

        // 0x1ffff covers all 17 bits that the observers and invalidateAll can set.
        if ((dirtyFlags & 0x1ffffL) != 0) {

                // Re-registering slot 0 on each pass that gets here makes the observer follow
                // whatever getOkState now returns, and unregisters it when that is null.
                if ((dirtyFlags & 0x100e1L) != 0) {
                        tertiaryAction = viewModel != null ? viewModel.getOkState() : null;
                        updateRegistration(0, tertiaryAction);


                        if ((dirtyFlags & 0x10061L) != 0) {

                                if (tertiaryAction != null) {
                                        // read tertiaryAction.enabled
                                        tertiaryActionEnabled = tertiaryAction.isEnabled();
                                }
                        }
                        if ((dirtyFlags & 0x100a1L) != 0) {

                                if (tertiaryAction != null) {
                                        // read tertiaryAction.visible
                                        tertiaryActionVisible = tertiaryAction.isVisible();
                                }
                                if ((dirtyFlags & 0x100a1L) != 0) {
                                        if (tertiaryActionVisible) {
                                                dirtyFlags |= 0x1000000L;
                                        }
                                        else {
                                                dirtyFlags |= 0x800000L;
                                        }
                                }


                                // read tertiaryAction.visible ? View.VISIBLE : View.GONE
                                tertiaryActionVisibleViewGONEViewVISIBLE = ((tertiaryActionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        }

                }
                // Loading has one derived value, so its read is not split into sub-masks; the
                // visible flag decides VISIBLE or GONE for actionsLayout.
                if ((dirtyFlags & 0x10122L) != 0) {
                        loading = viewModel != null ? viewModel.getLoadingState() : null;
                        updateRegistration(1, loading);


                        if (loading != null) {
                                // read loading.visible
                                loadingVisible = loading.isVisible();
                        }
                        if ((dirtyFlags & 0x10122L) != 0) {
                                if (loadingVisible) {
                                        dirtyFlags |= 0x400000L;
                                }
                                else {
                                        dirtyFlags |= 0x200000L;
                                }
                        }


                        // read loading.visible ? View.VISIBLE : View.GONE
                        loadingVisibleViewGONEViewVISIBLE = ((loadingVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // The title's text and visibility each get a sub-mask, so a change to one leaves
                // the other view property untouched.
                if ((dirtyFlags & 0x10624L) != 0) {
                        title = viewModel != null ? viewModel.getTitleField() : null;
                        updateRegistration(2, title);


                        if ((dirtyFlags & 0x10224L) != 0) {

                                if (title != null) {
                                        // read title.text
                                        titleTextStr = title.getText();
                                }
                        }
                        if ((dirtyFlags & 0x10424L) != 0) {

                                if (title != null) {
                                        // read title.visible
                                        cond = title.isVisible();
                                }
                                if ((dirtyFlags & 0x10424L) != 0) {
                                        if (cond) {
                                                dirtyFlags |= 0x100000L;
                                        }
                                        else {
                                                dirtyFlags |= 0x80000L;
                                        }
                                }


                                // read title.visible ? View.VISIBLE : View.GONE
                                titleVisibleViewGONEViewVISIBLE = ((cond) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        }
                }
                // Same pattern as the ok state, but the close state drives secondaryButton,
                // through slot 3.
                if ((dirtyFlags & 0x11828L) != 0) {
                        secondaryAction = viewModel != null ? viewModel.getCloseState() : null;
                        updateRegistration(3, secondaryAction);


                        if ((dirtyFlags & 0x10828L) != 0) {

                                if (secondaryAction != null) {
                                        // read secondaryAction.enabled
                                        secondaryActionEnabled = secondaryAction.isEnabled();
                                }
                        }
                        if ((dirtyFlags & 0x11028L) != 0) {

                                if (secondaryAction != null) {
                                        // read secondaryAction.visible
                                        secondaryActionVisible = secondaryAction.isVisible();
                                }
                                if ((dirtyFlags & 0x11028L) != 0) {
                                        if (secondaryActionVisible) {
                                                dirtyFlags |= 0x4000000L;
                                        }
                                        else {
                                                dirtyFlags |= 0x2000000L;
                                        }
                                }


                                // read secondaryAction.visible ? View.VISIBLE : View.GONE
                                secondaryActionVisibleViewGONEViewVISIBLE = ((secondaryActionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        }
                }
                // The confirm state needs three sub-masks because primaryButton is the only button
                // whose text is bound.
                if ((dirtyFlags & 0x1e030L) != 0) {
                        primaryAction = viewModel != null ? viewModel.getConfirmState() : null;
                        updateRegistration(4, primaryAction);


                        if ((dirtyFlags & 0x14030L) != 0) {

                                if (primaryAction != null) {
                                        // read primaryAction.text
                                        primaryActionTextStr = primaryAction.getText();
                                }
                        }
                        if ((dirtyFlags & 0x12030L) != 0) {

                                if (primaryAction != null) {
                                        // read primaryAction.enabled
                                        primaryActionEnabled = primaryAction.isEnabled();
                                }
                        }
                        if ((dirtyFlags & 0x18030L) != 0) {

                                if (primaryAction != null) {
                                        // read primaryAction.visible
                                        primaryActionVisible = primaryAction.isVisible();
                                }
                                if ((dirtyFlags & 0x18030L) != 0) {
                                        if (primaryActionVisible) {
                                                dirtyFlags |= 0x40000L;
                                        }
                                        else {
                                                dirtyFlags |= 0x20000L;
                                        }
                                }


                                // read primaryAction.visible ? View.VISIBLE : View.GONE
                                primaryActionVisibleViewGONEViewVISIBLE = ((primaryActionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        }
                }
        }
        // Each write reuses the read mask of its value, so a view is only touched in passes where
        // that value was recomputed.
        if ((dirtyFlags & 0x10224L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleTextStr);
        }
        if ((dirtyFlags & 0x10424L) != 0) {

            this.titleText.setVisibility(titleVisibleViewGONEViewVISIBLE);
        }
        // Mask 0x10122 ties actionsLayout to the loading state, not to any button state.
        if ((dirtyFlags & 0x10122L) != 0) {

            this.actionsLayout.setVisibility(loadingVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x12030L) != 0) {

            this.primaryButton.setEnabled(primaryActionEnabled);
        }
        // Only a full rebind attaches the listeners. They read the view model on every click, so a
        // new view model needs no reattachment.
        if ((dirtyFlags & 0x10000L) != 0) {

            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
            this.tertiaryButton.setOnClickListener(tertiaryClickListener);
        }
        if ((dirtyFlags & 0x14030L) != 0) {

            TextViewBindingAdapter.setText(this.primaryButton, primaryActionTextStr);
        }
        if ((dirtyFlags & 0x18030L) != 0) {

            this.primaryButton.setVisibility(primaryActionVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10828L) != 0) {

            this.secondaryButton.setEnabled(secondaryActionEnabled);
        }
        if ((dirtyFlags & 0x11028L) != 0) {

            this.secondaryButton.setVisibility(secondaryActionVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10061L) != 0) {

            this.tertiaryButton.setEnabled(tertiaryActionEnabled);
        }
        if ((dirtyFlags & 0x100a1L) != 0) {

            this.tertiaryButton.setVisibility(tertiaryActionVisibleViewGONEViewVISIBLE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int flag, View callbackArg_0) {
        // flag is the id given to the listener in the constructor; any other value does nothing.
        switch(flag) {
            case 1: {
                // The view model and the button state are looked up when the click happens. A null
                // at either step means the click does nothing.
                boolean viewModelJavaLangObjectNull = false;
                com.zendatia.mobile.android.rental.viewmodel.BaseSubscriptionViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    ButtonViewModel primaryAction = viewModel.getConfirmState();
                    boolean primaryActionJavaLangObjectNull = false;
                    primaryActionJavaLangObjectNull = (primaryAction) != (null);
                    if (primaryActionJavaLangObjectNull) {
                        primaryAction.onClick();
                    }
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                com.zendatia.mobile.android.rental.viewmodel.BaseSubscriptionViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    ButtonViewModel secondaryAction = viewModel.getCloseState();
                    boolean secondaryActionJavaLangObjectNull = false;
                    secondaryActionJavaLangObjectNull = (secondaryAction) != (null);
                    if (secondaryActionJavaLangObjectNull) {
                        secondaryAction.onClick();
                    }
                }
                break;
            }
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                com.zendatia.mobile.android.rental.viewmodel.BaseSubscriptionViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    ButtonViewModel tertiaryAction = viewModel.getOkState();
                    boolean tertiaryActionJavaLangObjectNull = false;
                    tertiaryActionJavaLangObjectNull = (tertiaryAction) != (null);
                    if (tertiaryActionJavaLangObjectNull) {
                        tertiaryAction.onClick();
                    }
                }
                break;
            }
        }
    }

    public void setViewModel(@Nullable BaseSubscriptionViewModel viewModel) {
        // Moves the slot 5 registration to the new model, then sets 0x20 so every member is read
        // from it again. notifyPropertyChanged reports the change to this binding's own listeners
        // before a pass is requested.
        updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count; there are no included bindings to check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x10000 outright. That bit alone enables every read and write branch,
            // including the one that attaches the click listeners.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }
}
