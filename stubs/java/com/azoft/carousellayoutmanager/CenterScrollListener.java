// Stand-in for azoft CarouselLayoutManager's CenterScrollListener: when a scroll settles, brings the card nearest the centre to the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        boolean horizontal = recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollHorizontally();
        float center = horizontal ? recyclerView.getWidth() / 2f : recyclerView.getHeight() / 2f;
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float distance = childCenter - center;
            if (Math.abs(distance) < Math.abs(nearestDistance)) {
                nearest = child;
                nearestDistance = distance;
            }
        }
        if (nearest != null && Math.round(nearestDistance) != 0) {
            if (horizontal) {
                recyclerView.smoothScrollBy(Math.round(nearestDistance), 0);
            } else {
                recyclerView.smoothScrollBy(0, Math.round(nearestDistance));
            }
        }
    }
}
