/*
 * Static checks on user input. The registration-number checks strip everything but digits, require
 * the raw text to hold only digits and hyphens, then test the check digit. The character checks
 * look for any character outside an allowed set.
 */
package com.lanvonor.ods.utils;

import java.util.regex.Pattern;

/**
 * Format checks and clean-ups for numbers, e-mail addresses and names typed into the forms.
 */
public class ValidationUtils {
    /**
     * Matches the whole string, requiring a dotted domain that ends in at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    // characters the e-forms and the server cannot take in names and addresses
    private static final Pattern INVALID_IN_BIZ = Pattern.compile("[^0-9A-Za-z가-힣ㄱ-ㅎㅏ-ㅣ .,()&\\-]");
    /**
     * The same set as for names, minus & and plus #, / and ~, for addresses.
     */
    private static final Pattern INVALID_IN_BIZ_ADDRESS = Pattern.compile("[^0-9A-Za-z가-힣ㄱ-ㅎㅏ-ㅣ .,()\\-#/~]");

    /**
     * Digits only; "" for null.
     */
    public static String toOnlyNumber(String value) {
        // Removes every non-digit, so hyphens, spaces and letters all vanish.
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    /**
     * Hyphenated phone number: 02-123-4567, 02-1234-5678, 031-123-4567, 010-1234-5678, 1588-1234.
     * Text that fits none of these comes back as digits only.
     */
    public static String toPhoneNumberFormat(String value) {
        String number = toOnlyNumber(value);
        // The 02 prefix is tested first, so a 10-digit 02 number splits 2-4-4 rather than 3-3-4:
        // 0212345678 gives 02-1234-5678.
        if (number.startsWith("02") && (number.length() == 9 || number.length() == 10)) {
            return number.substring(0, 2) + "-" + number.substring(2, number.length() - 4) + "-" + number.substring(number.length() - 4);
        }
        // Eight digits starting with 1 take the 4-4 shape: 15881234 gives 1588-1234.
        if (number.length() == 8 && number.startsWith("1")) {
            return number.substring(0, 4) + "-" + number.substring(4);
        }
        if (number.length() == 10 || number.length() == 11) {
            // The middle part is whatever lies between the first three and last four digits: 11
            // digits give 3-4-4, 10 give 3-3-4.
            return number.substring(0, 3) + "-" + number.substring(3, number.length() - 4) + "-" + number.substring(number.length() - 4);
        }
        return number;
    }

    public static boolean isEmailAddress(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    /**
     * Business registration number (10 digits, hyphens allowed) with its check digit: weights
     * 1,3,7,1,3,7,1,3,5 and the carry of the ninth product.
     */
    public static boolean isBusinessRegistrationNo(String value) {
        String number = toOnlyNumber(value);
        // toOnlyNumber alone would accept text with letters or spaces, so the raw text must also
        // hold only digits and hyphens.
        if (number.length() != 10 || (value != null && !value.matches("[0-9-]+"))) {
            return false;
        }
        int[] weights = {1, 3, 7, 1, 3, 7, 1, 3, 5};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        // Example: for 123456789x the weighted sum is 165. The ninth product 9*5=45 adds its tens
        // digit 4, giving 169, so x must be (10-9)%10=1.
        sum += ((number.charAt(8) - '0') * 5) / 10;
        return (10 - sum % 10) % 10 == number.charAt(9) - '0';
    }

    /**
     * Corporation registration number (13 digits, hyphens allowed) with its check digit: weights
     * 1,2 alternating.
     */
    public static boolean isCorporationRegistrationNo(String value) {
        String number = toOnlyNumber(value);
        if (number.length() != 13 || (value != null && !value.matches("[0-9-]+"))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (number.charAt(i) - '0') * (i % 2 == 0 ? 1 : 2);
        }
        // These are plain products, not digit sums: twelve 1s give 6*1+6*2=18, so the check digit
        // must be 2.
        return (10 - sum % 10) % 10 == number.charAt(12) - '0';
    }

    /**
     * Whether a business registration number belongs to a corporation: its 4th and 5th digits
     * (the kind code) lie in 81-88. Null for text that is not a 10-digit number.
     */
    public static Boolean isCorporationNumber(String value) {
        String number = toOnlyNumber(value);
        if (number.length() != 10) {
            return null;
        }
        // substring(3,5) takes the 4th and 5th digits: 1238112345 gives 81, which counts as a
        // corporation.
        int kind = Integer.parseInt(number.substring(3, 5));
        return kind >= 81 && kind <= 88;
    }

    /**
     * Century of a resident number from its gender digit: 1, 2, 5, 6 are 1900s, 3, 4, 7, 8 are
     * 2000s, 9 and 0 are 1800s.
     */
    public static String toIdCardYear2(int genderDigit) {
        // Any other value, including 1, 2, 5, 6 and out-of-range digits, falls through to 19.
        switch (genderDigit) {
            case 3: case 4: case 7: case 8:
                return "20";
            case 9: case 0:
                return "18";
            default:
                return "19";
        }
    }

    public static boolean hasInvalidCharacterInBiz(String value) {
        // find() reports a single disallowed character anywhere in the text; null has none.
        return value != null && INVALID_IN_BIZ.matcher(value).find();
    }

    public static boolean hasInvalidCharacterInBizAddress(String value) {
        return value != null && INVALID_IN_BIZ_ADDRESS.matcher(value).find();
    }
}
