/*
 * Converts dp to pixels by multiplying by the app's display density, so 16 dp at density 2.0 gives
 * 32.0 px.
 */
package com.zendatia.mobile.android.common.utils;

import android.util.DisplayMetrics;

import com.zendatia.mobile.android.AppApplication;

public class DensityUtils {
    public static Float dpToPx(int dp) {
        DisplayMetrics displayMetrics = AppApplication.getInstance().getResources().getDisplayMetrics();
        Float px = dp * displayMetrics.density;
        return px;
    }
}
