/*
 * Draws a drawable resource as a divider under every visible RecyclerView child, inset 45 pixels
 * from each side of the padded width.
 */
package com.zendatia.mobile.android.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class InsetDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;

    public InsetDividerDecoration(Context context, int drawableId) {
        Drawable c = ContextCompat.getDrawable(context, drawableId);
        divider = c;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + 45;
        // For example, a 1080-pixel-wide list with no padding draws each line from x = 45 to x =
        // 1035.
        int right = parent.getWidth() - parent.getPaddingRight() - 45;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's bottom plus its bottom margin and is as tall as the
            // drawable's intrinsic height, and the last visible child gets one too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
