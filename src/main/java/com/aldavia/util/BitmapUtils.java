package com.aldavia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class BitmapUtils {

    /**
     * Copies the bitmap with its corners rounded by radius pixels, and with stroke set draws a
     * border of the given colour and width along the rounded edge.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, boolean stroke, int color, int width) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if (stroke) {
            Paint border = new Paint();
            border.setAntiAlias(true);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(color);
            border.setStrokeWidth(width);
            canvas.drawRoundRect(rectF, radius, radius, border);
        }
        return output;
    }

    /**
     * Downloads url + fileName into the view, keeping the file in private storage for next time.
     */
    public static void LoadImageFromStatic(ImageView imageView, String url, String fileName) {
        new LoadImage(imageView, url, fileName, 1, 0, 0, 0);
    }
}
