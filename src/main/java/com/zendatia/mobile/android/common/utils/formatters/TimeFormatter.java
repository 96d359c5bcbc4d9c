package com.zendatia.mobile.android.common.utils.formatters;

import b.c.b.j;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.d.a.f;

public final class TimeFormatter extends SpannableLabel<String> {

    private final String timeString;
    private String inputFormat;
    private String outputFormat;

    /**
     * Defaults turn 24-hour input into 12-hour output, so "14:05" prints as "02:05 PM" in an
     * English locale.
     */
    public TimeFormatter(String timeString) {
        super(timeString);
        j.b(timeString, "timeString");
        this.timeString = timeString;
        this.inputFormat = "HH:mm";
        this.outputFormat = "hh:mm a";

    }

    public final TimeFormatter setInputFormat(String inputFormat) {
        j.b(inputFormat, "inputFormat");
        this.inputFormat = inputFormat;
        return this;
    }

    public final TimeFormatter setOutputFormat(String outputFormat) {
        j.b(outputFormat, "outputFormat");
        this.outputFormat = outputFormat;
        return this;
    }

    @Override
    public String getText() {
        try {
            DateTimeFormatter inputFormatter = DateTimeFormat.forPattern(inputFormat);
            // Input that does not match inputFormat throws here.
            DateTime time = inputFormatter.parseDateTime(timeString);
            DateTimeFormatter outputFormatter = DateTimeFormat.forPattern(outputFormat);
            String outputTime = outputFormatter.print(time);
            j.a(outputTime, "outputFormatter.print(time)");
            return outputTime;

        } catch (Exception e) {
            // Any parse or format failure is logged, and the label becomes an empty string instead
            // of an exception.
            f.a((Throwable) e, "getStringValue");
        }
        return "";
    }
}
