/*
 * Shows read-only text in one auto-resizing text view that onCreateView builds once and the
 * setters then drive. setValue ties the pieces together: it picks single- or multi-line mode from
 * the text, reapplies the stored transformation method, sets the text, then writes the laid-out
 * display text back into the value. The singleLine and transformationMethod fields keep the
 * caller's last settings so that each setValue can restore them.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ml.util.StringUtils;
import com.ml.util.widget.AutoResizeTextView;
import com.ml.view.controlview.data.ControlViewValue;

public class LabelControlView extends AbsControlView {

	private AutoResizeTextView textView;
	private boolean singleLine;
	private TransformationMethod transformationMethod;

	public LabelControlView(Context context) {
		super(context);
		setFocusable(false);
	}

	/**
	 * Zero padding and no background let the text use the whole control, and 6 is the smallest
	 * size the resizing view may drop to.
	 */
	private AutoResizeTextView createTextView() {
		AutoResizeTextView textView = new AutoResizeTextView(getContext());
		textView.setPadding(0, 0, 0, 0);
		textView.setBackgroundResource(0);

		textView.setMinTextSize(6f);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(params);

		return textView;
	}

	/**
	 * Reports the text view's current size, whereas getTextSize asks the text view for its
	 * original pixel size.
	 */
	@Override
	public float getAdjustTextSize() {
		return textView.getTextSize();
	}

	@Override
	public String getDisplayText() {
	    int width = getWidth();
	    int height = getHeight();

	    /* 크기가 아직 0이면 레이아웃 파라미터의 크기를 사용한다. */
	    if (width == 0 || height == 0) {
	        width = getLayoutParams().width;
	        height = getLayoutParams().height;
	    }

	    return textView.getDisplayText(width, height);
    }

	@Override
	public float getTextSize() {
		return textView.getTextOriginalPixelSize();
	}

	/**
	 * Reads the text view rather than the singleLine field, so it reports false after setValue has
	 * forced multi-line mode for text with a line break.
	 */
	@Override
	public boolean isSingleLine() {
		return textView.getMaxLines() == 1;
	}

	@Override
	protected View onCreateView() {
		textView = createTextView();
		return textView;
	}

	/**
	 * Consumes every touch, so touches on the label are not handed back to its parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void setGravity(int gravity) {
		textView.setGravity(gravity);
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		textView.setSingleLine(singleLine);
	}

	/**
	 * White is ignored and the current color kept; toColor in ControlPropertyUtil returns white
	 * for empty or invalid input.
	 */
	@Override
	public void setTextColor(int color) {
		if (color != Color.WHITE) {
			textView.setTextColor(color);
		}
	}

	@Override
	public void setTextSize(float size) {
        textView.setTextSize(size);
	}

	@Override
	public void setTransFormationMethod(TransformationMethod transformationMethod) {
		this.transformationMethod = transformationMethod;
		textView.setTransformationMethod(transformationMethod);
	}

	@Override
	public void setTypeface(Typeface typeface) {
		if (typeface != null) {
			textView.setTypeface(typeface);
		}

	}

	@Override
	public void setValue(ControlViewValue value) {

		// Empty or null text leaves the line mode as it was; text with a line break always goes
		// multi-line, and other text follows the last setSingleLine call.
		String text = StringUtils.replaceNewLine(value.getText());
		if (text != null && text.length() > 0) {
			if (text.contains("\n")) {
				textView.setSingleLine(false);
			} else {
				textView.setSingleLine(singleLine);
			}
		}

		// Reapplied because TextView.setSingleLine replaces the transformation method, which would
		// otherwise drop a mask set earlier.
		textView.setTransformationMethod(transformationMethod);
		textView.setText(text);
		// Line breaks become | so the stored visible text stays on one line, e.g. a display of a
		// over b is stored as a|b.
		value.setVisibleText(getDisplayText().replace("\n", "|"));
	}
}
