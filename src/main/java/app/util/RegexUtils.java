/*
 * Checks text input against one fixed phone-number pattern; null never matches.
 */
package app.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * Mainland China mobile number: 11 digits, "1" then 3–9, e.g. 13812345678.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isPhoneNumber(CharSequence input) {
        // matches() needs the whole input to fit the pattern, so a leading space or "+" fails.
        return input != null && MOBILE.matcher(input).matches();
    }
}
