/*
 * Fills new byte arrays from one shared SecureRandom; randomBytes is only a second name for
 * generate.
 */
package com.dalleria.mvaccine.crypto;

import java.security.SecureRandom;

public final class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public byte[] generate(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public byte[] randomBytes(int length) {
        return generate(length);
    }
}
