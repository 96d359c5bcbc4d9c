/*
 * Static shortcut to RndString on UtilManager's shared instance.
 */
package com.aldavia.util;

import com.aldavia.managers.UtilManager;

public class MathUtils {

    public static String RndString(int len) {
        return UtilManager.getInstance().RndString(len);
    }
}
