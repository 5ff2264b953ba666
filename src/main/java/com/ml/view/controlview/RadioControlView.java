/*
 * Shows a radio button whose checked state is drawn by swapping its background image, since the
 * usual button mark is replaced with a transparent drawable. createButton sizes the button from
 * the checked image and records its aspect ratio; scaleControlView later reuses that ratio to fit
 * the button inside the scaled control. setValue and getValue carry the checked state in and out
 * as a boolean.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ml.PaperlessResourceProvider;
import com.ml.util.ImageUtils;
import com.ml.view.controlview.data.ControlViewValue;

public class RadioControlView extends AbsControlView {

	private float aspectRatio;
	private CompoundButton button;
	private int checkBackgroundResId;

	public RadioControlView(Context context) {
		super(context);
	}

	/**
	 * If the image size reads as 0 in either dimension, the button wraps its content and the ratio
	 * falls back to 1, which keeps the later division by aspectRatio away from zero.
	 */
	private CompoundButton createButton() {
		checkBackgroundResId = PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable", "paperless_checkbox");
		int checkedBackgroundResId = PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable",
		        "paperless_checkbox_on");
		checkBackgroundResId = checkedBackgroundResId;

		RadioButton button = new RadioButton(getContext());
		button.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		button.setGravity(Gravity.LEFT);
		button.setTextColor(Color.BLACK);
		// Clicks and focus are off, so the checked state changes only through setValue.
		button.setClickable(false);
		button.setFocusable(false);
		button.setFocusableInTouchMode(false);

		Point size = ImageUtils.getResourceImageSizeInDensity(getContext(), checkedBackgroundResId);
		if (size.x != 0 && size.y != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.x, size.y);
			button.setLayoutParams(params);
			aspectRatio = (float) size.x / (float) size.y;
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(params);
			aspectRatio = 1f;
		}

		return button;
	}

	@Override
	public float getTextSize() {
		return button.getTextSize();
	}

	@Override
	public ControlViewValue getValue() {
		return new ControlViewValue(Boolean.valueOf(button.isChecked()));
	}

	@Override
	protected View onCreateView() {
		button = createButton();
		return button;
	}

	/**
	 * Fits the button into the control's box while keeping aspectRatio: with a 200x100 box and
	 * ratio 1.5 the wider branch gives 150x100, and a 100x200 box gives 100x66. The cast holds
	 * because createButton always sets LinearLayout params.
	 */
	@Override
	protected void scaleControlView(float horizontalRatio, float verticalRatio) {
		super.scaleControlView(horizontalRatio, verticalRatio);

		ViewGroup.MarginLayoutParams params = getControlViewLayoutParams();
		int height = params.height;
		int width = params.width;

		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		if (width > height) {
			buttonParams.width = (int) (height * aspectRatio);
			buttonParams.height = height;
		} else {
			buttonParams.width = width;
			buttonParams.height = (int) (width / aspectRatio);
		}
	}

	@Override
	public void setCaption(CharSequence text) {
		super.setCaption(text);
		button.setText(text);
	}

	@Override
	public void setTextColor(int color) {
		if (color != Color.WHITE) {
			button.setTextColor(color);
		}
	}

	@Override
	public void setTextSize(float size) {
        button.setTextSize(size);
	}

	@Override
	public void setValue(ControlViewValue value) {
		boolean isChecked = value.isChecked();
		button.setChecked(isChecked);
		// Resource 0 clears the background, so an unchecked button shows no image.
		button.setBackgroundResource(isChecked ? checkBackgroundResId : 0);
	}

}
