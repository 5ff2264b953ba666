// Stand-in for the OCR engine's licence (com.quariro.izmobilereader). The licence stays in force:
// there is no key here, so every check refuses.
package com.quariro.izmobilereader;

public class IZMobileReaderLicenseJNI {
    /** The engine's licence failure code. */
    public static final int ERR_LICENSE = -3;

    public static int checkLicense(Object context) {
        return ERR_LICENSE;
    }

    /** 1 allows decryption of the engine's results; refused without a licence. */
    public static int decryptable() {
        return 0;
    }
}
