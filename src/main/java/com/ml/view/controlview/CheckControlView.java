/*
 * A check box whose own mark is replaced by a transparent drawable, so its checked state shows
 * only through the background image that setValue sets. onCreateView must run before getValue or
 * setValue, because it creates the button and resolves the image id. The box takes no clicks or
 * focus, so its state changes only through setValue.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ml.PaperlessResourceProvider;
import com.ml.view.controlview.data.ControlViewValue;

/**
 * Check box control. The platform mark is hidden; a checked box shows the check image over the
 * whole control.
 */
public class CheckControlView extends AbsControlView {

	private CompoundButton button;
	private int checkedBackgroundResId;

	public CheckControlView(Context context) {
		super(context);
	}

	@Override
	public ControlViewValue getValue() {
		return new ControlViewValue(Boolean.valueOf(button.isChecked()));
	}

	@Override
	protected View onCreateView() {
		checkedBackgroundResId = PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable",
				"paperless_checkbox_on");
		button = new CheckBox(getContext());
		button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		button.setClickable(false);
		button.setFocusable(false);
		button.setFocusableInTouchMode(false);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return button;
	}

	@Override
	public void setValue(ControlViewValue value) {
		boolean isChecked = value.isChecked();
		button.setChecked(isChecked);
		// Resource id 0 clears the background, so an unchecked box shows nothing over the control.
		button.setBackgroundResource(isChecked ? checkedBackgroundResId : 0);
	}
}
