/*
 * Keeps the change-reason screen's views in step with a SwitchReasonViewModel. Its listState picks
 * which of four panels is shown (progress bar, layoutProgress, layoutBottom, recycler list) and
 * configures the RecyclerView, while its submitButton feeds an included card-button binding.
 * Setting the view model or any observed property change sets bits in mDirtyFlags under the object
 * lock and requests a rebind; executeBindings later takes and clears those bits, re-reads only the
 * values whose bits are set and writes only the views those values feed. Three objects are
 * observed under local ids 0 (list state), 1 (button) and 2 (view model), and their registrations
 * are redone during rebinds so the observers follow the current listState and submitButton. The
 * included card binding is invalidated, checked for pending work and executed together with this
 * one.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.rental.controller.ChangeReasonAdapter;
import com.zendatia.mobile.android.rental.viewmodel.SwitchReasonViewModel;

/**
 * Binds fragment_change_reason to a SwitchReasonViewModel and its list state. mDirtyFlags bits:
 * 1 = listState object, 2 = buttonViewModel object, 4 = viewModel, 8 through 524288 = single
 * listState fields, 1048576 (0x100000) = rebind everything.
 */
public class FragmentChangeReasonBinding extends ViewDataBinding {

    /**
     * Describes one included layout, view_card_button, placed under view index 0 and stored at
     * index 10 of the eleven-slot bindings array; it is filled in the static block below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Stays null, so mapBindings has no id-only views to resolve.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The included card-button binding; invalidateAll, hasPendingBindings and executeBindings of
     * this class each forward to it as well.
     */
    @Nullable
    private final RentalCardBinding cardButton;
    @NonNull
    private final ImageView imageIcon;
    @NonNull
    private final ImageView imageNext;
    @NonNull
    private final LinearLayout layoutBottom;
    @NonNull
    private final LinearLayout layoutList;
    @NonNull
    private final LinearLayout layoutProgress;
    @NonNull
    private final LinearLayout layoutTop;
    @NonNull
    private final TextView textNext;
    @NonNull
    private final TextView textTitle;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces that with the
     * rebind-all bit. It is read and written only while holding the lock on this, so setters and
     * property callbacks can add bits while executeBindings takes and clears them.
     */
    private long mDirtyFlags = -1L;
    /**
     * Set only through setViewModel and read once per pass in executeBindings; when it is null,
     * every list-derived value falls back to null, 0 or false and the button value to null.
     */
    @Nullable
    private SwitchReasonViewModel mViewModel;

    static {
        // Eleven slots match the bindings count passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"view_card_button"}, new int[]{10}, new int[]{R.layout.view_card_button});
        sViewsWithIds = null;
    }

    /**
     * Passing 3 to the superclass reserves local observer ids 0 to 2, matching the cases handled
     * in onFieldChange. Each mapped view has its tag set to null, and the root receives its tag
     * through setRootTag.
     */
    public FragmentChangeReasonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.layoutTop = (LinearLayout) bindings[0];
        this.layoutTop.setTag(null);
        this.cardButton = (RentalCardBinding) bindings[10];
        setContainedBinding(this.cardButton);
        this.layoutList = (LinearLayout) bindings[1];
        this.layoutList.setTag(null);
        this.layoutProgress = (LinearLayout) bindings[4];
        this.layoutProgress.setTag(null);
        this.imageIcon = (ImageView) bindings[5];
        this.imageIcon.setTag(null);
        this.textTitle = (TextView) bindings[6];
        this.textTitle.setTag(null);
        this.layoutBottom = (LinearLayout) bindings[7];
        this.layoutBottom.setTag(null);
        this.imageNext = (ImageView) bindings[8];
        this.imageNext.setTag(null);
        this.textNext = (TextView) bindings[9];
        this.textNext.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // This must stay after cardButton is assigned, because invalidateAll calls
        // cardButton.invalidateAll.
        invalidateAll();
    }

    @NonNull
    public static FragmentChangeReasonBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentChangeReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return bind(inflater.inflate(R.layout.fragment_change_reason, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentChangeReasonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's binding tag is accepted; a view from another
        // layout, or one with no tag, ends in the RuntimeException below with the actual tag in
        // its message.
        if ("layout/fragment_change_reason_0".equals(view.getTag())) {
            return new FragmentChangeReasonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by local observer id: 0 is the list state, 1 the submit button, 2 the
        // view model. Any other id returns false, which requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeListState((ListStateViewModel) object, fieldId);
            case 1:
                return onChangeBindingArg((ButtonViewModel) object, fieldId);
            case 2:
                return onChangeViewModel((SwitchReasonViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each list-state property id to one dirty bit. fieldId 0 means the whole object changed
     * and sets bit 1, which every list guard in executeBindings includes. Example: fieldId 22 sets
     * bit 128; of the view writes, only the 0x100785 guard (bits 128, 256, 512 and 1024 plus 1, 4
     * and 0x100000) matches it, so only setupRecyclerView runs.
     */
    private boolean onChangeListState(ListStateViewModel<ChangeReasonAdapter> ListStateObject, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        } else if (fieldId != 35) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        }
    }

    /**
     * Only a whole-object change (fieldId 0) of the button marks bit 2; any other property id
     * returns false and causes no rebind.
     */
    private boolean onChangeBindingArg(ButtonViewModel BuildButtonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change of the view model is handled, marking bit 4, which every list
     * guard and the button guard include.
     */
    private boolean onChangeViewModel(SwitchReasonViewModel bindingViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * updateRegistration moves the id-2 observer from the previous view model to this one before
     * it is stored. Bit 4 makes the next pass re-read listState and submitButton, which also
     * re-registers their observers. notifyPropertyChanged(62) informs listeners on this binding
     * itself.
     */
    public void setViewModel(@Nullable SwitchReasonViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Overwriting instead of OR-ing is enough, because 0x100000 is part of every guard mask in
     * executeBindings, so the next pass rewrites all views. The card is invalidated too, so its
     * own views are rebuilt as well.
     */
    public void invalidateAll() {
        // Only the "everything" bit is set; all other bits are cleared
        synchronized (this) {
            this.mDirtyFlags = 1048576L;
        }
        this.cardButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when any own bit is set or the included card has pending work. The
        // own flags are checked under the lock, and the card is checked after the lock is
        // released.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.cardButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags in one locked step means a change that arrives during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Copied into a local so the whole pass works from a single view model reference.
        SwitchReasonViewModel viewModel = this.mViewModel;
        ButtonViewModel buttonViewModel;
        String emptyText;
        String offlineText;
        ChangeReasonAdapter adapter;
        Integer paddingEnd;
        Integer paddingStart;
        Boolean nestedScrollingEnabled;
        Integer selectedPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        int emptyVisibility;
        int progressVisibility;
        int offlineVisibility;
        int listVisibility;
        int emptyImage;
        int contentVisibility;
        int offlineImage;
        boolean hasFixedSize;
        boolean clipToPadding;
        // 0x1fffff covers every tracked bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fffffL) != 0L) {
            // This mask leaves out bit 2, so a change to the submit button object alone skips
            // every list-state read. The fallback values assigned in that case are never written,
            // because every list guard below needs bit 1, bit 4, a field bit or 0x100000.
            if ((dirtyFlags & 0x1ffffdL) != 0L) {
                ListStateViewModel listState;
                if (viewModel != null) {
                    listState = viewModel.listState;
                } else {
                    listState = null;
                }
                // Re-registering here moves the id-0 observer to whatever listState the current
                // view model holds, or drops it when the view model or its listState is null.
                updateRegistration(0, listState);
                // Each guard combines 0x100000, bit 4, bit 1 and one field bit. For example,
                // 0x110005 adds 65536, which fieldId 17 sets, so messageRes is re-read only for
                // that property or a broader change; a null listState gives 0.
                if ((dirtyFlags & 0x110005L) != 0L && listState != null) {
                    emptyImage = listState.messageRes;
                } else {
                    emptyImage = 0;
                }
                if ((dirtyFlags & 0x102005L) != 0L && listState != null) {
                    nestedScrollingEnabled = listState.loading;
                } else {
                    nestedScrollingEnabled = null;
                }
                emptyText = (dirtyFlags & 0x120005L) != 0L && listState != null ? listState.title : null;
                // One guard covers four field bits (128, 256, 512 and 1024, set for ids 22, 29, 30
                // and 31) because all four values feed the single setupRecyclerView call.
                if ((dirtyFlags & 0x100785L) != 0L && listState != null) {
                    itemDecoration = listState.itemDecoration;
                    hasFixedSize = listState.isAnimate();
                    layoutManager = listState.getLayoutManager();
                    itemAnimator = listState.itemAnimator;
                } else {
                    itemDecoration = null;
                    itemAnimator = null;
                    layoutManager = null;
                    hasFixedSize = false;
                }
                long contentFlags = dirtyFlags & 0x10000dL;
                // Bit 8 (fieldId 63) drives layoutList. A visible state yields 0 (View.VISIBLE),
                // otherwise 8 (View.GONE), and a null listState counts as not visible.
                if (contentFlags != 0L) {
                    boolean visible;
                    if (listState != null) {
                        visible = listState.isVisible();
                    } else {
                        visible = false;
                    }
                    // Records the branch taken; these bits are not read again
                    if (contentFlags != 0L) {
                        dirtyFlags |= visible ? 67108864L : 33554432L;
                    }
                    if (!visible) {
                        contentVisibility = 8;
                    } else {
                        contentVisibility = 0;
                    }
                } else {
                    contentVisibility = 0;
                }
                offlineImage = (dirtyFlags & 0x140005L) != 0L && listState != null ? listState.pageSize : 0;
                if ((dirtyFlags & 0x104005L) != 0L && listState != null) {
                    selectedPosition = listState.scrollPosition;
                } else {
                    selectedPosition = null;
                }
                if ((dirtyFlags & 0x101005L) != 0L && listState != null) {
                    paddingStart = listState.getPaddingStart();
                } else {
                    paddingStart = null;
                }
                if ((dirtyFlags & 0x180005L) != 0L && listState != null) {
                    offlineText = listState.subtitle;
                } else {
                    offlineText = null;
                }
                if ((dirtyFlags & 0x100805L) != 0L && listState != null) {
                    paddingEnd = listState.getPaddingEnd();
                } else {
                    paddingEnd = null;
                }
                if ((dirtyFlags & 0x108005L) != 0L && listState != null) {
                    snapHelper = listState.getSnapHelper();
                } else {
                    snapHelper = null;
                }
                if ((dirtyFlags & 0x100025L) != 0L && listState != null) {
                    adapter = (ChangeReasonAdapter) listState.adapter;
                } else {
                    adapter = null;
                }
                if ((dirtyFlags & 0x100045L) != 0L && listState != null) {
                    clipToPadding = listState.isScrollable();
                } else {
                    clipToPadding = false;
                }
                long stateFlags = dirtyFlags & 0x100015L;
                // All four panel visibilities come from one state read. Only the panel whose
                // ViewState matches gets 0, and the other three get 8. A null state, or any value
                // other than the four compared, hides all four. Example: PROGRESS gives
                // progressVisibility 0 and 8 for the list, empty and offline values.
                if (stateFlags != 0L) {
                    ListStateViewModel.ViewState state;
                    if (listState != null) {
                        state = listState.state;
                    } else {
                        state = null;
                    }
                    boolean isList = state == ListStateViewModel.ViewState.LIST;
                    boolean isProgress = state == ListStateViewModel.ViewState.PROGRESS;
                    boolean isEmpty = state == ListStateViewModel.ViewState.EMPTY;
                    boolean isOffline = state == ListStateViewModel.ViewState.OFFLINE;
                    if (stateFlags != 0L) {
                        dirtyFlags |= isList ? 268435456L : 134217728L;
                    }
                    if ((dirtyFlags & 0x100015L) != 0L) {
                        dirtyFlags |= isProgress ? 16777216L : 8388608L;
                    }
                    if ((dirtyFlags & 0x100015L) != 0L) {
                        dirtyFlags |= isEmpty ? 4194304L : 2097152L;
                    }
                    listVisibility = isList ? 0 : 8;
                    progressVisibility = isProgress ? 0 : 8;
                    if ((dirtyFlags & 0x100015L) != 0L) {
                        dirtyFlags |= isOffline ? 1073741824L : 536870912L;
                    }
                    emptyVisibility = isEmpty ? 0 : 8;
                    offlineVisibility = isOffline ? 0 : 8;
                } else {
                    // These zeros never reach a view, because the write block below is guarded by
                    // the same 0x100015 mask.
                    offlineVisibility = 0;
                    progressVisibility = 0;
                    listVisibility = 0;
                    emptyVisibility = 0;
                }
            } else {
                emptyText = null;
                itemDecoration = null;
                itemAnimator = null;
                selectedPosition = null;
                layoutManager = null;
                paddingStart = null;
                snapHelper = null;
                offlineText = null;
                adapter = null;
                paddingEnd = null;
                nestedScrollingEnabled = null;
                offlineVisibility = 0;
                progressVisibility = 0;
                listVisibility = 0;
                contentVisibility = 0;
                offlineImage = 0;
                hasFixedSize = false;
                emptyVisibility = 0;
                clipToPadding = false;
                emptyImage = 0;
            }
            // Bit 2, bit 4 or a full rebind re-reads submitButton. Registering id 1 then moves the
            // button observer to that object, or drops it when the value is null.
            if ((dirtyFlags & 0x100006L) != 0L) {
                if (viewModel != null) {
                    buttonViewModel = viewModel.submitButton;
                } else {
                    buttonViewModel = null;
                }
                updateRegistration(1, buttonViewModel);
            } else {
                buttonViewModel = null;
            }
        } else {
            buttonViewModel = null;
            emptyText = null;
            offlineText = null;
            adapter = null;
            paddingEnd = null;
            paddingStart = null;
            nestedScrollingEnabled = null;
            selectedPosition = null;
            snapHelper = null;
            itemAnimator = null;
            layoutManager = null;
            itemDecoration = null;
            emptyVisibility = 0;
            progressVisibility = 0;
            offlineVisibility = 0;
            listVisibility = 0;
            emptyImage = 0;
            contentVisibility = 0;
            offlineImage = 0;
            clipToPadding = false;
            hasFixedSize = false;
        }
        // progressBar follows PROGRESS, layoutProgress follows EMPTY, layoutBottom follows OFFLINE
        // and the RecyclerView follows LIST.
        if ((dirtyFlags & 0x100015L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
            this.layoutProgress.setVisibility(emptyVisibility);
            this.layoutBottom.setVisibility(offlineVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
        // The card's two colors and label do not depend on any observed value, so they are pushed
        // only on a full rebind and are resolved through the root view's resources.
        if ((dirtyFlags & 0x100000L) != 0L) {
            this.cardButton.setColorGray(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_disabled)));
            this.cardButton.setColorRed(Integer.valueOf(getColorFromResource(getRoot(), R.color.color_widget_enabled)));
            this.cardButton.setText(getRoot().getResources().getString(R.string.screen_rental_change_scooter_next));
        }
        if ((dirtyFlags & 0x100006L) != 0L) {
            // Passes null to the card when there is no view model or no submit button.
            this.cardButton.setRental(buttonViewModel);
        }
        if ((dirtyFlags & 0x10000dL) != 0L) {
            this.layoutList.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x110005L) != 0L) {
            this.imageIcon.setImageResource(emptyImage);
        }
        if ((dirtyFlags & 0x120005L) != 0L) {
            TextViewBindingAdapter.setText(this.textTitle, emptyText);
        }
        if ((dirtyFlags & 0x140005L) != 0L) {
            this.imageNext.setImageResource(offlineImage);
        }
        if ((dirtyFlags & 0x180005L) != 0L) {
            TextViewBindingAdapter.setText(this.textNext, offlineText);
        }
        // Each recycler property has its own guard, so a single list-state property change reaches
        // only the helper call that uses it.
        if ((dirtyFlags & 0x100025L) != 0L) {
            RecyclerViewBindings.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x100045L) != 0L) {
            this.recyclerView.setClipToPadding(clipToPadding);
        }
        if ((dirtyFlags & 0x100805L) != 0L) {
            RecyclerViewBindings.setPaddingEnd(this.recyclerView, paddingEnd);
        }
        if ((dirtyFlags & 0x101005L) != 0L) {
            RecyclerViewBindings.setPaddingStart(this.recyclerView, paddingStart);
        }
        if ((dirtyFlags & 0x102005L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, nestedScrollingEnabled);
        }
        if ((dirtyFlags & 0x104005L) != 0L) {
            RecyclerViewBindings.scrollToPosition(this.recyclerView, selectedPosition);
        }
        if ((dirtyFlags & 0x108005L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.recyclerView, snapHelper);
        }
        if ((dirtyFlags & 0x100785L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, hasFixedSize, itemAnimator, layoutManager, itemDecoration);
        }
        // Runs the included card's pending bindings after the setters above, so the values just
        // passed in take effect in this same pass.
        executeBindingsOn(this.cardButton);
    }
}
