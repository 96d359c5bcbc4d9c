/*
 * Checks the string resource id that each FieldValidator method returns for email, card number,
 * card expiry and ride description, with 0 meaning the input passes. Each failing case is picked
 * to trip a single check, so the expected id shows which check wins.
 */
package com.zendatia.mobile.android.common.utils;

import static org.junit.Assert.assertEquals;

import com.zendatia.mobile.android.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    @Test
    public void emailChecksRequiredBlankThenFormat() {
        // An empty email gets the required error, while spaces alone get the separate empty error,
        // and a valid address with spaces around it still passes.
        assertEquals(R.string.error_field_required, FieldValidator.validateEmail(""));
        assertEquals(R.string.error_email_empty, FieldValidator.validateEmail("   "));
        assertEquals(R.string.error_email_incorrect, FieldValidator.validateEmail("rider@"));
        assertEquals(0, FieldValidator.validateEmail(" rider@example.com "));
    }

    @Test
    public void cardNumberChecksLengthBeforeDigitsAndLuhn() {
        // 12 digits is too short and 20 too long, while the spaced number has 16 digits in 19
        // characters and gets the format error rather than a length one.
        assertEquals(R.string.error_credit_card_number_short, FieldValidator.validateCardNumber("411111111111"));
        assertEquals(R.string.error_credit_card_number_long, FieldValidator.validateCardNumber("41111111111111111111"));
        assertEquals(R.string.error_credit_card_number_wrong_format, FieldValidator.validateCardNumber("4111 1111 1111 1111"));
        // These two differ only in the check digit: the Luhn sum of 4111111111111111 is 30 and
        // that of 4111111111111112 is 31, which is not a multiple of ten.
        assertEquals(R.string.error_credit_card_number_wrong_format, FieldValidator.validateCardNumber("4111111111111112"));
        assertEquals(0, FieldValidator.validateCardNumber("4111111111111111"));
    }

    @Test
    public void cardExpiryRejectsEmptyPastAndFarFuture() {
        // The years are counted from today, so the past, far-future and accepted cases (last year,
        // 101 years ahead, 2 years ahead) stay valid whenever the test runs.
        LocalDate now = LocalDate.now();
        // Month 00 counts as an empty date even with a year given.
        assertEquals(R.string.error_credit_card_date_date_is_empty, FieldValidator.validateCardExpiry("00", "2030"));
        assertEquals(R.string.error_credit_card_date_date_of_past,
                FieldValidator.validateCardExpiry("01", String.valueOf(now.getYear() - 1)));
        assertEquals(R.string.error_credit_card_date_date_of_too_far_future,
                FieldValidator.validateCardExpiry("01", String.valueOf(now.getYear() + 101)));
        assertEquals(0, FieldValidator.validateCardExpiry("01", String.valueOf(now.getYear() + 2)));
    }

    @Test
    public void rideDescriptionIsRequiredOnlyForLowRatings() {
        // A blank description is refused with a rating of 2 and accepted with a rating of 3.
        assertEquals(R.string.screen_main_rate_your_ride_description_error, FieldValidator.validateRideDescription(" ", 2));
        assertEquals(0, FieldValidator.validateRideDescription(" ", 3));
    }
}
