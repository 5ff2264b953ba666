/*
 * Returns its argument unchanged, null included; RandomSource.decode forwards to it.
 */
package com.quarira.transkey.text;

/**
 * Hands back the keypad's hidden strings. They stay hidden here: each is returned as it is given.
 */
public final class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
