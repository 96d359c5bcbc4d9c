/*
 * Shows two ItemState texts from a PromoCodeViewModel2 in a RelativeLayout row of two TextViews
 * and sends clicks on the row to performAction(). Three slots are observed: 0 for the title
 * object, 1 for the subtitle object and 2 for the view model. onFieldChange sends each change to
 * an onChange method that ORs a bit into mDirtyFlags. executeBindings takes and clears those bits,
 * refetches only what their masks select, and rewrites only the matching TextViews.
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
import com.zendatia.mobile.android.rental.viewmodel.PromoCodeViewModel2;

public class HeaderItemBinding extends ViewDataBinding implements OnClickListener.Listener {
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
    // variables
    @Nullable
    private PromoCodeViewModel2 mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Bits: 0x1 and 0x2 mark the title and subtitle objects, 0x4 the view model, 0x8 and 0x10
     * their texts, and 0x20 a full invalidation.
     */
    private long mDirtyFlags = -1;
    public HeaderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, numbered the same way in onFieldChange, executeBindings and setViewModel.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The casts expect index 0 to be the RelativeLayout root and 1 and 2 the TextViews.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFirstText = (TextView) bindings[1];
        this.mFirstText.setTag(null);
        this.mSecondText = (TextView) bindings[2];
        this.mSecondText.setTag(null);

        setRootTag(root);
        // listeners
        this.mCallback = new OnClickListener(this, 1);
        // 0x20 lies in both masks in executeBindings(), so the first pass sets the listener and both texts.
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
            // One bit suffices, since both text masks and the listener mask contain 0x20.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private boolean onChangeTitleData(ItemState object, int fieldId) {
        // Ids 0 and 52 set 0x1 and 0x8, both inside the title mask 0x2d. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if(fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(PromoCodeViewModel2 object, int fieldId) {
        // 0x4 is in both 0x2d and 0x36, so a new or changed view model refetches both ItemState
        // objects.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleData(ItemState object, int fieldId) {
        // Ids 0 and 52 set 0x2 and 0x10, both inside the subtitle mask 0x36.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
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

    /**
     * Reached through mCallback with source id 1, which is not consulted.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        PromoCodeViewModel2 viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Without a view model the click is dropped.
        if (viewModelJavaLangObjectNull) {


            viewModel.performAction();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 2 is the view model here, since this row has no detail object.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((ItemState) object, fieldId);
            case 1 :
                return onChangeSubtitleData((ItemState) object, fieldId);
            case 2 :
                return onChangeViewModel((PromoCodeViewModel2) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under one lock, so bits set during the pass wait for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.titleData
        ItemState viewModelTitleData = null;
        // viewModel.subtitleData
        ItemState viewModelSubtitleData = null;
        // viewModel.titleData.text
        CharSequence viewModelTitleDataTitleText = null;
        // viewModel
        PromoCodeViewModel2 viewModel = mViewModel;
        // viewModel.subtitleData.text
        CharSequence viewModelSubtitleDataTitleText = null;


        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x2d is 0x20, 0x8, 0x4 and 0x1. Example: a subtitle text change sets only 0x10, so
            // this block is skipped, 0x36 matches, and only mFirstText is rewritten.
            if ((dirtyFlags & 0x2dL) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleData
                    viewModelTitleData = viewModel.getDateText();
                }

                    // Runs with null too, so slot 0 follows whatever title object the view model
                    // returns now.
                    updateRegistration(0, viewModelTitleData);


                if (viewModelTitleData != null) {


                        // read viewModel.titleData.text
                        viewModelTitleDataTitleText = viewModelTitleData.getText();
                }
            }
            if ((dirtyFlags & 0x36L) != 0) {

                // The subtitle comes from getValueText() and is shown in mFirstText.
                if (viewModel != null) {
                    // read viewModel.subtitleData
                    viewModelSubtitleData = viewModel.getValueText();
                }

                    updateRegistration(1, viewModelSubtitleData);


                if (viewModelSubtitleData != null) {


                        // read viewModel.subtitleData.text
                        viewModelSubtitleDataTitleText = viewModelSubtitleData.getText();
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

              this.mRootLayout.setOnClickListener(mCallback);
        }
        // The masks cross over: mFirstText takes the subtitle text and mSecondText takes the title
        // text.
        if ((dirtyFlags & 0x36L) != 0) {

            TextViewBindingAdapter.setText(this.mFirstText, viewModelSubtitleDataTitleText);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            TextViewBindingAdapter.setText(this.mSecondText, viewModelTitleDataTitleText);
        }
    }
    public void setViewModel(@Nullable PromoCodeViewModel2 viewModel) {
        // Slot 2 and bit 0x4 must match case 2 of onFieldChange and the 0x4 in both masks.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Announces id 62 to observers of this binding, then schedules the pass.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public PromoCodeViewModel2 getViewModel() {
        return mViewModel;
    }
}
