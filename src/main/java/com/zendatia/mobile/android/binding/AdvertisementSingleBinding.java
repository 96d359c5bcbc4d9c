/*
 * Binds a layout holding a LinearLayout, one checkbox and two frame containers to a
 * FavoriteViewModel. It mirrors that model's favoriteToggle state (checked, enabled, title,
 * visibility) onto the checkbox and writes checkbox taps back into it. Setters and
 * observable-change callbacks only set bits in dirtyFlags and request a rebind; executeBindings
 * later snapshots those bits and updates just the view properties whose masks they hit. The
 * inverse listener, attached on the first full pass, closes the loop by pushing the checkbox's
 * checked state into favoriteToggle. Instances come from inflate or bind, which verifies the root
 * view's tag before constructing.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.binding.ui.state.AdButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.presenter.FavoriteViewModel;

public class AdvertisementSingleBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are reached by id rather than by tag: the two ids map to slots 2 and 3 of
        // the bindings array, which the constructor reads into the two public FrameLayouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.single_mb_container, 2);
        sViewsWithIds.put(R.id.single_video_container, 3);
    }
    // views
    @NonNull
    public final FrameLayout singleMbContainer;
    @NonNull
    public final FrameLayout singleVideoContainer;
    // variables
    @Nullable
    private FavoriteViewModel advertisement;
    // listeners
    private InverseBindingListener checkedListener;

    /**
     * Bit set of pending work: 0x1 means favoriteToggle was replaced, 0x2 means advertisement was
     * replaced, 0x4 to 0x20 are its checked, enabled, title and visible properties, and 0x40 is
     * full invalidation. It starts all-ones, but the constructor's invalidateAll overwrites it
     * with 0x40.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final CheckBox checkBox;

    public AdvertisementSingleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observable slots: slot 0 tracks advertisement.favoriteToggle and slot
        // 1 tracks advertisement, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Inverse binding for checked: when the user toggles the checkbox, this reads its state
        // and sets it on advertisement.favoriteToggle. If either of them is null, the tap is not
        // recorded anywhere.
        this.checkedListener = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // Inverse of adButton.checked
                    //         is checkBox.isChecked()
                    boolean adButtonChecked = AdvertisementSingleBinding.this.checkBox.isChecked();
                    // adButton
                    AdButtonViewModel adButton = null;
                    // advertisement != null
                    boolean advertisementJavaLangObjectNull = false;
                    // advertisement.favoriteToggle
                    AdButtonViewModel advertisementFavoriteToggle = null;
                    // advertisement
                    FavoriteViewModel advertisement = AdvertisementSingleBinding.this.advertisement;

                    advertisementJavaLangObjectNull = (advertisement) != (null);
                    if (advertisementJavaLangObjectNull) {
                        advertisementFavoriteToggle = advertisement.favoriteToggle;


                        adButton = advertisementFavoriteToggle;

                        boolean adButtonJavaLangObjectNull = false;

                        adButtonJavaLangObjectNull = (adButton) != (null);
                        if (adButtonJavaLangObjectNull) {




                            adButton.setChecked(adButtonChecked);
                        }
                    }
                }
            };
        // Collects 4 views. Slots 0 and 1 are found by tag, and their tags are cleared below so
        // they are not matched again; slots 2 and 3 come from the ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.singleMbContainer = (FrameLayout) bindings[2];
        this.singleVideoContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        // Schedules the first full pass, which also attaches checkedListener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x40 is part of every mask in executeBindings, so this
                // bit alone makes each checkbox property be rewritten and attaches the listeners.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setAdvertisement(@Nullable FavoriteViewModel Advertisement) {
        // Moves observation to the new model before storing it, so change events from a previously
        // set model no longer mark this binding dirty.
        updateRegistration(1, Advertisement);
        this.advertisement = Advertisement;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAdvertisementFavoriteToggle((AdButtonViewModel) object, fieldId);
            case 1 :
                return onChangeAdvertisement((FavoriteViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property change of the toggle to its own bit, so only the affected checkbox
     * property is rewritten. _all sets 0x1, which every toggle mask includes. Unknown ids return
     * false, so no rebind is requested.
     */
    private boolean onChangeAdvertisementFavoriteToggle(AdButtonViewModel AdvertisementFavoriteToggle, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // checked
        if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // enabled
        else if (fieldId == 19) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // title
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        // visible
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdvertisement(FavoriteViewModel Advertisement, int fieldId) {
        if (fieldId == com.zendatia.mobile.android.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so changes that arrive while views are being
        // updated set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // adButton.enabled
        boolean adButtonEnabled = false;
        // adButton.title
        java.lang.CharSequence adButtonTitle = null;
        // advertisement
        FavoriteViewModel advertisement = this.advertisement;
        // advertisement.favoriteToggle.visible ? View.VISIBLE : View.GONE
        int advertisementFavoriteToggleVisibleViewVISIBLEViewGON = 0;
        // adButton.checked
        boolean adButtonChecked = false;

        // 0x7f covers every source bit. The toggle is re-read and re-registered on slot 0 each
        // time, so replacing advertisement also moves observation to its new favoriteToggle.
        if ((dirtyFlags & 0x7fL) != 0) {
            // advertisement.favoriteToggle
            AdButtonViewModel adButton = null;
            if (advertisement != null) {
                adButton = advertisement.favoriteToggle;
            }
            updateRegistration(0, adButton);

            // Each mask is its property bit plus 0x40, 0x2 and 0x1. For example, 0x4b =
            // 0x40|0x8|0x2|0x1, so a title-only change (0x10) skips reading enabled. A null toggle
            // leaves the defaults of false, null or GONE, and those defaults are still written
            // below.
            if ((dirtyFlags & 0x4bL) != 0 && adButton != null) {
                adButtonEnabled = adButton.isEnabled();
            }
            if ((dirtyFlags & 0x63L) != 0) {
                // adButton.visible
                boolean adButtonVisible = false;
                if (adButton != null) {
                    adButtonVisible = adButton.isVisible();
                }
                // marks which branch of the visibility expression was taken
                dirtyFlags |= adButtonVisible ? 0x100L : 0x80L;
                advertisementFavoriteToggleVisibleViewVISIBLEViewGON = adButtonVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x53L) != 0 && adButton != null) {
                adButtonTitle = adButton.getTitle();
            }
            if ((dirtyFlags & 0x47L) != 0 && adButton != null) {
                adButtonChecked = adButton.isChecked();
            }
        }
        // Views are written only after all values are computed. The same masks gate each write, so
        // a checkbox property is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x47L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, adButtonChecked);
        }
        if ((dirtyFlags & 0x4bL) != 0) {
            this.checkBox.setEnabled(adButtonEnabled);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            TextViewBindingAdapter.setText(this.checkBox, adButtonTitle);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            this.checkBox.setVisibility(advertisementFavoriteToggleVisibleViewVISIBLEViewGON);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Set once per full invalidation: no on-change listener, plus checkedListener so that
            // user toggles flow back into the model.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }

    @NonNull
    public static AdvertisementSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdvertisementSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zendatia.mobile.android.R.layout.fragment_advertisement_single, null, false), bindingComponent);
    }

    @NonNull
    public static AdvertisementSingleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from fragment_advertisement_single by comparing the root tag,
        // and throws instead of binding a mismatched view.
        if (!"layout/fragment_advertisement_single_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdvertisementSingleBinding(bindingComponent, view);
    }
}
