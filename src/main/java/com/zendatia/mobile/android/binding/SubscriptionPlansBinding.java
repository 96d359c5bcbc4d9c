/*
 * Binds the fragment_subscription_plans layout to a SubscriptionPlansViewModel and keeps its views
 * in step with four nested state objects: the paged plan list, a message state, a page-indicator
 * pair and a refresh-timer button. Change callbacks reach onFieldChange, which sends each one to a
 * handler by local slot; the handler sets a bit in mDirtyFlags and returns true so a rebind is
 * scheduled. executeBindings() takes those bits, re-reads only the state groups they touch,
 * re-registers the nested objects it fetched, and then calls only the view setters whose masks
 * match. A single click callback forwards retry-button clicks to the refresh timer.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.PageIndicatorBindings;
import com.zendatia.mobile.android.common.adapters.PageRecyclerBindings;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.PageViewModel;
import com.zendatia.mobile.android.common.state.PairViewModel;
import com.zendatia.mobile.android.common.view.PageRecyclerView;
import com.zendatia.mobile.android.rental.controller.SubscriptionPlanAdapter;
import com.zendatia.mobile.android.rental.viewmodel.SubscriptionPlansViewModel;

/**
 * Binds fragment_subscription_plans to a SubscriptionPlansViewModel. Each observed property owns
 * one bit in mDirtyFlags. executeBindings() refreshes only the views whose mask overlaps the pending bits. Bit
 * 0x4000000 is in every mask, so it forces a full rebind.
 */
public class SubscriptionPlansBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13–15 (message, plans, bottomMessage) are found by their view ids through this map.
     * The other slots are found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message, 13);
        sViewsWithIds.put(R.id.plans, 14);
        sViewsWithIds.put(R.id.bottom_message, 15);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout bottomMessage;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView offlineMessage;
    @NonNull
    private final android.widget.Button retryButton;
    @NonNull
    private final android.widget.LinearLayout emptyLayout;
    @NonNull
    private final android.widget.ImageView headerIcon;
    @NonNull
    private final android.widget.TextView headerTitle;
    @NonNull
    private final android.widget.LinearLayout offlineLayout;
    @NonNull
    private final android.widget.ImageView badgeIcon;
    @NonNull
    private final android.widget.TextView badgeText;
    @NonNull
    public final android.widget.TextView message;
    @NonNull
    public final com.rd.PageIndicatorView pageIndicator;
    @NonNull
    public final android.widget.LinearLayout plans;
    @NonNull
    public final com.zendatia.mobile.android.common.view.PageRecyclerView recyclerView;

    /**
     * Can be null. executeBindings() then treats every nested state as null, which gives empty text, zero
     * resources and GONE views, except title and pageIndicator, which become INVISIBLE.
     */
    @Nullable
    private SubscriptionPlansViewModel viewModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * The 5 passed to super is the number of observable slots, 0–4, and it must match the cases in
     * onFieldChange. mapBindings fills 16 slots. Each tagged view has its binding tag cleared with
     * setTag(null) after it is mapped, and the three id-only views are left as they are. The
     * constructor ends with invalidateAll(), so the first pass is a full rebind.
     */
    public SubscriptionPlansBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.bottomMessage = (android.widget.LinearLayout) bindings[15];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.title = (android.widget.TextView) bindings[12];
        this.title.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.offlineMessage = (android.widget.TextView) bindings[10];
        this.offlineMessage.setTag(null);
        this.retryButton = (android.widget.Button) bindings[11];
        this.retryButton.setTag(null);
        this.emptyLayout = (android.widget.LinearLayout) bindings[4];
        this.emptyLayout.setTag(null);
        this.headerIcon = (android.widget.ImageView) bindings[5];
        this.headerIcon.setTag(null);
        this.headerTitle = (android.widget.TextView) bindings[6];
        this.headerTitle.setTag(null);
        this.offlineLayout = (android.widget.LinearLayout) bindings[7];
        this.offlineLayout.setTag(null);
        this.badgeIcon = (android.widget.ImageView) bindings[8];
        this.badgeIcon.setTag(null);
        this.badgeText = (android.widget.TextView) bindings[9];
        this.badgeText.setTag(null);
        this.message = (android.widget.TextView) bindings[13];
        this.pageIndicator = (com.rd.PageIndicatorView) bindings[1];
        this.pageIndicator.setTag(null);
        this.plans = (android.widget.LinearLayout) bindings[14];
        this.recyclerView = (com.zendatia.mobile.android.common.view.PageRecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This leaves only bit 0x4000000 pending. That bit is also the only one that attaches
        // mCallback14 to retryButton, so a binding that is never fully rebound would have a retry
        // button with no click handler.
        invalidateAll();
    }

    /**
     * Both inflate overloads inflate with no parent and without attaching, so the caller must add
     * the returned root to a container itself.
     */
    @NonNull
    public static SubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_subscription_plans, null, false), bindingComponent);
    }
    /**
     * The root must carry the layout's binding tag. A view from another layout, or one whose tag
     * was already cleared, throws a RuntimeException instead of being bound.
     */
    @NonNull
    public static SubscriptionPlansBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_subscription_plans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SubscriptionPlansBinding(bindingComponent, view);
    }

    /**
     * Handles slot 3, the refresh-timer ButtonViewModel. fieldId 0 (whole object) sets 0x8 and 63
     * sets 0x2000000. Both fall only inside the retry mask 0x6000018, so only retryButton's
     * visibility is recomputed. Any other id returns false and nothing is marked.
     */
    private boolean onChangeCardState(ButtonViewModel CardState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 1, the message state shown in offlineMessage. fieldId 0 sets 0x2, which
     * refreshes both text and visibility. 52 sets 0x200000, which is inside 0x4200012 and so
     * refreshes the text only. 63 sets 0x400000, which is inside 0x4400012 and so refreshes the
     * visibility only.
     */
    private boolean onChangeTitleState(ItemState TitleState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 2, the page-indicator pair. fieldId 13 sets 0x800000, which matches only the
     * page-count mask 0x4800014. 46 sets 0x1000000, which matches only the selection mask
     * 0x5000014. fieldId 0 sets 0x4, which refreshes both.
     */
    private boolean onChangeBadgeState(PairViewModel BadgeState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            case 46: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 0, the plan list. fieldId 0 sets 0x1, which every plan-list mask contains, so
     * every recycler, header and state output is applied again. Every other known id owns one bit
     * from 0x20 to 0x100000. For example, id 49 sets 0x20, which appears only in 0x4000031, so
     * just the six state-visibility setters rerun and the adapter is not reset.
     */
    private boolean onChangePlanList(PageViewModel<SubscriptionPlanAdapter> PlanList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 49: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 31: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 48: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 35: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 4, the view model itself. Its bit 0x10 is in every nested group's mask, so a
     * whole-object change re-fetches and re-registers all four nested states.
     */
    private boolean onChangeViewModel(SubscriptionPlansViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Nullable
    public SubscriptionPlansViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * updateRegistration(4, ...) runs first so the change listener moves from the old model to the
     * new one; null just unregisters it. Bit 0x10 then forces every nested group to be re-read.
     * requestRebind() schedules executeBindings() instead of running it inline.
     */
    public void setViewModel(@Nullable SubscriptionPlansViewModel viewModel) {
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Routes a change to the handler for that local field id; the id order here has to match the
     * one used in executeBindings() and the constructor. An unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlanList((PageViewModel<SubscriptionPlanAdapter>) object, fieldId);
            case 1 :
                return onChangeTitleState((ItemState) object, fieldId);
            case 2 :
                return onChangeBadgeState((PairViewModel) object, fieldId);
            case 3 :
                return onChangeCardState((ButtonViewModel) object, fieldId);
            case 4 :
                return onChangeViewModel((SubscriptionPlansViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Created in the constructor with source id 1, this listener forwards clicks to
     * _internalCallbackOnClick. It stays the same object for the binding's whole life.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    /**
     * Runs in two phases. It first computes values per state group, each behind a gate mask, and
     * then applies them per view behind narrower masks. Each apply mask is a subset of the gate
     * that computes its value, so the 0/null placeholders from skipped branches are never written
     * to a view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A handler that fires while this pass
        // runs sets fresh bits that survive into the next pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionPlansViewModel viewModel = this.viewModel;
        CharSequence viewModelTitleStateMessage;
        String viewModelPlanListTitle;
        Integer viewModelBadgeStatePrimary;
        SubscriptionPlanAdapter viewModelPlanListAdapter;
        Integer viewModelPlanListPaddingEnd;
        Integer viewModelPlanListPaddingStart;
        PageRecyclerView.PageChangeListener viewModelPlanListPageListener;
        Boolean viewModelPlanListLoading;
        Integer viewModelPlanListSmoothScrollPosition;
        SnapHelper viewModelPlanListSnapHelper;
        RecyclerView.ItemAnimator viewModelPlanListItemAnimator;
        RecyclerView.LayoutManager viewModelPlanListLayoutManager;
        RecyclerView.ItemDecoration viewModelPlanListItemDecoration;
        int viewModelTitleStateVisibility;
        int viewModelRetryButtonVisibility;
        int viewModelPlanListMessageRes;
        int viewModelPlanListBadgeIconRes;
        int offlineVisibility;
        int progressVisibility;
        int listOrInvisibleVisibility;
        int emptyVisibility;
        int listVisibility;
        boolean viewModelPlanListScrollable;
        boolean viewModelPlanListAnimate;
        String viewModelPlanListSubtitle;
        Integer viewModelBadgeStateSecondary;

        // 0x7ffffff covers bits 0–26, which is every bit a handler or a full rebind can set. With
        // none of them pending, all outputs take defaults and no setter below matches.
        if ((dirtyFlags & 0x7ffffffL) != 0) {
            // This is the union of every plan-list bit (0x1, 0x20–0x100000) plus 0x10 and
            // 0x4000000. A change that touches only the message, badge or timer skips this whole
            // group.
            if ((dirtyFlags & 0x41ffff1L) != 0) {
                PageViewModel<SubscriptionPlanAdapter> viewModelPlanList;
                if (viewModel != null) {
                    viewModelPlanList = viewModel.getPlanListView();
                } else {
                    viewModelPlanList = null;
                }
                // Re-registering slot 0 on every pass makes the binding observe whatever object
                // getPlanListView() returns now. A replaced list therefore starts reporting
                // changes, and a null one stops them.
                updateRegistration(0, viewModelPlanList);
                viewModelPlanListAdapter = (dirtyFlags & 0x4000051L) != 0 && viewModelPlanList != null
                        ? viewModelPlanList.adapter : null;
                viewModelPlanListTitle = (dirtyFlags & 0x4040011L) != 0 && viewModelPlanList != null
                        ? viewModelPlanList.title : null;
                if ((dirtyFlags & 0x4001011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListPaddingEnd = viewModelPlanList.getPaddingEnd();
                } else {
                    viewModelPlanListPaddingEnd = null;
                }
                // The list state is re-read when the state bit 0x20, the whole list, the view
                // model or a full rebind is pending. It drives six views together.
                long stateDirtyFlags = dirtyFlags & 0x4000031L;
                if (stateDirtyFlags != 0) {
                    ListStateViewModel.ViewState viewModelPlanListState;
                    if (viewModelPlanList != null) {
                        viewModelPlanListState = viewModelPlanList.state;
                    } else {
                        viewModelPlanListState = null;
                    }
                    // A null list or a null state makes all four comparisons false. Every state
                    // view then becomes GONE, except title and pageIndicator, which become
                    // INVISIBLE.
                    boolean viewModelPlanListStateLIST = viewModelPlanListState == ListStateViewModel.ViewState.LIST;
                    boolean viewModelPlanListStatePROGRESS = viewModelPlanListState == ListStateViewModel.ViewState.PROGRESS;
                    boolean viewModelPlanListStateEMPTY = viewModelPlanListState == ListStateViewModel.ViewState.EMPTY;
                    boolean viewModelPlanListStateOFFLINE = viewModelPlanListState == ListStateViewModel.ViewState.OFFLINE;
                    if (stateDirtyFlags != 0) {
                        if (viewModelPlanListStateLIST) {
                            dirtyFlags = dirtyFlags | 0x10000000L | 0x400000000L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x8000000L | 0x200000000L;
                        }
                    }
                    if ((dirtyFlags & 0x4000031L) != 0) {
                        dirtyFlags |= viewModelPlanListStatePROGRESS ? 0x4000000000L : 0x2000000000L;
                    }
                    if ((dirtyFlags & 0x4000031L) != 0) {
                        dirtyFlags |= viewModelPlanListStateEMPTY ? 0x100000000L : 0x80000000L;
                    }
                    // Example: with state EMPTY, emptyLayout is VISIBLE, while progressBar,
                    // offlineLayout and recyclerView are GONE. title and pageIndicator are
                    // INVISIBLE, so they keep their layout space while hidden.
                    progressVisibility = viewModelPlanListStatePROGRESS ? android.view.View.VISIBLE : android.view.View.GONE;
                    offlineVisibility = viewModelPlanListStateOFFLINE ? android.view.View.VISIBLE : android.view.View.GONE;
                    listVisibility = viewModelPlanListStateLIST ? android.view.View.VISIBLE : android.view.View.GONE;
                    emptyVisibility = viewModelPlanListStateEMPTY ? android.view.View.VISIBLE : android.view.View.GONE;
                    listOrInvisibleVisibility = viewModelPlanListStateLIST ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                    if ((dirtyFlags & 0x4000031L) != 0) {
                        dirtyFlags |= viewModelPlanListStateOFFLINE ? 0x10000000000L : 0x8000000000L;
                    }
                } else {
                    offlineVisibility = 0;
                    progressVisibility = 0;
                    listOrInvisibleVisibility = 0;
                    emptyVisibility = 0;
                    listVisibility = 0;
                }
                // These four values are read together because setupRecyclerView takes all of them
                // in one call. Any of bits 0x100, 0x200, 0x400 or 0x800 (ids 22, 29, 30, 31)
                // re-reads and reapplies all four.
                if ((dirtyFlags & 0x4000f11L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListLayoutManager = viewModelPlanList.getLayoutManager();
                    viewModelPlanListItemDecoration = viewModelPlanList.itemDecoration;
                    viewModelPlanListAnimate = viewModelPlanList.isAnimate();
                    viewModelPlanListItemAnimator = viewModelPlanList.itemAnimator;
                } else {
                    viewModelPlanListItemAnimator = null;
                    viewModelPlanListLayoutManager = null;
                    viewModelPlanListItemDecoration = null;
                    viewModelPlanListAnimate = false;
                }
                // The page listener has no bit of its own. It is refreshed only on a whole-list
                // change, a view-model change or a full rebind (0x4000011).
                if ((dirtyFlags & 0x4000011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListPageListener = viewModelPlanList.pageListener;
                } else {
                    viewModelPlanListPageListener = null;
                }
                if ((dirtyFlags & 0x4010011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListSnapHelper = viewModelPlanList.getSnapHelper();
                } else {
                    viewModelPlanListSnapHelper = null;
                }
                if ((dirtyFlags & 0x4080011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListBadgeIconRes = viewModelPlanList.pageSize;
                } else {
                    viewModelPlanListBadgeIconRes = 0;
                }
                if ((dirtyFlags & 0x4020011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListMessageRes = viewModelPlanList.messageRes;
                } else {
                    viewModelPlanListMessageRes = 0;
                }
                if ((dirtyFlags & 0x4002011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListPaddingStart = viewModelPlanList.getPaddingStart();
                } else {
                    viewModelPlanListPaddingStart = null;
                }
                if ((dirtyFlags & 0x4004011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListLoading = viewModelPlanList.loading;
                } else {
                    viewModelPlanListLoading = null;
                }
                if ((dirtyFlags & 0x4100011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListSubtitle = viewModelPlanList.subtitle;
                } else {
                    viewModelPlanListSubtitle = null;
                }
                if ((dirtyFlags & 0x4000091L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListScrollable = viewModelPlanList.isScrollable();
                } else {
                    viewModelPlanListScrollable = false;
                }
                if ((dirtyFlags & 0x4008011L) != 0 && viewModelPlanList != null) {
                    viewModelPlanListSmoothScrollPosition = viewModelPlanList.scrollPosition;
                } else {
                    viewModelPlanListSmoothScrollPosition = null;
                }
            } else {
                viewModelPlanListSubtitle = null;
                viewModelPlanListAdapter = null;
                viewModelPlanListSmoothScrollPosition = null;
                viewModelPlanListTitle = null;
                viewModelPlanListPaddingEnd = null;
                viewModelPlanListSnapHelper = null;
                viewModelPlanListPaddingStart = null;
                viewModelPlanListLayoutManager = null;
                viewModelPlanListItemAnimator = null;
                viewModelPlanListItemDecoration = null;
                viewModelPlanListPageListener = null;
                viewModelPlanListLoading = null;
                viewModelPlanListBadgeIconRes = 0;
                offlineVisibility = 0;
                progressVisibility = 0;
                listOrInvisibleVisibility = 0;
                emptyVisibility = 0;
                listVisibility = 0;
                viewModelPlanListAnimate = false;
                viewModelPlanListScrollable = false;
                viewModelPlanListMessageRes = 0;
            }
            // This group is gated on the message state's bits. Slot 1 is re-registered in the same
            // way as the plan list, so a new object returned by getMessageView() is observed from
            // then on.
            if ((dirtyFlags & 0x4600012L) != 0) {
                ItemState viewModelTitleState;
                if (viewModel != null) {
                    viewModelTitleState = viewModel.getMessageView();
                } else {
                    viewModelTitleState = null;
                }
                updateRegistration(1, viewModelTitleState);
                if ((dirtyFlags & 0x4200012L) != 0 && viewModelTitleState != null) {
                    viewModelTitleStateMessage = viewModelTitleState.getText();
                } else {
                    viewModelTitleStateMessage = null;
                }
                long visibleDirtyFlags = dirtyFlags & 0x4400012L;
                if (visibleDirtyFlags != 0) {
                    boolean viewModelTitleStateVisible;
                    if (viewModelTitleState != null) {
                        viewModelTitleStateVisible = viewModelTitleState.isVisible();
                    } else {
                        viewModelTitleStateVisible = false;
                    }
                    // A null message state counts as not visible, which gives GONE for
                    // offlineMessage.
                    viewModelTitleStateVisibility = viewModelTitleStateVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                    if (visibleDirtyFlags != 0) {
                        dirtyFlags |= viewModelTitleStateVisible ? 0x1000000000L : 0x800000000L;
                    }
                } else {
                    viewModelTitleStateVisibility = 0;
                }
            } else {
                viewModelTitleStateMessage = null;
                viewModelTitleStateVisibility = 0;
            }
            // This group is gated on the badge bits. Slot 2 follows the object that
            // getPageIndicator() currently returns.
            if ((dirtyFlags & 0x5800014L) != 0) {
                PairViewModel viewModelBadgeState;
                if (viewModel != null) {
                    viewModelBadgeState = viewModel.getPageIndicator();
                } else {
                    viewModelBadgeState = null;
                }
                updateRegistration(2, viewModelBadgeState);
                if ((dirtyFlags & 0x4800014L) != 0 && viewModelBadgeState != null) {
                    viewModelBadgeStatePrimary = viewModelBadgeState.getPrimary();
                } else {
                    viewModelBadgeStatePrimary = null;
                }
                if ((dirtyFlags & 0x5000014L) != 0 && viewModelBadgeState != null) {
                    viewModelBadgeStateSecondary = viewModelBadgeState.getSecondary();
                } else {
                    viewModelBadgeStateSecondary = null;
                }
            } else {
                viewModelBadgeStateSecondary = null;
                viewModelBadgeStatePrimary = null;
            }
            // getRefreshTimer() is fetched and re-registered at slot 3. Its isVisible() decides
            // retryButton's visibility, and a null timer or view model gives GONE.
            long retryDirtyFlags = dirtyFlags & 0x6000018L;
            if (retryDirtyFlags != 0) {
                ButtonViewModel viewModelRetryButton = viewModel != null ? viewModel.getRefreshTimer() : null;
                updateRegistration(3, viewModelRetryButton);
                boolean viewModelRetryButtonVisible;
                if (viewModelRetryButton != null) {
                    viewModelRetryButtonVisible = viewModelRetryButton.isVisible();
                } else {
                    viewModelRetryButtonVisible = false;
                }
                if (retryDirtyFlags != 0) {
                    dirtyFlags |= viewModelRetryButtonVisible ? 0x40000000L : 0x20000000L;
                }
                viewModelRetryButtonVisibility = viewModelRetryButtonVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                viewModelRetryButtonVisibility = 0;
            }
        } else {
            viewModelTitleStateMessage = null;
            viewModelPlanListTitle = null;
            viewModelPlanListSubtitle = null;
            viewModelBadgeStatePrimary = null;
            viewModelBadgeStateSecondary = null;
            viewModelPlanListAdapter = null;
            viewModelPlanListPaddingEnd = null;
            viewModelPlanListPaddingStart = null;
            viewModelPlanListPageListener = null;
            viewModelPlanListLoading = null;
            viewModelPlanListSmoothScrollPosition = null;
            viewModelPlanListSnapHelper = null;
            viewModelPlanListItemAnimator = null;
            viewModelPlanListLayoutManager = null;
            viewModelPlanListItemDecoration = null;
            viewModelTitleStateVisibility = 0;
            viewModelRetryButtonVisibility = 0;
            viewModelPlanListMessageRes = 0;
            viewModelPlanListBadgeIconRes = 0;
            offlineVisibility = 0;
            progressVisibility = 0;
            listOrInvisibleVisibility = 0;
            emptyVisibility = 0;
            listVisibility = 0;
            viewModelPlanListScrollable = false;
            viewModelPlanListAnimate = false;
        }

        // This is the apply phase. Each block writes only when its mask overlaps the bits taken at
        // the start, so views outside the changed groups are not touched.
        if ((dirtyFlags & 0x4000031L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.title.setVisibility(listOrInvisibleVisibility);
            this.emptyLayout.setVisibility(emptyVisibility);
            this.offlineLayout.setVisibility(offlineVisibility);
            this.pageIndicator.setVisibility(listOrInvisibleVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x4200012L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.offlineMessage, viewModelTitleStateMessage);
        }
        if ((dirtyFlags & 0x4400012L) != 0) {
            this.offlineMessage.setVisibility(viewModelTitleStateVisibility);
        }
        // Only a full rebind attaches the listener, because the listener object never changes. It
        // looks up the view model when a click happens, not at bind time.
        if ((dirtyFlags & 0x4000000L) != 0) {
            this.retryButton.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x6000018L) != 0) {
            this.retryButton.setVisibility(viewModelRetryButtonVisibility);
        }
        if ((dirtyFlags & 0x4020011L) != 0) {
            this.headerIcon.setImageResource(viewModelPlanListMessageRes);
        }
        if ((dirtyFlags & 0x4040011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, viewModelPlanListTitle);
        }
        if ((dirtyFlags & 0x4080011L) != 0) {
            this.badgeIcon.setImageResource(viewModelPlanListBadgeIconRes);
        }
        if ((dirtyFlags & 0x4100011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.badgeText, viewModelPlanListSubtitle);
        }
        if ((dirtyFlags & 0x4800014L) != 0) {
            // The page count comes from the pair's primary value and the selection from its
            // secondary value. The nullable Integers are passed unchanged to
            // PageIndicatorBindings.
            PageIndicatorBindings.setPageCount(this.pageIndicator, viewModelBadgeStatePrimary);
        }
        if ((dirtyFlags & 0x5000014L) != 0) {
            PageIndicatorBindings.setPageSelection(this.pageIndicator, viewModelBadgeStateSecondary);
        }
        // The adapter is reset on bit 0x40 (id 1), on a whole-list or view-model change, or on a
        // full rebind. Other list property changes leave the current adapter in place.
        if ((dirtyFlags & 0x4000051L) != 0) {
            RecyclerViewBindings.setAdapter(this.recyclerView, viewModelPlanListAdapter);
        }
        if ((dirtyFlags & 0x4000091L) != 0) {
            this.recyclerView.setClipToPadding(viewModelPlanListScrollable);
        }
        if ((dirtyFlags & 0x4001011L) != 0) {
            RecyclerViewBindings.setPaddingEnd(this.recyclerView, viewModelPlanListPaddingEnd);
        }
        if ((dirtyFlags & 0x4002011L) != 0) {
            RecyclerViewBindings.setPaddingStart(this.recyclerView, viewModelPlanListPaddingStart);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {
            PageRecyclerBindings.setSelectedPositionChangeListener(this.recyclerView, viewModelPlanListPageListener);
        }
        if ((dirtyFlags & 0x4004011L) != 0) {
            RecyclerViewBindings.setScrollbarFading(this.recyclerView, viewModelPlanListLoading);
        }
        // This also runs on a whole-list or view-model change or a full rebind, not only on bit
        // 0x8000 (id 47). In those cases smoothScrollToPosition is called again with the current
        // scrollPosition.
        if ((dirtyFlags & 0x4008011L) != 0) {
            RecyclerViewBindings.smoothScrollToPosition(this.recyclerView, viewModelPlanListSmoothScrollPosition);
        }
        if ((dirtyFlags & 0x4010011L) != 0) {
            RecyclerViewBindings.attachSnapHelper(this.recyclerView, viewModelPlanListSnapHelper);
        }
        if ((dirtyFlags & 0x4000f11L) != 0) {
            RecyclerViewBindings.setupRecyclerView(this.recyclerView, viewModelPlanListAnimate, viewModelPlanListItemAnimator, viewModelPlanListLayoutManager, viewModelPlanListItemDecoration);
        }
    }

    /**
     * Any pending bit counts, including the full-rebind bit set by the constructor before the
     * first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bits are assigned rather than OR-ed. Dropping other pending bits loses nothing, because
     * 0x4000000 is in every mask.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    /**
     * sourceId is not checked, since mCallback14 is the only callback. The view model and its
     * refresh timer are read at click time, so a model set after the last rebind is already used.
     * Either one being null ends the click without effect.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel.retryButton != null
        boolean viewModelRetryButtonJavaLangObjectNull = false;
        // viewModel.retryButton
        ButtonViewModel viewModelRetryButton = null;
        // viewModel
        SubscriptionPlansViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelRetryButton = viewModel.getRefreshTimer();

            viewModelRetryButtonJavaLangObjectNull = (viewModelRetryButton) != (null);
            if (viewModelRetryButtonJavaLangObjectNull) {


                viewModelRetryButton.onClick();
            }
        }
    }
}
