/*
 * Turns an amount in cents into a dollar string with a leading "$", and puts a "-" before it for
 * negatives. The digits come from formatting the absolute value as dollars with String.format in
 * the default locale. The two chainable setters choose how cents appear, and whole-dollar mode
 * takes precedence over dropping zero cents.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Locale;

/**
 * Spannable formatter for currency.
 */

public final class CurrencyFormatter extends SpannableLabel<Integer> {

    /**
     * Read only when wholeDollars is false: then 1500 prints "$15", but 1550 still prints
     * "$15.50".
     */
    private boolean dropZeroCents;
    private boolean wholeDollars;

    public CurrencyFormatter(int cents) {
        super(cents);
    }

    public final CurrencyFormatter setDropZeroCents(boolean drop) {
        this.dropZeroCents = drop;
        return this;
    }

    public final CurrencyFormatter setWholeDollars(boolean wholeDollars) {
        this.wholeDollars = wholeDollars;
        return this;
    }

    @Override
    public String getText() {

        boolean isNegativeValue = getValue() < 0;
        String dollarValue;

        if (wholeDollars) {
            int value = isNegativeValue ? -getValue() : getValue();
            // The remainder is removed before dividing, so cents are cut rather than rounded: 1599
            // becomes 1500, then 15.0, then "$15".
            int wholeCents = wholeDollars
                    ? value - value % 100
                    : value;
            float dollars = wholeCents / 100.0f;

            String format = wholeDollars ? "%.0f" : "%.2f";

            StringCompanionObject instance = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] objects = new Object[]{dollars};
            int length = objects.length;
            dollarValue = String.format(locale, format, Arrays.copyOf(objects, length));
            Intrinsics.checkExpressionValueIsNotNull(dollarValue, "java.lang.String.format(locale, format, *args)");
        } else if (!dropZeroCents) {
            // Default path with two decimals always, e.g. 5 cents gives 0.05 and "$0.05".
            int value = isNegativeValue ? -getValue() : getValue();
            float dollars = value / 100.0f;

            StringCompanionObject instance = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] objects = new Object[]{dollars};
            dollarValue = String.format(locale, "%.2f", Arrays.copyOf(objects, objects.length));
        } else {
            int value = isNegativeValue ? -getValue() : getValue();
            float dollars = value / 100.0f;

            // Tested on the signed value; Java's remainder is zero for -1500 just as for 1500, so
            // the sign does not change which format is picked.
            String format = getValue() % 100 == 0
                    ? "%.0f"
                    : "%.2f";

            StringCompanionObject instance = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] objects = new Object[]{dollars};
            int length = objects.length;
            dollarValue = String.format(locale, format, Arrays.copyOf(objects, length));
        }

        // Any comma from the locale's number format becomes a dot
        kotlin.text.Regex comma = new kotlin.text.Regex(",");
        // The sign goes in front of the currency symbol, so -250 prints "-$2.50".
        return isNegativeValue
                ? "-$" + comma.replace(dollarValue, ".")
                : "$" + comma.replace(dollarValue, ".");

    }
}
