/*
 * Shows a combo field's chosen text in a single-line, self-shrinking text view drawn over the
 * combo background image. setValue keeps the value object it is given and writes back onto it the
 * text it displayed. getValue therefore returns that same object with its visible text filled in,
 * while getDisplayText reads the view's current text. The styling setters pass straight to the
 * text view, so they need onCreateView to have built it first.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.ml.PaperlessResourceProvider;
import com.ml.data.TwoValueData;
import com.ml.util.widget.AutoResizeTextView;
import com.ml.view.controlview.data.ControlViewValue;

/**
 * Combo control: shows the picked item's text over the combo image; the list opens in an input
 * dialog.
 */
public class ComboControlView extends AbsControlView {

	private AutoResizeTextView textView;
	private ControlViewValue value;

	public ComboControlView(Context context) {
		super(context);
	}

	@Override
	public String getDisplayText() {
		return textView.getText().toString();
	}

	@Override
	public ControlViewValue getValue() {
		return value;
	}

	@Override
	protected View onCreateView() {
		textView = new AutoResizeTextView(getContext());
		textView.setPadding(0, 0, 0, 0);
		textView.setSingleLine(true);
		textView.setMinTextSize(6f);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundResource(PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable",
				"paperless_combo_bg"));
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return textView;
	}

	@Override
	public void setGravity(int gravity) {
		textView.setGravity(gravity);
	}

	@Override
	public void setTextColor(int color) {
		// White is ignored, so the colour set before it stays, which is black unless another
		// colour was set.
		if (color != Color.WHITE) {
			textView.setTextColor(color);
		}
	}

	@Override
	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

	@Override
	public void setTypeface(Typeface typeface) {
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
	}

	@Override
	public void setValue(ControlViewValue value) {
		this.value = value;
		TwoValueData data = value.getTwoValueData();
		// A two-value item shows its visible text and a plain value shows its own text; the chosen
		// text is also written back onto the caller's value object.
		String text = data != null ? data.getVisibleText() : value.getText();
		textView.setText(text);
		value.setVisibleText(text);
	}
}
