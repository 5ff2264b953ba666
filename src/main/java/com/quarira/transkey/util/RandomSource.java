/*
 * A single SecureRandom subclass instance, built when the class loads and shared by every caller
 * through getInstance; decode only forwards to StringDecoder.
 */
package com.quarira.transkey.util;

import com.quarira.transkey.text.StringDecoder;

import java.security.SecureRandom;

/**
 * The keypad's one source of randomness (padding, dummy characters, key order).
 */
public class RandomSource extends SecureRandom {
    private static final RandomSource instance = new RandomSource();

    public static RandomSource getInstance() {
        return instance;
    }

    public static String decode(String encoded) {
        return StringDecoder.decode(encoded);
    }
}
