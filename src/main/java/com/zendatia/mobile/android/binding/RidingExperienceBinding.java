/*
 * Binds the riding-experience layout to an ExperiencePresenter. The layout has a root LinearLayout
 * with two checkboxes, a text view and two included layouts: a progress view and a card button.
 * The presenter and the objects in its loader, noOption, yesOption and nextButton fields are
 * registered as observables in local slots 3, 1, 2, 0 and 4. Their change callbacks set bits in
 * mDirtyFlags, and executeBindings takes and clears those bits under the lock, re-reads only the
 * values whose masks overlap them, and pushes them into the views and the two child bindings.
 * Checkbox clicks travel back to the toggle models through the two listener classes.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.training.quiz.ExperiencePresenter;

public class RidingExperienceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CheckBox checkbox1;
    @NonNull
    private final CheckBox checkbox2;
    @Nullable
    private ExperiencePresenter mRidingExperience;
    /**
     * Created lazily on first use and retargeted on every relevant pass, so one instance serves
     * checkbox1 for the life of the binding.
     */
    private FirstCheckListener mFirstListener;
    private SecondCheckListener mSecondListener;
    /**
     * Bits 0-4 mark a whole-object change in slots 0-4. Bits 32/64 mark noOption property changes
     * and 128/256 mark yesOption property changes. Bit 512 forces a full refresh. The
     * constructor's invalidateAll replaces the initial -1 with 512 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final ProgressBarBinding mboundView5;
    @Nullable
    private final RentalCardBinding mboundView6;
    @NonNull
    private final TextView mboundView7;

    static {
        // Six bound views in total; the root at index 0 includes view_progress and
        // view_card_button, which fill binding indexes 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"view_progress", "view_card_button"}, new int[]{4, 5},
                new int[]{R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = null;
    }

    public RidingExperienceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 is the number of observable slots, matching local ids 0 to 4 in onFieldChange.
        super(bindingComponent, view, 5);
        // mapBindings walks the inflated tree and returns the bound views and include bindings by
        // index, as laid out in sIncludes.
        Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.checkbox1 = (CheckBox)bindings[1];
        // The tag only served to locate the view while mapping; only the root keeps a tag, through
        // setRootTag.
        this.checkbox1.setTag(null);
        this.checkbox2 = (CheckBox)bindings[2];
        this.checkbox2.setTag(null);
        this.mboundView5 = (ProgressBarBinding)bindings[4];
        // Registering the include as a contained binding lets this binding drive its pending work.
        this.setContainedBinding(this.mboundView5);
        this.mboundView6 = (RentalCardBinding)bindings[5];
        this.setContainedBinding(this.mboundView6);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView)bindings[3];
        this.mboundView7.setTag(null);
        this.setRootTag(view);
        // Schedules the first full pass so every view receives initial values.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough, because 512 is part of every mask in executeBindings and
            // so already selects all of them.
            this.mDirtyFlags = 512;
        }

        // Included layouts keep their own flags, so they are invalidated separately.
        this.mboundView5.invalidateAll();
        this.mboundView6.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either include also counts, even when this binding's own flags are zero.
        return this.mboundView5.hasPendingBindings() || this.mboundView6.hasPendingBindings();
    }

    private boolean onChangeProgressViewModel(ColorListViewModel model, int fieldId) {
        // Field id 0 means the whole object changed; returning false for any other id tells the
        // caller that nothing here depends on that property.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeCardViewModel(ToggleViewModel model, int fieldId) {
        // Field 8 sets bit 32, which reaches only checkbox2's checked state and the text
        // visibility (mask 554). Field 19 sets bit 64, which reaches only checkbox2's enabled
        // state (mask 586).
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if(fieldId == 8) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if(fieldId == 19) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSecondCard(ToggleViewModel model, int fieldId) {
        // Same split for yesOption, which drives checkbox1: field 8 sets 128 (checked, mask 652)
        // and field 19 sets 256 (enabled, mask 780).
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if(fieldId == 8) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if(fieldId == 19) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeRidingExperience(ExperiencePresenter model, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeInfoState(ButtonViewModel model, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each cast matches the type
        // stored in that slot.
        switch(localFieldId) {
            case 0:
                return this.onChangeProgressViewModel((ColorListViewModel)object, fieldId);
            case 1:
                return this.onChangeCardViewModel((ToggleViewModel)object, fieldId);
            case 2:
                return this.onChangeSecondCard((ToggleViewModel)object, fieldId);
            case 3:
                return this.onChangeRidingExperience((ExperiencePresenter)object, fieldId);
            case 4:
                return this.onChangeInfoState((ButtonViewModel)object, fieldId);
            default:
                return false;
        }
    }

    @NonNull
    public static RidingExperienceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RidingExperienceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_riding_experience, null, false), bindingComponent);
    }

    @NonNull
    public static RidingExperienceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is stamped on the layout root at inflation, so a view from another layout fails
        // here rather than at a cast later.
        if(!"layout/fragment_riding_experience_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new RidingExperienceBinding(bindingComponent, view);
        }
    }

    public void setRidingExperience(@Nullable ExperiencePresenter ridingExperience) {
        // Registering first means later presenter changes reach onChangeRidingExperience. Bit 8
        // then lies in every source mask, so the next pass re-reads all four child objects.
        this.updateRegistration(3, ridingExperience);
        this.mRidingExperience = ridingExperience;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing inside the lock means changes arriving during this pass set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ColorListViewModel progressViewModel = null;
        int str4Visibility = 0;
        ToggleViewModel secondCard = null;
        ToggleViewModel cardViewModel = null;
        ExperiencePresenter ridingExperience = this.mRidingExperience;
        boolean secondCardChecked = false;
        boolean secondCardEnabled = false;
        ButtonViewModel infoState = null;
        SecondCheckListener cardViewModelInvOnCheckedChangeLis = null;
        FirstCheckListener secondCardOnCheckedChangeListener = null;
        boolean cardViewModelEnabled = false;
        boolean cardViewModelChecked = false;
        // Every mask below is a subset of 1023, so a zero result skips all view updates and only
        // the includes are run.
        if((dirtyFlags & 1023L) != 0L) {
            // 521 = 512 | 8 | 1: a full refresh, a new presenter or a loader change.
            if((dirtyFlags & 521L) != 0L) {
                if(ridingExperience != null) {
                    progressViewModel = ridingExperience.loader;
                }

                // Re-registering on each pass moves the observer to whatever object the presenter
                // now holds; a null clears the slot.
                this.updateRegistration(0, progressViewModel);
            }

            if((dirtyFlags & 618L) != 0L) {
                if(ridingExperience != null) {
                    cardViewModel = ridingExperience.noOption;
                }

                this.updateRegistration(1, cardViewModel);
                // 586 = 512 | 64 | 8 | 2, so enabled is re-read on field 19 but not on field 8.
                if((dirtyFlags & 586L) != 0L && cardViewModel != null) {
                    cardViewModelEnabled = cardViewModel.isEnabled();
                }

                // 554 = 512 | 32 | 8 | 2. Example: a field-8 change on noOption sets 32, which
                // reaches this block but neither the enabled block nor the listener block.
                long cardCheckedFlags = dirtyFlags & 554L;
                if(cardCheckedFlags != 0L) {
                    if(cardViewModel != null) {
                        cardViewModelChecked = cardViewModel.checked;
                    }

                    if(cardCheckedFlags != 0L) {
                        dirtyFlags |= cardViewModelChecked ? 2048L : 1024L;
                    }

                    // The text view is shown only while the second checkbox is checked
                    str4Visibility = cardViewModelChecked ? 0 : 8;
                }

                // 522 = 512 | 8 | 2, so the listener is retargeted only when the object itself
                // changes, not on its property changes.
                if((dirtyFlags & 522L) != 0L && cardViewModel != null) {
                    if(this.mSecondListener == null) {
                        this.mSecondListener = new SecondCheckListener();
                    }

                    cardViewModelInvOnCheckedChangeLis = this.mSecondListener.withTarget(cardViewModel);
                }
            }

            // 908 = 512 | 256 | 128 | 8 | 4, the yesOption counterparts of the noOption masks.
            if((dirtyFlags & 908L) != 0L) {
                if(ridingExperience != null) {
                    secondCard = ridingExperience.yesOption;
                }

                this.updateRegistration(2, secondCard);
                if((dirtyFlags & 780L) != 0L && secondCard != null) {
                    secondCardEnabled = secondCard.isEnabled();
                }

                if((dirtyFlags & 652L) != 0L && secondCard != null) {
                    secondCardChecked = secondCard.checked;
                }

                if((dirtyFlags & 524L) != 0L && secondCard != null) {
                    if(this.mFirstListener == null) {
                        this.mFirstListener = new FirstCheckListener();
                    }

                    secondCardOnCheckedChangeListener = this.mFirstListener.withTarget(secondCard);
                }
            }

            // 536 = 512 | 16 | 8.
            if((dirtyFlags & 536L) != 0L) {
                if(ridingExperience != null) {
                    infoState = ridingExperience.nextButton;
                }

                this.updateRegistration(4, infoState);
            }
        }

        // Fixed values set once per full refresh: the progress include gets 4, the value of
        // View.INVISIBLE, and the card include and both checkboxes get resource colours.
        if((dirtyFlags & 512L) != 0L) {
            this.mboundView5.setVisibility(Integer.valueOf(4));
            this.mboundView6.setColorGray(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_disabled)));
            this.mboundView6.setColorRed(Integer.valueOf(getColorFromResource(this.getRoot(), R.color.color_widget_enabled)));
            this.checkbox1.setTextColor(getColorFromResource(this.checkbox1, R.color.color_blue_middle));
            this.checkbox2.setTextColor(getColorFromResource(this.checkbox2, R.color.color_blue_middle));
        }

        if((dirtyFlags & 521L) != 0L) {
            this.mboundView5.setModel(progressViewModel);
        }

        if((dirtyFlags & 536L) != 0L) {
            this.mboundView6.setRental(infoState);
        }

        // yesOption drives checkbox1, and noOption drives checkbox2.
        if((dirtyFlags & 652L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkbox1, secondCardChecked);
        }

        if((dirtyFlags & 780L) != 0L) {
            this.checkbox1.setEnabled(secondCardEnabled);
        }

        if((dirtyFlags & 524L) != 0L) {
            // The listener stays null when yesOption is null, and that null removes checkbox1's
            // old listener.
            this.checkbox1.setOnCheckedChangeListener(secondCardOnCheckedChangeListener);
        }

        if((dirtyFlags & 554L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkbox2, cardViewModelChecked);
            this.mboundView7.setVisibility(str4Visibility);
        }

        if((dirtyFlags & 586L) != 0L) {
            this.checkbox2.setEnabled(cardViewModelEnabled);
        }

        if((dirtyFlags & 522L) != 0L) {
            this.checkbox2.setOnCheckedChangeListener(cardViewModelInvOnCheckedChangeLis);
        }

        // Includes run their own passes after their variables are set above, so they see the new
        // values.
        this.executeBindingsOn(this.mboundView5);
        this.executeBindingsOn(this.mboundView6);
    }

    // Forwards check changes of the second checkbox to its toggle model
    public static class SecondCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel mTarget;

        /**
         * Returning null for a null target lets the caller clear the view's listener instead of
         * installing one with nothing to forward to.
         */
        public SecondCheckListener withTarget(ToggleViewModel enable) {
            this.mTarget = enable;
            return enable == null?null:this;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            this.mTarget.onCheckedChanged(button, isChecked);
        }
    }

    // Forwards check changes of the first checkbox to its toggle model
    public static class FirstCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ToggleViewModel mTarget;

        /**
         * Same contract as SecondCheckListener.withTarget, used for checkbox1.
         */
        public FirstCheckListener withTarget(ToggleViewModel enable) {
            this.mTarget = enable;
            return enable == null?null:this;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            this.mTarget.onCheckedChanged(button, isChecked);
        }
    }
}
