/*
 * Shows a text field's value in an edit view that shrinks its text to fit and has keyboard input,
 * focus, clicks and the cursor all turned off. setValue normalises line breaks, picks single-line
 * or multi-line mode, applies the stored transformation again and sets the text. It then records
 * on the value the text that actually fits the box, with each line break written as "|". getValue
 * builds a new value from the current text. singleLine and transformationMethod are kept in fields
 * so that every setValue call can restore them.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.ml.util.StringUtils;
import com.ml.util.widget.AutoResizeEditText;
import com.ml.view.controlview.data.ControlViewValue;

/**
 * Text control. It shows the entered text fitted to the box; the text is typed in an input
 * dialog, so the edit view itself takes no keys.
 */
public class EditControlView extends AbsControlView {

	private AutoResizeEditText editText;
	private boolean singleLine;
	private TransformationMethod transformationMethod;

	public EditControlView(Context context) {
		super(context);
	}

	@Override
	public String getDisplayText() {
		// Before layout the view measures 0 by 0, so the size requested in the layout params is
		// used to work out which text fits.
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			width = getLayoutParams().width;
			height = getLayoutParams().height;
		}
		return editText.getDisplayText(width, height);
	}

	@Override
	public float getTextSize() {
		return editText.getTextOriginalPixelSize();
	}

	@Override
	public ControlViewValue getValue() {
		return new ControlViewValue(editText.getText().toString());
	}

	@Override
	protected View onCreateView() {
		editText = new AutoResizeEditText(getContext());
		// The fitting paint is made by setTypeface, so it runs before any text is set.
		editText.setTypeface(Typeface.DEFAULT);
		editText.setPadding(0, 0, 0, 0);
		editText.setBackgroundResource(0);
		editText.setMinTextSize(6f);
		editText.setTextColor(Color.BLACK);
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(false);
		editText.setClickable(false);
		editText.setCursorVisible(false);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return editText;
	}

	public void setFilters(InputFilter[] filters) {
		if (filters != null) {
			editText.setFilters(filters);
		}
	}

	@Override
	public void setGravity(int gravity) {
		editText.setGravity(gravity);
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		editText.setSingleLine(singleLine);
	}

	@Override
	public void setTextColor(int color) {
		if (color != Color.WHITE) {
			editText.setTextColor(color);
		}
	}

	@Override
	public void setTextSize(float size) {
		editText.setTextSize(size);
	}

	@Override
	public void setTransFormationMethod(TransformationMethod transformationMethod) {
		this.transformationMethod = transformationMethod;
		editText.setTransformationMethod(transformationMethod);
	}

	@Override
	public void setTypeface(Typeface typeface) {
		if (typeface != null) {
			editText.setTypeface(typeface);
		}
	}

	@Override
	public void setValue(ControlViewValue value) {
		String text = StringUtils.replaceNewLine(value.getText());
		// Text that contains a line break forces multi-line mode; otherwise the mode from
		// setSingleLine comes back, so one multi-line value does not leave the field multi-line.
		if (text != null && text.contains("\n")) {
			editText.setSingleLine(false);
		} else {
			editText.setSingleLine(singleLine);
		}
		// On a platform TextView, setSingleLine replaces the transformation method, so the stored
		// one (for example, masking) is set again after the mode change.
		editText.setTransformationMethod(transformationMethod);
		editText.setText(text);
		// The visible text is what fits the box: a value "ab\ncd" that fits on two lines is stored
		// as "ab|cd".
		value.setVisibleText(getDisplayText().replace("\n", "|"));
	}
}
