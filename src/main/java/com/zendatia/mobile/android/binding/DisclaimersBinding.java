/*
 * Binds the fragment_disclaimers layout to a DisclaimersViewModel and keeps its views in step with
 * that model's observable members. The view model and five objects it holds are registered under
 * local field ids 0 to 5. Their property changes arrive in onFieldChange, which sets bits in
 * mDirtyFlags and returns true so a rebind is requested. executeBindings then takes and clears
 * those bits and checks them against one mask after another, re-reading only the members whose
 * bits are set and writing them to the map, logo, check box, title and the two included bindings.
 * setViewModel and invalidateAll set bits directly; the 0x800 bit from invalidateAll enables every
 * branch.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.binding.ui.state.IconItem;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.training.quiz.DisclaimersViewModel;

public class DisclaimersBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight views are mapped into slots 0 to 7. setIncludes places the view_progress and
        // view_card_button layouts inside the view in slot 1 (contentLayout) and puts their
        // bindings in slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[] {"view_progress", "view_card_button"}, new int[] {6, 7},
                new int[] {R.layout.view_progress, R.layout.view_card_button});
        // No id-to-slot table is given, so slots come only from the layout's binding tags and the
        // includes above.
        sViewsWithIds = null;
    }

    /**
     * Created on the first pass that has a non-null contentText and reused afterwards. Each such
     * pass points it at the current item through withItem.
     */
    private DisclaimerCheckListener mCheckListener;
    /**
     * Bits 0x1 to 0x20 mark an observed object as wholly changed, 0x40 to 0x400 mark single
     * properties, and 0x800 means a full rebind. The 0x800 bit is part of every mask tested in
     * executeBindings. The field starts with all bits set until the constructor's invalidateAll
     * replaces the value with 0x800.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final MapView mapView;

    @NonNull
    private final ScrollView scrollView;

    @NonNull
    private final LinearLayout contentLayout;

    @Nullable
    private final ProgressBarBinding progressBinding;

    @Nullable
    private final RentalCardBinding cardButtonBinding;

    @NonNull
    private final ImageView logoImage;

    @NonNull
    private final AppCompatCheckBox acceptCheckBox;

    @NonNull
    public final TextView titleText;

    @Nullable
    private DisclaimersViewModel viewModel;

    public DisclaimersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching local field ids 0 to 5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mapView = (MapView) bindings[3];
        // Each view's tag is cleared once it has been taken from the mapped array.
        this.mapView.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.progressBinding = (ProgressBarBinding) bindings[6];
        // The included progress binding becomes a child of this binding; executeBindings flushes
        // it with executeBindingsOn at the end of each pass.
        setContainedBinding(this.progressBinding);
        this.cardButtonBinding = (RentalCardBinding) bindings[7];
        setContainedBinding(this.cardButtonBinding);
        this.logoImage = (ImageView) bindings[4];
        this.logoImage.setTag(null);
        this.acceptCheckBox = (AppCompatCheckBox) bindings[5];
        this.acceptCheckBox.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // Stores this binding on the root view. invalidateAll then schedules the first pass with
        // every branch enabled.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DisclaimersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DisclaimersBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_disclaimers, null, false), bindingComponent);
    }

    @NonNull
    public static DisclaimersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view, including one with no
        // tag, fails here with a RuntimeException naming the tag it found.
        if (!"layout/fragment_disclaimers_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DisclaimersBinding(bindingComponent, view);
    }

    // Property ids: 0 = any change, 8 = checked, 16 = image, 52 = text, 63 = visible
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the slots used by updateRegistration in executeBindings and setViewModel. An
        // unknown id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return observeTitle((ItemState) object, fieldId);
            case 1:
                return observeLoading((ColorListViewModel) object, fieldId);
            case 2:
                return observeCheckItem((IconItem) object, fieldId);
            case 3:
                return observeToggle((ToggleViewModel) object, fieldId);
            case 4:
                return observeViewModel((DisclaimersViewModel) object, fieldId);
            case 5:
                return observeDisclaimerFlag((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    private boolean observeCheckItem(IconItem CheckItem, int fieldId) {
        // A visibility change sets 0x80, which is in 0x894 but not in 0x914, so only the map and
        // logo visibility are redone and the icon is not read again. An image change (0x100) works
        // the other way round. Ids not listed return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * A text change sets 0x40, which only the 0x851 mask contains, so only titleText is refreshed.
     */
    private boolean observeTitle(ItemState Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Checked and text changes get separate bits (0x200, 0x400), so the check box's checked state
     * (mask 0xa18) and its text (mask 0xc18) are refreshed independently.
     */
    private boolean observeToggle(ToggleViewModel Toggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean observeLoading(ColorListViewModel loading, int fieldId) {
        // Only whole-object changes are tracked here. Bit 0x2 leads to setModel on the progress
        // binding.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean observeViewModel(DisclaimersViewModel ViewModel, int fieldId) {
        // The view model reports only whole-object changes. 0x10 lies in every per-member mask, so
        // each member is read again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean observeDisclaimerFlag(ButtonViewModel DisclaimerFlag, int fieldId) {
        // Bit 0x20 leads only to setRental on the card binding, through mask 0x830.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are taken and cleared under the lock. A change that arrives during the pass
            // sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorListViewModel loading = null;
        Drawable checkItemImageDrawable = null;
        java.lang.CharSequence titleTextStr = null;
        int checkItemVisibleViewINVISIBLEViewVISIBLE = 0;
        ButtonViewModel agreeButton = null;
        ToggleViewModel contentText = null;
        DisclaimerCheckListener contentTextStandardOnCheckedChangeListener = null;
        IconItem checkItem = null;
        boolean cond = false;
        // When the view model or one of its members is null, these defaults (null, false, 0) are
        // what get written to the views.
        DisclaimersViewModel viewModel = this.viewModel;
        boolean contentTextChecked = false;
        int checkItemVisibleViewVISIBLEViewGONE = 0;
        java.lang.CharSequence contentTextText = null;
        ItemState title = null;

        // 0xfff covers every bit that the observers and invalidateAll can set.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0x851 groups the title object (0x1), its text (0x40), the view model (0x10) and a
            // full rebind (0x800). Re-registering on each pass moves the observer to whatever
            // object the view model now holds, and unregisters it when that is null.
            if ((dirtyFlags & 0x851L) != 0) {
                title = viewModel != null ? viewModel.imageView : null;
                updateRegistration(0, title);

                if ((dirtyFlags & 0x851L) != 0 && title != null) {
                    titleTextStr = title.getText();
                }
            }
            // The progress state is only handed on to the included binding. Its own properties are
            // not read here.
            if ((dirtyFlags & 0x812L) != 0) {
                loading = viewModel != null ? viewModel.colors : null;
                updateRegistration(1, loading);
            }
            // 0x994 joins the check item's bits (0x4, 0x80, 0x100) with 0x10 and 0x800. The inner
            // masks 0x894 and 0x914 split visibility from image.
            if ((dirtyFlags & 0x994L) != 0) {
                checkItem = viewModel != null ? viewModel.disclaimerText : null;
                updateRegistration(2, checkItem);

                if ((dirtyFlags & 0x894L) != 0) {

                    // With a null check item, cond stays false: the map stays visible and the logo
                    // is GONE.
                    if (checkItem != null) {

                        cond = checkItem.isVisible();
                    }
                    if ((dirtyFlags & 0x894L) != 0) {
                        if (cond) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                        }
                    }


                    // read checkItem.visible ? View.INVISIBLE : View.VISIBLE
                    checkItemVisibleViewINVISIBLEViewVISIBLE = ((cond) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read checkItem.visible ? View.VISIBLE : View.GONE
                    checkItemVisibleViewVISIBLEViewGONE = ((cond) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // The icon is read only for whole-object, image, view-model or full-rebind
                // changes; a plain visibility change skips it.
                if ((dirtyFlags & 0x914L) != 0) {

                    if (checkItem != null) {
                        // read checkItem.image
                        checkItemImageDrawable = checkItem.getIcon();
                    }
                }
            }
            // contentText feeds the check box. Its text is gated by 0xc18, its checked state by
            // 0xa18, and the listener by 0x818, which only whole-object, view-model or full-rebind
            // changes reach.
            if ((dirtyFlags & 0xe18L) != 0) {
                contentText = viewModel != null ? viewModel.contentText : null;
                updateRegistration(3, contentText);

                if ((dirtyFlags & 0xc18L) != 0) {

                    if (contentText != null) {
                        // read contentText.text
                        contentTextText = contentText.text;
                    }
                }
                if ((dirtyFlags & 0xa18L) != 0) {

                    if (contentText != null) {
                        // read contentText.checked
                        contentTextChecked = contentText.checked;
                    }
                }
                if ((dirtyFlags & 0x818L) != 0) {

                    if (contentText != null) {
                        // withItem points the shared listener at contentText and returns it. When
                        // contentText is null this line is skipped, and the null listener removes
                        // the check box's previous one below.
                        contentTextStandardOnCheckedChangeListener = ((mCheckListener == null) ? (mCheckListener = new DisclaimerCheckListener()) : mCheckListener).withItem(contentText);
                    }
                }
            }
            // Slot 5 follows agreeButton, so its changes reach observeDisclaimerFlag.
            if ((dirtyFlags & 0x830L) != 0) {
                agreeButton = viewModel != null ? viewModel.agreeButton : null;
                updateRegistration(5, agreeButton);
            }
        }
        // Each write block reuses the mask of the value it writes, so a view is only touched in
        // passes where that value was just computed.
        if ((dirtyFlags & 0x894L) != 0) {

            this.mapView.setVisibility(checkItemVisibleViewINVISIBLEViewVISIBLE);
            this.logoImage.setVisibility(checkItemVisibleViewVISIBLEViewGONE);
        }
        // Only a full rebind reaches this block. The progress visibility and the card's two
        // colours are constant values, so later observer changes never set them again.
        if ((dirtyFlags & 0x800L) != 0) {

            this.progressBinding.setVisibility(Integer.valueOf(4));

            // Both colours are resolved from resources through the root view's context each time
            // this block runs.
            this.cardButtonBinding.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.cardButtonBinding.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
        }
        if ((dirtyFlags & 0x812L) != 0) {

            this.progressBinding.setModel(loading);
        }
        if ((dirtyFlags & 0x830L) != 0) {

            this.cardButtonBinding.setRental(agreeButton);
        }
        if ((dirtyFlags & 0x914L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.logoImage, checkItemImageDrawable);
        }
        if ((dirtyFlags & 0xa18L) != 0) {

            // The checked state goes through CompoundButtonBindingAdapter.setChecked; the text
            // comes from contentText.text through TextViewBindingAdapter below.
            CompoundButtonBindingAdapter.setChecked(this.acceptCheckBox, contentTextChecked);
        }
        if ((dirtyFlags & 0x818L) != 0) {

            this.acceptCheckBox.setOnCheckedChangeListener(contentTextStandardOnCheckedChangeListener);
        }
        if ((dirtyFlags & 0xc18L) != 0) {

            TextViewBindingAdapter.setText(this.acceptCheckBox, contentTextText);
        }
        if ((dirtyFlags & 0x851L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleTextStr);
        }
        // The included bindings apply their own pending work now, in this same pass, after
        // setModel and setRental above have given them new values.
        executeBindingsOn(this.progressBinding);
        executeBindingsOn(this.cardButtonBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or either included binding does.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (cardButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DisclaimersViewModel viewModel) {
        // Moves the slot 4 registration to the new model before storing it. Bit 0x10 then makes
        // the next pass read every member from it, and notifyPropertyChanged reports the change to
        // this binding's own listeners.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x800 alone enables every branch. The included
            // bindings are invalidated as well, so they are fully rebound too.
            mDirtyFlags = 0x800L;
        }
        progressBinding.invalidateAll();
        cardButtonBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Forwards check box changes to the ToggleViewModel it was last given. One instance is shared
     * across passes, and each pass points it at the current item.
     */
    public static class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel item;

        public DisclaimerCheckListener withItem(ToggleViewModel item) {
            this.item = item;
            // A null item gives back null instead of the listener, so callers set no listener.
            if (item == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            item.onCheckedChanged(buttonView, isChecked);
        }
    }
}
