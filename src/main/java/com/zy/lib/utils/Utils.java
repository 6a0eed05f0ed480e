package com.zy.lib.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Unit conversion and the input checks of the sign-up and certify screens; each check answers
 * true for valid input.
 */
public class Utils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    private static final Pattern AUTH = Pattern.compile("^\\d{4,6}$");
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z]{1,2}\\d{7,8}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECKS = "10X98765432";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6 to 16 characters without white space.
     */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * The SMS captcha: 4 to 6 digits.
     */
    public static boolean checkAuth(String auth) {
        return auth != null && AUTH.matcher(auth).matches();
    }

    /**
     * One or two letters followed by 7 or 8 digits, e.g. E12345678.
     */
    public static boolean checkPassport(String passport) {
        return passport != null && PASSPORT.matcher(passport).matches();
    }

    /**
     * An 18-character resident ID whose last character matches the ISO 7064 check of the first 17.
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_CARD_WEIGHTS.length; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(ID_CARD_WEIGHTS.length)) == ID_CARD_CHECKS.charAt(sum % 11);
    }
}
