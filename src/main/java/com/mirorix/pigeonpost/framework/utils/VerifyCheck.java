/*
 * Checks mobile numbers by pattern, and ID numbers by pattern plus, for 18-character IDs, the
 * check character.
 */
package com.mirorix.pigeonpost.framework.utils;

import java.util.regex.Pattern;

public class VerifyCheck {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobilePhoneVerify(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * A 15- or 18-character resident ID number; an 18-character one must carry the right check
     * character.
     */
    public static boolean isIDCardVerify(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters are weighted, and the pattern guarantees they are
            // digits.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 indexes the checks string. For example, a remainder of 2 requires X, and
        // x is accepted because it is upper-cased first.
        return Character.toUpperCase(idCard.charAt(17)) == checks.charAt(sum % 11);
    }
}
