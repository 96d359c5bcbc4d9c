/*
 * Keeps a promotion banner's image, three text views and root click handler in step with a
 * PromotionCardViewModel and three ItemState objects reached through it. Setting the model, or a
 * change reported by any observed object, ORs a bit into dirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and, through fixed masks, re-reads and updates
 * only the views whose inputs changed. Each ItemState is fetched from the model again and
 * re-registered in its own observer slot on every pass that touches it, so the observer follows
 * whichever object the model returns now. A click on the root container goes through
 * _internalCallbackOnClick to the model's click handler.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.advertisement.presenter.PromotionCardViewModel;
import com.zendatia.mobile.android.common.adapters.ViewBindings;

public class AdBannerBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView actionView;
    // variables
    @Nullable
    private PromotionCardViewModel ad;
    /**
     * Pending-change bits, guarded by synchronized(this). Bits 0x1 to 0x2000 come from observed
     * changes and setAd, and 0x4000 means rebind everything. The field starts with every bit set
     * until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener rootClickListener;

    public AdBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: 0 ad.getTitle(), 1 ad.getDescription(), 2 ad.clicks2, 3 ad. onFieldChange
        // switches on these numbers.
        super(bindingComponent, root, 4);
        // mapBindings fills five slots: 0 the container, 1 the image, 2 the title, 3 the subtitle
        // and 4 the action view. Each view's tag is cleared once it is taken.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        setRootTag(root);
        // listeners
        rootClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Returns true from construction, or from any recorded change, until executeBindings zeroes
     * the bits.
     */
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
     * 16384 is 0x4000. That bit is part of every view mask and of the listener mask in
     * executeBindings, so the next pass rewrites every view and attaches the click listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 16384;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration. Each case casts the object to the type
     * registered in that slot and returns whether a bit was recorded. An unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onTitleChange((ItemState) object, fieldId);
        case 1 :
            return onSubtitleChange((ItemState) object, fieldId);
        case 2 :
            return onActionChange((ItemState) object, fieldId);
        case 3 :
            return onAdChange((PromotionCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bits for ad.getTitle(): 0x1 whole object, 0x10 field 19, 0x20 field 52, 0x40 field 63. Field 19
     * reaches only setEnabled (mask 0x4019), 52 only the text (0x4029), and 63 only the visibility
     * (0x4049).
     */
    private boolean onTitleChange(ItemState Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same layout for ad.getDescription() uses 0x2, 0x80, 0x100 and 0x200, feeding subtitleView
     * masks 0x408a, 0x410a and 0x420a.
     */
    private boolean onSubtitleChange(ItemState Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * The action item in slot 2 uses the same pattern with 0x4, 0x400, 0x800 and 0x1000, which
     * feed the actionView masks 0x440c, 0x480c and 0x500c. Because 0x4 lies in all three masks,
     * replacing the item refreshes enabled state, text and visibility together.
     */
    private boolean onActionChange(ItemState Action, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x8, which is in every view mask, so the whole banner is re-read. fieldId 26
     * sets 0x2000, which only mask 0x6008 contains, so only the image reloads. Any other fieldId
     * sets nothing and returns false.
     */
    private boolean onAdChange(PromotionCardViewModel Ad, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                this.dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the new model in slot 3 before storing it, so its later changes reach onAdChange.
     * Bit 0x8 then marks every model-derived view. The rebind is only requested here; the views
     * change when executeBindings runs.
     */
    public void setAd(@Nullable PromotionCardViewModel Ad) {
        updateRegistration(3, Ad);
        this.ad = Ad;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public PromotionCardViewModel getAd() {
        return ad;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the shared bits under the lock. A change that arrives while this pass
        // runs therefore sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // variables
            PromotionCardViewModel ad = this.ad;
            boolean titleJavaLangObjectNull = false;
            CharSequence subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
            CharSequence titleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
            CharSequence actionTextJavaLangObjectNullTextJavaLangObjectNullString = null;
            boolean titleEnabled = false;
            boolean subtitleEnabled = false;
            String adImageUrl = null;
            boolean actionEnabled = false;
            int titleVisibility = 0;
            int subtitleVisibility = 0;
            int actionVisibility = 0;

        // 0x7fff covers bits 0x1 to 0x4000, and values are read from the model only when one of
        // them is set.
        if ((dirtyFlags & 0x7fffL) != 0) {

                // 0x4079 is the union of the three title masks, so any of them fetches ad.getTitle()
                // again.
                if (((dirtyFlags & 0x4079L) != 0)) {
                        // read ad.getTitle()
                        titleJavaLangObjectNull = (ad) != (null);
                        // A null ad yields a null title. That in turn leaves enabled false,
                        // visibility 8 and the text null.
                        ItemState title = ((titleJavaLangObjectNull) ? (ad.getTitle()) : (null));
                        // Re-registering on every pass moves the slot-0 observer to whatever
                        // ItemState the ad returns now, so replacing the title object is also
                        // tracked.
                        updateRegistration(0, title);


                    if((dirtyFlags & 0x4019L) != 0) {
                            // read ad.getTitle().enabled
                            titleEnabled = false;
                        if(title != null) {
                            titleEnabled = title.isEnabled();
                        }
                    }
                    if((dirtyFlags & 0x4049L) != 0) {
                                    // read ad.getTitle().visible
                                    boolean titleVisible = false;
                                if(title != null) {
                                    titleVisible = title.isVisible();
                                }
                            if((dirtyFlags & 0x4049L) != 0) {
                                if(titleVisible) {
                                        dirtyFlags |= 0x10000L;
                                }
                                else {
                                        dirtyFlags |= 0x8000L;
                                }
                            }
                        // 0 shows the title and 8 removes it from layout. A missing title counts
                        // as not visible.
                        if (titleVisible) {
                            titleVisibility = 0;
                        } else {
                            titleVisibility = 8;
                        }
                    }

                    titleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.getTitle().text
                    if((dirtyFlags & 0x4029L) != 0 && title != null) {
                        titleTextJavaLangObjectNullTextJavaLangObjectNullString = title.getText();
                    }
                }
                // 0x438a is the union of the subtitle masks, fed by ad.getDescription().
                if (((dirtyFlags & 0x438aL) != 0)) {
                        // read ad.getDescription()
                        titleJavaLangObjectNull = (ad) != (null);
                        // The ad-null flag is recomputed here, so a pass that skipped the title
                        // block still gets a current value.
                        ItemState description = ((titleJavaLangObjectNull) ? (ad.getDescription()) : (null));
                        updateRegistration(1, description);


                    if((dirtyFlags & 0x408aL) != 0) {
                            // read ad.getDescription().enabled
                            subtitleEnabled = false;
                        if(description != null) {
                            subtitleEnabled = description.isEnabled();
                        }
                    }
                    if((dirtyFlags & 0x420aL) != 0) {
                                    // read ad.getDescription().visible
                                    boolean descriptionVisible = false;
                                if(description != null) {
                                    descriptionVisible = description.isVisible();
                                }
                            if((dirtyFlags & 0x420aL) != 0) {
                                if(descriptionVisible) {
                                        dirtyFlags |= 0x40000L;
                                }
                                else {
                                        dirtyFlags |= 0x20000L;
                                }
                            }
                        if (descriptionVisible) {
                            subtitleVisibility = 0;
                        } else {
                            subtitleVisibility = 8;
                        }
                    }

                    subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.getDescription().text
                    if((dirtyFlags & 0x410aL) != 0 && description != null) {
                        subtitleTextJavaLangObjectNullTextJavaLangObjectNullString = description.getText();
                    }
                }
                // 0x5c0c is the union of the action masks 0x440c, 0x480c and 0x500c. The ItemState
                // shown in actionView comes from ad.getEndDateText() and is observed in slot 2.
                if (((dirtyFlags & 0x5c0cL) != 0)) {
                        // read ad.clicks2
                        titleJavaLangObjectNull = (ad) != (null);
                        ItemState clicks2 = ((titleJavaLangObjectNull) ? (ad.getEndDateText()) : (null));
                        updateRegistration(2, clicks2);


                    if((dirtyFlags & 0x440cL) != 0) {
                            // read ad.clicks2.enabled
                            actionEnabled = false;
                        if(clicks2 != null) {
                            actionEnabled = clicks2.isEnabled();
                        }
                    }
                    if((dirtyFlags & 0x500cL) != 0) {
                                    // read ad.clicks2.visible
                                    boolean clicks2Visible = false;
                                if(clicks2 != null) {
                                    clicks2Visible = clicks2.isVisible();
                                }
                            if((dirtyFlags & 0x500cL) != 0) {
                                if(clicks2Visible) {
                                        dirtyFlags |= 0x100000L;
                                }
                                else {
                                        dirtyFlags |= 0x80000L;
                                }
                            }
                        if (clicks2Visible) {
                            actionVisibility = 0;
                        } else {
                            actionVisibility = 8;
                        }
                    }

                    actionTextJavaLangObjectNullTextJavaLangObjectNullString = null;
                    // read ad.clicks2.text
                    if((dirtyFlags & 0x480cL) != 0 && clicks2 != null) {
                        actionTextJavaLangObjectNullTextJavaLangObjectNullString = clicks2.getText();
                    }
                }
                // 0x6008 combines the full-rebind bit 0x4000, the ad fieldId 26 bit 0x2000 and the
                // whole-ad bit 0x8. A null ad leaves the URL null, and loadImage is still called
                // with it.
                if (((dirtyFlags & 0x6008L) != 0)) {
                        // read ad.getImageUrl()
                        if(ad != null) {
                            adImageUrl = ad.getImageUrl();
                        }
                }
        }

        // Only a full rebind attaches the listener. The listener reads this.ad at click time, so
        // swapping the ad needs no reattachment.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.container.setOnClickListener(rootClickListener);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

                ViewBindings.loadImage(this.imageView, adImageUrl);
        }
        // Each view property is written only when its own mask matches, using the value computed
        // above. When the mask misses, the local default is never applied.
        if ((dirtyFlags & 0x4019L) != 0) {

            this.titleView.setEnabled(titleEnabled);
        }
        if ((dirtyFlags & 0x4029L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x4049L) != 0) {

            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x408aL) != 0) {

            this.subtitleView.setEnabled(subtitleEnabled);
        }
        if ((dirtyFlags & 0x410aL) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, subtitleTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x420aL) != 0) {

            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x440cL) != 0) {

            this.actionView.setEnabled(actionEnabled);
        }
        if ((dirtyFlags & 0x480cL) != 0) {

            TextViewBindingAdapter.setText(this.actionView, actionTextJavaLangObjectNullTextJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x500cL) != 0) {

            this.actionView.setVisibility(actionVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // ad
        PromotionCardViewModel ad = this.ad;
        // ad != null
        boolean adJavaLangObjectNull = false;
        // ad.getClicks()
        AgreementState adClicks = null;
        // ad.getClicks() != null
        boolean adClicksJavaLangObjectNull = false;



        // The ad and its AgreementState are read when the click happens. A null at either level
        // makes the click do nothing, and any sourceId other than 1 is ignored.
        switch(sourceId) {
            case 1: {

                adJavaLangObjectNull = (ad) != (null);
                if (adJavaLangObjectNull) {


                    adClicks = ad.getClicks();

                    adClicksJavaLangObjectNull = (adClicks) != (null);
                    if (adClicksJavaLangObjectNull) {




                        adClicks.onClick();
                    }
                }
                break;
            }
        }
    }
}
