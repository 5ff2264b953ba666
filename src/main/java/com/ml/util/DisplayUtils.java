/*
 * Converts dp to pixels by multiplying by the display density, and reads the screen size and a
 * view's screen position from the platform.
 */
package com.ml.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size and density conversions.
 */
public class DisplayUtils {

	public static float convertDpToPixel(float dp, Context context) {
		// E.g. 8 dp at density 2.0 gives 16 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float convertDpToPixel(int dp, Context context) {
		// The int form widens to float and gives the same result as the float form.
		return convertDpToPixel((float) dp, context);
	}

	/** The display's width and height in pixels. */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/** The view's top-left corner on the screen, as {x, y}. */
	public static int[] getViewScreenLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}
}
