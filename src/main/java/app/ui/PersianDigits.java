/*
 * Two stateless static helpers for display text: one maps each ASCII digit through a ten-entry
 * table, the other pads small numbers.
 */
package app.ui;

/**
 * Turns the Latin digits of a text into Persian digits for display.
 */
public class PersianDigits {
    private static final char[] DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * Every 0-9 becomes its Persian digit; other characters stay. A null text stays null.
     */
    public static String toPersianDigits(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // c - '0' is the digit's value, e.g. '7' gives index 7 of DIGITS.
            out.append(c >= '0' && c <= '9' ? DIGITS[c - '0'] : c);
        }
        return out.toString();
    }

    /**
     * The number with a leading zero below 10, e.g. 3 gives "03".
     */
    public static String toTwoDigits(int number) {
        // Negative numbers and those of two or more digits stay as they are, e.g. -3 gives "-3"
        // and 12 gives "12".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }
}
