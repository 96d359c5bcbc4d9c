/*
 * Binds a quiz-result screen to a QuizResultViewModel: the description text goes into a TextView,
 * and the model's gotItButton state goes into an included card-button binding. Observable changes
 * reach onFieldChange, which routes them by slot to the onChange handlers; these set bits in
 * mDirtyFlags and return true when the field id is one they watch. executeBindings then takes the
 * bits and re-reads only the values whose masks match. The bits are shared across threads, so they
 * are read and written only under the binding's own lock. The constructor calls invalidateAll, so
 * the first pass writes every view, including the fixed button colours.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.training.quiz.QuizResultViewModel;

public class QuizSuccessBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    public final MapView mapView;
    @Nullable
    private final RentalCardBinding cardButton;
    @NonNull
    private final TextView messageText;
    @Nullable
    private QuizResultViewModel model;
    /**
     * Bits: 0x1 is a new descriptionText object, 0x2 is the model (from setModel or its field 0),
     * 0x4 is a new gotItButton object, 0x8 is descriptionText field 52, and 0x10 is a full
     * invalidation.
     */
    private long mDirtyFlags;

    static {
        // Five mapped views: index 1 (the LinearLayout) holds the view_card_button include, which
        // is bound into index 3.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {"view_card_button"}, new int[] {3}, new int[] {R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        // The map view has no binding expression and is found by its id at index 4.
        sViewsWithIds.put(R.id.map, 4);
    }

    public QuizSuccessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 is descriptionText, 1 is the model, and 2 is gotItButton.
        // These match the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // This value is short-lived, because invalidateAll at the end of the constructor
        // overwrites it with 0x10.
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        mapView = (MapView) bindings[4];
        scrollView = (ScrollView) bindings[0];
        // Clears the tag once the view has been mapped, so the tag no longer marks it as a bound
        // view.
        scrollView.setTag(null);
        contentLayout = (LinearLayout) bindings[1];
        contentLayout.setTag(null);
        cardButton = (RentalCardBinding) bindings[3];
        // Makes the included button binding a child of this one, so it is bound along with its
        // parent.
        setContainedBinding(cardButton);
        messageText = (TextView) bindings[2];
        messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @NonNull
    public static QuizSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static QuizSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind() so the root tag
        // is checked.
        return bind(inflater.inflate(R.layout.fragment_quiz_success, null, false), bindingComponent);
    }
    @NonNull
    public static QuizSuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that was not inflated from this layout. A null tag also fails this
        // check.
        if (!"layout/fragment_quiz_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuizSuccessBinding(bindingComponent, view);
    }
    /**
     * Only field 0 of the button state counts here. That is the whole-object change, and it sets
     * 0x4. Other field ids return false and cause no rebind.
     */
    private boolean onChangeCardState(ButtonViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 sets 0x1. Field 52 sets 0x8, which is part of the text mask 0x1b, so either one
     * makes the text be re-read.
     */
    private boolean onChangeModelText(ItemState object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(QuizResultViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setModel(@Nullable QuizResultViewModel model) {
        // Moves the observation in slot 1 to the new model before storing it, so later changes to
        // it reach onChangeModel.
        updateRegistration(1, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        // Bit 0x2 is in both the text mask and the button mask, so a new model refreshes the
        // message and the button but not the colours.
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from the updateRegistration calls. A slot not listed here reports no
        // change.
        switch (localFieldId) {
        case 0 :
            return onChangeModelText((ItemState) object, fieldId);
        case 1 :
            return onChangeModel((QuizResultViewModel) object, fieldId);
        case 2 :
            return onChangeCardState((ButtonViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives during the pass
        // sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuizResultViewModel model = this.model;
        CharSequence modelTextG = null;
        ItemState modelText = null;
        ButtonViewModel cardState = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // The mask 0x1b is 0x10, 0x8, 0x2 and 0x1. For example, a field-52 change sets 0x8,
            // and 0x8 & 0x1b is not 0, so the text is fetched again.
            if ((dirtyFlags & 0x1bL) != 0) {


                    if (model != null) {
                        // read model.descriptionText
                        modelText = model.descriptionText;
                    }
                    // Re-registers slot 0 before reading, so it observes the current
                    // descriptionText. A null model registers null.
                    updateRegistration(0, modelText);


                if (modelText != null) {
                    // read model.descriptionText.getText()
                    modelTextG = modelText.getText();
                }
            }
            // The mask 0x16 is 0x10, 0x4 and 0x2. A text-only change (0x1 or 0x8) skips this
            // block.
            if ((dirtyFlags & 0x16L) != 0) {


                    if (model != null) {
                        // read model.gotItButton
                        cardState = model.gotItButton;
                    }
                    updateRegistration(2, cardState);

            }
        }
        // The colours depend on resources only, so they are applied just on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
                this.cardButton.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
                this.cardButton.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
        }
        if ((dirtyFlags & 0x16L) != 0) {
                this.cardButton.setRental(cardState);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            TextViewBindingAdapter.setText(this.messageText, modelTextG);
        }
        // Runs the included binding's own pending work now, instead of on a later frame.
        executeBindingsOn(cardButton);
    }
    @Override
    public boolean hasPendingBindings() {
        // Pending means either this binding has dirty bits or the included button binding still
        // has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask, so this bit alone makes the next pass rewrite all views.
                mDirtyFlags = 0x10L;
        }
        cardButton.invalidateAll();
        requestRebind();
    }

}
