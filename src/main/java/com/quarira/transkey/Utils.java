/*
 * Static helpers: the licence gate that TransKeyActivity.openKeypad calls, a process-wide switch
 * for rearranging the keypad, hex output through TransKeyCipher, and dp/pixel conversion from the
 * display metrics.
 */
package com.quarira.transkey;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Keypad helpers: the licence check, the random key order switch, hex and dp conversion.
 */
public class Utils {
    public static final int LICENSE_MISSING = -1;
    public static final int LICENSE_UNVERIFIED = -2;

    /**
     * Static, so the setting is shared by every keypad in the process until it is changed; it
     * starts true.
     */
    private static boolean reArrangeKeypad = true;

    /**
     * The keypad's licence check stays in force. There is no licence key in this build to verify
     * a licence against, so a missing licence gives LICENSE_MISSING and any other
     * LICENSE_UNVERIFIED; both are refusals (negative).
     */
    public static int checkLicense(String license, Context context) {
        if (license == null || license.length() == 0) {
            return LICENSE_MISSING;
        }
        return LICENSE_UNVERIFIED;
    }

    public static void setReArrangeKeypad(Context context, boolean reArrange) {
        reArrangeKeypad = reArrange;
    }

    static boolean isReArrangeKeypad() {
        return reArrangeKeypad;
    }

    public static String byteArrayToHex(byte[] data) {
        return TransKeyCipher.asHexString(data);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Uses the current display density: 10 dp at density 2.0 gives 20 px. convertPixelsToDp
        // divides by the same density, so the two conversions invert each other.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A keypad view for the settings' current keypad type. */
    public static KeypadView getKeypadView(int keypadLayout, Context context, KeypadSettings settings, boolean switching, View anchor) {
        return new KeypadView(context, settings, switching, anchor);
    }
}
