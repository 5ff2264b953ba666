/*
 * Base64 helpers on android.util.Base64 with NO_WRAP, so the encoded text has no line breaks.
 */
package com.dalleria.mvaccine.crypto;

import android.util.Base64;

public final class Base64Codec {
    /**
     * Input that is not valid Base64 makes android.util.Base64 throw IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] decodeBytes(byte[] text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // Base64 text of the bytes.
    public static byte[] unwrap(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
