/*
 * Decrypts a byte array with an AESCipher keyed by the SHA-256 digest of the package name's bytes.
 * Any failure is logged and returns null.
 */
package com.lanvonor.ods.utils;

import android.content.Context;

/**
 * Opens key material that the native library hands over encrypted under the app's package name.
 */
public class CryptoUtil {

    /**
     * Returns the plain bytes, or null when the data does not decrypt under this package.
     */
    public static byte[] decrypt(Context context, byte[] encrypted) {
        AESCipher cipher = new AESCipher(context.getPackageName().getBytes());
        try {
            return cipher.decrypt(encrypted);
        } catch (Exception e) {
            VanLog.log("e", "CryptoUtil.decrypt failed: " + e.getMessage());
            return null;
        } finally {
            // Runs whether or not decryption succeeded, so the key is wiped on both outcomes.
            cipher.destroy();
        }
    }
}
