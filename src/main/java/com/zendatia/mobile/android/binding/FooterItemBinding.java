/*
 * Shows three ItemState texts from a RentViewModel2 in a RelativeLayout row of three TextViews and
 * sends clicks on the row to performAction(). onFieldChange passes each change from slot 0, 1 or 2
 * (the title, subtitle and detail objects) or from slot 3 (the view model) to an onChange method
 * that ORs a bit into mDirtyFlags; setViewModel does the same for the view model. executeBindings
 * then takes the bits, refetches only the objects and texts whose masks match, and rewrites only
 * those TextViews. No enabled or visibility state is bound here.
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
import com.zendatia.mobile.android.rental.viewmodel.RentViewModel2;

public class FooterItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mFirstText;
    @NonNull
    private final TextView mSecondText;
    @NonNull
    private final TextView mThirdText;
    // variables
    @Nullable
    private RentViewModel2 mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Bits: 0x1, 0x2 and 0x4 mark the title, subtitle and detail objects, 0x8 the view model,
     * 0x10, 0x20 and 0x40 the three texts, and 0x80 a full invalidation.
     */
    private long mDirtyFlags = -1;
    public FooterItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        // The casts expect index 0 to be the RelativeLayout root and 1 to 3 the TextViews.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFirstText = (TextView) bindings[1];
        this.mFirstText.setTag(null);
        this.mSecondText = (TextView) bindings[2];
        this.mSecondText.setTag(null);
        this.mThirdText = (TextView) bindings[3];
        this.mThirdText.setTag(null);

        setRootTag(root);
        // listeners
        this.mCallback = new OnClickListener(this, 1);
        // 0x80 lies in 0x99, 0xaa and 0xcc and is itself the listener mask, so the first pass
        // reads and writes all three texts and attaches the click listener.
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
            // Assigning one bit is enough, because every mask contains 0x80, so discarding other
            // pending bits loses nothing.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    private boolean onChangeTitleData(ItemState object, int fieldId) {
        // Ids 0 and 52 set 0x1 and 0x10, both inside the title mask 0x99 that feeds mSecondText.
        // Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RentViewModel2 object, int fieldId) {
        // 0x8 is in all three data masks, so a change to the view model refetches every ItemState.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleData(ItemState object, int fieldId) {
        // Ids 0 and 52 set 0x2 and 0x20, both inside the subtitle mask 0xaa that feeds mThirdText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailData(ItemState object, int fieldId) {
        // Ids 0 and 52 set 0x4 and 0x40, both inside the detail mask 0xcc that feeds mFirstText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * mCallback calls this with source id 1, which goes unused because the root is the only view
     * given the listener.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        RentViewModel2 viewModel = mViewModel;


        // A click while no view model is set is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.performAction();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 3 must line up with the indices used in executeBindings() and setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((ItemState) object, fieldId);
            case 1 :
                return onChangeSubtitleData((ItemState) object, fieldId);
            case 2 :
                return onChangeDetailData((ItemState) object, fieldId);
            case 3 :
                return onChangeViewModel((RentViewModel2) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock keeps a change that arrives mid-pass for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.titleData
        ItemState viewModelTitleData = null;
        // viewModel.detailData
        ItemState viewModelDetailData = null;
        // viewModel.titleData.text
        CharSequence viewModelTitleDataTitleText = null;
        // viewModel.detailData.text
        CharSequence viewModelDetailDataTitleText = null;
        // viewModel
        RentViewModel2 viewModel = mViewModel;
        // viewModel.subtitleData
        ItemState viewModelSubtitleData = null;
        // viewModel.subtitleData.text
        CharSequence viewModelSubtitleDataTitleText = null;


        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a title text change sets only 0x10, so 0x99 matches while 0xaa and 0xcc do
            // not. Only getDateText() is read, and only mSecondText is rewritten below.
            if ((dirtyFlags & 0x99L) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleData
                    viewModelTitleData = viewModel.getDateText();
                }

                    // Called with null too, so slot 0 always tracks the object the view model
                    // currently returns.
                    updateRegistration(0, viewModelTitleData);


                // If the view model or its title is null, the text stays null and null is written
                // to mSecondText.
                if (viewModelTitleData != null) {


                        // read viewModel.titleData.text
                        viewModelTitleDataTitleText = viewModelTitleData.getText();
                }
            }
            if ((dirtyFlags & 0xaaL) != 0) {

                if (viewModel != null) {
                    // read viewModel.subtitleData
                    viewModelSubtitleData = viewModel.getTimeRangeText();
                }

                    // Slot 1 tracks the object from getTimeRangeText(), whose text goes to
                    // mThirdText.
                    updateRegistration(1, viewModelSubtitleData);


                if (viewModelSubtitleData != null) {


                        // read viewModel.subtitleData.text
                        viewModelSubtitleDataTitleText = viewModelSubtitleData.getText();
                }
            }
            if ((dirtyFlags & 0xccL) != 0) {

                if (viewModel != null) {
                    // read viewModel.detailData
                    viewModelDetailData = viewModel.getAmountText();
                }

                    updateRegistration(2, viewModelDetailData);


                if (viewModelDetailData != null) {


                        // read viewModel.detailData.text
                        viewModelDetailDataTitleText = viewModelDetailData.getText();
                }
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {

              this.mRootLayout.setOnClickListener(mCallback);
        }
        // Each write uses the same mask as its read, so a skipped block's default null is never
        // written over a shown text.
        if ((dirtyFlags & 0xccL) != 0) {

            TextViewBindingAdapter.setText(this.mFirstText, viewModelDetailDataTitleText);
        }
        if ((dirtyFlags & 0x99L) != 0) {

            TextViewBindingAdapter.setText(this.mSecondText, viewModelTitleDataTitleText);
        }
        if ((dirtyFlags & 0xaaL) != 0) {

            TextViewBindingAdapter.setText(this.mThirdText, viewModelSubtitleDataTitleText);
        }
    }
    public void setViewModel(@Nullable RentViewModel2 viewModel) {
        // Slot 3 watches the view model itself and matches case 3 of onFieldChange.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Announces the change under id 62 to observers of this binding, then schedules the pass.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public RentViewModel2 getViewModel() {
        return mViewModel;
    }
}
