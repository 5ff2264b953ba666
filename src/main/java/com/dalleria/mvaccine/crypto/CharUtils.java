/*
 * Two static character helpers that keep no state: one maps a digit to its character in a given
 * radix, and the other tests whether a character is a control code.
 */
package com.dalleria.mvaccine.crypto;

public final class CharUtils {

    private static final String LOG_TAG = "lumen";

    /**
     * Returns the NUL character when the digit or radix is out of range. Otherwise 0-9 map to
     * '0'-'9' and 10-35 to 'a'-'z', so digit 11 in radix 16 gives 'b'.
     */
    public static char digitChar(int digit, int radix) {
        char ch = 0;
        if (digit < radix && digit >= 0 && radix >= 2 && radix <= 36) {
            ch = (char) ((digit < 10) ? ('0' + digit) : ('a' + digit - 10));
        }
        return ch;
    }

    /**
     * True for 0-31 and 127-159, covering DEL and the C1 range as well as C0.
     */
    public static boolean isControlChar(char ch) {
        if (ch <= 159 && (ch <= 31 || ch >= 127)) {
            return true;
        }
        return false;
    }

    public static void handleLine(String line) {
    }

    public static void handleLinePair(String first, String second) {
    }

    public static void handleText(String text) {
    }

    public static void handleLinePairs(String first, String second) {
    }

    public static void handleTextPair(String first, String second) {
    }

    public static void handleTextBytes(String text, byte[] bs) {
    }

    public static void handleTextRange(String text, byte[] bs, int offset, int length) {
    }

    public static void handleBytes(byte[] bs) {
    }

}
