/*
 * Seven lower-case day constants, monday first, followed by an unknown constant.
 */
package com.zendatia.mobile.android.common.rest.model;

public enum WeekDay {
    monday, tuesday, wednesday, thursday, friday, saturday, sunday, unknown
}
