/*
 * Converts between date text, Date objects and epoch values, mostly in UTC, and turns the time
 * left on a dated item into a short localized string. strToEpoch parses text with a formatter it
 * first switches to UTC. getFormattedTimeLeftFromDate and isExpiredTime use it to read a
 * yyyy-MM-dd date and add one day to get a deadline. Epoch arguments are seconds in
 * GetDateTimeFromEpoch and in the Calendar overload of epochToStr, but milliseconds in the
 * two-argument epochToStr. Methods that take a formatter change its time zone, so the change stays
 * on the shared static formatters.
 */
package com.aldavia.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Shared mutable instances: once strToEpoch or epochToStr has been given one of these, its
     * time zone stays UTC for every later user.
     */
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
            "HH:mm:ss");

    public static String GetDateTime() {
        // The Z pattern writes the numeric offset, which is always +0000 here because the zone is
        // set to UTC below.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String GetDateTimeFromEpoch(long timestampSec) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The seconds are multiplied by 1000 as a long, so large second counts do not wrap around
        // as an int would.
        Date date = new Date(timestampSec * 1000);
        return dateFormat.format(date);
    }

    public static String epochToStr(long timestamp,
                                    SimpleDateFormat formatDate) {
        // Here the timestamp is already in milliseconds, unlike the Calendar overload below.
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        formatDate.setTimeZone(cal.getTimeZone());
        // This later call decides the zone, so output is always UTC and the caller's formatter is
        // left set to UTC.
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        return formatDate.format(cal.getTime());
    }

    public static String epochToStr(long timestamp,
                                    SimpleDateFormat formatDate, Calendar cal) {
        // Seconds are converted to milliseconds. The formatter's own time zone decides the text;
        // cal only carries the instant and keeps it afterwards.
        cal.setTimeInMillis(timestamp * 1000L);
        return formatDate.format(cal.getTime());
    }

    public static String getFormattedTimeLeftFromDate(String dateString) {
        int expirePeriod = 24 * 3600; // in seconds
        // The deadline is midnight UTC of the parsed date plus 24 hours. If parsing fails, -1 /
        // 1000 truncates to 0, so the deadline is 86400 and the result is null.
        long fDate = DateUtils.strToEpoch(dateString, DateUtils.DATE_FORMAT)
                / 1000 + expirePeriod;
        long cDate = System.currentTimeMillis() / 1000;
        int timeLeft = (int) (fDate - cDate);
        int sec = (int) (timeLeft % 60);
        int min = (int) ((timeLeft / 60) % 60);
        // This is the total number of hours, not a remainder. It is only shown when days is 0, so
        // it is then below 24.
        int hrs = (int) (timeLeft / 3600);
        int days = (int) (timeLeft / 86400);
        String formattedTime = null;

        // Only the largest unit is shown. For example, 90000 s left gives days 1 and "1" plus
        // R.string.day, and 7260 s gives days 0, hrs 2 and "2" plus R.string.hours.
        if (days > 0) {
            if (days == 1)
                formattedTime = days
                        + MBLibrary.getAppContext().getString(R.string.day);
            else
                formattedTime = days
                        + MBLibrary.getAppContext().getString(R.string.days);
        } else {
            if (hrs > 0) {
                if (hrs == 1)
                    formattedTime = hrs
                            + MBLibrary.getAppContext().getString(R.string.hour);
                else
                    formattedTime = hrs
                            + MBLibrary.getAppContext().getString(R.string.hours);
            } else {
                if (min > 0) {
                    if (min == 1)
                        formattedTime = min
                                + MBLibrary.getAppContext().getString(R.string.minute);
                    else
                        formattedTime = min
                                + MBLibrary.getAppContext().getString(R.string.minutes);
                } else if (sec > 0) {
                    if (sec == 1)
                        formattedTime = sec
                                + MBLibrary.getAppContext().getString(R.string.second);
                    else
                        formattedTime = sec
                                + MBLibrary.getAppContext().getString(R.string.seconds);
                }
            }
        }
        // This is null when the deadline has passed or is exactly now, because no unit is
        // positive.
        return formattedTime;
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text into the T/offset form, or returns null if it does not
     * parse. Parsing uses DATE_TIME_FORMAT's current zone; output uses the default zone.
     * Locale.ENGLISH fixes the digits the output uses.
     */
    public static String getSQSFormat(final String date) {
        String sqsDate = null;
        SimpleDateFormat mDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        try {
            sqsDate = mDateFormat.format(DATE_TIME_FORMAT.parse(date));
        } catch (ParseException err) {
            ThrowableExtension.printStackTrace(err);
        }
        return sqsDate;
    }

    /**
     * A date stays valid until the end of the following UTC day. Unparseable text yields a
     * deadline of 86400 s, so it reports expired.
     */
    public static boolean isExpiredTime(String strDate) {
        boolean expirationError = false;
        int expirePeriod = 24 * 3600; // in seconds
        long fDate = (DateUtils.strToEpoch(strDate, DateUtils.DATE_FORMAT) / 1000)
                + expirePeriod;
        long cDate = System.currentTimeMillis() / 1000;
        // The comparison is strict, so the exact deadline second still counts as not expired.
        if (cDate > fDate)
            expirationError = true;
        return expirationError;
    }

    /**
     * Returns epoch milliseconds, or -1 when the text does not parse. The text is read as UTC,
     * and the formatter is left set to UTC.
     */
    public static long strToEpoch(String strDate, SimpleDateFormat sdf) {
        Date fecha = null;
        long timestamp = -1;
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            fecha = sdf.parse(strDate);
            cal.setTime(fecha);
            timestamp = fecha.getTime();
        } catch (ParseException err) {
            ThrowableExtension.printStackTrace(err);
        }
        return timestamp;
    }

    /**
     * Works like the overload above, and also stores the parsed instant in the caller's cal. On a
     * parse failure cal is left unchanged and -1 is returned.
     */
    public static long strToEpoch(String strDate, SimpleDateFormat sdf,
                                  Calendar cal) {
        Date fecha = null;
        long timestamp = -1;
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            fecha = sdf.parse(strDate);
            cal.setTime(fecha);
            timestamp = fecha.getTime();
        } catch (ParseException err) {
            ThrowableExtension.printStackTrace(err);
        }
        return timestamp;
    }
}
