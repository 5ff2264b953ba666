/*
 * Finds the largest text size at which a string fits a given width and height, using a binary
 * search over sizes counted in tenths of a pixel. init must run first to set the upper bound and
 * typeface. resize then scales the box by ten, searches between the minimum and maximum sizes and
 * divides the result back down. The paint and bounds objects are reused, so calls on one instance
 * share that state.
 */
package com.ml.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextResizer {

	private static final String TAG = "TextResizer";

	private static final float MAX_SCALE = 1.5f;
	/**
	 * Sizes and bounds are multiplied by this factor so the integer search moves in 0.1 px steps.
	 */
	private static final float SCALE_UNIT = 10.0f;

	private final DisplayMetrics displayMetrics;
	private final float minTextSize;
	private float maxTextSize = SCALE_UNIT;

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private final RectF textBounds = new RectF();
	private final RectF availableBounds = new RectF();

	public TextResizer(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
		// With COMPLEX_UNIT_PX the value comes back unchanged, so the floor is 15 scaled units,
		// i.e. 1.5 px after dividing.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, displayMetrics);
	}

	private int compareTextSizeToBounds(String text, int textSizePixel) {
		paint.setTextSize(textSizePixel);

		// Single-line text is measured directly. Text with newlines is laid out at the available
		// width so that wrapped lines also count, and the widest line gives the width.
		if (!text.contains("\n")) {
			textBounds.bottom = paint.getFontSpacing();
			textBounds.right = paint.measureText(text);
		} else {

			StaticLayout layout;
			if (Build.VERSION.SDK_INT < 23) {
				layout = new StaticLayout(text, paint, (int) availableBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
			} else {
				layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) availableBounds.width()).build();
			}

			textBounds.bottom = layout.getHeight();

			int maxLine = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxLine < layout.getLineRight(i) - layout.getLineLeft(i)) {
					maxLine = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
				}
			}

			textBounds.right = maxLine;
			// 엔터 문자가 연속적으로 들어오는 경우 세로로 크게 그려질 수 도 있음
		}

		textBounds.offsetTo(0, 0);

		// Returns -1 when the text fits and 1 when it does not, never 0.
		return availableBounds.contains(textBounds) ? -1 : 1;
	}

	private int searchTextSize(String text, int start, int end) {

		int lastBest = start;
		int low = start;
		int high = end - 1;
		int middle;
		while (low <= high) {
			middle = (low + high) >>> 1;

			// Because cmp is never 0, the loop runs until low passes high; resize clamps whatever
			// is returned.
			final int cmp = compareTextSizeToBounds(text, middle);

			if (cmp < 0) {
				lastBest = low;
				low = middle + 1;
			} else if (cmp > 0) {
				high = middle - 1;
				lastBest = high;
			} else {
				return middle;
			}
		}

		return lastBest;
	}

	public void init(float inputTextSize, Typeface typeface) {
		textBounds.setEmpty();
		// An inputTextSize of 20 gives a ceiling of 200 scaled units, i.e. 20 px.
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, inputTextSize * SCALE_UNIT, displayMetrics);

		if (typeface != null) {
			paint.setTypeface(typeface);
		}
	}

	public float resize(String text, float inputAvailableWidth, float inputAvailableHeight) {

		if (text == null || text.length() == 0 || inputAvailableWidth <= 0 || inputAvailableHeight <= 0) {
			return maxTextSize / SCALE_UNIT;
		}

		float availableWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, inputAvailableWidth * SCALE_UNIT, displayMetrics);
		float availableHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, inputAvailableHeight * SCALE_UNIT, displayMetrics);

		availableBounds.set(0, 0, availableWidth, availableHeight);

		float textSize = searchTextSize(text, (int) minTextSize, (int) maxTextSize) / SCALE_UNIT;

		// Keeps the result between 1.5 px and the size passed to init.
		textSize = Math.max(minTextSize / SCALE_UNIT, Math.min(textSize, maxTextSize / SCALE_UNIT));

		return textSize;
	}
}
