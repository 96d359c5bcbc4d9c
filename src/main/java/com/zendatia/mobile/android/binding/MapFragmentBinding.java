/*
 * Binds the map screen's views to a MapPresenter. The constructor finds the views and the nested
 * card, header, wait-time and progress bindings, and setViewModel supplies the presenter to read
 * from. Each observable the presenter exposes is watched through a numbered listener slot (0 to
 * 16). When one reports a change, its onChange handler ORs a bit into dirtyFlags under the
 * object's lock, and a rebind is scheduled. executeBindings then takes and clears those bits,
 * re-reads only the presenter values whose masks match, pushes them into the views through the
 * shared binding adapters, and finally runs the nested bindings. Clicks on four views come back
 * through _internalCallbackOnClick, and touches on the map container go through MapHandler to the
 * presenter.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.common.adapters.BottomSheetBindings;
import com.zendatia.mobile.android.common.adapters.CarouselBindings;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.adapters.ViewBindings;
import com.zendatia.mobile.android.common.state.BottomSheetViewModel;
import com.zendatia.mobile.android.common.state.CarouselViewModel;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.SubscriptionCountdown;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.common.view.TouchLayout;
import com.zendatia.mobile.android.main.map.MapPresenter;

public class MapFragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Describes which binding slots hold included layouts and under which parent slot each is
     * included; filled in the static block and passed to mapBindings in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by a binding tag;
     * here only R.id.map, which lands in slot 21 as mapView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View headerView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final CarouselRecyclerView carousel;
    @NonNull
    public final FrameLayout mapOverlay;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final CoordinatorLayout coordinator;
    /**
     * Nested binding for the included view_block_interface_message layout. It gets constant title
     * and subtitle strings on a full rebind and the bottom-sheet-state model whenever slot 10
     * changes.
     */
    @Nullable
    private final AdHeaderBinding blockMessage;
    @NonNull
    private final TouchLayout touchLayout;
    @Nullable
    private final RentalCardBinding buttonReturn;
    @Nullable
    private final RentalCardBinding buttonContact;
    @Nullable
    private final RentalCardBinding buttonCancel;
    @Nullable
    private final RentalCardBinding buttonBack;
    @NonNull
    private final FloatingActionButton fabClose;
    @NonNull
    private final RelativeLayout infoPanel;
    @Nullable
    private final InfoRowBinding subscriptionWaitTime;
    @Nullable
    private final ProgressBarBinding progressView;
    @NonNull
    private final LinearLayout statusPanel;
    @NonNull
    private final TextView labelText;
    @NonNull
    private final FloatingActionButton fabReturn;
    @NonNull
    private final Button actionButton;
    @Nullable
    public final RentalCardBinding buttonRegister;
    /**
     * Last presenter passed to setViewModel; it may be null. executeBindings copies it to a local
     * once per pass, while click handling reads it afresh at click time.
     */
    @Nullable
    private MapPresenter viewModel;
    /**
     * Created lazily in executeBindings() the first time a presenter is bound, then kept for the binding's
     * lifetime.
     */
    private MapHandler mapHandler;
    /**
     * The four click listeners are created once in the constructor with callback ids 3, 4, 1 and 2
     * and attached only on a full rebind, since they never change afterwards.
     */
    @Nullable
    private final View.OnClickListener fabReturnClick;
    @Nullable
    private final View.OnClickListener actionButtonClick;
    @Nullable
    private final View.OnClickListener fabCloseClick;
    @Nullable
    private final View.OnClickListener labelClick;
    // One bit per observable/field that needs to be re-bound
    private long dirtyFlags;
    
    /**
     * Convenience overload that binds with the app-wide default DataBindingComponent.
     */
    @NonNull
    public static MapFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static MapFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates fragment_map with no parent and without attaching it, so the caller must add
        // the returned root to a container itself; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_map, null, false), bindingComponent);
    }
    
    /**
     * Wraps an already-inflated fragment_map root. The view must carry the layout tag the layout
     * file assigns, otherwise binding is refused.
     */
    @NonNull
    public static MapFragmentBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Example: a root inflated from any other layout, or one with no tag, fails this check and
        // the RuntimeException message includes the tag actually found, possibly "null".
        if (!"layout/fragment_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapFragmentBinding(bindingComponent, view);
    }
    
    /**
     * Looks up every bound view once, clears the lookup tags, registers the nested bindings as
     * children, creates the click listeners and ends with a full invalidation so the first
     * executeBindings pass writes every view.
     */
    public MapFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 17 is the number of local field slots, 0 to 16, that onFieldChange dispatches on;
        // updateRegistration calls must stay inside that range.
        super(bindingComponent, root, 17);
        // Starts with all 64 bits set. The invalidateAll() call at the end of the constructor narrows this to
        // the rebind-all bit.
        this.dirtyFlags = -1L;
        // Returns 22 entries, indices 0 to 21: plain views at 0 to 12, included bindings at 13 to
        // 20 as laid out in sIncludes, and the map view at 21 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, MapFragmentBinding.sIncludes, MapFragmentBinding.sViewsWithIds);
        this.headerView = (View) bindings[7];
        // Clears the tag mapBindings used to find this view so it does not leak into the rest of
        // the UI; the same is done for every tagged view below.
        this.headerView.setTag(null);
        this.headerLayout = (LinearLayout) bindings[8];
        this.headerLayout.setTag(null);
        this.bottomSheet = (LinearLayout) bindings[10];
        this.bottomSheet.setTag(null);
        this.carousel = (CarouselRecyclerView) bindings[12];
        this.carousel.setTag(null);
        this.mapOverlay = (FrameLayout) bindings[11];
        this.mapOverlay.setTag(null);
        // The map view is found by id, not by a binding tag, so it has no tag to clear.
        this.mapView = (MapView) bindings[21];
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.blockMessage = (AdHeaderBinding) bindings[20];
        // Registering the nested binding as a child lets the library treat it as part of this
        // binding's hierarchy; each included binding is registered the same way.
        this.setContainedBinding(this.blockMessage);
        this.touchLayout = (TouchLayout) bindings[1];
        this.touchLayout.setTag(null);
        this.buttonReturn = (RentalCardBinding) bindings[16];
        this.setContainedBinding(this.buttonReturn);
        this.buttonContact = (RentalCardBinding) bindings[17];
        this.setContainedBinding(this.buttonContact);
        this.buttonCancel = (RentalCardBinding) bindings[18];
        this.setContainedBinding(this.buttonCancel);
        this.buttonBack = (RentalCardBinding) bindings[19];
        this.setContainedBinding(this.buttonBack);
        this.fabClose = (FloatingActionButton) bindings[2];
        this.fabClose.setTag(null);
        this.infoPanel = (RelativeLayout) bindings[3];
        this.infoPanel.setTag(null);
        this.subscriptionWaitTime = (InfoRowBinding) bindings[13];
        this.setContainedBinding(this.subscriptionWaitTime);
        this.progressView = (ProgressBarBinding) bindings[14];
        this.setContainedBinding(this.progressView);
        this.statusPanel = (LinearLayout) bindings[4];
        this.statusPanel.setTag(null);
        this.labelText = (TextView) bindings[5];
        this.labelText.setTag(null);
        this.fabReturn = (FloatingActionButton) bindings[6];
        this.fabReturn.setTag(null);
        this.actionButton = (Button) bindings[9];
        this.actionButton.setTag(null);
        this.buttonRegister = (RentalCardBinding) bindings[15];
        this.setContainedBinding(this.buttonRegister);
        // Stores this binding on the root view so it can be fetched back from the view later.
        this.setRootTag(root);
        // The id passed to each listener is what _internalCallbackOnClick receives: 1 is the close
        // fab, 2 the label text, 3 the return fab, and 4 the action button.
        this.fabReturnClick = new OnClickListener(this, 3);
        this.actionButtonClick = new OnClickListener(this, 4);
        this.fabCloseClick = new OnClickListener(this, 1);
        this.labelClick = new OnClickListener(this, 2);
        // Must run last: invalidateAll calls invalidateAll on every nested binding, so all of them
        // have to be assigned first.
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Only the read of dirtyFlags is locked; the children are asked outside the lock and guard
        // their own state.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.subscriptionWaitTime.hasPendingBindings()) {
            return true;
        }
        if (this.progressView.hasPendingBindings()) {
            return true;
        }
        if (this.buttonRegister.hasPendingBindings()) {
            return true;
        }
        if (this.buttonReturn.hasPendingBindings()) {
            return true;
        }
        if (this.buttonContact.hasPendingBindings()) {
            return true;
        }
        if (this.buttonCancel.hasPendingBindings()) {
            return true;
        }
        if (this.buttonBack.hasPendingBindings()) {
            return true;
        }
        if (this.blockMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    /**
     * Marks this binding and every nested binding as needing a complete rebind, then asks for a
     * rebind pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, leaving only bit 37: 137438953472 =
            // 1L << 37 = 0x2000000000. Every setter mask in executeBindings() contains this bit, so it means
            // "rebind everything". It is also the only bit that applies the constant strings,
            // colors and click listeners.
            this.dirtyFlags = 137438953472L;
        }
        // Children are invalidated one by one because the rebind-all bit here only covers this
        // binding's own setters; the children's own values need their own invalidation.
        this.subscriptionWaitTime.invalidateAll();
        this.progressView.invalidateAll();
        this.buttonRegister.invalidateAll();
        this.buttonReturn.invalidateAll();
        this.buttonContact.invalidateAll();
        this.buttonCancel.invalidateAll();
        this.buttonBack.invalidateAll();
        this.blockMessage.invalidateAll();
        // Schedules executeBindings rather than running it, so several invalidations in a row lead
        // to one pass.
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeBoolObservable((ButtonViewModel) object, fieldId);
            }
            case 1: {
                return this.onChangeWaitTimeObservable((SubscriptionCountdown) object, fieldId);
            }
            case 2: {
                return this.onChangeTextObservable((ButtonViewModel) object, fieldId);
            }
            case 3: {
                return this.onChangeBannerModel((BottomSheetViewModel) object, fieldId);
            }
            case 4: {
                return this.onChangeEnabledObservable((ButtonViewModel) object, fieldId);
            }
            case 5: {
                return this.onChangeColorObservable((ButtonViewModel) object, fieldId);
            }
            case 6: {
                return this.onChangeTitleObservable((ButtonViewModel) object, fieldId);
            }
            case 7: {
                return this.onChangeMessageObservable((ColorListViewModel) object, fieldId);
            }
            case 8: {
                return this.onChangeListObservable((CarouselViewModel) object, fieldId);
            }
            case 9: {
                return this.onChangeButtonModel((RentalCardBinding) object, fieldId);
            }
            case 10: {
                return this.onChangeMessageVisibility((ColorListViewModel) object, fieldId);
            }
            case 11: {
                return this.onChangeLabelObservable((ButtonViewModel) object, fieldId);
            }
            case 12: {
                return this.onChangeSubtitleObservable((ButtonViewModel) object, fieldId);
            }
            case 13: {
                return this.onChangeIconObservable((ButtonViewModel) object, fieldId);
            }
            case 14: {
                return this.onChangeGroupObservable((ItemState) object, fieldId);
            }
            case 15: {
                return this.onChangeAgreementState((AgreementState) object, fieldId);
            }
            case 16: {
                return this.onChangeViewModel((MapPresenter) object, fieldId);
            }
            // Unknown slots report no change, so nothing is scheduled.
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 0 holds the contact button. Field id 0 means the whole object changed and sets bit 0.
     * Any other field id returns false and triggers no rebind, which is the pattern every handler
     * below follows for ids it does not list.
     */
    private boolean onChangeBoolObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 1 holds the wait-time view model; a whole-object change sets bit 1, which re-reads it
     * and hands it to the subscriptionWaitTime binding.
     */
    private boolean onChangeWaitTimeObservable(final SubscriptionCountdown subscriptionCountdown, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 2 holds the return-back button; bit 2 re-applies it to the buttonBack card.
     */
    private boolean onChangeTextObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field id 7 sets bit 17, which executeBindings() uses only for the bottom sheet state, not the callback.
     */
    private boolean onChangeBannerModel(final BottomSheetViewModel bottomSheetViewModel, final int n) {
        // Slot 3 holds the bottom sheet model. Field id 0 sets bit 3, which refreshes both the
        // callback and the state.
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 7: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 4 holds the tracking button; bit 4 re-applies it to the buttonRegister card.
     */
    private boolean onChangeEnabledObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field id 63 sets bit 18, which executeBindings() uses only to refresh the close fab's shown state.
     */
    private boolean onChangeColorObservable(final ButtonViewModel buttonViewModel, final int n) {
        // Slot 5 holds the bottom sheet fab. Field id 0 sets bit 5, which re-registers the fab and
        // refreshes its shown state.
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 6 holds the change button; bit 6 re-applies it to the buttonCancel card.
     */
    private boolean onChangeTitleObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 7 holds the swipe-refresh model; bit 7 hands it to the progress binding.
     */
    private boolean onChangeMessageObservable(final ColorListViewModel colorListViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Each accepted field id maps to one bit from 19 to 29, so executeBindings() can re-read just the matching
     * carousel property. Field id 0 (bit 8) re-reads all of them.
     */
    private boolean onChangeListObservable(final CarouselViewModel<CarouselAdapter> carouselViewModel, final int n) {
        // Slot 8 holds the carousel model. Examples of the mapping: field id 1 sets bit 19
        // (adapter), 21 sets bit 20 (expand state), 22, 29, 30 and 31 set bits 21 to 24 (the
        // recycler setup), 41 sets bit 26, 44 sets bit 27 (scrollbar fading), 45 sets bit 25
        // (selection listener), 47 sets bit 28 (smooth scroll) and 48 sets bit 29 (snap helper).
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 1: {
                synchronized (this) {
                    this.dirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 21: {
                synchronized (this) {
                    this.dirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 22: {
                synchronized (this) {
                    this.dirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 29: {
                synchronized (this) {
                    this.dirtyFlags |= 0x400000L;
                }
                return true;
            }
            case 30: {
                synchronized (this) {
                    this.dirtyFlags |= 0x800000L;
                }
                return true;
            }
            case 31: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 45: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 41: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4000000L;
                }
                return true;
            }
            case 44: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8000000L;
                }
                return true;
            }
            case 47: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10000000L;
                }
                return true;
            }
            case 48: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 9 sets bit 9, which the outer mask in executeBindings leaves out.
     */
    private boolean onChangeButtonModel(final RentalCardBinding rentalCardBinding, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x200L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 10 holds the bottom-sheet-state model; bit 10 passes it to the blockMessage binding.
     */
    private boolean onChangeMessageVisibility(final ColorListViewModel colorListViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x400L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 11 holds the unlock button; bit 11 re-applies it to the buttonReturn card.
     */
    private boolean onChangeLabelObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x800L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 12 holds the wait-time button. Field id 0 sets bit 12 and re-registers it; field id 63
     * sets bit 30, which only re-reads its visibility for the two header views.
     */
    private boolean onChangeSubtitleObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 13 holds the return fab. Field id 0 sets bit 13; field id 63 sets bit 31, which only
     * refreshes whether the return fab is shown.
     */
    private boolean onChangeIconObservable(final ButtonViewModel buttonViewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    this.dirtyFlags |= 0x80000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field id 63 (bit 32) drives the pricing visibility and field id 52 (bit 33) the pricing
     * text. executeBindings() keeps the two apart.
     */
    private boolean onChangeGroupObservable(final ItemState itemState, final int n) {
        // Slot 14 holds the pricing view.
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    this.dirtyFlags |= 0x100000000L;
                }
                return true;
            }
            case 52: {
                synchronized (this) {
                    this.dirtyFlags |= 0x200000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 15 holds the map toggle. Field id 0 sets bit 15; field id 63 sets bit 34, which only
     * recomputes the map overlay visibility.
     */
    private boolean onChangeAgreementState(final AgreementState agreementState, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                    this.dirtyFlags |= 0x400000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Slot 16 holds the presenter itself. Field id 0 sets bit 16 and recomputes everything
     * presenter-derived; field id 12 sets bit 35, which only re-reads the carousel position for
     * the progress view; field id 56 sets bit 36, which only re-reads the return fab's top margin.
     */
    private boolean onChangeViewModel(final MapPresenter viewModel, final int n) {
        switch (n) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 12: {
                synchronized (this) {
                    this.dirtyFlags |= 0x800000000L;
                }
                return true;
            }
            case 56: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1000000000L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Re-points slot 16 so changes on the new presenter reach onChangeViewModel, then marks bit
     * 16. Every presenter-derived mask in executeBindings() contains bit 16, so all of them are recomputed.
     */
    public void setViewModel(@Nullable final MapPresenter viewModel) {
        // Re-registering before the field is assigned makes the listener follow the new presenter;
        // passing null drops the old registration, so the old presenter's changes stop arriving.
        this.updateRegistration(16, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10000L;
        }
        // Notifies listeners of this binding that property id 62 changed.
        this.notifyPropertyChanged(62);
        // Only schedules a rebind; the new presenter reaches the views on the next executeBindings
        // pass.
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        // Runs on the UI thread when a rebind is due. It computes each value whose mask matches,
        // writes the values to the views with the same masks, and then lets the nested bindings
        // run.
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change reported while this pass
            // runs sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so the whole pass works from one presenter even if setViewModel is called
        // meanwhile.
        MapPresenter viewModel = this.viewModel;
        int waitTimeVisibility;
        CarouselAdapter carouselAdapter;
        CarouselRecyclerView.ExpandState expandState;
        CarouselRecyclerView.SelectedPositionListener selectedPositionListener;
        Integer offlineTextRes;
        Boolean loading;
        int bottomSheetState;
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
        Integer scrollPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        boolean animate;
        RecyclerView.LayoutManager layoutManager;
        int mapOverlayVisibility;
        ColorListViewModel bottomSheetStateModel;
        MapHandler touchHandler;
        ButtonViewModel unlockButton;
        ButtonViewModel contactButton;
        ButtonViewModel changeButton;
        ButtonViewModel returnBackButton;
        boolean bottomSheetFabVisible;
        SubscriptionCountdown waitTimeView;
        int carouselPosition;
        ColorListViewModel swipeRefresh;
        CharSequence pricingText;
        boolean returnFabVisible;
        int margin;
        ButtonViewModel registerButton;
        RecyclerView.ItemDecoration itemDecoration;
        int pricingVisibility;
        // Every mask in this method contains bit 37 (0x2000000000, the value invalidateAll() stores), and all
        // but the constant block also contain bit 16 (0x10000, set by setViewModel). A full rebind
        // or a new presenter therefore recomputes everything. This outer mask covers bits 0-37
        // except bit 9 (0x200, local field 9). No block below tests bit 9, so a change reported
        // only there rebinds nothing in this class.
        if ((dirtyFlags & 0x3ffffffdffL) != 0L) {
            if ((dirtyFlags & 0x2000010001L) != 0L) {
                if (viewModel != null) {
                    contactButton = viewModel.getContact();
                } else {
                    contactButton = null;
                }
                // updateRegistration swaps the slot to the new object, and passing null clears it.
                // Re-registering on each presenter-wide change keeps the slot pointed at whatever
                // object the presenter returns now. The same pattern holds in each block below.
                this.updateRegistration(0, contactButton);
            } else {
                // Placeholder only: the setter that uses this value tests the same mask, so a
                // skipped block never writes its default to a view.
                contactButton = null;
            }
            if ((dirtyFlags & 0x2000010002L) != 0L) {
                if (viewModel != null) {
                    waitTimeView = viewModel.getWaitTimeView();
                } else {
                    waitTimeView = null;
                }
                this.updateRegistration(1, waitTimeView);
            } else {
                waitTimeView = null;
            }
            if ((dirtyFlags & 0x2000010004L) != 0L) {
                if (viewModel != null) {
                    returnBackButton = viewModel.getReturnBack();
                } else {
                    returnBackButton = null;
                }
                this.updateRegistration(2, returnBackButton);
            } else {
                returnBackButton = null;
            }
            // This block also runs on bit 17 alone (bottom sheet field id 7), but then only the
            // state is re-read.
            if ((dirtyFlags & 0x2000030008L) != 0L) {
                BottomSheetViewModel bottomSheetModel;
                if (viewModel != null) {
                    bottomSheetModel = viewModel.getBottomSheet();
                } else {
                    bottomSheetModel = null;
                }
                this.updateRegistration(3, bottomSheetModel);
                // With only bit 17 dirty, the callback stays null here, and its setter below,
                // which does not test bit 17, is skipped.
                bottomSheetCallback = (dirtyFlags & 0x2000010008L) != 0L && bottomSheetModel != null ? bottomSheetModel.callback : null;
                // A missing model gives state 0.
                bottomSheetState = bottomSheetModel != null ? bottomSheetModel.getState() : 0;
            } else {
                bottomSheetState = 0;
                bottomSheetCallback = null;
            }
            if ((dirtyFlags & 0x2000010010L) != 0L) {
                if (viewModel != null) {
                    registerButton = viewModel.getTracking();
                } else {
                    registerButton = null;
                }
                this.updateRegistration(4, registerButton);
            } else {
                registerButton = null;
            }
            // Runs on bit 35 (presenter field id 12) as well as bit 16 and 37; with a null
            // presenter the position is 0.
            if ((dirtyFlags & 0x2800010000L) != 0L && viewModel != null) {
                carouselPosition = viewModel.getCarouselPosition();
            } else {
                carouselPosition = 0;
            }
            if ((dirtyFlags & 0x2000050020L) != 0L) {
                ButtonViewModel bottomSheetFab;
                if (viewModel != null) {
                    bottomSheetFab = viewModel.getBottomSheetFab();
                } else {
                    bottomSheetFab = null;
                }
                this.updateRegistration(5, bottomSheetFab);
                if (bottomSheetFab != null) {
                    // A null fab counts as not shown.
                    bottomSheetFabVisible = bottomSheetFab.isVisible();
                } else {
                    bottomSheetFabVisible = false;
                }
            } else {
                bottomSheetFabVisible = false;
            }
            if ((dirtyFlags & 0x2000010040L) != 0L) {
                if (viewModel != null) {
                    changeButton = viewModel.getChange();
                } else {
                    changeButton = null;
                }
                this.updateRegistration(6, changeButton);
            } else {
                changeButton = null;
            }
            if ((dirtyFlags & 0x2000010080L) != 0L) {
                if (viewModel != null) {
                    swipeRefresh = viewModel.getSwipeRefresh();
                } else {
                    swipeRefresh = null;
                }
                this.updateRegistration(7, swipeRefresh);
            } else {
                swipeRefresh = null;
            }
            // Any carousel bit from 19 to 29 re-reads the carousel model, but each property has
            // its own sub-mask. Example: carousel field id 47 sets bit 28, so only scrollPosition
            // is read here and only smoothScrollToPosition runs below; the other locals stay null
            // and their setters are skipped.
            if ((dirtyFlags & 0x203ff90100L) != 0L) {
                CarouselViewModel carouselViewModel;
                if (viewModel != null) {
                    carouselViewModel = viewModel.getCarouselViewModel();
                } else {
                    carouselViewModel = null;
                }
                this.updateRegistration(8, carouselViewModel);
                if ((dirtyFlags & 0x2002010100L) != 0L && carouselViewModel != null) {
                    selectedPositionListener = carouselViewModel.asCarouselListener();
                } else {
                    selectedPositionListener = null;
                }
                // Bits 21 to 24 (carousel field ids 22, 29, 30 and 31) re-read all four recycler
                // setup values together, because setupRecyclerView takes them in one call.
                if ((dirtyFlags & 0x2001e10100L) != 0L && carouselViewModel != null) {
                    itemAnimator = carouselViewModel.itemAnimator;
                    itemDecoration = carouselViewModel.itemDecoration;
                    layoutManager = carouselViewModel.getLayoutManager();
                    animate = carouselViewModel.isAnimate();
                } else {
                    itemDecoration = null;
                    layoutManager = null;
                    animate = false;
                    itemAnimator = null;
                }
                if ((dirtyFlags & 0x2010010100L) != 0L && carouselViewModel != null) {
                    scrollPosition = carouselViewModel.scrollPosition;
                } else {
                    scrollPosition = null;
                }
                if ((dirtyFlags & 0x2008010100L) != 0L && carouselViewModel != null) {
                    loading = carouselViewModel.loading;
                } else {
                    loading = null;
                }
                if ((dirtyFlags & 0x2020010100L) != 0L && carouselViewModel != null) {
                    snapHelper = carouselViewModel.getSnapHelper();
                } else {
                    snapHelper = null;
                }
                if ((dirtyFlags & 0x2004010100L) != 0L && carouselViewModel != null) {
                    offlineTextRes = carouselViewModel.offlineTextRes;
                } else {
                    offlineTextRes = null;
                }
                if ((dirtyFlags & 0x2000090100L) != 0L && carouselViewModel != null) {
                    // The model's adapter is cast to CarouselAdapter; any other adapter type would
                    // throw ClassCastException here.
                    carouselAdapter = (CarouselAdapter) carouselViewModel.adapter;
                } else {
                    carouselAdapter = null;
                }
                if ((dirtyFlags & 0x2000110100L) != 0L && carouselViewModel != null) {
                    expandState = carouselViewModel.getExpandState();
                } else {
                    expandState = null;
                }
            } else {
                snapHelper = null;
                carouselAdapter = null;
                layoutManager = null;
                animate = false;
                selectedPositionListener = null;
                itemAnimator = null;
                expandState = null;
                itemDecoration = null;
                scrollPosition = null;
                loading = null;
                offlineTextRes = null;
            }
            if ((dirtyFlags & 0x2000010400L) != 0L) {
                if (viewModel != null) {
                    bottomSheetStateModel = viewModel.getBottomSheetState();
                } else {
                    bottomSheetStateModel = null;
                }
                this.updateRegistration(10, bottomSheetStateModel);
            } else {
                bottomSheetStateModel = null;
            }
            // The handler is created once and reused; attaching it to the current presenter
            // returns the same handler, which is then set as the touch listener. With a null
            // presenter the listener becomes null, so touches are no longer forwarded.
            if ((dirtyFlags & 0x2000010000L) != 0L && viewModel != null) {
                MapHandler handler;
                if (this.mapHandler == null) {
                    handler = new MapHandler();
                    this.mapHandler = handler;
                } else {
                    handler = this.mapHandler;
                }
                touchHandler = handler.attachViewModel(viewModel);
            } else {
                touchHandler = null;
            }
            if ((dirtyFlags & 0x2000010800L) != 0L) {
                if (viewModel != null) {
                    unlockButton = viewModel.getUnlock();
                } else {
                    unlockButton = null;
                }
                this.updateRegistration(11, unlockButton);
            } else {
                unlockButton = null;
            }
            // Bit 36 comes from presenter field id 56; a null presenter gives a margin of 0.
            if ((dirtyFlags & 0x3000010000L) != 0L && viewModel != null) {
                margin = viewModel.getMargin();
            } else {
                margin = 0;
            }
            // Kept in a local so the visibility block can tell whether it was entered because of a
            // wait-time change (bits 12 or 30) or a full or presenter-wide refresh.
            long waitTimeDirty = dirtyFlags & 0x2040011000L;
            if (waitTimeDirty != 0L) {
                ButtonViewModel waitTimeButton;
                if (viewModel != null) {
                    waitTimeButton = viewModel.getWaitTimeButton();
                } else {
                    waitTimeButton = null;
                }
                this.updateRegistration(12, waitTimeButton);
                boolean waitTimeVisible;
                if (waitTimeButton != null) {
                    waitTimeVisible = waitTimeButton.isVisible();
                } else {
                    waitTimeVisible = false;
                }
                if (waitTimeDirty != 0L) {
                    // Sets bit 39 when visible and bit 38 otherwise, in the local copy only; the
                    // field keeps the value cleared above.
                    dirtyFlags |= waitTimeVisible ? 549755813888L : 274877906944L;
                }
                // 8 is View.GONE and 0 is View.VISIBLE. Example: a wait-time button reporting not
                // visible yields 8, and both header views are removed from layout.
                if (!waitTimeVisible) {
                    waitTimeVisibility = 8;
                } else {
                    waitTimeVisibility = 0;
                }
            } else {
                waitTimeVisibility = 0;
            }
            if ((dirtyFlags & 0x2080012000L) != 0L) {
                ButtonViewModel returnFab;
                if (viewModel != null) {
                    returnFab = viewModel.getFab();
                } else {
                    returnFab = null;
                }
                this.updateRegistration(13, returnFab);
                if (returnFab != null) {
                    returnFabVisible = returnFab.isVisible();
                } else {
                    returnFabVisible = false;
                }
            } else {
                returnFabVisible = false;
            }
            // Entered on bits 32 or 33 as well as 14, 16 and 37. Example: pricing field id 52 sets
            // bit 33; the visibility sub-mask below does not match, so only the text is re-read
            // and only the label text is set.
            if ((dirtyFlags & 0x2300014000L) != 0L) {
                ItemState pricingView;
                if (viewModel != null) {
                    pricingView = viewModel.getPricingView();
                } else {
                    pricingView = null;
                }
                this.updateRegistration(14, pricingView);
                // Bit 32 (pricing field id 63) is the visibility-only trigger.
                long pricingDirty = dirtyFlags & 0x2100014000L;
                if (pricingDirty != 0L) {
                    boolean pricingVisible;
                    if (pricingView != null) {
                        pricingVisible = pricingView.isVisible();
                    } else {
                        pricingVisible = false;
                    }
                    if (pricingDirty != 0L) {
                        // Sets bit 41 for visible and bit 40 otherwise in the local copy, which
                        // nothing later in this pass tests.
                        dirtyFlags |= pricingVisible ? 2199023255552L : 1099511627776L;
                    }
                    if (!pricingVisible) {
                        pricingVisibility = 8;
                    } else {
                        pricingVisibility = 0;
                    }
                } else {
                    pricingVisibility = 0;
                }
                if ((dirtyFlags & 0x2200014000L) != 0L && pricingView != null) {
                    pricingText = pricingView.getText();
                } else {
                    pricingText = null;
                }
            } else {
                pricingVisibility = 0;
                pricingText = null;
            }
            // Entered on bit 15, 16, 34 or 37. The overlay is shown only when the toggle reports
            // visible; a null toggle hides it.
            long mapToggleDirty = dirtyFlags & 0x2400018000L;
            if (mapToggleDirty != 0L) {
                AgreementState mapToggle;
                if (viewModel != null) {
                    mapToggle = viewModel.getMapToggle();
                } else {
                    mapToggle = null;
                }
                this.updateRegistration(15, mapToggle);
                boolean mapToggleVisible;
                if (mapToggle != null) {
                    mapToggleVisible = mapToggle.isVisible();
                } else {
                    mapToggleVisible = false;
                }
                if (mapToggleDirty != 0L) {
                    // Sets bit 43 for visible and bit 42 otherwise in the local copy only.
                    dirtyFlags |= mapToggleVisible ? 8796093022208L : 4398046511104L;
                }
                mapOverlayVisibility = mapToggleVisible ? 0 : 8;
            } else {
                mapOverlayVisibility = 0;
            }
        } else {
            waitTimeVisibility = 0;
            carouselAdapter = null;
            expandState = null;
            selectedPositionListener = null;
            offlineTextRes = null;
            loading = null;
            bottomSheetState = 0;
            bottomSheetCallback = null;
            scrollPosition = null;
            snapHelper = null;
            itemDecoration = null;
            itemAnimator = null;
            animate = false;
            layoutManager = null;
            mapOverlayVisibility = 0;
            bottomSheetStateModel = null;
            touchHandler = null;
            unlockButton = null;
            contactButton = null;
            changeButton = null;
            returnBackButton = null;
            bottomSheetFabVisible = false;
            waitTimeView = null;
            carouselPosition = 0;
            swipeRefresh = null;
            pricingVisibility = 0;
            pricingText = null;
            returnFabVisible = false;
            margin = 0;
            registerButton = null;
        }
        // From here on each setter tests the same mask as the block that computed its value, so
        // views are only touched for values that were actually recomputed in this pass.
        if ((dirtyFlags & 0x2040011000L) != 0L) {
            this.headerView.setVisibility(waitTimeVisibility);
            this.headerLayout.setVisibility(waitTimeVisibility);
        }
        if ((dirtyFlags & 0x2000010008L) != 0L) {
            // Only runs on bits 3, 16 or 37, never on bit 17 alone.
            BottomSheetBindings.setBottomSheetCallback2(this.bottomSheet, bottomSheetCallback);
        }
        if ((dirtyFlags & 0x2000030008L) != 0L) {
            // Runs on bit 17 too, so a bottom sheet field id 7 change re-applies only the state.
            BottomSheetBindings.setBottomSheetState(this.bottomSheet, bottomSheetState);
        }
        if ((dirtyFlags & 0x2000090100L) != 0L) {
            RecyclerViewBindings.setAdapter(this.carousel, carouselAdapter);
        }
        if ((dirtyFlags & 0x2000110100L) != 0L) {
            CarouselBindings.setCarouselState(this.carousel, expandState);
        }
        if ((dirtyFlags & 0x2002010100L) != 0L) {
            CarouselBindings.setSelectedPositionChangeListener(this.carousel, selectedPositionListener);
        }
        if ((dirtyFlags & 0x2004010100L) != 0L) {
            // Runs on bit 26 (carousel field id 41).
            RecyclerViewBindings.scrollToPosition(this.carousel, offlineTextRes);
        }
        if ((dirtyFlags & 0x2008010100L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.carousel, loading);
        }
        if ((dirtyFlags & 0x2010010100L) != 0L) {
            RecyclerViewBindings.smoothScrollToPosition(this.carousel, scrollPosition);
        }
        if ((dirtyFlags & 0x2020010100L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.carousel, snapHelper);
        }
        if ((dirtyFlags & 0x2001e10100L) != 0L) {
            // All four setup values are passed together, so a change to any of them reapplies the
            // whole set.
            RecyclerViewBindings.setupRecyclerView(this.carousel, animate, itemAnimator, layoutManager, itemDecoration);
        }
        if ((dirtyFlags & 0x2400018000L) != 0L) {
            this.mapOverlay.setVisibility(mapOverlayVisibility);
        }
        // Only a full rebind reaches this block. The strings, colors and listeners here do not
        // depend on the presenter, so they are written once after construction and after each
        // invalidateAll.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            this.blockMessage.setSubtitleText(this.getRoot().getResources().getString(R.string.screen_main_map_scooter_being_returned_msg));
            this.blockMessage.setTitleText(this.getRoot().getResources().getString(R.string.screen_main_map_scooter_being_returned_title));
            // Colors are resolved from the root view's resources on each full rebind and boxed
            // because the nested card bindings take Integer.
            this.buttonReturn.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.buttonReturn.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_white)));
            this.buttonReturn.setTextColor(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_blue_middle)));
            this.buttonContact.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.buttonContact.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_white)));
            this.buttonContact.setText(this.getRoot().getResources().getString(R.string.screen_main_map_contact));
            this.buttonContact.setTextColor(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_blue_middle)));
            this.buttonCancel.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.buttonCancel.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_white)));
            this.buttonCancel.setTextColor(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_blue_middle)));
            this.buttonBack.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.buttonBack.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.buttonBack.setText(this.getRoot().getResources().getString(R.string.screen_main_map_return_back));
            // Listeners are attached once here; they read the presenter at click time, so they
            // stay valid across setViewModel calls without being re-attached.
            this.fabClose.setOnClickListener(this.fabCloseClick);
            this.labelText.setOnClickListener(this.labelClick);
            this.fabReturn.setOnClickListener(this.fabReturnClick);
            this.actionButton.setOnClickListener(this.actionButtonClick);
            this.buttonRegister.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.buttonRegister.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.buttonRegister.setText(this.getRoot().getResources().getString(R.string.screen_main_map_register));
        }
        if ((dirtyFlags & 0x2000010400L) != 0L) {
            this.blockMessage.setModel(bottomSheetStateModel);
        }
        if ((dirtyFlags & 0x2000010000L) != 0L) {
            // A null handler removes the touch listener.
            ViewBindings.setTouchListener(this.touchLayout, touchHandler);
        }
        if ((dirtyFlags & 0x2000010800L) != 0L) {
            this.buttonReturn.setRental(unlockButton);
        }
        if ((dirtyFlags & 0x2000010001L) != 0L) {
            this.buttonContact.setRental(contactButton);
        }
        if ((dirtyFlags & 0x2000010040L) != 0L) {
            this.buttonCancel.setRental(changeButton);
        }
        if ((dirtyFlags & 0x2000010004L) != 0L) {
            this.buttonBack.setRental(returnBackButton);
        }
        if ((dirtyFlags & 0x2000050020L) != 0L) {
            ViewBindings.setFabShown(this.fabClose, bottomSheetFabVisible);
        }
        if ((dirtyFlags & 0x2000010002L) != 0L) {
            this.subscriptionWaitTime.setItemState(waitTimeView);
        }
        if ((dirtyFlags & 0x2800010000L) != 0L) {
            // The carousel position from the presenter is boxed and passed as the progress view's
            // progress.
            this.progressView.setProgress(Integer.valueOf(carouselPosition));
        }
        if ((dirtyFlags & 0x2000010080L) != 0L) {
            this.progressView.setModel(swipeRefresh);
        }
        if ((dirtyFlags & 0x2100014000L) != 0L) {
            // Visibility changes go through an animating adapter rather than setVisibility.
            ViewBindings.animatePricingVisibility(this.statusPanel, pricingVisibility);
        }
        if ((dirtyFlags & 0x2200014000L) != 0L) {
            TextViewBindingAdapter.setText(this.labelText, pricingText);
        }
        if ((dirtyFlags & 0x2080012000L) != 0L) {
            ViewBindings.setFabShown(this.fabReturn, returnFabVisible);
        }
        if ((dirtyFlags & 0x3000010000L) != 0L) {
            ViewBindings.setTopMargin(this.fabReturn, margin);
        }
        if ((dirtyFlags & 0x2000010010L) != 0L) {
            this.buttonRegister.setRental(registerButton);
        }
        // Nested bindings run after this binding has pushed new models into them, so they render
        // those values in the same frame.
        executeBindingsOn(this.subscriptionWaitTime);
        executeBindingsOn(this.progressView);
        executeBindingsOn(this.buttonRegister);
        executeBindingsOn(this.buttonReturn);
        executeBindingsOn(this.buttonContact);
        executeBindingsOn(this.buttonCancel);
        executeBindingsOn(this.buttonBack);
        executeBindingsOn(this.blockMessage);
    }
    
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        ButtonViewModel button;
        switch (n) {
            case 1: {
                // Read at click time, so a click after setViewModel(null) does nothing.
                final MapPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    button = viewModel.getBottomSheetFab();
                    if (button != null) {
                        break;
                    }
                }
                return;
            }
            case 2: {
                final MapPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    // The label click goes to the pricing view's own onClick rather than to a
                    // button model, so it returns directly instead of breaking out.
                    final ItemState pricingView = viewModel.getPricingView();
                    if (pricingView != null) {
                        pricingView.onClick();
                        return;
                    }
                }
                return;
            }
            case 3: {
                final MapPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    button = viewModel.getFab();
                    if (button != null) {
                        break;
                    }
                }
                return;
            }
            case 4: {
                final MapPresenter viewModel = this.viewModel;
                if (viewModel != null) {
                    button = viewModel.getWaitTimeButton();
                    if (button != null) {
                        break;
                    }
                }
                return;
            }
            default: {
                return;
            }
        }
        // Reached only from cases 1, 3 and 4 with a non-null button.
        button.onClick();
    }
    
    static {
        // Lays out the included layouts for mapBindings: index 0 (the coordinator root) includes
        // the block message at slot 20; index 10 (the bottom sheet) includes four card buttons at
        // slots 16 to 19; index 3 (the info panel) includes the wait time row, progress and
        // register card at slots 13 to 15.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, new String[] { "view_block_interface_message" }, new int[] { 20 }, new int[] { R.layout.view_block_interface_message });
        sIncludes.setIncludes(10, new String[] { "view_card_button", "view_card_button", "view_card_button", "view_card_button" }, new int[] { 16, 17, 18, 19 }, new int[] { R.layout.view_card_button, R.layout.view_card_button, R.layout.view_card_button, R.layout.view_card_button });
        sIncludes.setIncludes(3, new String[] { "view_subscription_wait_time", "view_progress", "view_card_button" }, new int[] { 13, 14, 15 }, new int[] { R.layout.view_subscription_wait_time, R.layout.view_progress, R.layout.view_card_button });
        (sViewsWithIds = new SparseIntArray()).put(R.id.map, 21);
    }
    
    // Forwards touches on the map container to the view model
    public static class MapHandler implements TouchLayout.TouchListener
    {
        /**
         * The presenter from the most recent attach; onTouch calls it directly.
         */
        private MapPresenter viewModel;
        
        /**
         * Stores the presenter and returns this handler, or null when the presenter is null, so
         * the caller can pass the result straight to the touch-listener setter and clear it in
         * that case.
         */
        public MapHandler attachViewModel(final MapPresenter viewModel) {
            this.viewModel = viewModel;
            Object o;
            if (viewModel == null) {
                o = null;
            }
            else {
                o = this;
            }
            return (MapHandler)o;
        }
        
        @Override
        public void onTouch() {
            this.viewModel.emitEvent();
        }
    }
}
