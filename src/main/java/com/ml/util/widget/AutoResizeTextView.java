/*
 * Keeps the size last set from code as an upper bound and, whenever the view's size, text, minimum
 * or set size changes, steps the drawn size down one pixel at a time from that bound until the
 * text fits the padded area or the minimum is reached. The fitting flag marks sizes that the
 * fitting sets, so they are not taken as a new upper bound. Single-line text is measured by its
 * width and line height; other text by a StaticLayout's height and line count.
 */
package com.ml.util.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view that shrinks its text, down to a minimum size, until it fits the view.
 */
public class AutoResizeTextView extends TextView {
	/**
	 * Lower bound in pixels; fitting never drops below it.
	 */
	private float minTextSize = 3.0f;
	/** The size set from code, in pixels; the text is never drawn larger. */
	private float textOriginalPixelSize;
	private boolean fitting;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts from whatever size the attributes or theme give.
		textOriginalPixelSize = getTextSize();
	}

	/**
	 * The text with a line break wherever it wraps when fitted to the given size; with no size
	 * yet, the text as it is.
	 */
	public String getDisplayText(int width, int height) {
		String text = getText().toString();
		// Compound padding counts drawables as well as padding.
		int widthLimit = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0 || height <= 0 || widthLimit <= 0) {
			return text;
		}
		// Fitting sets the view's text size first, which the layout below then reads back.
		fitText(widthLimit, height - getCompoundPaddingTop() - getCompoundPaddingBottom());
		StaticLayout layout = makeLayout(text, getTextSize(), widthLimit);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < layout.getLineCount(); i++) {
			// Each line's slice of the text; a hard break's own newline is dropped and one newline
			// is put between lines, so breaks are never doubled.
			String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
			builder.append(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line);
			if (i < layout.getLineCount() - 1) {
				builder.append('\n');
			}
		}
		return builder.toString();
	}

	public float getTextOriginalPixelSize() {
		return textOriginalPixelSize;
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		// Refits at once when the view already has a size.
		refit();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// While fitting is set the size is neither kept as the upper bound nor refitted.
		if (!fitting) {
			textOriginalPixelSize = getTextSize();
			refit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit();
	}

	private void refit() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// With no width or height yet nothing is fitted; onSizeChanged refits later.
		if (width > 0 && height > 0) {
			fitText(width, height);
		}
	}

	/** Takes the largest size, from the original size down to the minimum, whose text fits. */
	private void fitText(int width, int height) {
		// An upper bound of 0 or less leaves the size as it is.
		if (textOriginalPixelSize <= 0) {
			return;
		}
		String text = getText().toString();
		float size = textOriginalPixelSize;
		// Steps of 1 px: from 20 with minimum 3, sizes 20, 19, 18 and so on are tried until one
		// fits.
		while (size > minTextSize && !fits(text, size, width, height)) {
			size -= 1f;
		}
		fitting = true;
		// When nothing fits the loop can stop under the minimum, and the max lifts it back, e.g.
		// 3.5 with minimum 3 tries 3.5, stops at 2.5 and sets 3.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
		fitting = false;
	}

	private boolean fits(String text, float size, int width, int height) {
		// With maxLines 1, as after setSingleLine, the text is measured unwrapped: its width and
		// one line's font spacing must both fit.
		if (getMaxLines() == 1) {
			TextPaint paint = new TextPaint(getPaint());
			paint.setTextSize(size);
			return paint.measureText(text) <= width && paint.getFontSpacing() <= height;
		}
		StaticLayout layout = makeLayout(text, size, width);
		// Wrapped text must fit the height as a whole and stay within maxLines; the code takes a
		// negative maxLines as no limit.
		return layout.getHeight() <= height && (getMaxLines() < 0 || layout.getLineCount() <= getMaxLines());
	}

	private StaticLayout makeLayout(String text, float size, int width) {
		// A copy of the view's paint, so trying sizes never changes the paint the view draws with;
		// the layout keeps the view's line spacing and includes font padding.
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true);
	}
}
