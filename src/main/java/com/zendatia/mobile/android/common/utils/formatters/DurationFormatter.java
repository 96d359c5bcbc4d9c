/*
 * Builds a Joda period from seconds and prints its weeks, days, hours and minutes with unit words.
 * The formatter is rebuilt on each getText call because the hour and minute suffixes depend on
 * shortUnits. Seconds are never printed. Weeks and days stay empty unless normalizeStandard is set
 * and isWholeDayOrWeek accepts the period, in which case hours are folded into days and weeks.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Formats a duration in seconds as weeks, days, hours and minutes.
 */
public final class DurationFormatter extends SpannableLabel<Integer> {

    private boolean shortUnits;
    private boolean normalizeStandard;

    public DurationFormatter(int seconds) {
        super(seconds);
    }

    /**
     * For a period made from milliseconds the days are zero, so only the hours test decides. 48
     * hours with no minutes passes and prints "2 days", and 168 hours prints "1 week". 30 hours,
     * or 24 hours and 15 minutes, fails and stays in hours.
     */
    public final boolean isWholeDayOrWeek(Period period) {
        Intrinsics.checkParameterIsNotNull(period, "period");
        return period.getDays() != 0 && period.getDays() % 7 == 0 && period.getHours() == 0
                || period.getHours() != 0 && period.getHours() % 24 == 0 && period.getMinutes() == 0;
    }

    public final DurationFormatter setShortUnits(boolean shortUnits) {
        this.shortUnits = shortUnits;
        return this;
    }

    public final DurationFormatter setNormalizeStandard(boolean normalize) {
        this.normalizeStandard = normalize;
        return this;
    }

    @Override
    public String getText() {
        Period period = new Period(getValue() * 1000L);
        PeriodFormatterBuilder formatterBuilder = new PeriodFormatterBuilder();
        // Zero fields are skipped and a separator only appears between printed fields, so 5400
        // seconds prints "1 hour 30 minutes", or "1h 30min" with short units.
        formatterBuilder.appendWeeks().appendSuffix(" week", " weeks");
        formatterBuilder.appendSeparator(" ");

        formatterBuilder.appendDays().appendSuffix(" day", " days");
        formatterBuilder.appendSeparator(" ");

        formatterBuilder.appendHours();
        if (shortUnits) {
            formatterBuilder.appendSuffix("h");
        } else {
            formatterBuilder.appendSuffix(" hour", " hours");
        }
        formatterBuilder.appendSeparator(" ");

        formatterBuilder.appendMinutes();
        if (shortUnits) {
            formatterBuilder.appendSuffix("min");
        } else {
            formatterBuilder.appendSuffix(" minute", " minutes");
        }

        if (normalizeStandard && isWholeDayOrWeek(period)) {
            Period normalizedStandard = period.normalizedStandard();
            Intrinsics.checkExpressionValueIsNotNull(normalizedStandard, "period.normalizedStandard()");
            period = normalizedStandard;
        }

        PeriodFormatter periodFormatter = formatterBuilder.toFormatter();
        String str = periodFormatter.print(period);
        Intrinsics.checkExpressionValueIsNotNull(str, "formatterBuilder.toFormatter().print(period)");
        return str;
    }
}
