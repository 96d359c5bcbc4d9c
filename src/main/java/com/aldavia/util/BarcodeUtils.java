/*
 * Renders a string as a black-on-white CODE_128 barcode bitmap using ZXing.
 */
package com.aldavia.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeUtils {

    /**
     * Requested size only; a one-dimensional ZXing writer can return a wider matrix when the code
     * needs more room, so the code below uses the matrix's own size.
     */
    private static final int WIDTH = 600;
    private static final int HEIGHT = 200;

    /**
     * Draws the value as a black on white CODE_128 barcode, or returns null when it can't be
     * encoded.
     */
    public static Bitmap getBarcodeImage(String value) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(value, BarcodeFormat.CODE_128, WIDTH, HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 600, x = 3 and y = 1 give index 603.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
