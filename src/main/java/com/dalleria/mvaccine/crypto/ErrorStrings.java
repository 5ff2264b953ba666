/*
 * The toolkit's string hook: it returns its argument unchanged.
 */
package com.dalleria.mvaccine.crypto;

// The toolkit's hidden strings are given as "" here: nothing is decoded, the text is handed on.
public final class ErrorStrings {
    public static String decode(String text) {
        return text;
    }

}
