/*
 * Holds fixed release build values and a helper that unmasks a string by XOR-ing its chars with
 * two alternating keys.
 */
package com.WellaVik.mVaccine.b2b2c;

public final class BuildInfo
{
    public static String unmask(String src) {
        int srcLength = src.length();
        char[] cha = new char[srcLength];
        // Keys are counted from the end of the string: for length 3, index 2 uses 0x55, index 1
        // uses 0x11 and index 0 uses 0x55.
        for (int i = srcLength - 1; i >= 0;) {
            char ref = src.charAt(i);
            cha[i--] = (char) (ref ^ 0x55);

            if (i >= 0) {
                ref = src.charAt(i);
                cha[i--] = (char) (ref ^ 0x11);
            }
        }

        return new String(cha);
    }


    public static final String BUILD_TYPE="release";
    public static final boolean DEBUG=false;
    public static final int VERSION_CODE=362;
    public static final String VERSION_SUFFIX="";
    public static final String VERSION_NAME="3.6.2";
    public static final String EMPTY_TEXT = "";
}
