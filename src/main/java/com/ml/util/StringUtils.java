package com.ml.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class StringUtils {
	/**
	 * True only inside the four listed ranges; everything else, including ASCII, is false.
	 */
	public static boolean isWideChar(char ch) {
		return ((ch >= 0xAC00 && ch <= 0xD7A3) || (ch >= 0x3131 && ch <= 0x327E) || (ch >= 0x2460 && ch <= 0x2668) || (ch >= 0x3041 && ch <= 0x30F6));
	}

	/**
	 * euc-kr 로 변환했을 때 2바이트 코드가 0xA1A0 ~ 0xFDFE 범위를 벗어나는 문자를 제거한다.
	 * 
	 * @param source
	 * @return
	 */
	public static String removeCharOutOfEucKrRange(String source) {
		if (TextUtils.isEmpty(source)) {
			return source;
		}
		source = source.replace((char) 0xC0FE, (char) 0xC0F5);
		StringBuilder output = new StringBuilder();
		char[] sourceCharArr = source.toCharArray();
		byte[] eucKrCharBytes;
		for (char c : sourceCharArr) {
			try {
				// Each char is encoded on its own, so the two halves of a surrogate pair are
				// checked separately.
				eucKrCharBytes = String.valueOf(c).getBytes("euc-kr");
				// Only two-byte results are range-checked; a result of any other length keeps the
				// char.
				if (eucKrCharBytes.length == 2) {
					// Example: bytes B0 A1 form 0xB0A1, inside the range, so the char is kept.
					int c1 = (eucKrCharBytes[0] & 0xff) << 8;
					int c2 = (eucKrCharBytes[1] & 0xff);
					if (c1 + c2 >= 0xA1A0 && c1 + c2 <= 0xFDFE) {
						output.append(c);
					}
				} else {
					output.append(c);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return source;
			}
		}
		return output.toString();
	}

	/**
	 * Null Check 후 EmptyString반환
	 * 
	 * @param str
	 * @return null이면 빈 문자열, 아니면 str
	 */
	public static String checkNULL(String str) {
		if (str == null)
			return "";
		else
			return str;
	}

	/**
	 * removeInvalidXmlChar XML 인코딩시 xml 문법 오류를 발생시키는 문자는 제거 해준다.
	 * 
	 * @param str
	 *            - 원본 문자열
	 * @return 문법 오류 문자열을 제거한 문자열
	 */
	public static String removeInvalidXmlChar(String str) {
		if (str == null) {
			return "";
		}
		String result;
		// Keeps tab, CR, LF, space through U+D7FF and U+E000 through U+FFFD. The last range is
		// written as surrogate pairs, which Java regex reads as code points U+10000 through
		// U+10FFFF.
		String pattern = "[^\t\r\n -\ud7ff\ue000-\ufffd\ud800\udc00-\udbff\udfff]";
		result = str.replaceAll(pattern, "");
		return result;
	}

	/**
	 * 전달 문자열 중 "\n" -> \n 변환 후 반환
	 * 
	 * @param str
	 *            변환하고자 하는 문자열
	 * @return '\n' 변환 후 문자열
	 */
	public static String replaceNewLine(String str) {
		if (str == null) {
			return "";
		}
		String temp = str.replace("\\n", "\n");
		// Does the same for n after a fullwidth won sign.
		temp = temp.replace("￦n", "\n");
		return temp;
	}
}
