/*
 * Bindable state for a RecyclerView screen. It holds the adapter, the layout pieces, title texts,
 * paging values and a ViewState that names which of list, progress, empty or offline content is
 * shown. Each setter stores its value and notifies one property id. setLayout replaces the
 * animator, layout manager and decoration together and notifies all properties at once. All four
 * show methods notify the same id 49, so bindings read the new content from state.
 */
package com.zendatia.mobile.android.common.state;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;

import com.binding.ui.state.AgreementState;

@Deprecated
public class ListStateViewModel<L extends RecyclerView.Adapter> extends AgreementState {

    /**
     * state stays null until a show method runs; after that it holds the last one called.
     */
    public enum ViewState {
        EMPTY, OFFLINE, PROGRESS, LIST
    }

    public L adapter;

    public RecyclerView.ItemDecoration itemDecoration;

    public RecyclerView.ItemAnimator itemAnimator;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Boxed, so it is null until setLoading is first called.
     */
    public Boolean loading;

    public String title;

    public String subtitle;

    public int pageSize;

    public int messageRes;

    /**
     * Null means no scroll position; setOfflineTextRes also resets it to null.
     */
    public Integer scrollPosition;

    public Integer offlineTextRes;

    public ViewState state;

    private boolean scrollable;
    private boolean animate;

    private Integer paddingStart;
    private Integer paddingEnd;
    private SnapHelper snapHelper;


    public ListStateViewModel(boolean scrollable, boolean animate) {
        super(scrollable, animate);
    }

    public ListStateViewModel() {
    }

    /**
     * Subclasses such as CarouselViewModel override this to wrap the adapter after it is stored.
     */
    public void setAdapter(L adapter) {
        this.adapter = adapter;
        notifyPropertyChanged(1);
    }

    public void setSnapHelper(SnapHelper snapHelper) {
        // A null argument is ignored, so these setters cannot clear the snap helper, the
        // scrollable flag or the paddings once they are set.
        if (snapHelper != null) {
            this.snapHelper = snapHelper;
            notifyPropertyChanged(48);
        }
    }

    public void setScrollable(Boolean scrollable) {
        if (scrollable != null) {
            this.scrollable = scrollable;
            notifyPropertyChanged(10);
        }
    }

    public void setPaddingEnd(Integer padding) {
        if (padding != null) {
            this.paddingEnd = padding;
            notifyPropertyChanged(36);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(18);
    }

    public void setLayout(boolean animate,
                          RecyclerView.ItemAnimator itemAnimator,
                          RecyclerView.LayoutManager layoutManager,
                          RecyclerView.ItemDecoration itemDecoration) {
        this.animate = animate;
        this.itemAnimator = itemAnimator;
        this.layoutManager = layoutManager;
        this.itemDecoration = itemDecoration;

        // One notifyChange replaces four property notifications, since the four values change
        // together.
        notifyChange();
    }

    public void setPaddingStart(Integer padding) {
        if (padding != null) {
            this.paddingStart = padding;
            notifyPropertyChanged(37);
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(35);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(44);
    }

    /**
     * The scroll position and the offline text are exclusive: setting one clears the other to null.
     */
    public void setScrollPosition(int position) {
        this.scrollPosition = position;
        this.offlineTextRes = null;
        // Only id 47 is notified, although offlineTextRes also becomes null.
        notifyPropertyChanged(47);
    }

    /**
     * Mirror of setScrollPosition: it clears the scroll position and notifies only id 41.
     */
    public void setOfflineTextRes(int textRes) {
        this.scrollPosition = null;
        this.offlineTextRes = textRes;
        notifyPropertyChanged(41);
    }

    public void setMessageRes(int message) {
        this.messageRes = message;
        notifyPropertyChanged(17);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        notifyPropertyChanged(34);
    }

    public void showEmpty() {
        state = ViewState.EMPTY;
        notifyPropertyChanged(49);
    }

    public void showProgress() {
        state = ViewState.PROGRESS;
        notifyPropertyChanged(49);
    }

    public void showList() {
        state = ViewState.LIST;
        notifyPropertyChanged(49);
    }

    public void showOffline() {
        state = ViewState.OFFLINE;
        notifyPropertyChanged(49);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isAnimate() {
        return animate;
    }

    public Integer getPaddingEnd() {
        return paddingEnd;
    }

    public Integer getPaddingStart() {
        return paddingStart;
    }

    public SnapHelper getSnapHelper() {
        return snapHelper;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }
}
