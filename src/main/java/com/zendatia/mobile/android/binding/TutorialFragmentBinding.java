/*
 * Binds the tutorial screen's views and two included sub-bindings to a TutorialViewModel. Each
 * observable the view model exposes is registered in its own local slot, and its change callback
 * sets a bit in dirtyFlags; setViewModel and invalidateAll set broader bits. executeBindings then
 * takes and clears those bits under the object lock, re-reads only the view-model fields whose
 * masks intersect them, and pushes the results into the title text, the image, the container
 * visibility and the included progress and card bindings. Only access to dirtyFlags is
 * synchronized on this binding; the view writes run outside the lock.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.main.map.TutorialViewModel;

public class TutorialFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        // The root, at index 0, includes view_progress and view_card_button, whose bindings land
        // at indexes 4 and 5 of the array mapBindings returns; the constructor reads them from
        // there.
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{4, 5},
                new int[]{R.layout.view_progress, R.layout.view_card_button});

        // No views are looked up by id, only through the binding tags that mapBindings resolves.
        sViewsWithIds = null;
    }

    /**
     * Bit set of pending work: bits 0x1 to 0x200 each mark one observable or one property of it,
     * 0x400 marks a full refresh, and -1 keeps everything pending until the constructor's
     * invalidateAll narrows it to 0x400.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout root;

    @Nullable
    public final RentalCardBinding viewCardButton;

    @Nullable
    private final ProgressBarBinding viewProgress;

    @NonNull
    private final TextView title;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView image;

    @Nullable
    private TutorialViewModel viewModel;

    public TutorialFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of local observable slots, ids 0 to 6, shared by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 7);

        // Walks the inflated tree and returns six entries indexed by binding tag: 0 root, 1
        // container, 2 image, 3 title, 4 and 5 the included bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, TutorialFragmentBinding.sIncludes, TutorialFragmentBinding.sViewsWithIds);

        viewCardButton = (RentalCardBinding) bindings[5];
        // Makes this binding the container of the included one, so its rebinds are driven through
        // this binding.
        this.setContainedBinding(viewCardButton);

        container = (FrameLayout) bindings[1];
        // Clearing the tag removes the marker that mapBindings matched on.
        container.setTag(null);

        image = (ImageView) bindings[2];
        image.setTag(null);

        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);

        this.viewProgress = (ProgressBarBinding) bindings[4];
        this.setContainedBinding(viewProgress);

        this.title = (TextView) bindings[3];
        this.title.setTag(null);

        setRootTag(root);

        // Schedules the first full pass, so views show view-model values as soon as one is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any local bit is set, or if either included binding has work of its own.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (viewProgress.hasPendingBindings()) {
            return true;
        }

        if (viewCardButton.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing into them: 0x400 is part of every read mask in
            // executeBindings, so the next pass re-reads all fields and also applies the
            // resource-based card colors and text.
            dirtyFlags = 0x400L;
        }

        // The included bindings are invalidated too, so their own full pass runs when
        // executeBindingsOn reaches them.
        viewProgress.invalidateAll();

        viewCardButton.invalidateAll();

        requestRebind();
    }

    @NonNull
    public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached; the caller places the returned root view.
        return bind(inflater.inflate(R.layout.fragment_tutorial, null, false), bindingComponent);
    }

    @NonNull
    public static TutorialFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag on the root identifies this layout, so a different view fails here rather than
        // with a cast error in the constructor.
        if (!"layout/fragment_tutorial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TutorialFragmentBinding(bindingComponent, view);
    }

    private boolean onChangeStatusObservable(AgreementState object, int fieldId) {
        // Field id 0 signals that the whole object changed, and 63 is the one property tracked on
        // it. Both feed mask 0x660 in executeBindings, which recomputes the container's
        // visibility.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 63: {
                synchronized (this) {
                        dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitleObservable(ButtonViewModel object, int fieldId) {
        // Only whole-object changes are tracked; they reach the card button's rental value through
        // mask 0x441.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeImageObservable(IconItem object, int fieldId) {
        // Ids 0 and 16 both feed mask 0x550, which calls getIcon again and sets the image.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 16: {
                synchronized (this) {
                        dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubtitleObservable(ItemState object, int fieldId) {
        // Bits 0x4 and 0x80 fall under mask 0x4c4, which calls getText again for the title view.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 52: {
                synchronized (this) {
                        dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewCardButton(RentalCardBinding ViewCardButton, int fieldId) {
        // Sets 0x2, which none of the read or write masks in executeBindings include, so this
        // change re-reads no view-model field; the included binding still runs through
        // executeBindingsOn.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingState(ColorListViewModel ColorListViewModel, int fieldId) {
        // 0x8 falls under mask 0x448, which passes progressIndicator to the progress binding.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(TutorialViewModel Model, int fieldId) {
        // 0x40 is in every read mask, so a change of the view model object itself refreshes every
        // bound field.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable TutorialViewModel Model) {
        // Moves the slot-6 listener from the previous view model to this one before storing it, so
        // the old one no longer triggers rebinds; a null argument only removes the listener.
        updateRegistration(6, Model);
        this.viewModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        // Tells listeners on this binding that variable id 62 changed.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each slot number passed to updateRegistration to its handler; slot numbers here
        // must match those in executeBindings and setViewModel. A true result tells the base class
        // that the change matters and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleObservable((ButtonViewModel) object, fieldId);
            case 1 :
                return onChangeViewCardButton((RentalCardBinding) object, fieldId);
            case 2 :
                return onChangeSubtitleObservable((ItemState) object, fieldId);
            case 3 :
                return onChangeLoadingState((ColorListViewModel) object, fieldId);
            case 4 :
                return onChangeImageObservable((IconItem) object, fieldId);
            case 5 :
                return onChangeStatusObservable((AgreementState) object, fieldId);
            case 6 :
                return onChangeViewModel((TutorialViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: a change that arrives while the views are being
        // written sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is read once, so a concurrent setViewModel cannot mix two models within
        // one pass.
        final TutorialViewModel viewModel = this.viewModel;

        int viewModelStatusObservableViewVISIBLEViewGONE = 0;
        ButtonViewModel viewModelTitleObservable = null;
        ItemState viewModelSubtitleObservable = null;
        ColorListViewModel viewModelLoadingState = null;
        IconItem viewModelImageObservable = null;
        AgreementState viewModelStatusObservable = null;
        boolean viewModelStatusObservableEnabled = false;
        CharSequence viewModelSubtitleObservableTextedViewModelSubtitleObservable = null;
        Drawable viewModelImageObservableDataViewModelImageObservable = null;

        // 0x7fd covers every bit up to 0x400 except 0x2, so the read steps are skipped when only
        // the card binding reported a change.
        if ((dirtyFlags & 0x7fdL) != 0) {

                if ((dirtyFlags & 0x441L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitleObservable = viewModel.progressVisible;
                        }
                    // Re-registering slot 0 on each read moves the listener to whatever object the
                    // field now holds, or drops it when the view model is null.
                    updateRegistration(0, viewModelTitleObservable);
            }
                if ((dirtyFlags & 0x4c4L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitleObservable = viewModel.instructionText;
                        }
                    updateRegistration(2, viewModelSubtitleObservable);


                    // With a null instructionText the title text stays null.
                    if (viewModelSubtitleObservable != null) {
                        // read viewModel.subtitle.text
                        viewModelSubtitleObservableTextedViewModelSubtitleObservable = viewModelSubtitleObservable.getText();
                    }
                }
                if ((dirtyFlags & 0x448L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.loadingState
                            viewModelLoadingState = viewModel.progressIndicator;
                        }
                    updateRegistration(3, viewModelLoadingState);
            }
                if ((dirtyFlags & 0x550L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.image
                            viewModelImageObservable = viewModel.imageDrawable;
                        }
                    updateRegistration(4, viewModelImageObservable);


                    if (viewModelImageObservable != null) {
                        // read viewModel.image.data
                        viewModelImageObservableDataViewModelImageObservable = viewModelImageObservable.getIcon();
                    }
                }
                // Example: if headerVisible reports property 63, bit 0x200 meets 0x660, so
                // isEnabled is read again; true gives VISIBLE, while false or a null headerVisible
                // gives GONE.
                if ((dirtyFlags & 0x660L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.status
                            viewModelStatusObservable = viewModel.headerVisible;
                        }
                    updateRegistration(5, viewModelStatusObservable);


                    if (viewModelStatusObservable != null) {
                        // read viewModel.status.enabled
                        viewModelStatusObservableEnabled = viewModelStatusObservable.isEnabled();
                    }
                    if((dirtyFlags & 0x660L) != 0) {
                        if(viewModelStatusObservableEnabled) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                        // read viewModel.status.enabled ? View.VISIBLE : View.GONE
                        viewModelStatusObservableViewVISIBLEViewGONE = viewModelStatusObservableEnabled ? View.VISIBLE : View.GONE;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {

                // The card colors and label come from resources, not observables, so they are
                // applied only on a full refresh (0x400).
                this.viewCardButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));

                this.viewCardButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));

                this.viewCardButton.setText(getRoot().getResources().getString(R.string.screen_main_tutorial_ok));
        }
        // Each view is written under the same mask that produced its value, so no view is written
        // with a value whose read step was skipped.
        if ((dirtyFlags & 0x441L) != 0) {

                this.viewCardButton.setRental(viewModelTitleObservable);
        }
        if ((dirtyFlags & 0x660L) != 0) {

                this.container.setVisibility(viewModelStatusObservableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x550L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.image, viewModelImageObservableDataViewModelImageObservable);
        }
        if ((dirtyFlags & 0x448L) != 0) {

                this.viewProgress.setModel(viewModelLoadingState);
        }
        if ((dirtyFlags & 0x4c4L) != 0) {

                TextViewBindingAdapter.setText(this.title, viewModelSubtitleObservableTextedViewModelSubtitleObservable);
        }
        // The included bindings run last, after their variables have been set above.
        executeBindingsOn(this.viewProgress);
        executeBindingsOn(this.viewCardButton);
    }
}
