/*
 * Text checks that accept null; a blank string such as " " is not empty.
 */
package app.util;

import android.text.TextUtils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal; otherwise the characters are compared.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        // A String and a StringBuilder holding the same characters compare equal.
        return TextUtils.equals(a, b);
    }
}
