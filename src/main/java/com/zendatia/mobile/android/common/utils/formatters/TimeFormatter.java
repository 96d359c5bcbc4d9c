/*
 * Reformats a time-of-day string by parsing it with inputFormat and printing it with outputFormat.
 * Both are Joda patterns changed through chainable setters. With the defaults and an English
 * locale, "14:30" becomes "02:30 PM".
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.orhanobut.logger.Logger;

public final class TimeFormatter extends SpannableLabel<String> {

    /**
     * Kept next to the base value and never reassigned, so after construction only the two
     * patterns can change.
     */
    private final String timeString;
    private String inputFormat;
    private String outputFormat;

    public TimeFormatter(String timeString) {
        super(timeString);
        Intrinsics.checkParameterIsNotNull(timeString, "timeString");
        this.timeString = timeString;
        this.inputFormat = "HH:mm";
        this.outputFormat = "hh:mm a";

    }

    public final TimeFormatter setInputFormat(String inputFormat) {
        Intrinsics.checkParameterIsNotNull(inputFormat, "inputFormat");
        this.inputFormat = inputFormat;
        return this;
    }

    public final TimeFormatter setOutputFormat(String outputFormat) {
        Intrinsics.checkParameterIsNotNull(outputFormat, "outputFormat");
        this.outputFormat = outputFormat;
        return this;
    }

    @Override
    public String getText() {
        try {
            DateTimeFormatter inputFormatter = DateTimeFormat.forPattern(inputFormat);
            // An invalid pattern, or text that does not match inputFormat, throws here or in
            // forPattern. The catch logs it and getText falls back to an empty string.
            DateTime time = inputFormatter.parseDateTime(timeString);
            DateTimeFormatter outputFormatter = DateTimeFormat.forPattern(outputFormat);
            String outputTime = outputFormatter.print(time);
            Intrinsics.checkExpressionValueIsNotNull(outputTime, "outputFormatter.print(time)");
            return outputTime;

        } catch (Exception e) {
            Logger.e((Throwable) e, "getStringValue");
        }
        return "";
    }
}
