/*
 * Converts dp to pixels by densityDpi / 160, so 10 dp at 320 dpi gives 20; negative values are
 * returned unchanged.
 */
package com.selberia.paperless.thumbnail;

import android.content.Context;

public class ThumbnailUtils {
	public static class Display {
		
		public static float convertDpToPixel(Context context, float dp) {
			if (dp < 0) {
				return dp;
			}
			return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
		}
	}
}
