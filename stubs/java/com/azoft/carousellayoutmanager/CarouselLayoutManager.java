// Stand-in for azoft CarouselLayoutManager: lays the cards out in a row (or column) as a linear
// layout manager does, then lets the post-layout listener scale and shift each card by its
// distance from the centre, in card widths.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private PostLayoutListener postLayoutListener;
    private boolean circleLayout;

    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation == VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void setCircleLayout(boolean circleLayout) {
        this.circleLayout = circleLayout;
        requestLayout();
    }

    public boolean isCircleLayout() {
        return circleLayout;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (postLayoutListener == null) {
            return;
        }
        boolean horizontal = getOrientation() == LinearLayoutManager.HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float diff = size > 0 ? (childCenter - center) / size : 0;
            ItemTransformation transformation = postLayoutListener.transformChild(child, diff, horizontal ? HORIZONTAL : VERTICAL);
            if (transformation != null) {
                child.setScaleX(transformation.scaleX);
                child.setScaleY(transformation.scaleY);
                child.setTranslationX(transformation.translationX);
                child.setTranslationY(transformation.translationY);
            }
        }
    }
}
