/*
 * Binds a top-up account view model to a scrolling screen with a header label, an info message, a
 * paged recycler list, empty, offline and progress panels, and two included layouts for a progress
 * bar and a card button. The view model and the five child objects it returns are observed through
 * numbered slots, and their change reports arrive in onFieldChange. Each handler ORs a bit into
 * dirtyFlags and returns true so a rebind is scheduled. executeBindings then takes and clears
 * those bits under the lock, calls only the getters whose masks match, and pushes the results into
 * the views and included bindings. invalidateAll and setViewModel force wider rebinds.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.PageRecyclerBindings;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.PageViewModel;
import com.zendatia.mobile.android.common.view.PageRecyclerView;
import com.zendatia.mobile.android.rental.controller.PrepaidTopUpAdapter;
import com.zendatia.mobile.android.rental.viewmodel.TopUpAccountViewModel;

public class RentalListBinding extends ViewDataBinding {

    /**
     * Describes the two included layouts nested inside contentLayout, so mapBindings can return
     * their bindings at indices 13 and 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no views beyond those in the binding array are looked up by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One bit per thing to rebind, guarded by this object's lock; the constructor's invalidateAll
     * replaces the all-ones start value with the single full-rebind bit 0x1000000.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final TextView detailView;

    @NonNull
    private final LinearLayout emptyLayout;

    @NonNull
    private final ScrollView scrollView;

    @NonNull
    public final PageRecyclerView pageRecyclerView;

    @NonNull
    private final LinearLayout contentLayout;

    @NonNull
    private final TextView titleView;

    @Nullable
    private final ProgressBarBinding progressBinding;

    @NonNull
    private final LinearLayout listLayout;

    @NonNull
    public final ProgressBar progressBar;

    @Nullable
    private final RentalCardBinding cardButtonBinding;

    @NonNull
    private final TextView messageView;

    @NonNull
    private final TextView labelView;

    @NonNull
    private final TextView captionView;

    @NonNull
    private final ImageView iconView;

    @NonNull
    private final ImageView badgeIcon;

    /**
     * Root variable; replacing it through setViewModel moves the slot 5 listener to the new
     * object.
     */
    @Nullable
    private TopUpAccountViewModel viewModel;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Index 1 is contentLayout, the parent that holds both included layouts, and the two
        // arrays pair each include with its binding index and layout resource in order.
        sIncludes.setIncludes(1, new String[] {"view_progress", "view_card_button"}, new int[] {13, 14},
                new int[] {R.layout.view_progress, R.layout.view_card_button});
        sViewsWithIds = null;
    }

    public RentalListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching local ids 0 to 5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // Walks the view tree once and returns 15 entries indexed by binding position; entries 13
        // and 14 are the included bindings, not views.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.titleView = (TextView) bindings[10];
        this.titleView.setTag(null);
        this.progressBinding = (ProgressBarBinding) bindings[13];
        // Registers the included binding as a child so this binding can drive its execution and
        // invalidation.
        setContainedBinding(this.progressBinding);
        this.detailView = (TextView) bindings[11];
        this.detailView.setTag(null);
        this.messageView = (TextView) bindings[12];
        this.messageView.setTag(null);
        this.cardButtonBinding = (RentalCardBinding) bindings[14];
        setContainedBinding(this.cardButtonBinding);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[5];
        this.emptyLayout.setTag(null);
        this.iconView = (ImageView) bindings[6];
        this.iconView.setTag(null);
        this.captionView = (TextView) bindings[7];
        this.captionView.setTag(null);
        this.listLayout = (LinearLayout) bindings[8];
        this.listLayout.setTag(null);
        this.badgeIcon = (ImageView) bindings[9];
        this.badgeIcon.setTag(null);
        this.pageRecyclerView = (PageRecyclerView) bindings[3];
        this.pageRecyclerView.setTag(null);
        // Lets the root view be resolved back to this binding.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view before any observer has fired.
        invalidateAll();
    }

    /**
     * Reports true if this binding or either included binding still has work; only the own flags
     * need the lock, so the children are checked after it is released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (cardButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns rather than ORs the single bit 0x1000000, since every mask tested in executeBindings
     * includes it and so it alone selects every block.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1000000L;
        }
        progressBinding.invalidateAll();
        cardButtonBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Maps an observer slot to its handler; the slot numbers match the updateRegistration calls: 0
     * header, 1 info, 2 loading indicator, 3 buy state, 4 top-up list, 5 view model. A true return
     * schedules a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ItemState) data, fieldId);
            case 1 :
                return onChangeSubtitle((ItemState) data, fieldId);
            case 2 :
                return onChangeProgressState((ColorListViewModel) data, fieldId);
            case 3 :
                return onChangeButtonState((ButtonViewModel) data, fieldId);
            case 4 :
                return onChangeDataState((PageViewModel<PrepaidTopUpAdapter>) data, fieldId);
            case 5 :
                return onChangeViewModel((TopUpAccountViewModel) data, fieldId);
        }
        return false;
    }

    /**
     * Id 0 sets 0x1 and id 52 sets 0x40; both bits fall in mask 0x1000061, which re-reads the
     * header text into labelView. Any other id is ignored.
     */
    private boolean onChangeTitle(ItemState statefulData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 0 sets 0x2 and id 52 sets 0x80; both are in mask 0x10000a2, which refreshes messageView's
     * text from the info state.
     */
    private boolean onChangeSubtitle(ItemState statefulData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only id 0 counts; bit 0x4 is in mask 0x1000024, which hands the loading indicator to
     * progressBinding again.
     */
    private boolean onChangeProgressState(ColorListViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only id 0 counts; bit 0x8 is in mask 0x1000028, which passes the buy state to
     * cardButtonBinding.
     */
    private boolean onChangeButtonState(ButtonViewModel buttonData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataState(PageViewModel<PrepaidTopUpAdapter> model, int fieldId) {
        // Each property id sets its own bit, so a rebind touches only the views that read that
        // property. For example, id 37 sets 0x10000, which refreshes only the padding bound from
        // getPaddingStart(). Ids not listed return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 appears in every object mask, so a view model change re-reads all five child
     * objects.
     */
    private boolean onChangeViewModel(TopUpAccountViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Nullable
    public TopUpAccountViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Moves slot 5 to the new object before storing it, then sets 0x20 so every child getter is
     * called again on the next pass. Observers of this binding are notified with property id 62.
     */
    public void setViewModel(@Nullable TopUpAccountViewModel viewModel) {
        updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Local copy shadows the field; bits set further down go only into this copy.
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change reported during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemState titleData = null;
        CharSequence message = null;
        ColorListViewModel progressBar = null;
        ButtonViewModel cardButton = null;
        ItemState subtitleData = null;
        CharSequence labelText = null;
        boolean heightAnimate = false;
        RecyclerView.LayoutManager layout = null;
        RecyclerView.ItemAnimator animate = null;
        RecyclerView.ItemDecoration itemDecor = null;
        String titleText = null;
        String captionText = null;
        PrepaidTopUpAdapter adapter = null;
        SnapHelper snap = null;
        Integer padStart = null;
        Integer padEnd = null;
        PageRecyclerView.PageChangeListener listener = null;
        Boolean faded = null;
        Integer dragPosition = null;
        int icon = 0;
        // Read once so the whole pass uses one view model even if setViewModel runs meanwhile.
        TopUpAccountViewModel pageViewModel = this.viewModel;
        boolean dirtySold = false;
        int subVis = 0;
        int spaceVis = 0;
        int listVis = 0;
        int emptVis = 0;
        int progVis = 0;
        int badge = 0;
        boolean paddingEnable = false;
        // 0x1ffffff covers bits 0 through 24, every bit the handlers and invalidateAll can set.
        if ((dirtyFlags & 0x1ffffffL) != 0) {
            if ((dirtyFlags & 0x1000061L) != 0) {
                if (pageViewModel != null) {
                    titleData = pageViewModel.getHeaderState();
                }
                // Moves slot 0 to the current header object, so later changes on it reach
                // onChangeTitle.
                updateRegistration(0, titleData);
                if (titleData != null) {
                    labelText = titleData.getText();
                }
            }
            if ((dirtyFlags & 0x10000a2L) != 0) {
                if (pageViewModel != null) {
                    subtitleData = pageViewModel.getInfoState();
                }
                updateRegistration(1, subtitleData);
                if (subtitleData != null) {
                    message = subtitleData.getText();
                }
            }
            if ((dirtyFlags & 0x1000024L) != 0) {
                if (pageViewModel != null) {
                    progressBar = pageViewModel.getLoadingIndicator();
                }
                updateRegistration(2, progressBar);
            }
            if ((dirtyFlags & 0x1000028L) != 0) {
                if (pageViewModel != null) {
                    cardButton = pageViewModel.getBuyState();
                }
                updateRegistration(3, cardButton);
            }
            // 0x1ffff30 is the full-rebind bit, 0x10 and 0x20, plus every list property bit from
            // 0x100 to 0x800000, so any list change enters this block.
            if ((dirtyFlags & 0x1ffff30L) != 0) {
                PageViewModel<PrepaidTopUpAdapter> dataState = null;
                if (pageViewModel != null) {
                    dataState = pageViewModel.getTopUpList();
                }
                updateRegistration(4, dataState);
                // Bit 0x800000 comes from id 35; note that subtitle goes to titleText and, below,
                // title goes to captionText.
                if ((dirtyFlags & 0x1800030L) != 0) {
                    if (dataState != null) {
                        titleText = dataState.subtitle;
                    }
                }
                // Mask 0x1007830 joins ids 22, 29, 30 and 31 (0x800, 0x1000, 0x2000, 0x4000)
                // because all four values go into one setupRecyclerView call.
                if ((dirtyFlags & 0x1007830L) != 0) {
                    if (dataState != null) {
                        layout = dataState.getLayoutManager();
                        heightAnimate = dataState.isAnimate();
                        animate = dataState.itemAnimator;
                        itemDecor = dataState.itemDecoration;
                    }
                }
                if ((dirtyFlags & 0x1000230L) != 0) {
                    if (dataState != null) {
                        adapter = dataState.adapter;
                    }
                }
                if ((dirtyFlags & 0x1080030L) != 0) {
                    if (dataState != null) {
                        snap = dataState.getSnapHelper();
                    }
                }
                if ((dirtyFlags & 0x1010030L) != 0) {
                    if (dataState != null) {
                        padStart = dataState.getPaddingStart();
                    }
                }
                if ((dirtyFlags & 0x1008030L) != 0) {
                    if (dataState != null) {
                        padEnd = dataState.getPaddingEnd();
                    }
                }
                // No property bit of its own: the listener is fetched again only when the list
                // object or view model is replaced, or on a full rebind.
                if ((dirtyFlags & 0x1000030L) != 0) {
                    if (dataState != null) {
                        listener = dataState.pageListener;
                    }
                }
                if ((dirtyFlags & 0x1020030L) != 0) {
                    if (dataState != null) {
                        faded = dataState.loading;
                    }
                }
                if ((dirtyFlags & 0x1040030L) != 0) {
                    if (dataState != null) {
                        dragPosition = dataState.scrollPosition;
                    }
                }
                if ((dirtyFlags & 0x1400030L) != 0) {
                    if (dataState != null) {
                        badge = dataState.pageSize;
                    }
                }
                if ((dirtyFlags & 0x1100030L) != 0) {
                    if (dataState != null) {
                        icon = dataState.messageRes;
                    }
                }
                // Id 10 sets 0x400; the scrollable flag drives setClipToPadding on the recycler.
                if ((dirtyFlags & 0x1000430L) != 0) {
                    if (dataState != null) {
                        paddingEnable = dataState.isScrollable();
                    }
                }
                if ((dirtyFlags & 0x1200030L) != 0) {
                    if (dataState != null) {
                        captionText = dataState.title;
                    }
                }
                // Id 49 sets 0x100, which refreshes every panel's visibility from the list state.
                if ((dirtyFlags & 0x1000130L) != 0) {
                    ListStateViewModel.ViewState state = null;
                    if (dataState != null) {
                        state = dataState.state;
                    }
                    // When dataState is null the state is null, so all four comparisons are false.
                    dirtySold = (state == ListStateViewModel.ViewState.EMPTY);
                    boolean sold = (state == ListStateViewModel.ViewState.LIST);
                    boolean offline = (state == ListStateViewModel.ViewState.OFFLINE);
                    boolean progress = (state == ListStateViewModel.ViewState.PROGRESS);
                    // Record which branch of each state condition was taken
                    if ((dirtyFlags & 0x1000130L) != 0) {
                        if (dirtySold) {
                            dirtyFlags |= 0x40000000L;
                        } else {
                            dirtyFlags |= 0x20000000L;
                        }
                    }
                    if ((dirtyFlags & 0x1000130L) != 0) {
                        if (sold) {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                        } else {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x80000000L;
                        }
                    }
                    if ((dirtyFlags & 0x1000130L) != 0) {
                        if (offline) {
                            dirtyFlags |= 0x4000000L;
                        } else {
                            dirtyFlags |= 0x2000000L;
                        }
                    }
                    if ((dirtyFlags & 0x1000130L) != 0) {
                        if (progress) {
                            dirtyFlags |= 0x400000000L;
                        } else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }
                    // Example: OFFLINE gives subVis GONE, spaceVis INVISIBLE, listVis VISIBLE,
                    // emptVis GONE, progVis GONE.
                    subVis = sold ? View.VISIBLE : View.GONE;
                    // INVISIBLE rather than GONE keeps the header and detail space in the layout
                    // when the list is not shown.
                    spaceVis = sold ? View.VISIBLE : View.INVISIBLE;
                    listVis = offline ? View.VISIBLE : View.GONE;
                    emptVis = dirtySold ? View.VISIBLE : View.GONE;
                    progVis = progress ? View.VISIBLE : View.GONE;
                }
            }
        }
        // messageView and pageRecyclerView share subVis, while detailView and labelView share
        // spaceVis, so each pair shows and hides together.
        if ((dirtyFlags & 0x1000130L) != 0) {
            this.detailView.setVisibility(spaceVis);
            this.emptyLayout.setVisibility(emptVis);
            this.listLayout.setVisibility(listVis);
            this.messageView.setVisibility(subVis);
            this.progressBar.setVisibility(progVis);
            this.labelView.setVisibility(spaceVis);
            this.pageRecyclerView.setVisibility(subVis);
        }
        if ((dirtyFlags & 0x1800030L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        // Runs only on full invalidation: fixed values that no observer changes, progress
        // visibility 4 (View.INVISIBLE) and two colors read from resources.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.progressBinding.setVisibility(4);
            this.cardButtonBinding.setColorGray(getColorFromResource(getRoot(), R.color.color_widget_disabled));
            this.cardButtonBinding.setColorRed(getColorFromResource(getRoot(), R.color.color_widget_enabled));
        }
        if ((dirtyFlags & 0x1000024L) != 0) {
            // The included binding takes the new model and schedules its own update, which runs in
            // the executeBindingsOn call at the end.
            this.progressBinding.setModel(progressBar);
        }
        if ((dirtyFlags & 0x10000a2L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, message);
        }
        if ((dirtyFlags & 0x1000028L) != 0) {
            this.cardButtonBinding.setRental(cardButton);
        }
        if ((dirtyFlags & 0x1000061L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        if ((dirtyFlags & 0x1200030L) != 0) {
            TextViewBindingAdapter.setText(this.captionView, captionText);
        }
        if ((dirtyFlags & 0x1100030L) != 0) {
            this.iconView.setImageResource(icon);
        }
        if ((dirtyFlags & 0x1400030L) != 0) {
            this.badgeIcon.setImageResource(badge);
        }
        // Id 1 sets 0x200, so a new adapter is attached without touching the other recycler
        // settings.
        if ((dirtyFlags & 0x1000230L) != 0) {
            RecyclerViewBindings.setAdapter(this.pageRecyclerView, adapter);
        }
        if ((dirtyFlags & 0x1000430L) != 0) {
            this.pageRecyclerView.setClipToPadding(paddingEnable);
        }
        // Padding end (id 36, 0x8000) and padding start (id 37, 0x10000) are applied separately,
        // so a change to one leaves the other alone.
        if ((dirtyFlags & 0x1008030L) != 0) {
            RecyclerViewBindings.setPaddingEnd(this.pageRecyclerView, padEnd);
        }
        if ((dirtyFlags & 0x1010030L) != 0) {
            RecyclerViewBindings.setPaddingStart(this.pageRecyclerView, padStart);
        }
        if ((dirtyFlags & 0x1000030L) != 0) {
            PageRecyclerBindings.setSelectedPositionChangeListener(this.pageRecyclerView, listener);
        }
        if ((dirtyFlags & 0x1020030L) != 0) {
            RecyclerViewBindings.setScrollbarFading(this.pageRecyclerView, faded);
        }
        if ((dirtyFlags & 0x1040030L) != 0) {
            // Id 47 sets 0x40000; the value is re-read and passed on only when that bit, the list
            // object or a full rebind is pending.
            RecyclerViewBindings.smoothScrollToPosition(this.pageRecyclerView, dragPosition);
        }
        if ((dirtyFlags & 0x1080030L) != 0) {
            RecyclerViewBindings.attachSnapHelper(this.pageRecyclerView, snap);
        }
        if ((dirtyFlags & 0x1007830L) != 0) {
            // One call applies layout manager, animate flag, animator and decoration together,
            // matching the combined mask above.
            RecyclerViewBindings.setupRecyclerView(this.pageRecyclerView, heightAnimate, animate, layout, itemDecor);
        }
        // Runs the included bindings after their variables were set above, so they see this pass's
        // values.
        executeBindingsOn(this.progressBinding);
        executeBindingsOn(this.cardButtonBinding);
    }
}
