/*
 * Binds three ItemState objects taken from an OpeningBalanceViewModel to a RelativeLayout row of
 * three TextViews, keeping each view's text, enabled state and visibility in step, and sends
 * clicks on the row to the view model's performAction(). Changes arrive through onFieldChange,
 * which hands each observed slot to an onChange method that ORs one bit into mDirtyFlags;
 * setViewModel and invalidateAll set bits the same way and schedule a rebind. executeBindings then
 * takes and clears the bits under the lock, refetches only the objects and properties whose masks
 * match, and writes only those view attributes.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.OpeningBalanceViewModel;

public class DetailItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mSecondText;
    @NonNull
    private final TextView mThirdText;
    // views
    @NonNull
    public final TextView firstText;
    // variables
    @Nullable
    private OpeningBalanceViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Starts with every bit set until the constructor's invalidateAll() replaces it with the
     * single bit 0x2000. The onChange methods and setViewModel set the bits from 0x1 to 0x1000,
     * one per changed object or property.
     */
    private long mDirtyFlags = -1;
    public DetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: 0 to 2 hold the title, subtitle and detail ItemState objects and 3
        // holds the view model, matching the four cases of onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The casts rely on the layout's order, with index 0 the RelativeLayout root and 1 to 3
        // the TextViews; any other order throws ClassCastException here.
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSecondText = (TextView) bindings[2];
        this.mSecondText.setTag(null);
        this.mThirdText = (TextView) bindings[3];
        this.mThirdText.setTag(null);

        setRootTag(root);
        // listeners
        this.mCallback = new OnClickListener(this, 1);
        // Leaves only 0x2000, which every mask in executeBindings() includes, so the first pass binds all nine
        // properties and the listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because the one bit 0x2000 makes every mask match, so
            // dropping other pending bits loses no update.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * As the masks in executeBindings() show, field 19 feeds isEnabled, 52 feeds getText and 63 feeds isVisible.
     * Other field ids set nothing and return false.
     */
    private boolean onChangeTitleData(ItemState object, int fieldId) {
        // Field id 0 sets the title's own bit 0x1, which the title masks 0x2019, 0x2029 and 0x2049
        // all contain, so firstText's enabled state, text and visibility are all reread.
        if (fieldId == 0) {
            // The lock keeps this read-modify-write of mDirtyFlags from interleaving with
            // executeBindings() taking and clearing the word.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if(fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if(fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(OpeningBalanceViewModel object, int fieldId) {
        // Only field id 0 counts. It sets 0x8, which the data masks 0x2079, 0x238a and 0x3c0c all
        // contain, so every ItemState is refetched and its slot registered again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Subtitle bits follow the title's pattern: id 0 sets 0x2, and ids 19, 52 and 63 set 0x80,
     * 0x100 and 0x200, which the masks 0x208a, 0x210a and 0x220a turn into mThirdText's enabled
     * state, text and visibility.
     */
    private boolean onChangeSubtitleData(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if(fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if(fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Detail bits: id 0 sets 0x4, and ids 19, 52 and 63 set 0x400, 0x800 and 0x1000, which the
     * masks 0x240c, 0x280c and 0x300c turn into mSecondText's enabled state, text and visibility.
     */
    private boolean onChangeDetailData(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if(fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if(fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Called through mCallback with source id 1. sourceId is not consulted, because the root
     * layout is the only view given this listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        OpeningBalanceViewModel viewModel = mViewModel;


        // The field is read once into a local, so the check and the call see the same object. A
        // click while no view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.performAction();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the title, 1 the subtitle, 2
        // the detail and 3 the view model. Each cast holds only while that slot is registered with
        // that type.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((ItemState) object, fieldId);
            case 1 :
                return onChangeSubtitleData((ItemState) object, fieldId);
            case 2 :
                return onChangeDetailData((ItemState) object, fieldId);
            case 3 :
                return onChangeViewModel((OpeningBalanceViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that lands during this
        // pass sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.titleData.enabled
        boolean viewModelTitleDataEnabled = false;
        // viewModel.detailData.enabled
        boolean viewModelDetailDataEnabled = false;
        // viewModel.subtitleData.enabled
        boolean viewModelSubtitleDataEnabled = false;
        // viewModel.detailData
        ItemState viewModelDetailData = null;
        // viewModel
        OpeningBalanceViewModel viewModel = mViewModel;
        // viewModel.detailData.visible ? VISIBLE : GONE
        int viewModelDetailDataVisibility = 0;
        // viewModel.titleData.visible ? VISIBLE : GONE
        int viewModelTitleDataVisibility = 0;
        // viewModel.subtitleData
        ItemState viewModelSubtitleData = null;
        // viewModel.subtitleData.visible ? VISIBLE : GONE
        int viewModelSubtitleDataVisibility = 0;
        // viewModel.titleData
        ItemState viewModelTitleData = null;
        // viewModel.titleData.text
        CharSequence viewModelTitleDataTitleText = null;
        // viewModel.detailData.text
        CharSequence viewModelDetailDataTitleText = null;
        // viewModel.subtitleData.text
        CharSequence viewModelSubtitleDataTitleText = null;
        // viewModel.titleData.visible
        boolean viewModelTitleDataVisible = false;
        // viewModel.subtitleData.visible
        boolean viewModelSubtitleDataVisible = false;
        // viewModel.detailData.visible
        boolean viewModelDetailDataVisible = false;


        if ((dirtyFlags & 0x3fffL) != 0) {


            // The title mask 0x2079 is 0x2000, 0x8, 0x1 and the three title property bits.
            // Example: if only the title text changed, dirtyFlags is 0x20. This block runs, 0x2029
            // matches while 0x2019 and 0x2049 do not, the subtitle and detail blocks are skipped,
            // and the only view write below is setText on firstText.
            if ((dirtyFlags & 0x2079L) != 0) {

                // A null view model leaves viewModelTitleData null, which the steps below turn
                // into a disabled firstText with null text and GONE visibility.
                if (viewModel != null) {
                        // read viewModel.titleData
                        viewModelTitleData = viewModel.getDateText();
                }

                        // Runs even with null, so slot 0 always follows the object the view model
                        // currently returns, and an ItemState it no longer returns stops driving
                        // this binding.
                        updateRegistration(0, viewModelTitleData);


                if ((dirtyFlags & 0x2019L) != 0 && viewModelTitleData != null) {
                        // read viewModel.titleData.enabled
                        viewModelTitleDataEnabled = viewModelTitleData.isEnabled();
                }
                if ((dirtyFlags & 0x2049L) != 0) {
                    if (viewModelTitleData != null) {
                        // read viewModel.titleData.visible
                        viewModelTitleDataVisible = viewModelTitleData.isVisible();
                    }
                        // A null or invisible title yields GONE rather than INVISIBLE, so
                        // firstText gives up its space in the RelativeLayout.
                        viewModelTitleDataVisibility = viewModelTitleDataVisible ? View.VISIBLE : View.GONE;
                    if(viewModelTitleDataVisible) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x2029L) != 0 && viewModelTitleData != null) {


                        // read viewModel.titleData.text
                        viewModelTitleDataTitleText = viewModelTitleData.getText();
                }
            }
            // Subtitle block, masked by 0x238a (0x2000, 0x200, 0x100, 0x80, 0x8 and 0x2). Its
            // three values end up on mThirdText.
            if ((dirtyFlags & 0x238aL) != 0) {

                if (viewModel != null) {
                        // read viewModel.subtitleData
                        viewModelSubtitleData = viewModel.getDescriptionText();
                }

                        updateRegistration(1, viewModelSubtitleData);


                if ((dirtyFlags & 0x208aL) != 0 && viewModelSubtitleData != null) {
                        // read viewModel.subtitleData.enabled
                        viewModelSubtitleDataEnabled = viewModelSubtitleData.isEnabled();
                }
                if ((dirtyFlags & 0x220aL) != 0) {
                    if (viewModelSubtitleData != null) {
                        // read viewModel.subtitleData.visible
                        viewModelSubtitleDataVisible = viewModelSubtitleData.isVisible();
                    }
                    if(viewModelSubtitleDataVisible) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                        viewModelSubtitleDataVisibility = viewModelSubtitleDataVisible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x210aL) != 0 && viewModelSubtitleData != null) {


                        // read viewModel.subtitleData.text
                        viewModelSubtitleDataTitleText = viewModelSubtitleData.getText();
                }
            }
            // Detail block, masked by 0x3c0c (0x2000, 0x1000, 0x800, 0x400, 0x8 and 0x4). Its
            // three values end up on mSecondText.
            if ((dirtyFlags & 0x3c0cL) != 0) {

                if (viewModel != null) {
                        // read viewModel.detailData
                        viewModelDetailData = viewModel.getAmountText();
                }

                        updateRegistration(2, viewModelDetailData);


                if ((dirtyFlags & 0x300cL) != 0) {
                    if (viewModelDetailData != null) {
                        // read viewModel.detailData.visible
                        viewModelDetailDataVisible = viewModelDetailData.isVisible();
                    }
                        viewModelDetailDataVisibility = viewModelDetailDataVisible ? View.VISIBLE : View.GONE;
                    if(viewModelDetailDataVisible) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x240cL) != 0 && viewModelDetailData != null) {
                        // read viewModel.detailData.enabled
                        viewModelDetailDataEnabled = viewModelDetailData.isEnabled();
                }
                if ((dirtyFlags & 0x280cL) != 0 && viewModelDetailData != null) {


                        // read viewModel.detailData.text
                        viewModelDetailDataTitleText = viewModelDetailData.getText();
                }
            }
        }
        // Each write below uses the same mask as the read that filled its value. If the two
        // diverged, a view could receive the default false, null or 0 of a read that was skipped.
        if ((dirtyFlags & 0x2019L) != 0) {

            this.firstText.setEnabled(viewModelTitleDataEnabled);
        }
        if ((dirtyFlags & 0x2029L) != 0) {

            TextViewBindingAdapter.setText(this.firstText, viewModelTitleDataTitleText);
        }
        if ((dirtyFlags & 0x2049L) != 0) {

            this.firstText.setVisibility(viewModelTitleDataVisibility);
        }
        // Only a full invalidation attaches the click listener; later passes leave it attached.
        if ((dirtyFlags & 0x2000L) != 0) {

              this.mRootLayout.setOnClickListener(mCallback);
        }
        // mSecondText takes the detail object's values from getAmountText(), not the subtitle's.
        if ((dirtyFlags & 0x240cL) != 0) {

            this.mSecondText.setEnabled(viewModelDetailDataEnabled);
        }
        if ((dirtyFlags & 0x280cL) != 0) {

            TextViewBindingAdapter.setText(this.mSecondText, viewModelDetailDataTitleText);
        }
        if ((dirtyFlags & 0x300cL) != 0) {

            this.mSecondText.setVisibility(viewModelDetailDataVisibility);
        }
        // mThirdText takes the subtitle object's values from getDescriptionText().
        if ((dirtyFlags & 0x208aL) != 0) {

            this.mThirdText.setEnabled(viewModelSubtitleDataEnabled);
        }
        if ((dirtyFlags & 0x210aL) != 0) {

            TextViewBindingAdapter.setText(this.mThirdText, viewModelSubtitleDataTitleText);
        }
        if ((dirtyFlags & 0x220aL) != 0) {

            this.mThirdText.setVisibility(viewModelSubtitleDataVisibility);
        }
    }
    public void setViewModel(@Nullable OpeningBalanceViewModel viewModel) {
        // Registering slot 3 makes field changes on this view model reach onChangeViewModel
        // through case 3 of onFieldChange.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Announces the change under id 62 to observers of this binding, then schedules the pass
        // that applies it.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public OpeningBalanceViewModel getViewModel() {
        return mViewModel;
    }
}
