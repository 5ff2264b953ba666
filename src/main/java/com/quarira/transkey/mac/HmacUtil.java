/*
 * Builds a fresh HMac on every call and returns the 32-byte SHA-256 MAC. TransKeyActivity signs
 * its cipher hex with it, and TransKeyCipher recomputes it to check that hex.
 */
package com.quarira.transkey.mac;

import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * HMAC-SHA256 of a text (its UTF-8 bytes) under the first keyLength bytes of the key; the
 * keypad signs its cipher data with it.
 */
public class HmacUtil {
    public static byte[] compute(String data, byte[] key, int keyLength) {
        HMac mac = new HMac(new SHA256Digest());
        // The key is cut to keyLength bytes, for example 16 bytes of a 32-byte key, and a shorter
        // key is used whole; a null key throws.
        mac.init(new KeyParameter(Arrays.copyOf(key, Math.min(keyLength, key.length))));
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        mac.update(input, 0, input.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
