/*
 * Checks user-entered form fields, including names, email, phone numbers, card details, licence
 * data and promo codes. Each validator returns 0 when the input is valid and otherwise an Android
 * string resource id for the error. Each public validate method applies its checks in a fixed
 * order, usually an empty or blank test first, so the first failing rule decides the message. The
 * package-private and private helpers, with the precompiled patterns, do the format checks.
 * validateUsPhone can also return -1.
 */
package com.zendatia.mobile.android.common.utils;

import com.zendatia.mobile.android.R;

import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class FieldValidator {

    private static final Pattern DATE_PATTERN = Pattern.compile("[0-9]{2}/[0-9]{2}/[0-9]{4}");
    /**
     * Requires at least eight characters including a digit, a lowercase and an uppercase ASCII
     * letter, checked by three lookaheads. For example, Abcdefg1 matches and abcdefg1 does not.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$");
    /**
     * Must start with a letter, may continue with letters, spaces or , . ' -, and must end in a
     * letter, period or space. The minimum is two characters, so O'Neil passes and a single letter
     * fails.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\p{L}][\\p{L} ,.'-]*[\\p{L}. ]+$");
    /**
     * Only the formatted form, such as +1 (555) 123-4567, matches. Bare digits do not.
     */
    private static final Pattern US_PHONE_PATTERN = Pattern.compile("^\\+1 \\(\\d{3}\\) \\d{3}-\\d{4}$");
    /**
     * A plus sign followed by 5 to 26 digits, with no spaces or punctuation.
     */
    private static final Pattern INTERNATIONAL_PHONE_PATTERN = Pattern.compile("^\\+\\d{5,26}$");
    /**
     * The pattern has no anchors, but matches() requires the whole string to fit: 1 to 30 letters,
     * digits, underscores or hyphens.
     */
    private static final Pattern PROMO_CODE_PATTERN = Pattern.compile("[A-Z0-9a-z_-]{1,30}");

    private static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9-_]*$");


    public static int validateRideDescription(String text, int rating) {
        // A blank description fails only for ratings of 2 or below. For higher ratings any text
        // passes, even an empty one.
        if (StringUtils.isBlank(text) && rating <= 2) {
            return R.string.screen_main_rate_your_ride_description_error;
        } else return 0;
    }

    public static int validateCardExpiry(String monthStr, String yearStr)
    {
        int year = StringUtils.parseIntSafe(yearStr);
        int month = StringUtils.parseIntSafe(monthStr);
        // A month or year that parses to 0 is reported as empty, the same as blank input.
        if (StringUtils.isBlank(monthStr) || StringUtils.isBlank(yearStr) || year == 0 || month == 0)
        {
            return R.string.error_credit_card_date_date_is_empty;

        }
        // The expiry is taken as the first day of its month. On day 15 of a month, that month's
        // expiry is before today and gets the past error; on day 1 it passes.
        LocalDate cardExpDate = new LocalDate(year, month, 1);
        LocalDate currentDate = LocalDate.now();

        if (cardExpDate.isBefore(currentDate))
        {
            return R.string.error_credit_card_date_date_of_past;
        }

        // Only whole years are compared, so this fires for expiry years more than 100 ahead. A
        // two-digit year such as 25 lies far in the past and is caught by isBefore first.
        int diff = Math.abs(cardExpDate.getYear() - currentDate.getYear());
        if (diff > 100 )
        {
            return R.string.error_credit_card_date_date_of_too_far_future;
        }

        return 0;

    }

    public static int validatePassword(String password, boolean strong) {
        if (StringUtils.isEmpty(password)) {
            return R.string.error_field_required;
        } else if (StringUtils.isBlank(password) || !(!strong || isStrongPassword(password))) {
            return R.string.error_password_password_incorrect;
        } else {
            return 0;
        }
    }


    public static boolean isUsPhone(String phone) {
        // Pattern.matcher throws NullPointerException for null, so validateUsPhone rules out empty
        // input before calling this.
        return US_PHONE_PATTERN.matcher(phone).matches();
    }


    static boolean isStrongPassword(String command) {
        return PASSWORD_PATTERN.matcher(command).matches();
    }

    static boolean isName(String command) {
        return NAME_PATTERN.matcher(command).matches();
    }

    static boolean isPromoCode(String command) {
        return PROMO_CODE_PATTERN.matcher(command).matches();
    }

    /**
     * Luhn checksum: walking from the rightmost digit, every second digit is doubled, and a result
     * above 9 is reduced by 9, since n % 10 + 1 equals n - 9 for 10 to 18. Example:
     * 4111111111111111 gives 8 from the leading 4, seven doubled 1s worth 14 and eight plain 1s
     * worth 8, for a sum of 30, which is valid.
     */
    static boolean isLuhnValid(String cc) {
        int sum = 0;
        boolean alternate = false;
        for (int i = cc.length() - 1; i >= 0; i--) {
            // A non-digit makes parseInt throw, so validateCardNumber calls isAllDigits first.
            int n = Integer.parseInt(cc.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    static boolean isFutureDate(String command) {
        try {
            // YYYY is Joda's year-of-era. A parsed date falls at midnight, so today's date is not
            // after now and returns false, as does any input that fails to parse.
            LocalDateTime date = DateTimeFormat.forPattern("MM/dd/YYYY").parseLocalDateTime(command);
            LocalDateTime now = LocalDateTime.now();
            return now.isBefore(date);
        } catch (Exception ignored) {
            return false;
        }
    }


    public static int validateEmail(String emailVal) {
        if (StringUtils.isEmpty(emailVal)) {
            return R.string.error_field_required;

        } else if (StringUtils.isBlank(emailVal)) {
            return R.string.error_email_empty;

        } else if (!org.apache.commons.validator.routines.EmailValidator.getInstance().isValid(emailVal.trim())) {
            return R.string.error_email_incorrect;

        } else
            return 0;
    }

    public static int validateFirstName(String firstNameVal) {
        if (StringUtils.isEmpty(firstNameVal)) {
            return R.string.error_field_required;
        } else if (StringUtils.isBlank(firstNameVal)) {
            return R.string.error_firstname_empty;

        } else if (firstNameVal.trim().length() < 2) {
            return R.string.error_name_short;

        } else if (!isName(firstNameVal)) {
            return R.string.error_firstname_incorrect;

        } else
            return 0;
    }

    public static int validateLastName(String lastNameVal) {
        if (StringUtils.isEmpty(lastNameVal)) {
            return R.string.error_field_required;
        } else if (StringUtils.isBlank(lastNameVal)) {
            return R.string.error_lastname_empty;

        } else if (lastNameVal.trim().length() < 2) {
            return R.string.error_name_short;

        } else if (!isName(lastNameVal)) {
            return R.string.error_lastname_incorrect;

        } else
            return 0;
    }

    /**
     * There is no separate blank check. Whitespace-only input fails the pattern and gets the
     * incorrect-number error.
     */
    public static int validatePhone(String phoneVal) {
        if (StringUtils.isEmpty(phoneVal)) {
            return R.string.error_field_required;

        } else if (!isIntlPhone(phoneVal)) {
            return R.string.error_phone_number_incorrect;
        } else
            return 0;
    }

    public static int validateUsPhone(String phoneVal) {
        if (StringUtils.isEmpty(phoneVal)) {
            return R.string.error_field_required;
        } else {
            // only the country prefix has been entered
            if ("+1".equals(phoneVal)) {
                // -1 is neither 0 nor an error id, so callers can tell an entry that is only the
                // prefix apart from both valid and invalid input.
                return -1;
            }
            if (!isUsPhone(phoneVal)) {
                return R.string.error_phone_number_incorrect;
            }

        }
        return 0;
    }


    public static int validateOptionalField(String val) {
        // Fails input that StringUtils treats as blank with the required-field error. Any other
        // input passes.
        if (StringUtils.isBlank(val)) {
            return R.string.error_field_required;
        } else {
            return 0;
        }
    }

    public static int validateCardNumber(String val) {
        if (StringUtils.isEmpty(val)) {
            return R.string.error_field_required;
        } else {
            // Length is checked before content, so a 12-character string with letters reports "too
            // short", not "wrong format".
            if (val.length() < 13) {
                return R.string.error_credit_card_number_short;
            } else if (val.length() > 19) {
                return R.string.error_credit_card_number_long;
            } else if (!isAllDigits(val)) {
                return R.string.error_credit_card_number_wrong_format;
            } else if (!isLuhnValid(val)) {
                return R.string.error_credit_card_number_wrong_format;
            } else {
                return 0;

            }
        }
    }

    public static int validateCardMonth(String val) {
        if (StringUtils.isEmpty(val)) {
            return R.string.error_field_required;
        } else {
            // Exactly two digits are required, so 1 fails the format check, while 01 to 12 pass
            // and 00 or 13 to 99 fail the range check.
            if (val.length() != 2 || !isAllDigits(val)) {
                return R.string.error_credit_card_month_wrong_format;
            } else {
                if (StringUtils.parseIntSafe(val) > 12 || StringUtils.parseIntSafe(val) <= 0) {
                    return R.string.error_credit_card_month_incorrect;
                } else return 0;
            }
        }
    }

    public static int validateCardYear(String val) {
        if (StringUtils.isEmpty(val)) {
            return R.string.error_field_required;
        } else {
            // Only the shape is checked, so any four digits pass, including past years.
            if (val.length() != 4 ||  !isAllDigits(val)) {
                return R.string.error_credit_card_year_wrong_format;
            } else return 0;
        }
    }

    public static int validateCvv(String val) {
        if (StringUtils.isEmpty(val)) {
            return R.string.error_field_required;
        } else {
            // Only length is checked, 3 or 4 characters; the characters themselves are not.
            if (val.length() < 3) {
                return R.string.error_credit_card_cvv_short;
            } else if (val.length() > 4) {
                return R.string.error_credit_card_cvv_long;
            } else {
                return 0;
            }
        }
    }

    public static int validateZip(String val) {
        if (StringUtils.isBlank(val)) {
            return R.string.error_field_required;
        } else {

            if (val.length() < 1) {
                return R.string.error_credit_card_zip_wrong_format;
            } else return 0;
        }
    }

    public static int validateRequiredField(String val) {
        if (StringUtils.isEmpty(val)) {
            return R.string.error_field_required;
        } else {
            return 0;
        }
    }

    public static int validateLicenseNumber(String licenseNumberVal) {
        if (StringUtils.isBlank(licenseNumberVal)) {
            return R.string.error_field_required;

        } else {
            // Lengths count the untrimmed string, including spaces.
            if (licenseNumberVal.length() < 6) {
                return R.string.error_driving_license_number_short;
            } else if (licenseNumberVal.length() > 25) {
                return R.string.error_driving_license_number_long;
            } else
                return 0;
        }
    }

    public static int validateLicenseExpiry(String licenseExpiryVal) {
      if (StringUtils.isBlank(licenseExpiryVal)) {
            return R.string.error_field_required;

        } else if (!isFutureDate(licenseExpiryVal)) {
            return R.string.error_driving_license_exp_date_incorrect;
        } else
          return 0;

    }

    public static int validateNotEmpty(String val) {
        if (StringUtils.isBlank(val)) {
            return R.string.error_field_required;
        } else {
            return 0;
        }
    }

    public static int validatePromoCode(String val) {
        if (StringUtils.isBlank(val)) {
            return R.string.error_field_required;
        } else if (val.length() < 1) {
            return R.string.error_promo_code_length;

        } else if (!isPromoCode(val)) {
            return R.string.error_promo_code_incorrect;

        }
        return 0;
    }

    private static boolean isIntlPhone(String phone) {
        return INTERNATIONAL_PHONE_PATTERN.matcher(phone).matches();
    }


    /**
     * An empty string returns true; every caller rejects empty input before calling this.
     */
    private static boolean isAllDigits(String name) {
        final int length = name.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
