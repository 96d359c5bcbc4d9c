/*
 * Converts density-independent pixels to screen pixels.
 */
package com.aldavia.util;

import android.content.Context;

public class DimenUtils {

    public static float convertDpToPixel(float dp, Context context) {
        // For example, 10 dp at density 2 gives 20.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
