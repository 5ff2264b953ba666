/*
 * Both methods return their argument unchanged, so callers get back exactly the text they pass in.
 */
package com.dalleria.mvaccine.crypto;

// The toolkit's hidden strings are given as "" here: nothing is decoded, the text is handed on.
public final class StringDecoderC {
    public static String decode(String text) {
        return text;
    }

    public static String decodeString(String text) {
        return text;
    }
}
