/*
 * Returns its argument unchanged; callers receive exactly the text they pass.
 */
package com.dalleria.mvaccine.crypto;

// The scan engine's hidden SQL and column names are given as "" here: nothing is decoded.
public final class Z {
    public static String anyValidIdentifierName(String text) {
        return text;
    }
}
