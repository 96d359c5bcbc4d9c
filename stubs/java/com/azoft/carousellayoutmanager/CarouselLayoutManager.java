/*
 * Stand-in for the azoft carousel layout manager's CarouselLayoutManager (the library is not
 * served): items of one size laid out in a row or column around the centred one, scrolled by
 * whole pixels, optionally wrapping round (circle layout), each item then scaled and moved by the
 * PostLayoutListener according to its distance from the centre, in items.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Items laid out on each side of the centred one. */
    private static final int SIDE_ITEMS = 2;

    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float offsetFromCenter, int orientation);
    }

    private final int orientation;
    private boolean circleLayout;
    private PostLayoutListener postLayoutListener;
    private int itemSize;
    private int scrollOffset;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    public void setCircleLayout(boolean circleLayout) {
        if (this.circleLayout != circleLayout) {
            this.circleLayout = circleLayout;
            scrollOffset = clampOffset(scrollOffset);
            requestLayout();
        }
    }

    /** The adapter position of the item nearest the centre, or -1 with no items. */
    public int getCenterItemPosition() {
        int count = getItemCount();
        if (count == 0 || itemSize == 0) {
            return -1;
        }
        return Math.floorMod(Math.round((float) scrollOffset / itemSize), count);
    }

    /** Pixels to scroll so that the nearest item stands exactly in the centre. */
    int getOffsetToCenter() {
        if (itemSize == 0) {
            return 0;
        }
        return Math.round((float) scrollOffset / itemSize) * itemSize - scrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = clampOffset(position * itemSize);
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            scrollOffset = 0;
            return;
        }
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            recycler.recycleView(first);
            if (itemSize == 0) {
                return;
            }
        }
        scrollOffset = clampOffset(scrollOffset);
        float center = (float) scrollOffset / itemSize;
        int centerIndex = Math.round(center);
        // Nearest items first, so with few items in a circle each one stands where it is nearest.
        java.util.Set<Integer> placed = new java.util.HashSet<>();
        for (int step = 0; step <= 2 * SIDE_ITEMS; step++) {
            int index = centerIndex + (step % 2 == 0 ? step / 2 : -(step + 1) / 2);
            int position = circleLayout ? Math.floorMod(index, count) : index;
            if (position < 0 || position >= count || !placed.add(position)) {
                continue;
            }
            layoutItem(recycler.getViewForPosition(position), index - center);
        }
    }

    private void layoutItem(View child, float offsetFromCenter) {
        addView(child);
        measureChildWithMargins(child, 0, 0);
        int width = getDecoratedMeasuredWidth(child);
        int height = getDecoratedMeasuredHeight(child);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        int shift = Math.round(offsetFromCenter * itemSize);
        if (orientation == HORIZONTAL) {
            left += shift;
        } else {
            top += shift;
        }
        layoutDecorated(child, left, top, left + width, top + height);
        if (postLayoutListener != null) {
            ItemTransformation transformation = postLayoutListener.transformChild(child, offsetFromCenter, orientation);
            if (transformation != null) {
                child.setScaleX(transformation.scaleX);
                child.setScaleY(transformation.scaleY);
                child.setTranslationX(transformation.translationX);
                child.setTranslationY(transformation.translationY);
            }
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int target = clampOffset(scrollOffset + delta);
        int consumed = target - scrollOffset;
        scrollOffset = target;
        onLayoutChildren(recycler, state);
        return consumed;
    }

    /** Without the circle layout the offset stays between the first and the last item. */
    private int clampOffset(int offset) {
        if (circleLayout) {
            return offset;
        }
        int max = Math.max(0, (getItemCount() - 1) * itemSize);
        return Math.max(0, Math.min(max, offset));
    }
}
