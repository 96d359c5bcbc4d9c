/*
 * Makes smooth scrolls of a LinearLayoutManager run at an adjustable speed and, optionally, stop
 * with the target item centred instead of at the default alignment. Each smoothScrollToPosition
 * call builds a new LinearSmoothScroller. That scroller reads MILLISECONDS_PER_INCH and
 * useCustomFit whenever it computes, so setter calls take effect on later scrolls and on one
 * already running. The scroller asks this manager for the scroll direction.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    //This number controls the speed of smooth scrolling
    private float MILLISECONDS_PER_INCH = 25f;
    private boolean useCustomFit = false;

    /**
     * Larger values make scrolling slower. Time per pixel is this value divided by the screen
     * density in dpi, so 25 at 480 dpi gives about 0.052 ms per pixel.
     */
    public void setScrollSpeed(float milliSecondsPerInch){
        MILLISECONDS_PER_INCH = milliSecondsPerInch;
    }
    public void setUseCustomFit(boolean useCustomFit){
        this.useCustomFit = useCustomFit;
    }

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation,
                                     boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int stumpDesc) {
                        if (!useCustomFit) {
                            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, stumpDesc);
                        } else {
                            // Position 0 keeps the default computation but forces a snap
                            // preference of -1, so the item's start aligns with the start of the
                            // box.
                            if (position == 0) {
                                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, -1);
                            } else {
                                // Returns the offset between the box centre and the view centre.
                                // With a box of 0 to 1000 and a view of 100 to 300, the result is
                                // 500 - 200 = 300, which moves the view's centre to 500.
                                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                            }
                        }
                    }

                    @Override
                    protected float calculateSpeedPerPixel (DisplayMetrics displayMetrics) {
                        return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating to the manager makes the direction follow its orientation and
                        // reverseLayout settings.
                        return SpeedyLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
