/*
 * Binds one ride row card to a RideItemViewModel. The card background and the title's text and
 * color come from the view model's header label, the subtitle from its mid label, and the detail
 * text and color from its price label. Notifications set bits in mDirtyFlags through
 * onFieldChange, and requestRebind schedules executeBindings. executeBindings then reads and
 * clears those bits, re-reads only the covered label properties and writes only the affected
 * views. A click on the row calls notifySelected on the current view model.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.rental.viewmodel.RideItemViewModel;

public class CardItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits 1, 2 and 4 mark a whole-object change in slots 0 to 2, bit 8 the view model, bits 16 to
     * 1024 single label properties, and bit 2048 a full rebind; every access holds the lock on
     * this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final CardView cardView;
    @NonNull
    private final RelativeLayout rowLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView detailText;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private RideItemViewModel viewModel;

    public CardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: 0 to 2 hold the labels registered in executeBindings, and 3 holds
        // the view model.
        super(bindingComponent, root, 4);
        // The index of each of the five views fixes which field it is stored in below.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.rowLayout = (RelativeLayout) bindings[1];
        this.rowLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.detailText = (TextView) bindings[4];
        this.detailText.setTag(null);
        setRootTag(root);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Starts with every binding stale, so the first executeBindings fills every view and
        // attaches the row listener.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, and bit 2048 is in every mask of executeBindings, so
            // it alone forces every read and every view write.
            this.mDirtyFlags = 2048L;
        }

        requestRebind();
    }

    /**
     * Slot 0 is registered as the view model's mid label, so these bits drive the subtitle, not
     * the title. fieldId 52 (bit 16) marks only the text stale, 53 (bit 32) only the color, and 0
     * (bit 1) both.
     */
    private boolean onChangeTitle(ItemState label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if (fieldId == 53) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 8 is in every label mask, so a view model change fetches all three labels again.
     */
    private boolean onChangeViewModel(@Nullable RideItemViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 1 holds the price label: fieldId 52 (bit 64) drives the detail text, 53 (bit 128) the
     * detail color, and 0 (bit 2) both.
     */
    private boolean onChangeSubtitle(ItemState label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if (fieldId == 53) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 2 holds the header label, which feeds three outputs: fieldId 2 (bit 256) the card
     * background, 52 (bit 512) the title text and 53 (bit 1024) the title color; fieldId 0 (bit 4)
     * covers all three.
     */
    private boolean onChangeDetail(ItemState label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if (fieldId == 2) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else if (fieldId == 52) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else if (fieldId == 53) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot the source was registered in; an unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ItemState)object, fieldId);
            case 1:
                return onChangeSubtitle((ItemState)object, fieldId);
            case 2:
                return onChangeDetail((ItemState)object, fieldId);
            case 3:
                return onChangeViewModel((RideItemViewModel)object, fieldId);
            default:
                return false;
        }
    }
    
    /**
     * Registering slot 3 first lets the new view model's notifications reach onChangeViewModel.
     * Bit 8 then makes executeBindings fetch and re-register all three labels, moving the label
     * listeners off the old ones.
     */
    public void setViewModel(@Nullable RideItemViewModel viewModel) {
        this.updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int titleHeaderLabelTextColor = 0;
        int titleHeaderLabelBackgroundColor = 0;
        int detailPriceLabelTextColor = 0;
        CharSequence detailPriceLabelText = null;
        CharSequence subtitleMidLabelText = null;
        int subtitleMidLabelTextColor = 0;
        CharSequence titleHeaderLabelText = null;
        ItemState detailPriceLabel = null;
        ItemState titleHeaderLabel = null;
        RideItemViewModel viewModel = this.viewModel;
        ItemState subtitleMidLabel = null;
        // Copying and clearing the bits under the lock keeps changes that arrive during the pass
        // as fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Locals keep their defaults (null text, color 0) when the view model or a label is null,
        // and those defaults are written to the views.
        if ((dirtyFlags & 4095L) != 0L) {

            // Mask 2105 is bits 1, 8, 16, 32 and 2048. For example, a mid label event with fieldId
            // 53 sets only bit 32: this block runs, the 2073 text read is skipped, and only the
            // 2089 color read and the subtitle color write happen.
            if ((dirtyFlags & 2105L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.getMidLabel()
                    subtitleMidLabel = viewModel.getMidLabel();
                }
                // Each pass moves slot 0 to whichever label the view model now returns; a null
                // label leaves the slot unobserved.
                this.updateRegistration(0, subtitleMidLabel);

                if ((dirtyFlags & 2073L) != 0L) {

                    if (subtitleMidLabel != null) {
                        // read viewModel.getMidLabel().text
                        subtitleMidLabelText = subtitleMidLabel.getText();
                    }
                }
                if ((dirtyFlags & 2089L) != 0L) {

                    if (subtitleMidLabel != null) {
                        // read viewModel.getMidLabel().textColor
                        subtitleMidLabelTextColor = subtitleMidLabel.getTextColor();
                    }
                }
            }
            if ((dirtyFlags & 2250L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.getPriceLabel()
                    detailPriceLabel = viewModel.getPriceLabel();
                }
                this.updateRegistration(1, detailPriceLabel);

                if ((dirtyFlags & 2186L) != 0L) {

                    if (detailPriceLabel != null) {
                        // read viewModel.getPriceLabel().textColor
                        detailPriceLabelTextColor = detailPriceLabel.getTextColor();
                    }
                }
                if ((dirtyFlags & 2122L) != 0L) {

                    if (detailPriceLabel != null) {
                        // read viewModel.getPriceLabel().text
                        detailPriceLabelText = detailPriceLabel.getText();
                    }
                }
            }
            // Mask 3852 is bits 4, 8, 256, 512, 1024 and 2048, and each of the header's three
            // properties has a narrower mask inside.
            if ((dirtyFlags & 3852L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.getHeaderLabel()
                    titleHeaderLabel = viewModel.getHeaderLabel();
                }
                this.updateRegistration(2, titleHeaderLabel);

                if ((dirtyFlags & 3084L) != 0L) {

                    if (titleHeaderLabel != null) {
                        // read viewModel.getHeaderLabel().textColor
                        titleHeaderLabelTextColor = titleHeaderLabel.getTextColor();
                    }
                }
                if ((dirtyFlags & 2572L) != 0L) {

                    if (titleHeaderLabel != null) {
                        // read viewModel.getHeaderLabel().text
                        titleHeaderLabelText = titleHeaderLabel.getText();
                    }
                }
                if ((dirtyFlags & 2316L) != 0L) {

                    if (titleHeaderLabel != null) {
                        // read viewModel.getHeaderLabel().backgroundColor
                        titleHeaderLabelBackgroundColor = titleHeaderLabel.getBackgroundColor();
                    }
                }
            }
        }
        // Only bit 256 or a broader change recolors the card, so a title text change leaves the
        // background alone.
        if ((dirtyFlags & 2316L) != 0) {

            this.cardView.setCardBackgroundColor(titleHeaderLabelBackgroundColor);
        }
        // Bit 2048 comes only from invalidateAll(), so the row listener is attached once.
        if ((dirtyFlags & 2048L) != 0) {

            this.rowLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 2572L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleHeaderLabelText);
        }
        if ((dirtyFlags & 3084L) != 0) {

            this.titleText.setTextColor(titleHeaderLabelTextColor);
        }
        // The subtitle view shows the mid label, and the detail view below shows the price label.
        if ((dirtyFlags & 2073L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, subtitleMidLabelText);
        }
        if ((dirtyFlags & 2089L) != 0) {

            this.subtitleText.setTextColor(subtitleMidLabelTextColor);
        }
        if ((dirtyFlags & 2122L) != 0) {

            TextViewBindingAdapter.setText(this.detailText, detailPriceLabelText);
        }
        if ((dirtyFlags & 2186L) != 0) {

            this.detailText.setTextColor(detailPriceLabelTextColor);
        }
    }

    @Nullable
    public RideItemViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Only one click listener exists, so sourceId is not checked; a click with no view model set
     * does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        RideItemViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.notifySelected();
        }
    }
}
