/*
 * Turns a count of seconds into a clock string through a Joda period formatter, so 3725 seconds
 * reads "01:02:05" and 65 seconds reads "01:05".
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Formatter for duration in seconds into a clock-like string format
 * (hours, minutes and seconds separated by ":").
 */
public final class ClockFormatter extends SpannableLabel<Integer> {

    /**
     * Every field is padded to two digits. Hours keep the default zero rule and are left out when
     * zero, while printZeroAlways makes minutes and seconds print even as "00".
     */
    private final PeriodFormatter periodFormatter = new PeriodFormatterBuilder()
            .minimumPrintedDigits(2)
            .appendHours().appendSuffix(":")
            .printZeroAlways().appendMinutes().appendSuffix(":").appendSeconds()
            .toFormatter();

    public ClockFormatter(int seconds) {
        super(seconds);
    }

    @Override
    public String getText() {

        // Negative values are clamped, so -5 prints "00:00". A period built from milliseconds
        // fills only time fields, so 90000 seconds prints "25:00:00".
        Period period = new Period(getValue() < 0 ? 0 : getValue() * 1000);
        String format = periodFormatter.print(period);
        Intrinsics.checkExpressionValueIsNotNull(format, "periodFormatter.print(period)");
        return format;
    }
}
