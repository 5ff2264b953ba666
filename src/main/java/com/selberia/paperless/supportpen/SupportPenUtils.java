/*
 * Converts between "#RRGGBB" and "#AARRGGBB" color strings, and between decimal and hex numbers.
 * Color chooses its layout by string length, 7 or 9 characters, and Convert does the number
 * parsing.
 */
package com.selberia.paperless.supportpen;

public class SupportPenUtils {

    public static class Color {
        /**
         * Example: "#80112233" parses "80" and returns 128; any other length returns 255.
         */
        public static int getDecAlphaValue(String argb) {
            if (argb.length() == 9) {
                String hexValue = argb.substring(1, 3);
                return (int)Convert.getHexToDec(hexValue);
            }
            return 0xFF;
        }

        public static String getHexColorWithAlpha(String rgb, int alpha) {
            // Alpha 5 becomes "5" and is padded to "05", so the result always has two alpha digits
            // for alpha 0 to 255.
            String alphaValue = Convert.getDecToHex(String.valueOf(alpha));

            if (alphaValue != null && alphaValue.length() == 1) {
                alphaValue = new StringBuffer(alphaValue).insert(0, "0").toString();
            }

            // A 7-character color gets the alpha inserted after '#'; a 9-character one has its
            // alpha replaced. Other lengths are returned unchanged.
            if (rgb.length() == 7) {
                // insert alpha value after #
                rgb = new StringBuffer(rgb).insert(1, alphaValue).toString();
            } else if (rgb.length() == 9) {
                rgb = "#" + alphaValue + rgb.substring(3);
            }
            return rgb;
        }

        public static String getHexColorWithoutAlpha(String argb) {
            if (argb.length() == 9) {
                // substring color value after alpha value
                return "#" + argb.substring(3);
            }
            return argb;
        }
    }

    public static class Convert {
        public static String getDecToHex(String value) {
            // Throws NumberFormatException when value is not a decimal number.
            return Long.toHexString(Long.valueOf(Long.parseLong(value))).toLowerCase();
        }

        public static long getHexToDec(String value) {
            // Throws NumberFormatException when value is not hex.
            return Long.parseLong(value, 16);
        }
    }
}
