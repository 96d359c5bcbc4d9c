/*
 * Binds the fragment_take_test layout to a TestTimerViewModel and passes its timer into an
 * included view_card_button layout held as a nested RentalCardBinding. The view model is watched
 * at slot 0 (bit 0x1) and the timer at slot 1 (bit 0x2), and bit 0x4 marks a full rebind. Each
 * pass re-reads the timer, hands it to the card, and then makes the card flush its own pending
 * bindings.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.training.quiz.TestTimerViewModel;

public class TakeTestBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are three binding slots. The view_card_button include sits inside slot 1
     * (contentLayout) and is bound at slot 2 as cardButton. No view is looked up by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, new String[] {"view_card_button"}, new int[] {2}, new int[] {R.layout.view_card_button});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @Nullable
    private final com.zendatia.mobile.android.binding.RentalCardBinding cardButton;

    @Nullable
    private TestTimerViewModel viewModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * The 2 passed to super gives the observable slots: 0 for the view model and 1 for its timer.
     * setContainedBinding registers cardButton as a nested binding of this one, and
     * invalidateAll() leaves 0x4 pending for the first pass.
     */
    public TakeTestBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.cardButton = (com.zendatia.mobile.android.binding.RentalCardBinding) bindings[2];
        setContainedBinding(this.cardButton);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static TakeTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TakeTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_take_test, null, false), bindingComponent);
    }
    @NonNull
    public static TakeTestBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_take_test_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TakeTestBinding(bindingComponent, view);
    }

    /**
     * Slot 1 holds the timer. fieldId 0 sets 0x2, which is inside 0x7, so the next pass calls
     * setRental again with the timer. Any other id returns false and schedules nothing here.
     */
    private boolean onChangeCardState(ButtonViewModel CardState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(TestTimerViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The listener at slot 0 moves to the new model first. Bit 0x1 then makes the next pass fetch
     * its timer.
     */
    public void setViewModel(@Nullable TestTimerViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TestTimerViewModel) object, fieldId);
            case 1 :
                return onChangeCardState((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestTimerViewModel viewModel = this.viewModel;
        ButtonViewModel viewModelTimer = null;
        // Mask 0x7 matches any pending bit, so every pass re-reads viewModel.timer and
        // re-registers slot 1. A null view model passes a null timer to the card and leaves slot 1
        // with nothing to observe.
        long viewModelDirtyFlags = dirtyFlags & 0x7L;

        if (viewModelDirtyFlags != 0) {
            if (viewModel != null) {
                viewModelTimer = viewModel.timer;
            }
            updateRegistration(1, viewModelTimer);
        }
        // The two colors are taken from the root's resources on a full rebind only.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cardButton.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.cardButton.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
        }
        if (viewModelDirtyFlags != 0) {
            this.cardButton.setRental(viewModelTimer);
        }
        // This runs on every pass, so changes pending in the card are flushed even when this
        // binding had nothing of its own to update.
        executeBindingsOn(this.cardButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested card's pending work counts as pending for this binding too.
        if (cardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The card is invalidated as well, so a full rebind here also fully rebinds the included
        // layout.
        cardButton.invalidateAll();
        requestRebind();
    }
}
