/*
 * Draws a rectangular outline as the control's own background, with no child view, rebuilding it
 * from the stored color and width whenever either one changes.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.ml.util.UiUtils;

public class OutlineControlView extends AbsControlView {

	private GradientDrawable strokeDrawable = new GradientDrawable();

	private int outlineColor;
	private int outlineWidth;

	public OutlineControlView(Context context) {
		super(context);
	}

	@Override
	public int getOutlineWidth() {
		return this.outlineWidth;
	}

	@Override
	protected View onCreateView() {
		return null;
	}

	/**
	 * Returns false so the outline does not consume touches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void setOutlineColor(int color) {
		// White is skipped and the previous color kept.
		if (color != Color.WHITE) {
			this.outlineColor = color;
			updateOutline();
		}
	}

	@Override
	public void setOutlineWidth(int width) {
		this.outlineWidth = width;
		updateOutline();
	}

	/**
	 * The stored width is divided by 4 and rounded up, e.g. 10 gives a 3 pixel stroke and 1 gives
	 * 1; the transparent fill leaves only the border visible.
	 */
	private void updateOutline() {
		int width = (int) Math.ceil(this.outlineWidth / 4f);
		strokeDrawable.setStroke(width, this.outlineColor);
		strokeDrawable.setColor(Color.TRANSPARENT);
		UiUtils.setViewBackground(this, strokeDrawable);
	}
}
