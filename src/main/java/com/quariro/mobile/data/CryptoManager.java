/*
 * Picks and runs the configured decryption scheme for recognized data. newInstance reads the
 * profile's encrypt type and returns a Base64, AES256 or SEED implementation, falling back to
 * Base64 for any other value. The public getDecrypto methods first ask the license library whether
 * decryption is allowed, and throw an Exception unless it answers 1. decrypt and decryptToString
 * themselves are package-private and do no such check.
 */
package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.izmobilereader.IZMobileReaderLicenseJNI;

public abstract class CryptoManager {
    public static final int BASE64 = 0;
    public static final int AES256 = 1;
    public static final int SEED_CBC = 2;

    abstract byte[] decrypt(byte[] encrypted);

    abstract String decryptToString(byte[] encrypted);

    public abstract void destroy();
    public abstract byte[] getEncryptMem(byte[] decrypted);

    /*
     * 설정된 암호화 방식에 맞는 CryptoManager를 반환 (기본값 Base64)
     */
    public static CryptoManager newInstance(Context context) {
        // Each call builds a new object; nothing is cached.
        MIDReaderProfile profile = MIDReaderProfile.getInstance();

        if (profile.getEncryptType() == MIDReaderProfile.ENC_MODE_BASE64) {
            return new Base64CryptoManager(context);
        } else if (profile.getEncryptType() == MIDReaderProfile.ENC_MODE_AES256) {
            return new SecureCryptoManager(context);
        } else if (profile.getEncryptType() == MIDReaderProfile.ENC_MODE_SEED) {
            return new CryptoSEED(context);
        } else {
            return new Base64CryptoManager(context);
        }
    }

    public byte[] getDecryptoMem(byte[] encrypted) throws Exception {

        if (IZMobileReaderLicenseJNI.decryptable() != 1) {
            throw new Exception("NOT ALLOWED TO DECRYPT");
        }

        return decrypt(encrypted);
    }

    /**
     * 복호화된 String을 반환한다.
     *
     * @param encrypted 데이터
     * @return 복호화된 String
     */
    public String getDecryptoString(byte[] encrypted) throws Exception {

        if (IZMobileReaderLicenseJNI.decryptable() != 1) {
            throw new Exception("NOT ALLOWED TO DECRYPT");
        }
        return decryptToString(encrypted);
    }
}
