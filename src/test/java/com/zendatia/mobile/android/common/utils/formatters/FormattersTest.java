/*
 * Checks the text each formatter produces: ClockFormatter from seconds, CurrencyFormatter from
 * cents, DescriptionFormatter filling _VALUE_ placeholders, and TextFormatter upper-casing.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    @Test
    public void clockPrintsHoursOnlyWhenNonZeroAndClampsNegatives() {
        assertEquals("00:59", new ClockFormatter(59).getText());
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, while 59 stays under an hour so no hour
        // field is printed, and -5 prints as zero.
        assertEquals("01:02:05", new ClockFormatter(3725).getText());
        assertEquals("00:00", new ClockFormatter(-5).getText());
    }

    @Test
    public void currencyPutsTheSignBeforeTheSymbolAndDropsOnlyZeroCents() {
        // Amounts are in cents, so -150 is minus one dollar fifty, and the minus sign goes before
        // the dollar sign.
        assertEquals("-$1.50", new CurrencyFormatter(-150).getText());
        assertEquals("$12.00", new CurrencyFormatter(1200).getText());
        assertEquals("$12", new CurrencyFormatter(1200).setDropZeroCents(true).getText());
        assertEquals("$12.50", new CurrencyFormatter(1250).setDropZeroCents(true).getText());
    }

    @Test
    public void descriptionFillsPlaceholdersInOrderOrKeepsTheMessage() {
        DescriptionFormatter formatter = new DescriptionFormatter();
        assertEquals("Ride 5 min for $2",
                formatter.fillTemplate("Ride _VALUE_ min for _VALUE_", "5", "$2").toString());
        // With two values but only one placeholder, the template comes back unchanged, placeholder
        // and all.
        assertEquals("Ride _VALUE_", formatter.fillTemplate("Ride _VALUE_", "5", "6").toString());
    }

    @Test
    public void allCapsBuildsUpperCaseText() {
        assertEquals("ABC", new TextFormatter("abc").setAllCaps().build().toString());
    }
}
