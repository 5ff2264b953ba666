/*
 * The toolkit's string hook: it returns its argument unchanged.
 */
package com.WellaVik.mVaccine.b2b2c.util;

// The scan screens' hidden strings are given as "" here: nothing is decoded, the text is handed on.
public final class LogStrings {
    public static String text(String text) {
        return text;
    }
}
