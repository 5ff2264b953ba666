/*
 * Removes each character whose EUC-KR encoding is two bytes outside 0xA1A0 to 0xFDFE and keeps
 * one-byte characters, after first mapping U+C0FE to U+C0F5. If EUC-KR is unavailable, the mapped
 * string is returned unfiltered.
 */
package com.selberia.paperless.ods.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public static String removeCharOutOfEucKrRange(String targetText) {
        if(TextUtils.isEmpty(targetText)) {
            return targetText;
        }

        // 샾 -> 샵 예외처리
        char EM_DASH_UTF8 = '\uc0fe';
        char EM_DASH_UNICODE = '\uc0f5';
        String str = targetText.replace(EM_DASH_UTF8, EM_DASH_UNICODE);

        try {
            char[] charArray = str.toCharArray();
            StringBuilder strBuilder = new StringBuilder();
            for (char c : charArray) {
                byte[] bytes = String.valueOf(c).getBytes("euc-kr");

                /*
                2byte 문자 중 euc-kr 범위(0xa1a0 ~ 0xfdfe)에 해당하지 않는 문자는 출력하지 않는다.
                 */
                if (bytes.length != 2) {
                    strBuilder.append(c);
                    continue;
                }

                // Masking with 0xff undoes byte sign extension. For example, '가' encodes as B0 A1,
                // which gives 0xB0A1; that lies in range, so the character is kept.
                int insider = (bytes[0] & 0xff) << 8;
                insider |= (bytes[1] & 0xff);

                if (insider >= 0xa1a0 && insider <= 0xfdfe) {
                    strBuilder.append(c);
                }
            }
            return strBuilder.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
}
