/*
 * Binds a ride-rating form to a RateYourRidePresenter: five star images with click handlers, a
 * title and hint whose visibility swaps, a comment field with a hint, and an included
 * submit-button binding. Nine observable slots feed onFieldChange. It maps each slot and field id
 * to a bit in mDirtyFlags, and executeBindings uses those bits to re-read only the affected model
 * values. A star tap comes back through _internalCallbackOnClick with the star's number and goes
 * to that star's IconItem. Typed comment text flows back to the model through mTextWatcher.
 * Listeners, the watcher and the button's colours and text are set only on a full invalidation,
 * which the constructor triggers.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uikit.binding.adapter.TextInputLayoutAdapter;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.binding.ui.state.TextInput;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.map.RateYourRidePresenter;

public class RateYourRideBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener carries a source id from 1 to 5. A click calls _internalCallbackOnClick with
     * that id, so id n acts on getStarN().
     */
    @Nullable
    private final View.OnClickListener mStarListener4;
    @Nullable
    private final View.OnClickListener mStarListener2;
    @Nullable
    private final View.OnClickListener mStarListener5;
    @Nullable
    private final View.OnClickListener mStarListener3;
    @Nullable
    private final View.OnClickListener mStarListener1;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final RentalCardBinding includedButton;
    @NonNull
    private final ImageView star1;
    @NonNull
    private final ImageView star2;
    @NonNull
    private final ImageView star3;
    @NonNull
    private final ImageView star4;
    @NonNull
    private final ImageView star5;
    @NonNull
    private final TextView ratingTitle;
    @NonNull
    private final TextView ratingHint;
    @NonNull
    private final TextInputLayout commentLayout;
    @NonNull
    private final EditText commentInput;
    @Nullable
    private RateYourRidePresenter model;
    /**
     * Bits 0x1 to 0x100 mean the object in slots 0 to 8 was replaced. Bits 0x200 to 0x10000 mean a
     * specific field changed inside a star, the rating text or the comment. Bit 0x20000 means a
     * full invalidation.
     */
    private long mDirtyFlags;

    public RateYourRideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the submit state, 1 to 3 are stars 5, 1 and 2, 4 is the empty-rating state,
        // 5 is star 3, 6 is the comment, 7 is star 4, and 8 is the model.
        super(bindingComponent, root, 9);
        mDirtyFlags = -1L;
        // Eleven mapped views: 0 to 9 are the root and its children, and 10 is the included button
        // binding.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        includedButton = (RentalCardBinding) bindings[10];
        setContainedBinding(includedButton);
        star1 = (ImageView) bindings[1];
        star1.setTag(null);
        star2 = (ImageView) bindings[2];
        star2.setTag(null);
        star3 = (ImageView) bindings[3];
        star3.setTag(null);
        star4 = (ImageView) bindings[4];
        star4.setTag(null);
        star5 = (ImageView) bindings[5];
        star5.setTag(null);
        ratingTitle = (TextView) bindings[6];
        ratingTitle.setTag(null);
        ratingHint = (TextView) bindings[7];
        ratingHint.setTag(null);
        commentLayout = (TextInputLayout) bindings[8];
        commentLayout.setTag(null);
        commentInput = (EditText) bindings[9];
        commentInput.setTag(null);
        setRootTag(root);
        mStarListener4 = new OnClickListener(this, 4);
        mStarListener2 = new OnClickListener(this, 2);
        mStarListener5 = new OnClickListener(this, 5);
        mStarListener3 = new OnClickListener(this, 3);
        mStarListener1 = new OnClickListener(this, 1);
        // The listeners are built before invalidateAll, because the first binding pass attaches
        // them.
        invalidateAll();
    }
    @NonNull
    public static RateYourRideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RateYourRideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_rate_your_ride, null, false), bindingComponent);
    }
    @NonNull
    public static RateYourRideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_rate_your_ride_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateYourRideBinding(bindingComponent, view);
    }
    static {
        // The include sits in the root view (index 0) and is bound into index 10.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] {"view_card_button"}, new int[] {10}, new int[] {R.layout.view_card_button});
        // No views are looked up by id only. Every mapped view carries a binding tag.
        sViewsWithIds = null;
    }
    private boolean onChangeCardState(ButtonViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds getStar5(). Field 0 sets 0x2, field 16 sets 0x200, and either bit refreshes
     * star5's icon.
     */
    private boolean onChangeRatingOne(IconItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 20 (0x4000) refreshes only the hint, field 52 (0x8000) refreshes only the text, and
     * field 0 (0x40) refreshes both.
     */
    private boolean onChangeCommentState(TextInput object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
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
     * Field 63 sets 0x1000, which lies only in mask 0x21110, so just the title and hint visibility
     * are recomputed.
     */
    private boolean onChangeRatingText(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
    private boolean onChangeModel(RateYourRidePresenter object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingTwo(IconItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingThree(IconItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingFour(IconItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingFive(IconItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {

                RateYourRidePresenter model = this.model;
                boolean modelJavaLangObjectNull = false;
                IconItem modelStar1 = null;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelStar1 = model.getStar1();

                    modelJavaLangObjectNull = (modelStar1) != (null);
                    if (modelJavaLangObjectNull) {
                        modelStar1.onClick();
                    }
                }
                break;
            }
            case 2: {

                RateYourRidePresenter model = this.model;
                boolean modelJavaLangObjectNull = false;
                IconItem modelStar2 = null;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelStar2 = model.getStar2();

                    modelJavaLangObjectNull = (modelStar2) != (null);
                    if (modelJavaLangObjectNull) {
                        modelStar2.onClick();
                    }
                }
                break;
            }
            case 3: {

                RateYourRidePresenter model = this.model;
                boolean modelJavaLangObjectNull = false;
                IconItem modelStar3 = null;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelStar3 = model.getStar3();

                    modelJavaLangObjectNull = (modelStar3) != (null);
                    if (modelJavaLangObjectNull) {
                        modelStar3.onClick();
                    }
                }
                break;
            }
            case 4: {

                RateYourRidePresenter model = this.model;
                boolean modelJavaLangObjectNull = false;
                IconItem modelStar4 = null;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelStar4 = model.getStar4();

                    modelJavaLangObjectNull = (modelStar4) != (null);
                    if (modelJavaLangObjectNull) {
                        modelStar4.onClick();
                    }
                }
                break;
            }
            case 5: {

                RateYourRidePresenter model = this.model;
                boolean modelJavaLangObjectNull = false;
                IconItem modelStar5 = null;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    modelStar5 = model.getStar5();

                    modelJavaLangObjectNull = (modelStar5) != (null);
                    if (modelJavaLangObjectNull) {
                        modelStar5.onClick();
                    }
                }
                break;
            }
        }
    }
    /**
     * Bit 0x100 is in every per-value mask, so binding a new presenter re-reads all nine values.
     */
    public void setModel(@Nullable RateYourRidePresenter model) {
        updateRegistration(8, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on updateRegistration putting each slot's own type there. A mismatch
        // would throw ClassCastException.
        switch (localFieldId) {
        case 0 :
            return onChangeCardState((ButtonViewModel) object, fieldId);
        case 1 :
            return onChangeRatingOne((IconItem) object, fieldId);
        case 2 :
            return onChangeRatingTwo((IconItem) object, fieldId);
        case 3 :
            return onChangeRatingThree((IconItem) object, fieldId);
        case 4 :
            return onChangeRatingText((ItemState) object, fieldId);
        case 5 :
            return onChangeRatingFour((IconItem) object, fieldId);
        case 6 :
            return onChangeCommentState((TextInput) object, fieldId);
        case 7 :
            return onChangeRatingFive((IconItem) object, fieldId);
        case 8 :
            return onChangeModel((RateYourRidePresenter) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under one lock, so bits set during this pass drive the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable ratingOneBitmap3x = null;
        ButtonViewModel cardState = null;
        Drawable ratingTwoBitmap3x = null;
        Drawable ratingThreeBitmap3x = null;
        Drawable ratingFourBitmap3x = null;
        RateYourRidePresenter model = this.model;
        CharSequence commentStateHint = null;
        Drawable ratingFiveBitmap3x = null;
        CharSequence commentStateText = null;
        IconItem ratingOne = null;
        IconItem ratingTwo = null;
        IconItem ratingThree = null;
        ItemState ratingTextVisible = null;
        IconItem ratingFour = null;
        int ratingTextVisibleVisibleViewGone = 0;
        TextInput commentState = null;
        int ratingTextVisibleVisibleViewVISIBLE = 0;
        IconItem ratingFive = null;

        // 0x3ffff covers all 18 bits, so any pending change enters this block.
        if ((dirtyFlags & 0x3ffffL) != 0) {

            // For example, setModel sets 0x100. 0x100 & 0x20101 is not 0, so the submit state is
            // fetched again and slot 0 is re-registered.
            if ((dirtyFlags & 0x20101L) != 0) {


                    if (model != null) {
                        // read model.getSubmitEnabled()
                        cardState = model.getSubmitEnabled();
                    }
                    updateRegistration(0, cardState);

            }
            if ((dirtyFlags & 0x20302L) != 0) {


                    // ratingOne holds star 5. Its icon is written to star5 below, in the block for
                    // mask 0x20302.
                    if (model != null) {
                        // read model.getStar5()
                        ratingOne = model.getStar5();
                    }
                    updateRegistration(1, ratingOne);



                if (ratingOne != null) {
                    // read model.getStar5().getIcon()
                    ratingOneBitmap3x = ratingOne.getIcon();

                }
            }
            if ((dirtyFlags & 0x20504L) != 0) {


                    if (model != null) {
                        // read model.getStar1()
                        ratingTwo = model.getStar1();
                    }
                    updateRegistration(2, ratingTwo);



                if (ratingTwo != null) {
                    // read model.getStar1().getIcon()
                    ratingTwoBitmap3x = ratingTwo.getIcon();

                }
            }
            if ((dirtyFlags & 0x20908L) != 0) {


                    if (model != null) {
                        // read model.getStar2()
                        ratingThree = model.getStar2();
                    }
                    updateRegistration(3, ratingThree);



                if (ratingThree != null) {
                    // read model.getStar2().getIcon()
                    ratingThreeBitmap3x = ratingThree.getIcon();

                }
            }
            if ((dirtyFlags & 0x21110L) != 0) {


                    if (model != null) {
                        // read model.getEmptyRatingVisible()
                        ratingTextVisible = model.getEmptyRatingVisible();
                    }
                    updateRegistration(4, ratingTextVisible);


                // If the state is visible, the title is shown and the hint is hidden. If the state
                // is null or not visible, the title is GONE and the hint is VISIBLE.
                ratingTextVisibleVisibleViewGone = ((ratingTextVisible != null) ? ratingTextVisible.isVisible() : false) ? View.GONE : View.VISIBLE;
                ratingTextVisibleVisibleViewVISIBLE = ((ratingTextVisible != null) ? ratingTextVisible.isVisible() : false) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x22120L) != 0) {


                    if (model != null) {
                        // read model.getStar3()
                        ratingFour = model.getStar3();
                    }
                    updateRegistration(5, ratingFour);



                if (ratingFour != null) {
                    // read model.getStar3().getIcon()
                    ratingFourBitmap3x = ratingFour.getIcon();

                }
            }
            // The outer mask covers both comment fields, so the TextInput is fetched once. The
            // inner masks then split the hint read from the text read.
            if ((dirtyFlags & 0x2c140L) != 0) {


                    if (model != null) {
                        // read model.getCommentInput()
                        commentState = model.getCommentInput();
                    }
                    updateRegistration(6, commentState);


                if ((dirtyFlags & 0x24140L) != 0) {


                    if (commentState != null) {
                        // read model.getCommentInput().getHint()
                        commentStateHint = commentState.getHint();

                    }
                }
                if ((dirtyFlags & 0x28140L) != 0) {


                    if (commentState != null) {
                        // read model.getCommentInput().getText()
                        commentStateText = commentState.getText();

                    }
                }
            }
            if ((dirtyFlags & 0x30180L) != 0) {


                    if (model != null) {
                        // read model.getStar4()
                        ratingFive = model.getStar4();
                    }
                    updateRegistration(7, ratingFive);



                if (ratingFive != null) {
                    // read model.getStar4().getIcon()
                    ratingFiveBitmap3x = ratingFive.getIcon();

                }
            }
        }
        // This runs only on invalidateAll's 0x20000, so the listeners, the watcher and the button
        // styling are set once per full invalidation, not on every model change.
        if ((dirtyFlags & 0x20000L) != 0) {
                this.includedButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
                this.includedButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
                this.includedButton.setText(getRoot().getResources().getString(R.string.common_action_ok));
            this.star1.setOnClickListener(mStarListener1);
            this.star2.setOnClickListener(mStarListener2);
            this.star3.setOnClickListener(mStarListener3);
            this.star4.setOnClickListener(mStarListener4);
            this.star5.setOnClickListener(mStarListener5);
            // Only the after-change callback is used. It sends each edit to mTextWatcher, and the
            // field initializer has set mTextWatcher before the constructor runs.
            TextViewBindingAdapter.setTextWatcher(this.commentInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextWatcher);
        }
        if ((dirtyFlags & 0x20101L) != 0) {
                this.includedButton.setRental(cardState);
        }
        if ((dirtyFlags & 0x20504L) != 0) {
            // Star views take the icons of their matching getters: star1 uses getStar1(), which is
            // held in ratingTwo.
            ImageViewBindingAdapter.setImageDrawable(this.star1, ratingTwoBitmap3x);
        }
        if ((dirtyFlags & 0x20908L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.star2, ratingThreeBitmap3x);
        }
        if ((dirtyFlags & 0x22120L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.star3, ratingFourBitmap3x);
        }
        if ((dirtyFlags & 0x30180L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.star4, ratingFiveBitmap3x);
        }
        if ((dirtyFlags & 0x20302L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.star5, ratingOneBitmap3x);
        }
        if ((dirtyFlags & 0x21110L) != 0) {
            // The two views always take opposite visibility values.
            this.ratingTitle.setVisibility(ratingTextVisibleVisibleViewVISIBLE);
            this.ratingHint.setVisibility(ratingTextVisibleVisibleViewGone);
        }
        if ((dirtyFlags & 0x24140L) != 0) {
            TextInputLayoutAdapter.setHint(this.commentLayout, commentStateHint);
        }
        if ((dirtyFlags & 0x28140L) != 0) {
            TextViewBindingAdapter.setText(this.commentInput, commentStateText);
        }
        // Runs the included button's pending bindings within this same pass.
        executeBindingsOn(includedButton);
    }
    @Override
    public boolean hasPendingBindings() {
        // Also true when only the included button binding has work queued.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bit. 0x20000 is in every mask, so the next pass
                // rewrites everything.
                mDirtyFlags = 0x20000L;
        }
        includedButton.invalidateAll();
        requestRebind();
    }
    /**
     * Copies typed text into model.getCommentInput(). With a null model or a null commentInput, the
     * edit stays only in the view.
     */
    private InverseBindingListener mTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of commentInput.getText()
            String commentInputGetText = TextViewBindingAdapter.getTextString(commentInput);
            // The model is read when the edit happens, so text goes to whichever presenter is
            // bound at that moment.
            RateYourRidePresenter rateYourRideCommentInput = model;
            TextInput commentState = null;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (rateYourRideCommentInput) != (null);
            if (modelJavaLangObjectNull) {


                // Looks up the comment state again on each edit instead of using the value cached
                // during binding.
                commentState = rateYourRideCommentInput.getCommentInput();

                modelJavaLangObjectNull = (commentState) != (null);
                if (modelJavaLangObjectNull) {
                    commentState.setText(commentInputGetText);
                }
            }
        }
    };
}
