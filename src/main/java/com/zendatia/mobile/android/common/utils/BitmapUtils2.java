/*
 * Static helpers for building bitmap icons: a canvas over a bitmap with an optional background
 * drawable, null-to-default unboxing, and a blank bitmap sized from dimension resources.
 */
package com.zendatia.mobile.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zendatia.mobile.android.AppApplication;

public class BitmapUtils2 {

    /**
     * A null drawable yields a bare canvas; otherwise the drawable is stretched over the whole
     * bitmap before it is drawn.
     */
    public static Canvas canvasWith(Bitmap bitmap, Drawable drawable) {
        if (drawable == null)  return new Canvas(bitmap);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return canvas;
    }

    public static int orZero(Integer value) {
        return (value != null) ? value : 0;
    }

    public static boolean orFalse(Boolean value) {
        return (value != null) ? value : false;
    }

    /**
     * Both arguments are dimension resource ids, height first; their pixel sizes are truncated to
     * int and passed to createBitmap in its width-then-height order.
     */
    public static Bitmap createIconBitmap(int iconHeight, int iconWidth) {
        int h = (int) AppApplication.getInstance().getResources().getDimension(iconHeight);
        int w = (int) AppApplication.getInstance().getResources().getDimension(iconWidth);
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

}
