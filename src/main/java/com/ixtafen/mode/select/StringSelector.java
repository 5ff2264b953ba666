/*
 * Picks a string for a Context by mapping a mode number to one of six builder methods. Each
 * builder sets the shared repeatCount field, and four of them return CommonUtil.getString. getMode
 * returns 3 for every context, so both selectString overloads take their case 3 branch: the
 * two-argument form ends in buildVariantSevenAlt, and the three-argument form ends in
 * buildVariantSevenWithList, which also passes extra to CommonUtil. Modes 4 and 5 would return a
 * BannerPrefs.unmaskText result without calling CommonUtil. decode is static and does not depend
 * on the mode.
 */
package com.ixtafen.mode.select;

import android.content.Context;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.BannerPrefs;

/**
 * Utility class for selecting and decoding strings
 * based on runtime mode configuration.
 */
public final class StringSelector {

    /** Repeat count set by each variant builder */
    int repeatCount;

    /**
     * Retrieves the primary operating mode identifier.
     */
    int getMode(Context context) {
    	// Ignores context, so selectString always routes to its case 3 branch.
    	return 3;
    }

    /**
     * Retrieves the secondary operating mode identifier.
     */
    int getFallbackMode(Context context) {
    	return 6;
    }

    /**
     * Main entry point. Returns an appropriate string based on the
     * current mode and provided flags.
     */
    public String selectString(Context context, boolean withPackage) {
        // Mode 1 uses buildVariantSeven, 2 and 3 use buildVariantSevenAlt, 4 uses buildVariantSix,
        // 5 uses buildVariantFive and 6 uses buildVariantFour; any other value keeps the initial
        // result.
        int mode = getMode(context);
        // This is the value returned when the mode matches no case.
        String result = BannerPrefs.unmaskText("");

        switch (mode) {
            case 1:
            	result = buildVariantSeven(context, withPackage);
                break;
            case 4:
            	result = buildVariantSix(context, withPackage);
                break;
            case 5:
            	result = buildVariantFive(context, withPackage);
                break;
            case 6:
            	result = buildVariantFour(context, withPackage);
                break;
            case 2:
                result = buildVariantSevenAlt(context, withPackage);
                break;
            case 3:
                result = buildVariantSevenAlt(context, withPackage);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Alternate entry with an extra string array parameter.
     */
    public String selectString(Context context, boolean withPackage, String[] extra) {
        // Uses the same mapping as the two-argument overload except for case 3, which forwards
        // extra through buildVariantSevenWithList. Because getMode returns 3, that is the branch
        // taken.
        int mode = getMode(context);
        String result = BannerPrefs.unmaskText("");

        switch (mode) {
            case 1:
            	result = buildVariantSeven(context, withPackage);
                break;
            case 4:
            	result = buildVariantSix(context, withPackage);
                break;
            case 5:
                result = buildVariantFive(context, withPackage);
                break;
            case 6:
            	result = buildVariantFour(context, withPackage);
                break;
            case 2:
            	result = buildVariantSevenAlt(context, withPackage);
                break;
            case 3:
            	result = buildVariantSevenWithList(context, withPackage, extra);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * XOR-based string decoder. Alternates XOR keys character by character.
     */
    public static String decode(String encoded) {
        // Walks back from the last character in pairs: the later character of each pair is XORed
        // with 0x24 and the one before it with 0x17. With length 4, indexes 3 and 1 use 0x24 and
        // indexes 2 and 0 use 0x17. With an odd length, index 0 uses 0x24 and the next check ends
        // the loop. The output is as long as the input, and null input throws
        // NullPointerException.
        int len = encoded.length();
        char[] out = new char[len];
        int i = len - 1;

        while (i >= 0) {
            char c = encoded.charAt(i);
            out[i] = (char) (c ^ 0x24);

            if (i - 1 < 0) break;

            char c2 = encoded.charAt(i - 1);
            out[i - 1] = (char) (c2 ^ 0x17);
            i -= 2;
        }

        return new String(out);
    }

    String buildVariantFour(Context context, boolean withPackage) {
    	BannerPrefs.unmaskText("");
        // repeatCount is an instance field, so after a select call it holds the value set by
        // whichever builder ran last.
        this.repeatCount = 4;
        String result = CommonUtil.getString(context, withPackage);

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }

    /**
     * Returns the BannerPrefs.unmaskText result and ignores context and withPackage; only mode 5
     * reaches it.
     */
    String buildVariantFive(Context context, boolean withPackage) {
    	String result = BannerPrefs.unmaskText("");
        this.repeatCount = 5;

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }

    /**
     * Like buildVariantFive, this returns the unmaskText result without calling CommonUtil; only
     * mode 4 reaches it.
     */
    String buildVariantSix(Context context, boolean withPackage) {
        String result = BannerPrefs.unmaskText("");
        this.repeatCount = 6;

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }

    String buildVariantSevenAlt(Context context, boolean withPackage) {
    	BannerPrefs.unmaskText("");
        this.repeatCount = 7;
        String result = CommonUtil.getString(context, withPackage);

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }

    /**
     * This is the only builder that passes the caller's extra array on to CommonUtil.getString;
     * otherwise it matches buildVariantSevenAlt.
     */
    String buildVariantSevenWithList(Context context, boolean withPackage, String[] extra) {
    	BannerPrefs.unmaskText("");
        this.repeatCount = 7;
        String result = CommonUtil.getString(context, withPackage, extra);

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }

    /**
     * Takes the same steps as buildVariantSevenAlt and is reached only for mode 1.
     */
    String buildVariantSeven(Context context, boolean withPackage) {
    	BannerPrefs.unmaskText("");
    	this.repeatCount = 7;
        String result = CommonUtil.getString(context, withPackage);

        for (int i = 0; i < this.repeatCount; i++) {
            new StringBuilder().insert(0, BannerPrefs.unmaskText("")).append(this.repeatCount).toString();
        }

        return result;
    }
}
