/*
 * Binds a promotion card to a PromotionItemViewModel. Three ItemState objects from the model
 * supply the text of subtitleView, bodyView and footerView, the model's full URL drives a circular
 * image, and three buttons route clicks back to the model. Observed changes and setAd record bits
 * in dirtyFlags and request a rebind. executeBindings takes the bits, fetches and re-registers
 * each affected ItemState, and updates only the matching views. The click listeners are created
 * once, attached on a full rebind, and look up the model's handlers only when clicked.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.presenter.PromotionItemViewModel;
import com.zendatia.mobile.android.common.adapters.ViewBindings;

public class AdCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views with these ids are found by id rather than by binding tag: content lands in slot 8
     * (cardView) and title in slot 9 (titleView). That is why the constructor never clears their
     * tags, and nothing below binds them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    // views
    @NonNull
    public final TextView footerView;
    @NonNull
    public final RelativeLayout cardLayout;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView bodyView;
    // variables
    @Nullable
    private PromotionItemViewModel ad;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets 0x100. Bits 0x1 to 0x80
     * come from observed changes and setAd, and 0x100 stands for a full rebind.
     */
    private long dirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener cardClickListener;
    @Nullable
    private final View.OnClickListener actionClickListener;
    @Nullable
    private final View.OnClickListener closeClickListener;

    public AdCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: 0 ad.getTitleLabel(), 1 ad.getTitleText(), 2 ad.getDescriptionText(), 3 ad. The
        // localFieldId cases in onFieldChange must use the same numbers.
        super(bindingComponent, root, 4);
        // The ten slots are 0 container, 1 cardLayout, 2 bodyView, 3 closeButton, 4 imageView, 5
        // subtitleView, 6 footerView and 7 actionButton, plus 8 and 9 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.footerView = (TextView) bindings[6];
        this.footerView.setTag(null);
        this.cardLayout = (RelativeLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.closeButton = (ImageButton) bindings[3];
        this.closeButton.setTag(null);
        this.cardView = (CardView) bindings[8];
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.imageView = (ImageView) bindings[4];
        this.imageView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.actionButton = (Button) bindings[7];
        this.actionButton.setTag(null);
        this.titleView = (TextView) bindings[9];
        this.bodyView = (TextView) bindings[2];
        this.bodyView.setTag(null);
        setRootTag(root);
        // listeners
        cardClickListener = new OnClickListener(this, 1);
        actionClickListener = new OnClickListener(this, 3);
        closeClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 256 is 0x100, which every mask in executeBindings contains. The next pass therefore rewrites
     * all three texts and the image, and attaches the three click listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 256;
        }
        requestRebind();
    }

    /**
     * Slot numbers match the updateRegistration calls: 0 feeds subtitleView, 1 bodyView, 2
     * footerView and 3 is the model. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onSubtitleChange((ItemState) object, fieldId);
        case 1 :
            return onBodyChange((ItemState) object, fieldId);
        case 2 :
            return onFooterChange((ItemState) object, fieldId);
        case 3 :
            return onAdChange((PromotionItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * The slot-0 item sets 0x1 for fieldId 0 and 0x10 for fieldId 52, and both bits lie in mask
     * 0x119. Either change rewrites subtitleView's text; any other fieldId sets no bit.
     */
    private boolean onSubtitleChange(ItemState Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for ad.getTitleText(): 0x2 and 0x20 both feed mask 0x12a, which updates bodyView.
     */
    private boolean onBodyChange(ItemState Body, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for ad.getDescriptionText(): 0x4 and 0x40 both feed mask 0x14c, which updates
     * footerView.
     */
    private boolean onFooterChange(ItemState Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-model change (fieldId 0) sets 0x8, present in 0x119, 0x188, 0x12a and 0x14c, so all
     * texts and the image are re-read. fieldId 59 sets 0x80, present only in 0x188, so only the
     * image reloads.
     */
    private boolean onAdChange(PromotionItemViewModel Ad, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the model in slot 3 before storing it, so its changes reach onAdChange. Bit 0x8
     * marks all model-derived views, and they change only when the requested rebind runs.
     */
    public void setAd(@Nullable PromotionItemViewModel Ad) {
        updateRegistration(3, Ad);
        this.ad = Ad;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public PromotionItemViewModel getAd() {
        return ad;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the bits under the lock, so changes made during this pass set new
        // bits for a later one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // variables
            PromotionItemViewModel ad = this.ad;
            boolean titleLabelJavaLangObjectNull = false;
            CharSequence subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
            String fullUrlJavaLangObjectNull = null;
            CharSequence bodyTextJavaLangObjectNullTextJavaLangObjectNullString = null;
            CharSequence footerTextJavaLangObjectNullTextJavaLangObjectNullString = null;

        if ((dirtyFlags & 0x1ffL) != 0) {

                // 0x119 gathers 0x100 (full rebind), 0x10 (text change), 0x8 (model) and 0x1 (item
                // replaced). The getter is called and re-registered in slot 0 so the observer
                // follows the current item. A null model or item leaves the text null.
                if (((dirtyFlags & 0x119L) != 0)) {
                        // read ad.getTitleLabel()
                        titleLabelJavaLangObjectNull = (ad) != (null);
                        ItemState titleLabel = ((titleLabelJavaLangObjectNull) ? (ad.getTitleLabel()) : (null));
                        updateRegistration(0, titleLabel);


                    subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.getTitleLabel().text
                    if(titleLabel != null) {
                        subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = titleLabel.getText();
                    }
                }
                // Example: setAd gives 0x8, which matches 0x188, so getFullUrl is read along with
                // every text. A fieldId 59 change gives only 0x80, which matches 0x188 but none of
                // the three text masks.
                if (((dirtyFlags & 0x188L) != 0)) {
                        // read ad.getFullUrl()
                        if(ad != null) {
                            fullUrlJavaLangObjectNull = ad.getFullUrl();
                        }
                }
                // bodyView shows ad.getTitleText(). Mask 0x12a gathers 0x100, 0x20, 0x8 and 0x2.
                if (((dirtyFlags & 0x12aL) != 0)) {
                        // read ad.getTitleText()
                        titleLabelJavaLangObjectNull = (ad) != (null);
                        ItemState titleText = ((titleLabelJavaLangObjectNull) ? (ad.getTitleText()) : (null));
                        updateRegistration(1, titleText);


                    bodyTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.getTitleText().text
                    if(titleText != null) {
                        bodyTextJavaLangObjectNullTextJavaLangObjectNullString = titleText.getText();
                    }
                }
                // footerView shows ad.getDescriptionText(). Mask 0x14c gathers 0x100, 0x40, 0x8
                // and 0x4.
                if (((dirtyFlags & 0x14cL) != 0)) {
                        // read ad.getDescriptionText()
                        titleLabelJavaLangObjectNull = (ad) != (null);
                        ItemState descriptionText = ((titleLabelJavaLangObjectNull) ? (ad.getDescriptionText()) : (null));
                        updateRegistration(2, descriptionText);


                    footerTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.getDescriptionText().text
                    if(descriptionText != null) {
                        footerTextJavaLangObjectNullTextJavaLangObjectNullString = descriptionText.getText();
                    }
                }
        }

        if ((dirtyFlags & 0x14cL) != 0) {

            TextViewBindingAdapter.setText(this.footerView, footerTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
        // Only a full rebind attaches the listeners. They read this.ad when clicked, so a new
        // model needs no reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.cardLayout.setOnClickListener(cardClickListener);
            this.closeButton.setOnClickListener(closeClickListener);
            this.actionButton.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x119L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, subtitleTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
        // A null model leaves the URL null, and loadCircularImage is still called with it.
        if ((dirtyFlags & 0x188L) != 0) {

                ViewBindings.loadCircularImage(this.imageView, fullUrlJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x12aL) != 0) {

            TextViewBindingAdapter.setText(this.bodyView, bodyTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // ad.getShowMoreClicks() != null
        boolean adShowMoreClicksJavaLangObjectNull = false;
        // ad.getRootClicks()
        ButtonViewModel adRootClicks = null;
        // ad.getCollapseClicks() != null
        boolean adCollapseClicksJavaLangObjectNull = false;
        // ad
        PromotionItemViewModel ad = this.ad;
        // ad != null
        boolean adJavaLangObjectNull = false;
        // ad.getCollapseClicks()
        ButtonViewModel adCollapseClicks = null;
        // ad.getRootClicks() != null
        boolean adRootClicksJavaLangObjectNull = false;
        // ad.getShowMoreClicks()
        ButtonViewModel adShowMoreClicks = null;



        // Each case reads this.ad and the matching ButtonViewModel at click time and calls onClick
        // only when both are non-null. An unknown sourceId does nothing.
        switch(sourceId) {
            case 1: {

                adJavaLangObjectNull = (ad) != (null);
                if (adJavaLangObjectNull) {


                    adRootClicks = ad.getRootClicks();

                    adRootClicksJavaLangObjectNull = (adRootClicks) != (null);
                    if (adRootClicksJavaLangObjectNull) {




                        adRootClicks.onClick();
                    }
                }
                break;
            }
            case 2: {

                adJavaLangObjectNull = (ad) != (null);
                if (adJavaLangObjectNull) {


                    adCollapseClicks = ad.getCollapseClicks();

                    adCollapseClicksJavaLangObjectNull = (adCollapseClicks) != (null);
                    if (adCollapseClicksJavaLangObjectNull) {




                        adCollapseClicks.onClick();
                    }
                }
                break;
            }
            case 3: {

                adJavaLangObjectNull = (ad) != (null);
                if (adJavaLangObjectNull) {


                    adShowMoreClicks = ad.getShowMoreClicks();

                    adShowMoreClicksJavaLangObjectNull = (adShowMoreClicks) != (null);
                    if (adShowMoreClicksJavaLangObjectNull) {




                        adShowMoreClicks.onClick();
                    }
                }
                break;
            }
        }
    }
}
