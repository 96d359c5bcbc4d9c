/*
 * Binds a top-up screen layout to a RecurringTopUpViewModel and its child observables (a list
 * state, an ad button, an item state and a color list), keeping a balance label, a list with
 * empty, offline and progress panels, a warning row, an auto top-up switch and an included
 * progress view in sync with them. Each observable is registered under its own local field id, and
 * its change callbacks turn property ids into bits of dirtyFlags. executeBindings later takes
 * those bits, reads only the values behind them and writes only the views they touch. The switch
 * is two-way: user toggles are pushed back into the ad button through an inverse listener.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.binding.ui.state.AdButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.rental.controller.PrepaidTopUpAdapter2;
import com.zendatia.mobile.android.rental.viewmodel.RecurringTopUpViewModel;

/**
 * Local field ids used with updateRegistration and onFieldChange are 0 list state, 1 ad button, 2
 * item state, 3 color list and 4 view model, which is why the constructor passes 5 to the base
 * class.
 */
public class FragmentTopupsBinding extends ViewDataBinding {
    /**
     * Describes the one included layout, view_progress, placed inside the root view; its binding
     * ends up at index 12 of the mapped views array.
     */
    @Nullable
    private static final IncludedLayouts includes;
    /**
     * Maps view ids with no binding expressions to their indices in the mapped array, so
     * mapBindings can find them by id instead of by binding tag.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final TextView autoTopUpDesc;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Binding of the included progress layout; it is driven from executeBindings and its pending
     * state is reported by hasPendingBindings.
     */
    @Nullable
    private final ProgressBarBinding progressBinding;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Current view model; the first input of every pass in executeBindings, where null makes all
     * child observables and computed values null, false or 0.
     */
    @Nullable
    private RecurringTopUpViewModel viewModel;
    @NonNull
    private final ImageView iconImage;
    @NonNull
    private final TextView messageText;
    @NonNull
    private final LinearLayout warningLayout;
    @NonNull
    private final LinearLayout emptyLayout;
    @NonNull
    private final ImageView statusIcon;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final LinearLayout offlineLayout;
    // Bit set of pending binding updates; bit 25 requests a full rebind.
    private long dirtyFlags;
    /**
     * Pushes the switch's checked state back into the view model's ad button; attached to the
     * switch only when bit 25 is set in executeBindings.
     */
    private InverseBindingListener switchListener;
    @NonNull
    public final RecyclerView topupList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView topupImage;
    @NonNull
    public final SwitchCompat autoTopUpSwitch;

    /**
     * Ad button changes: property id 0 (whole object) sets bit 1, id 8 sets bit 22 (checked state)
     * and id 19 sets bit 23 (enabled state); any other id returns false, so the base class
     * schedules no rebind.
     */
    private boolean onChangeAutoTopUpState(AdButtonViewModel adButtonViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i == 8) {
            synchronized (this) {
                this.dirtyFlags |= 4194304;
            }
            return true;
        } else if (i != 19) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8388608;
            }
            return true;
        }
    }

    /**
     * Item state changes: id 0 sets bit 2 and id 52 sets bit 24; both lead to the balance text
     * being read again and set.
     */
    private boolean onChangeTopUpInfo(ItemState itemState, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (i != 52) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16777216;
            }
            return true;
        }
    }

    /**
     * List state changes: id 0 sets bit 0, which every list-related mask contains, so the whole
     * list group is refreshed; each other id handled here sets its own bit from 5 to 21, which
     * reaches only the views whose mask contains that bit. For example id 49 sets bit 6 (64),
     * which the visibility mask 0x2000051 contains.
     */
    private boolean onChangeTopUpList(ListStateViewModel<PrepaidTopUpAdapter2> listStateViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (i == 63) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i == 49) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i == 1) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i == 10) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (i == 22) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (i == 29) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (i == 30) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (i == 31) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (i == 36) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (i == 37) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (i == 44) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (i == 47) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else if (i == 48) {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        } else if (i == 17) {
            synchronized (this) {
                this.dirtyFlags |= 262144;
            }
            return true;
        } else if (i == 18) {
            synchronized (this) {
                this.dirtyFlags |= 524288;
            }
            return true;
        } else if (i == 34) {
            synchronized (this) {
                this.dirtyFlags |= 1048576;
            }
            return true;
        } else if (i != 35) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2097152;
            }
            return true;
        }
    }

    /**
     * Color list changes only matter as a whole object (id 0, bit 3), which rebinds the included
     * progress layout's model.
     */
    private boolean onChangeProgressState(ColorListViewModel colorListViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object change on the view model sets bit 4, which every read group in
     * executeBindings contains, so all child objects are fetched and registered again.
     */
    private boolean onChangeViewModel(RecurringTopUpViewModel recurringTopUpViewModel, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    static {
        // Sixteen views in total are mapped from the layout, indices 0 to 15.
        IncludedLayouts includedLayouts = new IncludedLayouts(16);
        includes = includedLayouts;
        // The include sits in the view at index 0, the root layout.
        includedLayouts.setIncludes(0, new String[]{"view_progress"}, new int[]{12}, new int[]{R.layout.view_progress});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.topupImage, 13);
        viewsWithIds.put(R.id.title, 14);
        viewsWithIds.put(R.id.autoTopUpDesc, 15);
    }

    /**
     * mapBindings fills a 16-slot array from the tags and id map; views that carried a binding tag
     * have it cleared with setTag(null) once taken, while the three id-mapped views at 13 to 15
     * are only stored.
     */
    public FragmentTopupsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 5);
        // Built before the views are mapped so it exists when the first pass attaches it to the
        // switch.
        this.switchListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = FragmentTopupsBinding.this.autoTopUpSwitch.isChecked();
                RecurringTopUpViewModel currentViewModel = FragmentTopupsBinding.this.viewModel;
                // With no view model, or a view model whose ad button is null, the user's toggle
                // is not stored anywhere.
                if ((currentViewModel != null ? true : false)) {
                    AdButtonViewModel autoTopUpState = currentViewModel.getAdButton();
                    if ((autoTopUpState != null ? true : false)) {
                        autoTopUpState.setChecked(isChecked);
                    }
                }
            }
        };
        // Overwritten by invalidateAll at the end of the constructor, which leaves only bit 25
        // set.
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, view, 16, includes, viewsWithIds);
        this.autoTopUpDesc = (TextView) bindings[15];
        this.balanceText = (TextView) bindings[1];
        this.balanceText.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.progressBinding = (ProgressBarBinding) bindings[12];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.progressBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[10];
        this.iconImage.setTag(null);
        this.messageText = (TextView) bindings[11];
        this.messageText.setTag(null);
        this.warningLayout = (LinearLayout) bindings[3];
        this.warningLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[6];
        this.emptyLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[7];
        this.statusIcon.setTag(null);
        this.statusText = (TextView) bindings[8];
        this.statusText.setTag(null);
        this.offlineLayout = (LinearLayout) bindings[9];
        this.offlineLayout.setTag(null);
        this.topupList = (RecyclerView) bindings[4];
        this.topupList.setTag(null);
        this.titleText = (TextView) bindings[14];
        this.topupImage = (ImageView) bindings[13];
        this.autoTopUpSwitch = (SwitchCompat) bindings[2];
        this.autoTopUpSwitch.setTag(null);
        setRootTag(view);
        // Must run after progressBinding is assigned, because it also invalidates the included
        // binding; it sets bit 25 so the first pass writes every view and attaches the switch
        // listener.
        invalidateAll();
    }

    public void setViewModel(@Nullable RecurringTopUpViewModel recurringTopUpViewModel) {
        // Moves the observer from any earlier view model to this one under local field 4; passing
        // null just drops the registration.
        updateRegistration(4, recurringTopUpViewModel);
        this.viewModel = recurringTopUpViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        // Notifies observers of this binding itself with the property id of the view model.
        notifyPropertyChanged(62);
        // Schedules executeBindings instead of running it now; bit 4 makes that pass fetch every
        // child object from the new view model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Routes a change by the local field id it was registered under; the return value tells
        // the base class whether to schedule a rebind.
        if (i == 0) {
            return onChangeTopUpList((ListStateViewModel) obj, i2);
        }
        if (i == 1) {
            return onChangeAutoTopUpState((AdButtonViewModel) obj, i2);
        }
        if (i == 2) {
            return onChangeTopUpInfo((ItemState) obj, i2);
        }
        if (i == 3) {
            return onChangeProgressState((ColorListViewModel) obj, i2);
        }
        if (i != 4) {
            return false;
        }
        return onChangeViewModel((RecurringTopUpViewModel) obj, i2);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the same lock the change callbacks use, so a change
        // that arrives during this pass sets fresh bits and schedules another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecurringTopUpViewModel viewModel = this.viewModel;
        CharSequence balance;
        ColorListViewModel progressState;
        String title;
        String subtitle;
        Integer paddingEnd;
        Integer paddingStart;
        Boolean loading;
        Integer scrollPosition;
        SnapHelper snapHelper;
        RecyclerView.ItemAnimator itemAnimator;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        int offlineIcon;
        int warningVisibility;
        int emptyVisibility;
        int emptyIcon;
        int listVisibility;
        int progressVisibility;
        int offlineVisibility;
        boolean clipToPadding;
        boolean fixedSize;
        boolean switchChecked;
        boolean switchEnabled;
        PrepaidTopUpAdapter2 adapter;
        // 0x3ffffff covers bits 0 to 25; with none of them set no values are read and only the
        // included binding is executed at the end.
        if ((dirtyFlags & 0x3ffffffL) != 0L) {
            // Bits 0, 4 to 21 and 25: any change to the list state, the view model or a full
            // rebind makes the list state be fetched again.
            if ((dirtyFlags & 0x23ffff1L) != 0L) {
                ListStateViewModel topUpList;
                if (viewModel != null) {
                    topUpList = viewModel.getListState();
                } else {
                    topUpList = null;
                }
                // Re-registers field 0 with whatever list state the view model now returns, so a
                // swapped or null list state is observed correctly.
                updateRegistration(0, topUpList);
                // Each getter below runs only when its own bit or one of the shared bits 0, 4 and
                // 25 is set, and only with a non-null list state; otherwise the value stays null,
                // false or 0.
                if ((dirtyFlags & 0x2001e11L) != 0L && topUpList != null) {
                    itemAnimator = topUpList.itemAnimator;
                    layoutManager = topUpList.getLayoutManager();
                    fixedSize = topUpList.isAnimate();
                    itemDecoration = topUpList.itemDecoration;
                } else {
                    itemAnimator = null;
                    itemDecoration = null;
                    layoutManager = null;
                    fixedSize = false;
                }
                // Bits 0, 4, 6 and 25 decide the four panel visibilities; exactly one panel
                // becomes visible (0) per view state and the rest are gone (8), so a null state
                // hides all four.
                long stateFlags = dirtyFlags & 0x2000051L;
                // The warning row defaults to gone and is shown below only when isVisible returns
                // true.
                warningVisibility = 8;
                if (stateFlags != 0L) {
                    ListStateViewModel.ViewState viewState;
                    if (topUpList != null) {
                        viewState = topUpList.state;
                    } else {
                        viewState = null;
                    }
                    boolean isEmpty = viewState == ListStateViewModel.ViewState.EMPTY;
                    boolean isProgress = viewState == ListStateViewModel.ViewState.PROGRESS;
                    boolean isOffline = viewState == ListStateViewModel.ViewState.OFFLINE;
                    boolean isList = viewState == ListStateViewModel.ViewState.LIST;
                    if (stateFlags != 0L) {
                        dirtyFlags |= isEmpty ? 8589934592L : 4294967296L;
                    }
                    if ((dirtyFlags & 0x2000051L) != 0L) {
                        dirtyFlags |= isProgress ? 134217728L : 67108864L;
                    }
                    if ((dirtyFlags & 0x2000051L) != 0L) {
                        dirtyFlags |= isOffline ? 34359738368L : 17179869184L;
                    }
                    if ((dirtyFlags & 0x2000051L) != 0L) {
                        dirtyFlags |= isList ? 536870912L : 268435456L;
                    }
                    // Example: with state PROGRESS, progressVisibility is 0 and the empty, offline
                    // and list values are 8.
                    emptyVisibility = isEmpty ? 0 : 8;
                    progressVisibility = isProgress ? 0 : 8;
                    offlineVisibility = isOffline ? 0 : 8;
                    listVisibility = isList ? 0 : 8;
                } else {
                    // These zeros are never written to views, because the write step uses the same
                    // mask that was found empty here.
                    listVisibility = 0;
                    emptyVisibility = 0;
                    progressVisibility = 0;
                    offlineVisibility = 0;
                }
                if ((dirtyFlags & 0x2020011L) != 0L && topUpList != null) {
                    snapHelper = topUpList.getSnapHelper();
                } else {
                    snapHelper = null;
                }
                subtitle = (dirtyFlags & 0x2200011L) != 0L && topUpList != null ? topUpList.subtitle : null;
                if ((dirtyFlags & 0x2040011L) != 0L && topUpList != null) {
                    emptyIcon = topUpList.messageRes;
                } else {
                    emptyIcon = 0;
                }
                if ((dirtyFlags & 0x2000111L) != 0L && topUpList != null) {
                    clipToPadding = topUpList.isScrollable();
                } else {
                    clipToPadding = false;
                }
                if ((dirtyFlags & 0x2100011L) != 0L && topUpList != null) {
                    offlineIcon = topUpList.pageSize;
                } else {
                    offlineIcon = 0;
                }
                if ((dirtyFlags & 0x2010011L) != 0L && topUpList != null) {
                    scrollPosition = topUpList.scrollPosition;
                } else {
                    scrollPosition = null;
                }
                // Bits 0, 4, 5 and 25 control the warning row; a null list state counts as not
                // shown.
                long warningFlags = dirtyFlags & 0x2000031L;
                if (warningFlags != 0L) {
                    boolean warningShown;
                    if (topUpList != null) {
                        warningShown = topUpList.isVisible();
                    } else {
                        warningShown = false;
                    }
                    if (warningFlags != 0L) {
                        dirtyFlags |= warningShown ? 2147483648L : 1073741824L;
                    }
                    if (warningShown) {
                        warningVisibility = 0;
                    }
                } else {
                    warningVisibility = 0;
                }
                if ((dirtyFlags & 0x2000091L) != 0L && topUpList != null) {
                    adapter = (PrepaidTopUpAdapter2) topUpList.adapter;
                } else {
                    adapter = null;
                }
                if ((dirtyFlags & 0x2080011L) != 0L && topUpList != null) {
                    title = topUpList.title;
                } else {
                    title = null;
                }
                paddingEnd = (dirtyFlags & 0x2002011L) != 0L && topUpList != null ? topUpList.getPaddingEnd() : null;
                paddingStart = (dirtyFlags & 0x2004011L) != 0L && topUpList != null ? topUpList.getPaddingStart() : null;
                if ((dirtyFlags & 0x2008011L) != 0L && topUpList != null) {
                    loading = topUpList.loading;
                } else {
                    loading = null;
                }
            } else {
                title = null;
                loading = null;
                itemAnimator = null;
                itemDecoration = null;
                snapHelper = null;
                subtitle = null;
                layoutManager = null;
                paddingEnd = null;
                paddingStart = null;
                scrollPosition = null;
                adapter = null;
                clipToPadding = false;
                emptyVisibility = 0;
                listVisibility = 0;
                progressVisibility = 0;
                offlineVisibility = 0;
                fixedSize = false;
                warningVisibility = 0;
                emptyIcon = 0;
                offlineIcon = 0;
            }
            // Bits 1, 4, 22, 23 and 25 fetch the ad button and re-register it as field 1; a null
            // ad button leaves the switch unchecked and disabled.
            if ((dirtyFlags & 0x2c00012L) != 0L) {
                AdButtonViewModel autoTopUpState;
                if (viewModel != null) {
                    autoTopUpState = viewModel.getAdButton();
                } else {
                    autoTopUpState = null;
                }
                updateRegistration(1, autoTopUpState);
                if ((dirtyFlags & 0x2800012L) != 0L && autoTopUpState != null) {
                    switchEnabled = autoTopUpState.isEnabled();
                } else {
                    switchEnabled = false;
                }
                if ((dirtyFlags & 0x2400012L) != 0L && autoTopUpState != null) {
                    switchChecked = autoTopUpState.isChecked();
                } else {
                    switchChecked = false;
                }
            } else {
                switchEnabled = false;
                switchChecked = false;
            }
            // Bits 2, 4, 24 and 25 read the balance text from the item state; with no item state
            // the label is cleared to null.
            if ((dirtyFlags & 0x3000014L) != 0L) {
                ItemState topUpInfo;
                if (viewModel != null) {
                    topUpInfo = viewModel.getItemState();
                } else {
                    topUpInfo = null;
                }
                updateRegistration(2, topUpInfo);
                if (topUpInfo != null) {
                    balance = topUpInfo.getText();
                } else {
                    balance = null;
                }
            } else {
                balance = null;
            }
            // Bits 3, 4 and 25 fetch the color list; it is registered as field 3 and passed on as
            // the included layout's model.
            if ((dirtyFlags & 0x2000018L) != 0L) {
                if (viewModel != null) {
                    progressState = viewModel.getColorList();
                } else {
                    progressState = null;
                }
                updateRegistration(3, progressState);
            } else {
                progressState = null;
            }
        } else {
            balance = null;
            progressState = null;
            title = null;
            adapter = null;
            subtitle = null;
            paddingEnd = null;
            paddingStart = null;
            loading = null;
            scrollPosition = null;
            snapHelper = null;
            itemAnimator = null;
            layoutManager = null;
            itemDecoration = null;
            offlineIcon = 0;
            warningVisibility = 0;
            emptyVisibility = 0;
            emptyIcon = 0;
            listVisibility = 0;
            progressVisibility = 0;
            offlineVisibility = 0;
            clipToPadding = false;
            fixedSize = false;
            switchChecked = false;
            switchEnabled = false;
        }
        // The write step below applies each value only when the mask used to compute it matches,
        // so views not tied to the changed bits are left as they are.
        if ((dirtyFlags & 0x3000014L) != 0L) {
            TextViewBindingAdapter.setText(this.balanceText, balance);
        }
        // Android visibility values: 0 shows a view and 8 removes it from layout.
        if ((dirtyFlags & 0x2000051L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
            this.offlineLayout.setVisibility(offlineVisibility);
            this.topupList.setVisibility(listVisibility);
        }
        // Bit 25 alone: constant settings applied only on a full rebind.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            this.progressBinding.setVisibility(Integer.valueOf(4));
            // Clears any plain checked-change listener and installs the inverse listener, so user
            // toggles flow back to the ad button.
            CompoundButtonBindingAdapter.setListeners(this.autoTopUpSwitch, (CompoundButton.OnCheckedChangeListener) null, this.switchListener);
        }
        if ((dirtyFlags & 0x2000018L) != 0L) {
            this.progressBinding.setModel(progressState);
        }
        if ((dirtyFlags & 0x2100011L) != 0L) {
            this.iconImage.setImageResource(offlineIcon);
        }
        if ((dirtyFlags & 0x2200011L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, subtitle);
        }
        if ((dirtyFlags & 0x2000031L) != 0L) {
            this.warningLayout.setVisibility(warningVisibility);
        }
        if ((dirtyFlags & 0x2040011L) != 0L) {
            this.statusIcon.setImageResource(emptyIcon);
        }
        if ((dirtyFlags & 0x2080011L) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, title);
        }
        // A null adapter is passed through when the list state or its adapter is null.
        if ((dirtyFlags & 0x2000091L) != 0L) {
            RecyclerViewBindings.setAdapter(this.topupList, adapter);
        }
        if ((dirtyFlags & 0x2000111L) != 0L) {
            this.topupList.setClipToPadding(clipToPadding);
        }
        if ((dirtyFlags & 0x2002011L) != 0L) {
            RecyclerViewBindings.setPaddingEnd(this.topupList, paddingEnd);
        }
        if ((dirtyFlags & 0x2004011L) != 0L) {
            RecyclerViewBindings.setPaddingStart(this.topupList, paddingStart);
        }
        if ((dirtyFlags & 0x2008011L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.topupList, loading);
        }
        if ((dirtyFlags & 0x2010011L) != 0L) {
            RecyclerViewBindings.scrollToPosition(this.topupList, scrollPosition);
        }
        if ((dirtyFlags & 0x2020011L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.topupList, snapHelper);
        }
        // Shares one mask covering bits 9 to 12, so a change to any of those four properties sets
        // all four values together.
        if ((dirtyFlags & 0x2001e11L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.topupList, fixedSize, itemAnimator, layoutManager, itemDecoration);
        }
        // Bit 22 alone (plus bits 1, 4 and 25) updates the checked state, and bit 23 updates the
        // enabled state, so one can change without touching the other.
        if ((dirtyFlags & 0x2400012L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.autoTopUpSwitch, switchChecked);
        }
        if ((dirtyFlags & 0x2800012L) != 0L) {
            this.autoTopUpSwitch.setEnabled(switchEnabled);
        }
        // Runs after this binding's own writes, so the included layout sees the model and
        // visibility set in this pass.
        executeBindingsOn(this.progressBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any unapplied bit counts, including bit 25 right after construction or
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The included progress binding can have work pending even when this binding has none.
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with bit 25, which every mask in executeBindings contains,
            // so the next pass recomputes and rewrites every view.
            this.dirtyFlags = 33554432;
        }
        // Keeps the included layout in step, since it is rebound through executeBindingsOn at the
        // end of the next pass.
        this.progressBinding.invalidateAll();
        requestRebind();
    }

    @NonNull
    public static FragmentTopupsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Same as the four-argument form, using the app-wide default binding component.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTopupsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the top-up layout into the parent, attaching it only when the flag is true, and
        // returns the binding created for it.
        return (FragmentTopupsBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_topups, viewGroup, z, bindingComponent);
    }
}
