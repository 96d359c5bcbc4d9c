/*
 * Time helpers built on Joda-Time. They map a date to the app's WeekDay value, parse a clock time
 * with a given pattern, and test whether a time falls strictly between two times given as HH:mm
 * strings. The null checks reject a null argument with an exception before any work is done.
 */
package com.zendatia.mobile.android.common.utils;

import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.common.rest.model.WeekDay;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;

public final class TimeHelper {
    public static final Companion Companion = new Companion(null);

    public final WeekDay weekDayOf(DateTime now) {
        Intrinsics.checkParameterIsNotNull(now, "now");
        // Joda's ISO day of week runs from 1 for Monday to 7 for Sunday; unknown is returned only
        // for a value outside that range.
        switch (now.dayOfWeek().get()) {
            case 1:
                return WeekDay.monday;
            case 2:
                return WeekDay.tuesday;
            case 3:
                return WeekDay.wednesday;
            case 4:
                return WeekDay.thursday;
            case 5:
                return WeekDay.friday;
            case 6:
                return WeekDay.saturday;
            case 7:
                return WeekDay.sunday;
            default:
                return WeekDay.unknown;
        }
    }

    public final LocalTime parseTime(String timeString, String pattern) {
        Intrinsics.checkParameterIsNotNull(timeString, "timeString");
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        // Throws IllegalArgumentException when the text doesn't match the pattern, for example
        // "9.30" with HH:mm.
        LocalTime time = DateTimeFormat.forPattern(pattern).parseLocalTime(timeString);
        Intrinsics.checkExpressionValueIsNotNull(time, "DateTimeFormat.forPatter…arseLocalTime(timeString)");
        return time;
    }

    public final boolean isWithinRange(LocalTime now, String rangeFromString, String rangeToString) {
        Intrinsics.checkParameterIsNotNull(now, "now");
        Intrinsics.checkParameterIsNotNull(rangeFromString, "rangeFromString");
        Intrinsics.checkParameterIsNotNull(rangeToString, "rangeToString");
        LocalTime rangeFrom = this.parseTime(rangeFromString, "HH:mm");
        LocalTime rangeTo = this.parseTime(rangeToString, "HH:mm");
        // Both ends are excluded: with 09:00 and 17:00, a time of 10:00 is within the range, but
        // 09:00 and 17:00 themselves are not.
        return now.isAfter((ReadablePartial)rangeFrom) && now.isBefore((ReadablePartial)rangeTo);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
