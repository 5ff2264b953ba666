/*
 * Passes density conversion and comma formatting on to the shared util classes, and formats or
 * checks dates with SimpleDateFormat in the default locale.
 */
package com.ml.inputmethod.util;

import android.content.Context;

import com.ml.util.ConversionUtils;
import com.ml.util.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the input dialogs: density, dates and thousands separators.
 */
public class CommUtils {

	public static float convertDpToPixel(float dp, Context context) {
		return DisplayUtils.convertDpToPixel(dp, context);
	}

	public static float convertDpToPixel(int dp, Context context) {
		return DisplayUtils.convertDpToPixel(dp, context);
	}

	public static String getCurrentTime(String format) {
		// A new formatter on each call, so no formatter instance is shared between calls or
		// threads.
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/** True when the text is a real date in the given pattern and has the pattern's length. */
	public static boolean isValidDate(String date, String format) {
		// A null date gives false; the length check turns away short forms the parser would still
		// take, such as a one-digit month against a two-digit MM.
		if (date == null || date.length() != format.length()) {
			return false;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		// Non-lenient parsing rejects out-of-range parts, such as month 13, instead of rolling
		// them over.
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static String makeStringComma(String str) {
		return ConversionUtils.makeStringComma(str);
	}
}
