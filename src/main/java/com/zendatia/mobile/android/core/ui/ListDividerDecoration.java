/*
 * Draws the theme's list divider above the first visible RecyclerView child and below each visible
 * child, inset 45 pixels from both padded edges, so n visible rows get n + 1 lines.
 */
package com.zendatia.mobile.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;

    public ListDividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The drawable comes from the context's theme attribute, and the TypedArray is recycled
        // right after reading it so it can be reused.
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + 45;
        int right = parent.getWidth() - parent.getPaddingRight() - 45;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The check is on the first visible child, not adapter position 0, so after scrolling
            // the top line sits above whatever row is at the top.
            if (i == 0) {
                int top = child.getTop() + params.topMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            // The line below each child starts at its bottom edge plus bottom margin and is as
            // tall as the drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
