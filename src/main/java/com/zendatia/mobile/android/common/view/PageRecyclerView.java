/*
 * A RecyclerView that reports which page is centered. While attached, a scroll listener takes the
 * child under the view's midpoint on each scroll callback, stores its adapter position and calls
 * the PageChangeListener. Programmatic scrolls also store the target, but only the smooth scroll
 * notifies the listener directly.
 */
package com.zendatia.mobile.android.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PageRecyclerView extends RecyclerView {

    public interface PageChangeListener {
        void onPageChanged(int position);
    }


    public PageRecyclerView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Null when the midpoint lands between children or the list is empty; onScrolled then changes
     * nothing.
     */
    private View findCenterChild(RecyclerView view) {
        return view.findChildViewUnder((float) view.getWidth() / 2, (float) view.getHeight() / 2);
    }

    /**
     * Shared by the scroll listener and smoothScrollToPosition. With no listener set, the position
     * is still stored but nobody is told.
     */
    private void notifySelectedPosition(int position) {
        PageChangeListener listener = this.selectedPositionChangeListener;

        if (listener != null) {
            listener.onPageChanged(position);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final PageRecyclerView.PageChangeListener getSelectedPositionChangeListener() {
        return selectedPositionChangeListener;
    }

    /**
     * Added on attach and removed on detach so a reattached view does not get each scroll callback
     * twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.addOnScrollListener(this.scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeOnScrollListener(this.scrollListener);
    }

    /**
     * Negative positions are ignored. The target is stored without a listener call, so only a
     * later scroll callback reports it.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        this.selectedPosition = position;

        super.scrollToPosition(position);
    }

    /**
     * -1 until the first scroll callback or scroll call.
     */
    private int selectedPosition = -1;
    private PageRecyclerView.PageChangeListener selectedPositionChangeListener;

    private final PageRecyclerView.PageScrollListener scrollListener = new PageRecyclerView.PageScrollListener();

    private final class PageScrollListener extends RecyclerView.OnScrollListener {

        public PageScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            // Called on every scroll callback that finds a center child, even when the page has
            // not changed. It may pass -1 when getChildAdapterPosition reports NO_POSITION.
            View child = findCenterChild(recyclerView);
            if (child != null) {
                PageRecyclerView.this.setSelectedPosition(recyclerView.getChildAdapterPosition(child));
                notifySelectedPosition(PageRecyclerView.this.getSelectedPosition());
            }

        }
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final void setSelectedPositionChangeListener(PageRecyclerView.PageChangeListener pageChangeListener) {
        this.selectedPositionChangeListener = pageChangeListener;
    }

    /**
     * The listener hears the target at once, before the animation ends. Scroll callbacks then
     * report each page that crosses the center on the way.
     */
    @Override
    public void smoothScrollToPosition(int i) {
        if (i < 0) {
            return;
        }

        this.selectedPosition = i;
        super.smoothScrollToPosition(i);
        this.notifySelectedPosition(i);
    }
}
