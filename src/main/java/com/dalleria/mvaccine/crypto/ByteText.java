/*
 * Formats bytes as upper-case hex text.
 */
package com.dalleria.mvaccine.crypto;

public final class ByteText {
    // Upper-case hex, two digits a byte.
    public static String format(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // The mask after the shift drops sign extension: byte 0xAF (-81) >> 4 is -6, and -6 &
            // 15 is 10, which gives 'A', then 15 gives 'F'.
            text.append(CharUtils.digitChar((b >> 4) & 15, 16)).append(CharUtils.digitChar(b & 15, 16));
        }
        return text.toString().toUpperCase();
    }
}
