// Stand-in for the crypto library's licence check (com.quariro.util.CommonJNI). The licence stays
// in force and refuses: a negative result.
package com.quariro.util;

public class CommonJNI {
    public static int CheckLicenseForAndroid(Object context) {
        return -1;
    }
}
