/*
 * Prints a moment given in epoch seconds as a date string through a Joda pattern, "MM/dd/yyyy"
 * unless setPattern replaces it.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Formatter for dates.
 * Default format is "MM/dd/yyyy"
 */
public final class DateFormatter extends SpannableLabel<Long> {

    private String pattern;

    public DateFormatter(long seconds) {
        super(seconds);
        pattern = "MM/dd/yyyy";
    }

    public final DateFormatter setPattern(String pattern) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        this.pattern = pattern;
        return this;
    }

    @Override
    public String getText() {

        // Seconds become milliseconds and are read as a local date-time in the default time zone,
        // so the same value can print a different day on a device set to another zone.
        LocalDateTime date = new LocalDateTime(getValue() * 1000);
        DateTimeFormatter format = DateTimeFormat.forPattern(pattern);
        String dateTime = format.print(date);
        Intrinsics.checkExpressionValueIsNotNull(dateTime, "format.print(date)");
        return dateTime;
    }
}
