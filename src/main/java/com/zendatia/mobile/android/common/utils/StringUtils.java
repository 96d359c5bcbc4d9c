/*
 * Static helpers for null-tolerant string checks, lenient integer parsing, phone number
 * formatting, and pulling codes or video ids out of text. The parsers return 0 or -1 instead of
 * throwing, and several helpers hand null or empty input straight back.
 */
package com.zendatia.mobile.android.common.utils;

import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class StringUtils {

    /**
     * A null Integer becomes 0; any other value is unboxed.
     */
    public static int toIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(@Nullable String str) {
        // trim drops leading and trailing characters up to U+0020, so a string made only of spaces
        // or control characters counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * For example, 1234567890 gives 7890. Null, empty input and input of up to four characters
     * come back unchanged.
     */
    public static String lastFourDigits(String value) {
        if (isEmpty(value)) {
            return value;
        }
        if (value.length() <= 4) {
            return value;
        }
        return value.substring(value.length() - 4);
    }

    /**
     * Any failure, null input included, gives 0: " 42 " gives 42, while "4.2" or "abc" gives 0.
     */
    public static int parseIntSafe(String val) {
        try {
            return Integer.valueOf(val.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String extractVerificationCode(String message) {
        String substring = "";
        String prefix = "Zapp verification code:";
        // The one character after the prefix is skipped, and the length check makes sure at least
        // one character follows it. A message without the prefix gives an empty string.
        if ((message.length() > prefix.length() + 1) && message.startsWith(prefix)) {
            substring = message.substring(prefix.length() + 1);
        }
        return substring;
    }

    /**
     * Removes every dot and parses what is left, so 1.2.10 gives 1210. Null, empty or non-numeric
     * input gives -1.
     */
    public static int parseDottedInt(String versionName) {
        if (isEmpty(versionName)) {
            return -1;
        }

        versionName = versionName.replaceAll("\\.", "");
        try {
            return Integer.valueOf(versionName);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "Error");
            return -1;
        }
    }

    /**
     * Keeps the digits and formats them, e.g. 12345678901 becomes 1234567-8901, then 1234)
     * 567-8901, then 1 (234) 567-8901, and finally +1 (234) 567-8901.
     */
    public static String formatPhoneNumber(String phone) {
        if (isEmpty(phone)) {
            return phone;
        }

        StringBuilder digits = new StringBuilder();
        digits.append(digitsOnly(phone));

        // Digits beyond the eleventh are dropped.
        if (digits.length() > 11) {
            digits.delete(11, digits.length());
        }

        // Inserts run from the highest position down, so each lower position still points at the
        // same digit.
        if (digits.length() > 7) {
            digits.insert(7, '-');
        }

        if (digits.length() > 4) {
            digits.insert(4, ' ');
            digits.insert(4, ')');
        }

        if (digits.length() > 1) {
            digits.insert(1, '(');
            digits.insert(1, ' ');
        }

        if (digits.length() > 0) {
            digits.insert(0, '+');
        }

        return digits.toString();
    }

    /**
     * Keeps only the digits and puts + in front, so +1 (234) 567-8901 gives +12345678901. Input
     * with no digits at all gives just +.
     */
    public static String toInternationalPhone(String formattedNumebr) {
        if (isEmpty(formattedNumebr)) {
            return formattedNumebr;
        }

        StringBuilder digits = new StringBuilder();
        digits.append(digitsOnly(formattedNumebr));
        digits.insert(0, '+');
        return digits.toString();
    }

    private static String digitsOnly(String value) {
        StringBuilder digits = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (Character.isDigit(ch)) {
                digits.append(ch);
            }
        }
        return digits.toString();
    }

    /* Returns the last YouTube video id found in the link, or an empty string. */
    public static String extractYoutubeId(String youtubeUri) {
        // The lookbehind requires one of the listed link markers, plain or URL-encoded, and the
        // match then runs up to #, &, ? or a line break; for example, watch?v=abc123&t=5 yields
        // abc123. Text without a marker gives an empty string.
        String youtubeId = "";

        String regex = "(?<=watch\\?v=" +
                "|watch\\?v%3D" +
                "|\\/videos\\/" +
                "|%2Fvideos%2F" +
                "|embed\\/" +
                "|embed%2F" +
                "|embedded\\&v=" +
                "|embedded\\&v%3D" +
                "|youtu.be\\/" +
                "|youtu.be%2F" +
                "|\\/v\\/" +
                "|%2Fv%2F" +
                "|\\/e\\/" +
                "|%2Fe%2F" +
                "|\\/\\?v=" +
                "|\\/\\?v%3D" +
                ")[^#\\&\\?\\n]*";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(youtubeUri);
        while (matcher.find()) {
            youtubeId = matcher.group();
        }

        return youtubeId;
    }

}
