/*
 * Integer status checks, each testing equality with one fixed code; defaultStatus is a static
 * field set to 1.
 */
package com.zendatia.mobile.android.common.rest.model;

public class RideStatusCodes {

    public static int defaultStatus = 1;

    public static boolean isCode14(int statusCode) {
        return statusCode == 14;
    }

    public static boolean isCode12(int statusCode) {
        return statusCode == 12;
    }

    public static boolean isCode20(int statusCode) {
        return statusCode == 20;
    }
}
