/*
 * Static helpers that turn values into strings and back: decimal and hex numbers, alpha-prefixed
 * color strings, separator-joined lists, comma-grouped numbers, and Java-serialized objects
 * carried as Base64 text. getHexColorWithAlpha builds on getDecToHex for its alpha digits, and
 * objectToString and stringToObject form an encode/decode pair, so a string produced by one is the
 * input for the other.
 */
package com.ml.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConversionUtils {
	
	// 해당 Dec 값을 Hex로 반환한다.
	public static String getDecToHex(String dec) {
		// Negative input comes back in its 64-bit two's-complement form, so "-1" gives sixteen f
		// digits; non-numeric text throws NumberFormatException.
		return Long.toHexString(Long.valueOf(Long.parseLong(dec))).toLowerCase();
    }
	
	// Hex Color 값(#ffffff)을 받아서 alpha 값을 적용하여 반환한다.
	public static String getHexColorWithAlpha(String inHexColor, int Alpha) {
    	String hexAlpha = inHexColor.substring(0, inHexColor.length());
    	String hexDecAlpha = getDecToHex(String.valueOf(Alpha));
    	// Alpha values 0 to 15 give a single hex digit, so a zero is prepended: 5 becomes "05",
    	// while 128 becomes "80".
    	if (hexDecAlpha != null && hexDecAlpha.length() == 1) {
			StringBuffer sb = new StringBuffer(hexDecAlpha);
			hexDecAlpha = sb.insert(0, "0").toString();
    	}
    	// A seven-character #RRGGBB gets the alpha inserted after '#', so "#ffffff" with 128
    	// becomes "#80ffffff"; a nine-character #AARRGGBB has its existing alpha pair replaced;
    	// any other length comes back unchanged.
    	if (inHexColor.length() == 7) {
			StringBuffer sb = new StringBuffer(inHexColor);
			hexAlpha = sb.insert(1, hexDecAlpha).toString();
		} else if (inHexColor.length() == 9) {
			hexAlpha = "#" + hexDecAlpha + inHexColor.substring(3, inHexColor.length());
		}
		return hexAlpha;
    }
	
	// 해당 Hex 값을 Dec로 반환한다.
	public static String getHexToDec(String hex) {
        return String.valueOf(Long.parseLong(hex, 16));
    }

	// ArrayList<String>을 전달된 separator를 기준으로 String으로 변환해준다.
	public static String listToString(ArrayList<String> list, String separator) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			// The separator goes only between items, so ["a","b","c"] with "," gives "a,b,c" with
			// no trailing separator.
			if (i < list.size() - 1) {
				sb.append(separator);
			}
		}
		
		return sb.toString();
	}
	
	// 전달받은 문자열을 천단위 콤마로 처리하여 반환
    public static String makeStringComma(String str) {
        try {
        	if (TextUtils.isEmpty(str)) return "";
        	
            BigInteger big = new BigInteger(str);
            // BigInteger allows digits beyond the long range, and "1234567" becomes "1,234,567";
            // non-numeric text is caught below and gives an empty string.
            return new DecimalFormat("###,###").format(big);
        }  catch (NumberFormatException e) {
        	e.printStackTrace();
        }  catch (NullPointerException e) {
        	e.printStackTrace();
		}
        
        return "";
    }

    // 객체를 바이트 배열로 바꾸고 base64로 인코딩 하여 문자열로 반환, 실패하면 빈 문자열 리턴
    public static String objectToString(Object object){
		if (object == null) {
			return "";
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The object must be Serializable; otherwise writeObject throws an IOException and an
			// empty string is returned.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// String을 전달된 separator를 기준으로 리스트로 변환해준다.
	public static ArrayList<String> stringToList(String targetString, String separator) {
		if (TextUtils.isEmpty(targetString)) return null;
		
	    ArrayList<String> list = new ArrayList<String>();
		// The separator is a regular expression for String.split, and trailing empty pieces are
		// dropped; empty or null input returns null rather than an empty list.
		String[] splitedString = targetString.split(separator);

		for (String s : splitedString) 
			list.add(s);
		
        return list;
    }

    // base64디코딩 후 ObjectInputStream을 통해 객체로 변환한다. 실패할 경우 null 반환
    public static Object stringToObject(String text){
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try{
			byte[] data = Base64.decode(text, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
