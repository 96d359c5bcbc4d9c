/*
 * Connects the views of a credit payment-history detail layout to a CreditViewModel and keeps them
 * in step with it. setViewModel and the change listeners on the model's observable rows report
 * changes through onFieldChange, whose handlers OR one bit per changed property into dirtyFlags.
 * executeBindings takes and clears those bits under the object lock, re-reads only the rows whose
 * bits are set, and pushes text, enabled state and visibility into the matching views and into the
 * included progress-bar binding. invalidateAll sets one bit that every mask contains, which forces
 * a full pass. The inflate and bind factories are the entry points, and bind checks the root
 * view's tag first.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.rental.viewmodel.CreditViewModel;

/**
 * Layout of the dirty bits: bits 0–8 mark a whole-object change for local fields 0–8, with 7 being
 * the view model itself. Bits 9–30 mark single property changes: three per ItemState row (enabled,
 * text, visible) and bit 27 for hasDetails. Bit 31 marks a full invalidation. Every mask tested in
 * executeBindings includes bit 31 and its row's object bit, so either of those refreshes all of
 * that row's outputs.
 */
public class PaymentHistoryCreditDetailsBinding extends ViewDataBinding {
    /**
     * Records that the root (slot 0) includes the view_progress layout, whose binding mapBindings
     * places in slot 16.
     */
    @Nullable
    private static final IncludedLayouts includes;
    /**
     * Maps bonusTimeLayout's id to slot 17, the only view found by its id rather than by a binding
     * tag.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * The only public view field; no binding expression in executeBindings touches it, so callers
     * drive it directly.
     */
    @NonNull
    public final CardView bonusTimeLayout;
    /**
     * Included binding for the progress bar. It gets the colors model and a fixed visibility from
     * executeBindings, and its own pending work counts in hasPendingBindings and is run at the end
     * of each pass.
     */
    @Nullable
    private final ProgressBarBinding viewProgress;
    @NonNull
    private final View amountDivider;
    @NonNull
    private final LinearLayout amountLayout;
    @NonNull
    private final TextView amountText;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final TextView dateText;
    @NonNull
    private final TextView detailTitle;
    @NonNull
    private final TextView detailValue;
    /**
     * Pending-change bits (layout on the class). It is read and written only inside
     * synchronized(this), because listeners may OR in bits while executeBindings drains them.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout footerLayout;
    @NonNull
    private final TextView infoText;
    @NonNull
    private final LinearLayout noteLayout;
    @NonNull
    private final TextView noteText;
    @NonNull
    private final TextView primaryTitle;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView secondaryTitle;
    @NonNull
    private final View statusDivider;
    @NonNull
    private final LinearLayout statusText;
    /**
     * May be null; then every row is treated as absent, so texts become null, enabled false, and
     * every row and divider visibility becomes 8 (View.GONE).
     */
    @Nullable
    private CreditViewModel viewModel;

    /**
     * The 9 passed to super is the number of observable local fields, matching onFieldChange cases
     * 0–8. The 18 passed to mapBindings is the number of view slots, with slots 16 and 17 set by
     * the static tables.
     */
    public PaymentHistoryCreditDetailsBinding(@NonNull DataBindingComponent $component, @NonNull View $root) {
        super($component, $root, 9);
        this.dirtyFlags = -1;
        // mapBindings walks the root's view tree and fills the 18 slots: tagged views by their tag
        // index, the include at 16, and bonusTimeLayout by id at 17.
        Object[] bindings = mapBindings($component, $root, 18, includes, viewsWithIds);
        this.bonusTimeLayout = (CardView) bindings[17];
        this.viewProgress = (ProgressBarBinding) bindings[16];
        // Registers the included binding as part of this one so it is tracked together with this
        // binding.
        setContainedBinding(this.viewProgress);
        this.amountDivider = (View) bindings[13];
        // Each bound view's tag is cleared once mapBindings has used it to find the view, so no
        // binding marker stays on it.
        this.amountDivider.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.amountLayout = (LinearLayout) bindings[11];
        this.amountLayout.setTag(null);
        this.amountText = (TextView) bindings[12];
        this.amountText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[9];
        this.contentLayout.setTag(null);
        this.dateText = (TextView) bindings[5];
        this.dateText.setTag(null);
        this.detailTitle = (TextView) bindings[14];
        this.detailTitle.setTag(null);
        this.detailValue = (TextView) bindings[15];
        this.detailValue.setTag(null);
        this.footerLayout = (LinearLayout) bindings[8];
        this.footerLayout.setTag(null);
        this.infoText = (TextView) bindings[2];
        this.infoText.setTag(null);
        this.noteLayout = (LinearLayout) bindings[6];
        this.noteLayout.setTag(null);
        this.noteText = (TextView) bindings[7];
        this.noteText.setTag(null);
        this.primaryTitle = (TextView) bindings[1];
        this.primaryTitle.setTag(null);
        this.secondaryTitle = (TextView) bindings[10];
        this.secondaryTitle.setTag(null);
        this.statusDivider = (View) bindings[3];
        this.statusDivider.setTag(null);
        this.statusText = (LinearLayout) bindings[4];
        this.statusText.setTag(null);
        // Records this binding on the root view.
        setRootTag($root);
        // Replaces the -1 set above with the single full-invalidation bit 31 and schedules the
        // first complete pass.
        invalidateAll();
    }

    @NonNull
    public static PaymentHistoryCreditDetailsBinding inflate(@NonNull LayoutInflater $inflater) {
        return inflate($inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PaymentHistoryCreditDetailsBinding inflate(@NonNull LayoutInflater $inflater, @Nullable DataBindingComponent $bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself.
        return bind($inflater.inflate(R.layout.fragment_payment_history_credit_details, null, false), $bindingComponent);
    }

    @NonNull
    public static PaymentHistoryCreditDetailsBinding bind(@NonNull View $view, @Nullable DataBindingComponent $bindingComponent) {
        // The root must carry exactly this layout tag. A view from any other layout, or from
        // another variant of it with a different numeric suffix, fails here with a
        // RuntimeException rather than being bound with wrong slot positions.
        if (!"layout/fragment_payment_history_credit_details_0".equals($view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + $view.getTag());
        }
        return new PaymentHistoryCreditDetailsBinding($bindingComponent, $view);
    }

    /**
     * Order matters: updateRegistration moves the field-7 listener to the new object, or drops it
     * for null, before the field is replaced. Bit 7 then marks every row mask dirty, observers of
     * this binding are told that property 62 changed, and requestRebind schedules executeBindings.
     */
    public void setViewModel(@Nullable CreditViewModel ViewModel) {
        updateRegistration(7, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPrimary((ItemState) object, fieldId);
            case 1:
                return onChangeViewModelSecondary((ItemState) object, fieldId);
            case 2:
                return onChangeViewModelTertiary((ItemState) object, fieldId);
            case 3:
                return onChangeViewStatus((ColorListViewModel) object, fieldId);
            case 4:
                return onChangeViewModelQuaternary((ItemState) object, fieldId);
            case 5:
                return onChangeViewModelQuinary((ItemState) object, fieldId);
            case 6:
                return onChangeViewModelSenary((ItemState) object, fieldId);
            case 7:
                return onChangeViewModel((CreditViewModel) object, fieldId);
            case 8:
                return onChangeViewModelSeptenary((ItemState) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * creditAmount row (field 0). fieldId 0 sets the object bit 0, so all three outputs refresh.
     * Going by the masks in executeBindings, 19 sets bit 9 (enabled), 52 sets bit 10 (text) and 63
     * sets bit 11 (visibility), each of detailTitle. Any other id is ignored.
     */
    private boolean onChangeViewModelPrimary(ItemState viewModelPrimary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
    }

    /**
     * date row (field 1). The same property ids are tested in a different order with the same
     * effect: 63 sets bit 12 (visibility), 19 sets bit 13 (enabled) and 52 sets bit 14 (text).
     * These outputs drive secondaryTitle, dateText and the layouts that share their visibility.
     */
    private boolean onChangeViewModelSecondary(ItemState viewModelSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
    }

    /**
     * priceRow (field 2): 63 sets bit 15 (visibility), 19 sets bit 16 (enabled) and 52 sets bit 17
     * (text), all feeding noteLayout and noteText.
     */
    private boolean onChangeViewModelTertiary(ItemState viewModelTertiary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        }
    }

    /**
     * colors (field 3) has no per-property bits. Only fieldId 0 marks it dirty (bit 3), which
     * makes executeBindings hand the object to the progress binding again.
     */
    private boolean onChangeViewStatus(ColorListViewModel viewStatus, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * bonusRow (field 4): 19 sets bit 18 (enabled), 52 sets bit 19 (text) and 63 sets bit 20
     * (visibility) of detailValue.
     */
    private boolean onChangeViewModelQuaternary(ItemState viewModelQuaternary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 262144;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 524288;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1048576;
            }
            return true;
        }
    }

    /**
     * totalRow (field 5): 19 sets bit 21 (enabled), 52 sets bit 22 (text) and 63 sets bit 23
     * (visibility) of infoText.
     */
    private boolean onChangeViewModelQuinary(ItemState viewModelQuinary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 2097152;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 4194304;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8388608;
            }
            return true;
        }
    }

    /**
     * grandTotalRow (field 6): 63 sets bit 24 (visibility of amountLayout and amountText), 19 sets
     * bit 25 (enabled) and 52 sets bit 26 (text) of amountText.
     */
    private boolean onChangeViewModelSenary(ItemState viewModelSenary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.dirtyFlags |= 16777216;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 33554432;
            }
            return true;
        } else if (fieldId != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 67108864;
            }
            return true;
        }
    }

    /**
     * The view model itself (field 7). fieldId 0 sets bit 7, which every row mask contains, so all
     * rows are re-read. fieldId 15 sets only bit 27, which appears only in the hasDetails mask
     * 0x88000080, so only the two dividers refresh.
     */
    private boolean onChangeViewModel(CreditViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 15) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 134217728;
            }
            return true;
        }
    }

    /**
     * extraRow (field 8): 19 sets bit 28 (enabled), 52 sets bit 29 (text) and 63 sets bit 30
     * (visibility) of primaryTitle.
     */
    private boolean onChangeViewModelSeptenary(ItemState viewModelSeptenary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 268435456;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.dirtyFlags |= 536870912;
            }
            return true;
        } else if (fieldId != 63) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1073741824;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CreditViewModel viewModel = this.viewModel;
        CharSequence viewModelSeptenaryGetTitle = null;
        CharSequence viewModelSecondaryGetTitle;
        CharSequence viewModelSenaryGetTitle;
        ColorListViewModel viewStatus;
        CharSequence viewModelPrimaryGetTitle;
        CharSequence viewModelQuaternaryGetTitle;
        CharSequence viewModelQuinaryGetTitle;
        CharSequence viewModelTertiaryGetTitle;
        boolean viewModelSeptenaryGetEnabled;
        int viewModelSeptenaryVisibility;
        boolean viewModelSecondaryGetEnabled;
        int viewModelSecondaryVisibility;
        int viewModelSenaryVisibility;
        int viewModelPrimaryVisibility;
        boolean viewModelQuaternaryGetEnabled;
        int viewModelQuaternaryVisibility;
        boolean viewModelQuinaryGetEnabled;
        int viewModelQuinaryVisibility;
        boolean viewModelTertiaryGetEnabled;
        boolean viewModelPrimaryGetEnabled;
        int viewModelTertiaryVisibility;
        int viewModelHasDetailsVisibility;
        boolean viewModelSenaryGetEnabled;
        // Every bit set by the handlers and by invalidateAll lies in the low 32 bits. When none is
        // set, all locals take defaults, and no setter below fires because all their masks also
        // lie in those bits.
        if ((dirtyFlags & 0xffffffffL) != 0L) {
            // 0x80000e81 is bits 31, 11, 10, 9, 7 and 0: a full invalidation, any creditAmount
            // property, a new view model, or a whole-object change of creditAmount. For example, a
            // snapshot of 1024 (text only) passes this test and the text mask 0x80000481, but not
            // the enabled or visibility masks.
            if ((dirtyFlags & 0x80000e81L) != 0L) {
                ItemState viewModelPrimary;
                if (viewModel != null) {
                    viewModelPrimary = viewModel.creditAmount;
                } else {
                    viewModelPrimary = null;
                }
                // The row object is re-fetched on every pass, so re-registering slot 0 moves the
                // listener to whatever object viewModel.creditAmount now holds, or removes it when
                // that is null.
                updateRegistration(0, viewModelPrimary);
                // Enabled is read only when its bit group is dirty and the row exists; otherwise
                // it is false, and the matching setter is skipped unless the same bits are set.
                viewModelPrimaryGetEnabled = (dirtyFlags & 0x80000281L) != 0L && viewModelPrimary != null ? viewModelPrimary.isEnabled() : false;
                long primaryVisibilityFlags = dirtyFlags & 0x80000881L;
                if (primaryVisibilityFlags != 0L) {
                    boolean viewModelPrimaryGetVisibileViewGone;
                    if (viewModelPrimary != null) {
                        viewModelPrimaryGetVisibileViewGone = viewModelPrimary.isVisible();
                    } else {
                        viewModelPrimaryGetVisibileViewGone = false;
                    }
                    // A visible row maps to 0 (View.VISIBLE) and a hidden or missing row to 8
                    // (View.GONE); no row uses View.INVISIBLE.
                    viewModelPrimaryVisibility = viewModelPrimaryGetVisibileViewGone ? 0 : 8;
                    dirtyFlags = primaryVisibilityFlags != 0L ? dirtyFlags | (viewModelPrimaryGetVisibileViewGone ? 137438953472L : 68719476736L) : dirtyFlags;
                } else {
                    viewModelPrimaryVisibility = 0;
                }
                if ((dirtyFlags & 0x80000481L) != 0L && viewModelPrimary != null) {
                    viewModelPrimaryGetTitle = viewModelPrimary.getText();
                } else {
                    viewModelPrimaryGetTitle = null;
                }
            } else {
                viewModelPrimaryGetTitle = null;
                viewModelPrimaryGetEnabled = false;
                viewModelPrimaryVisibility = 0;
            }
            // Trace for a date visibility change: the handler sets 4096 (bit 12). That meets
            // 0x80007082 and the visibility mask 0x80001082, but not the text mask 0x80004082 or
            // the enabled mask 0x80002082. So only the five views sharing this visibility are
            // updated, and the null title computed here is never applied.
            if ((dirtyFlags & 0x80007082L) != 0L) {
                ItemState viewModelSecondary;
                if (viewModel != null) {
                    viewModelSecondary = viewModel.date;
                } else {
                    viewModelSecondary = null;
                }
                updateRegistration(1, viewModelSecondary);
                long secondaryVisibilityFlags = dirtyFlags & 0x80001082L;
                if (secondaryVisibilityFlags != 0L) {
                    boolean viewModelSecondaryGetVisibileViewGone;
                    if (viewModelSecondary != null) {
                        viewModelSecondaryGetVisibileViewGone = viewModelSecondary.isVisible();
                    } else {
                        viewModelSecondaryGetVisibileViewGone = false;
                    }
                    viewModelSecondaryVisibility = viewModelSecondaryGetVisibileViewGone ? 0 : 8;
                    dirtyFlags = secondaryVisibilityFlags != 0L ? dirtyFlags | (viewModelSecondaryGetVisibileViewGone ? 549755813888L : 274877906944L) : dirtyFlags;
                } else {
                    viewModelSecondaryVisibility = 0;
                }
                if ((dirtyFlags & 0x80004082L) != 0L && viewModelSecondary != null) {
                    viewModelSecondaryGetTitle = viewModelSecondary.getText();
                } else {
                    viewModelSecondaryGetTitle = null;
                }
                if ((dirtyFlags & 0x80002082L) != 0L && viewModelSecondary != null) {
                    viewModelSecondaryGetEnabled = viewModelSecondary.isEnabled();
                } else {
                    viewModelSecondaryGetEnabled = false;
                }
            } else {
                viewModelSecondaryGetTitle = null;
                viewModelSecondaryGetEnabled = false;
                viewModelSecondaryVisibility = 0;
            }
            // priceRow: 0x80038084 covers bits 15–17, its object bit 2, bit 7 and bit 31.
            if ((dirtyFlags & 0x80038084L) != 0L) {
                ItemState viewModelTertiary;
                if (viewModel != null) {
                    viewModelTertiary = viewModel.priceRow;
                } else {
                    viewModelTertiary = null;
                }
                updateRegistration(2, viewModelTertiary);
                if ((dirtyFlags & 0x80020084L) != 0L && viewModelTertiary != null) {
                    viewModelTertiaryGetTitle = viewModelTertiary.getText();
                } else {
                    viewModelTertiaryGetTitle = null;
                }
                if ((dirtyFlags & 0x80010084L) != 0L && viewModelTertiary != null) {
                    viewModelTertiaryGetEnabled = viewModelTertiary.isEnabled();
                } else {
                    viewModelTertiaryGetEnabled = false;
                }
                long tertiaryVisibilityFlags = dirtyFlags & 0x80008084L;
                if (tertiaryVisibilityFlags != 0L) {
                    boolean viewModelTertiaryGetVisibileViewGone;
                    if (viewModelTertiary != null) {
                        viewModelTertiaryGetVisibileViewGone = viewModelTertiary.isVisible();
                    } else {
                        viewModelTertiaryGetVisibileViewGone = false;
                    }
                    if (tertiaryVisibilityFlags != 0L) {
                        dirtyFlags |= viewModelTertiaryGetVisibileViewGone ? 34359738368L : 17179869184L;
                    }
                    // Written the other way round from the other rows, but the result is the same:
                    // hidden gives 8 and visible gives 0.
                    if (!viewModelTertiaryGetVisibileViewGone) {
                        viewModelTertiaryVisibility = 8;
                    } else {
                        viewModelTertiaryVisibility = 0;
                    }
                } else {
                    viewModelTertiaryVisibility = 0;
                }
            } else {
                viewModelTertiaryGetTitle = null;
                viewModelTertiaryVisibility = 0;
                viewModelTertiaryGetEnabled = false;
            }
            // colors is fetched and re-registered on its own bit 3, a new view model, or a full
            // pass. It has no derived values and is only handed to the progress binding.
            if ((dirtyFlags & 0x80000088L) != 0L) {
                if (viewModel != null) {
                    viewStatus = viewModel.colors;
                } else {
                    viewStatus = null;
                }
                updateRegistration(3, viewStatus);
            } else {
                viewStatus = null;
            }
            // bonusRow: 0x801c0090 covers bits 18–20, object bit 4, bit 7 and bit 31.
            if ((dirtyFlags & 0x801c0090L) != 0L) {
                ItemState viewModelQuaternary;
                if (viewModel != null) {
                    viewModelQuaternary = viewModel.bonusRow;
                } else {
                    viewModelQuaternary = null;
                }
                updateRegistration(4, viewModelQuaternary);
                long quaternaryVisibilityFlags = dirtyFlags & 0x80100090L;
                if (quaternaryVisibilityFlags != 0L) {
                    boolean viewModelQuaternaryGetVisibileViewGone;
                    if (viewModelQuaternary != null) {
                        viewModelQuaternaryGetVisibileViewGone = viewModelQuaternary.isVisible();
                    } else {
                        viewModelQuaternaryGetVisibileViewGone = false;
                    }
                    viewModelQuaternaryVisibility = viewModelQuaternaryGetVisibileViewGone ? 0 : 8;
                    dirtyFlags = quaternaryVisibilityFlags != 0L ? dirtyFlags | (viewModelQuaternaryGetVisibileViewGone ? 8589934592L : 4294967296L) : dirtyFlags;
                } else {
                    viewModelQuaternaryVisibility = 0;
                }
                if ((dirtyFlags & 0x80080090L) != 0L && viewModelQuaternary != null) {
                    viewModelQuaternaryGetTitle = viewModelQuaternary.getText();
                } else {
                    viewModelQuaternaryGetTitle = null;
                }
                if ((dirtyFlags & 0x80040090L) != 0L && viewModelQuaternary != null) {
                    viewModelQuaternaryGetEnabled = viewModelQuaternary.isEnabled();
                } else {
                    viewModelQuaternaryGetEnabled = false;
                }
            } else {
                viewModelQuaternaryGetTitle = null;
                viewModelQuaternaryGetEnabled = false;
                viewModelQuaternaryVisibility = 0;
            }
            // hasDetails is not an observable row with its own listener slot. It is refreshed by
            // bit 27 from the view model's fieldId 15, a new view model (bit 7), or a full pass.
            long hasDetailsFlags = dirtyFlags & 0x88000080L;
            if (hasDetailsFlags != 0L) {
                // safeUnbox turns a null Boolean, or a null view model, into false, so a missing
                // value hides both dividers (8).
                boolean viewModelHasDetails = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.hasDetails : null);
                if (hasDetailsFlags != 0L) {
                    dirtyFlags |= viewModelHasDetails ? 35184372088832L : 17592186044416L;
                }
                if (!viewModelHasDetails) {
                    viewModelHasDetailsVisibility = 8;
                } else {
                    viewModelHasDetailsVisibility = 0;
                }
            } else {
                viewModelHasDetailsVisibility = 0;
            }
            // totalRow: 0x80e000a0 covers bits 21–23, object bit 5, bit 7 and bit 31.
            if ((dirtyFlags & 0x80e000a0L) != 0L) {
                ItemState viewModelQuinary;
                if (viewModel != null) {
                    viewModelQuinary = viewModel.totalRow;
                } else {
                    viewModelQuinary = null;
                }
                updateRegistration(5, viewModelQuinary);
                long quinaryVisibilityFlags = dirtyFlags & 0x808000a0L;
                if (quinaryVisibilityFlags != 0L) {
                    boolean viewModelQuinaryGetVisibileViewGone;
                    if (viewModelQuinary != null) {
                        viewModelQuinaryGetVisibileViewGone = viewModelQuinary.isVisible();
                    } else {
                        viewModelQuinaryGetVisibileViewGone = false;
                    }
                    viewModelQuinaryVisibility = viewModelQuinaryGetVisibileViewGone ? 0 : 8;
                    dirtyFlags = quinaryVisibilityFlags != 0L ? dirtyFlags | (viewModelQuinaryGetVisibileViewGone ? 140737488355328L : 70368744177664L) : dirtyFlags;
                } else {
                    viewModelQuinaryVisibility = 0;
                }
                if ((dirtyFlags & 0x802000a0L) != 0L && viewModelQuinary != null) {
                    viewModelQuinaryGetEnabled = viewModelQuinary.isEnabled();
                } else {
                    viewModelQuinaryGetEnabled = false;
                }
                if ((dirtyFlags & 0x804000a0L) != 0L && viewModelQuinary != null) {
                    viewModelQuinaryGetTitle = viewModelQuinary.getText();
                } else {
                    viewModelQuinaryGetTitle = null;
                }
            } else {
                viewModelQuinaryGetTitle = null;
                viewModelQuinaryVisibility = 0;
                viewModelQuinaryGetEnabled = false;
            }
            // grandTotalRow: 0x870000c0 covers bits 24–26, object bit 6, bit 7 and bit 31.
            if ((dirtyFlags & 0x870000c0L) != 0L) {
                ItemState viewModelSenary;
                if (viewModel != null) {
                    viewModelSenary = viewModel.grandTotalRow;
                } else {
                    viewModelSenary = null;
                }
                updateRegistration(6, viewModelSenary);
                long senaryVisibilityFlags = dirtyFlags & 0x810000c0L;
                if (senaryVisibilityFlags != 0L) {
                    boolean viewModelSenaryGetVisibileViewGone;
                    if (viewModelSenary != null) {
                        viewModelSenaryGetVisibileViewGone = viewModelSenary.isVisible();
                    } else {
                        viewModelSenaryGetVisibileViewGone = false;
                    }
                    if (senaryVisibilityFlags != 0L) {
                        dirtyFlags |= viewModelSenaryGetVisibileViewGone ? 2199023255552L : 1099511627776L;
                    }
                    if (!viewModelSenaryGetVisibileViewGone) {
                        viewModelSenaryVisibility = 8;
                    } else {
                        viewModelSenaryVisibility = 0;
                    }
                } else {
                    viewModelSenaryVisibility = 0;
                }
                if ((dirtyFlags & 0x840000c0L) != 0L && viewModelSenary != null) {
                    viewModelSenaryGetTitle = viewModelSenary.getText();
                } else {
                    viewModelSenaryGetTitle = null;
                }
                if ((dirtyFlags & 0x820000c0L) != 0L && viewModelSenary != null) {
                    viewModelSenaryGetEnabled = viewModelSenary.isEnabled();
                } else {
                    viewModelSenaryGetEnabled = false;
                }
            } else {
                viewModelSenaryGetTitle = null;
                viewModelSenaryGetEnabled = false;
                viewModelSenaryVisibility = 0;
            }
            // extraRow: 0xf0000180 covers bits 28–30, object bit 8, bit 7 and bit 31.
            if ((dirtyFlags & 0xf0000180L) != 0L) {
                ItemState viewModelSeptenary;
                if (viewModel != null) {
                    viewModelSeptenary = viewModel.extraRow;
                } else {
                    viewModelSeptenary = null;
                }
                // Starts at GONE and switches to VISIBLE only if the row exists and reports
                // visible. If the visibility bits are clear, the else branch sets 0, but that
                // value is never applied.
                viewModelSeptenaryVisibility = 8;
                updateRegistration(8, viewModelSeptenary);
                viewModelSeptenaryGetEnabled = (dirtyFlags & 0x90000180L) != 0L && viewModelSeptenary != null ? viewModelSeptenary.isEnabled() : false;
                long septenaryVisibilityFlags = dirtyFlags & 0xc0000180L;
                if (septenaryVisibilityFlags != 0L) {
                    boolean viewModelSeptenaryGetVisibileViewGone;
                    if (viewModelSeptenary != null) {
                        viewModelSeptenaryGetVisibileViewGone = viewModelSeptenary.isVisible();
                    } else {
                        viewModelSeptenaryGetVisibileViewGone = false;
                    }
                    dirtyFlags = septenaryVisibilityFlags != 0L ? dirtyFlags | (viewModelSeptenaryGetVisibileViewGone ? 8796093022208L : 4398046511104L) : dirtyFlags;
                    if (viewModelSeptenaryGetVisibileViewGone) {
                        viewModelSeptenaryVisibility = 0;
                    }
                } else {
                    viewModelSeptenaryVisibility = 0;
                }
                // When the text bits are clear or the row is null, the title keeps its null from
                // the declaration, and the setter below, guarded by the same mask, is then skipped
                // or clears the text.
                if ((dirtyFlags & 0xa0000180L) != 0L && viewModelSeptenary != null) {
                    viewModelSeptenaryGetTitle = viewModelSeptenary.getText();
                }
            } else {
                viewModelSeptenaryGetEnabled = false;
                viewModelSeptenaryVisibility = 0;
            }
        } else {
            // Defaults for a pass with no low bits set; none of them reach a view, because every
            // setter mask below needs at least one of those bits.
            viewModelSeptenaryGetTitle = null;
            viewModelSecondaryGetTitle = null;
            viewModelSenaryGetTitle = null;
            viewStatus = null;
            viewModelPrimaryGetTitle = null;
            viewModelQuaternaryGetTitle = null;
            viewModelQuinaryGetTitle = null;
            viewModelTertiaryGetTitle = null;
            viewModelSeptenaryGetEnabled = false;
            viewModelSeptenaryVisibility = 0;
            viewModelSecondaryGetEnabled = false;
            viewModelSecondaryVisibility = 0;
            viewModelSenaryVisibility = 0;
            viewModelSenaryGetEnabled = false;
            viewModelHasDetailsVisibility = 0;
            viewModelPrimaryGetEnabled = false;
            viewModelPrimaryVisibility = 0;
            viewModelQuaternaryGetEnabled = false;
            viewModelQuaternaryVisibility = 0;
            viewModelQuinaryGetEnabled = false;
            viewModelQuinaryVisibility = 0;
            viewModelTertiaryVisibility = 0;
            viewModelTertiaryGetEnabled = false;
        }
        // Bit 31 is set only by invalidateAll, so only a full pass gives the progress binding a
        // visibility of 4 (View.INVISIBLE). Row changes never touch it.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            this.viewProgress.setVisibility(Integer.valueOf(4));
        }
        if ((dirtyFlags & 0x80000088L) != 0L) {
            // The same colors object is passed again after a whole-object change (bit 3) even if
            // the reference did not change, so the included binding re-reads it.
            this.viewProgress.setModel(viewStatus);
        }
        if ((dirtyFlags & 0x90000180L) != 0L) {
            // Output of extraRow: the enabled state, text and visibility of primaryTitle.
            this.primaryTitle.setEnabled(viewModelSeptenaryGetEnabled);
        }
        if ((dirtyFlags & 0xa0000180L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryTitle, viewModelSeptenaryGetTitle);
        }
        if ((dirtyFlags & 0xc0000180L) != 0L) {
            this.primaryTitle.setVisibility(viewModelSeptenaryVisibility);
        }
        // The date row drives two text views, secondaryTitle and dateText, with the same enabled
        // state and the same text.
        if ((dirtyFlags & 0x80002082L) != 0L) {
            this.secondaryTitle.setEnabled(viewModelSecondaryGetEnabled);
            this.dateText.setEnabled(viewModelSecondaryGetEnabled);
        }
        if ((dirtyFlags & 0x80004082L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryTitle, viewModelSecondaryGetTitle);
            TextViewBindingAdapter.setText(this.dateText, viewModelSecondaryGetTitle);
        }
        if ((dirtyFlags & 0x80001082L) != 0L) {
            // One visibility value from the date row shows or hides five views together, including
            // the contentLayout and footerLayout containers.
            this.secondaryTitle.setVisibility(viewModelSecondaryVisibility);
            this.statusText.setVisibility(viewModelSecondaryVisibility);
            this.dateText.setVisibility(viewModelSecondaryVisibility);
            this.footerLayout.setVisibility(viewModelSecondaryVisibility);
            this.contentLayout.setVisibility(viewModelSecondaryVisibility);
        }
        if ((dirtyFlags & 0x810000c0L) != 0L) {
            // grandTotalRow controls amountLayout and amountText visibility together, and
            // amountText's enabled state and text.
            this.amountLayout.setVisibility(viewModelSenaryVisibility);
            this.amountText.setVisibility(viewModelSenaryVisibility);
        }
        if ((dirtyFlags & 0x820000c0L) != 0L) {
            this.amountText.setEnabled(viewModelSenaryGetEnabled);
        }
        if ((dirtyFlags & 0x840000c0L) != 0L) {
            TextViewBindingAdapter.setText(this.amountText, viewModelSenaryGetTitle);
        }
        if ((dirtyFlags & 0x88000080L) != 0L) {
            // Both dividers follow hasDetails: VISIBLE when true, GONE when false or absent.
            this.amountDivider.setVisibility(viewModelHasDetailsVisibility);
            this.statusDivider.setVisibility(viewModelHasDetailsVisibility);
        }
        if ((dirtyFlags & 0x80000281L) != 0L) {
            // Output of creditAmount: the enabled state, text and visibility of detailTitle.
            this.detailTitle.setEnabled(viewModelPrimaryGetEnabled);
        }
        if ((dirtyFlags & 0x80000481L) != 0L) {
            TextViewBindingAdapter.setText(this.detailTitle, viewModelPrimaryGetTitle);
        }
        if ((dirtyFlags & 0x80000881L) != 0L) {
            this.detailTitle.setVisibility(viewModelPrimaryVisibility);
        }
        if ((dirtyFlags & 0x80040090L) != 0L) {
            // Output of bonusRow: the enabled state, text and visibility of detailValue.
            this.detailValue.setEnabled(viewModelQuaternaryGetEnabled);
        }
        if ((dirtyFlags & 0x80080090L) != 0L) {
            TextViewBindingAdapter.setText(this.detailValue, viewModelQuaternaryGetTitle);
        }
        if ((dirtyFlags & 0x80100090L) != 0L) {
            this.detailValue.setVisibility(viewModelQuaternaryVisibility);
        }
        if ((dirtyFlags & 0x802000a0L) != 0L) {
            // Output of totalRow: the enabled state, text and visibility of infoText.
            this.infoText.setEnabled(viewModelQuinaryGetEnabled);
        }
        if ((dirtyFlags & 0x804000a0L) != 0L) {
            TextViewBindingAdapter.setText(this.infoText, viewModelQuinaryGetTitle);
        }
        if ((dirtyFlags & 0x808000a0L) != 0L) {
            this.infoText.setVisibility(viewModelQuinaryVisibility);
        }
        if ((dirtyFlags & 0x80008084L) != 0L) {
            // Output of priceRow: noteLayout and noteText share its visibility, and noteText takes
            // its enabled state and text.
            this.noteLayout.setVisibility(viewModelTertiaryVisibility);
            this.noteText.setVisibility(viewModelTertiaryVisibility);
        }
        if ((dirtyFlags & 0x80010084L) != 0L) {
            this.noteText.setEnabled(viewModelTertiaryGetEnabled);
        }
        if ((dirtyFlags & 0x80020084L) != 0L) {
            TextViewBindingAdapter.setText(this.noteText, viewModelTertiaryGetTitle);
        }
        // Runs the included binding after its model and visibility were set above, so its views
        // change in this same pass rather than on a later frame.
        executeBindingsOn(this.viewProgress);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.viewProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        // Sets only bit 31, which every mask includes, so the next pass recomputes and applies
        // every output. The included binding is invalidated too, and a rebind is scheduled.
        synchronized (this) {
            this.dirtyFlags = 2147483648L;
        }
        this.viewProgress.invalidateAll();
        requestRebind();
    }

    static {
        // The include table has one entry per view slot (18). Slot 0, the root, holds one include:
        // the view_progress layout, whose binding goes to slot 16.
        IncludedLayouts includedLayouts = new IncludedLayouts(18);
        includes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"view_progress"}, new int[]{16}, new int[]{R.layout.view_progress});
        viewsWithIds = new SparseIntArray();
        // bonusTimeLayout carries no binding tag, so mapBindings finds it by id and puts it in
        // slot 17.
        viewsWithIds.put(R.id.bonusTimeLayout, 17);
    }
}
