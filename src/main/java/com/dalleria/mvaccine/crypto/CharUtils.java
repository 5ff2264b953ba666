package com.dalleria.mvaccine.crypto;

public final class CharUtils {

    private static final String LOG_TAG = "lumen";

    public static char digitChar(int c, int radix) {
        char ch = 0;
        if (c < radix && c >= 0 && radix >= 2 && radix <= 36) {
            ch = (char) ((c < 10) ? ('0' + c) : ('a' + c - 10));
        }
        return ch;
    }

    public static boolean isControlChar(char ch) {
        if (ch <= 159 && (ch <= 31 || ch >= 127)) {
            return true;
        }
        return false;
    }

    public static void handleLine(String line) {
    }

    public static void handleLinePair(String first, String second) {
    }

    public static void handleText(String text) {
    }

    public static void handleLinePairs(String first, String second) {
    }

    public static void handleTextPair(String first, String second) {
    }

    public static void handleTextBytes(String text, byte[] bs) {
    }

    public static void handleTextRange(String text, byte[] bs, int offset, int length) {
    }

    public static void handleBytes(byte[] bs) {
    }

}
