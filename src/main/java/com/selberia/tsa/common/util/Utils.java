/*
 * Byte and text helpers: Android Base64 with default flags, array slicing and copying, hex
 * conversion both ways, fixed-width left padding, and big-endian int reading.
 */
package com.selberia.tsa.common.util;

import android.util.Base64;

import java.util.Arrays;

/**
 * Utilities
 */
public class Utils {

    /**
     * Shifts in four bytes, most significant first, so 00 00 01 02 gives 258. The 0xff mask stops
     * negative bytes from sign-extending, and fewer than four bytes after offset throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int readBigEndianInt(byte[] bytes, int offset){
        int answer = 0;
        for (int i = 0; i < 4; i++) {
            answer <<= 8;
            answer += (int)bytes[i+offset] & 0xff;
        }
        return answer;
    }

    public static byte[] decodeBase64(String base64Text) {
        return Base64.decode(base64Text, Base64.DEFAULT);
    }

    public static String encodeBase64String(byte[] data) {
        // With Base64.DEFAULT the output is wrapped with line breaks, including a trailing
        // newline.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] extractBytes(byte[] source, int startIndex, int length) {
        byte[] data = new byte[length];
        System.arraycopy(source, startIndex, data, 0, length);
        return data;
    }

    public static void fillBytes(byte[] data, byte[] dest, int startIndex) {
        System.arraycopy(data, 0, dest, startIndex, data.length);
    }

    /**
     * Null or empty input returns null. An odd final character is dropped, so "ABC" gives the
     * single byte 0xAB, and a pair that is not hex throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.length() == 0) {
            return null;
        }

        byte output[] = new byte[hexStr.length()/2];
        for(int i=0; i<hexStr.length()/2; i++) {
            String s = hexStr.substring(i*2, (i*2)+2);
            output[i] = (byte) Integer.parseInt(s, 16);
        }

        return output;
    }

    public static byte[] leftZeroPadding(byte[] src, int length) throws Exception {
        if(src.length > length) {
            throw new Exception("big size");
        }

        byte[] data = new byte[length];
        // The fill byte is 0x30, the ASCII character '0', not a zero byte: {0x31} padded to 3
        // gives 30 30 31.
        Arrays.fill(data, (byte)0x30);
        System.arraycopy(src, 0, data, length - src.length, src.length);
        return data;
    }


    /**
     * 바이트 배열을 16진수 문자열로 변환하는 메서드
     *
     * @param b	바이트 배열
     *
     * @return 16진수 문자열
     */
    public static String toHexString(byte[] b) {
        char[] hexChars = new char[b.length * 2];

        char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        for ( int j = 0; j < b.length; j++ ) {
            int v = b[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * 4byte 바이트 배열을 integer 형식으로 변환하는 메서드
     *
     * @param b	바이트 배열
     *
     * @return integer 형식
     */
    public static int toInt(byte[] b) {
        return readBigEndianInt(b, 0);
    }
}
