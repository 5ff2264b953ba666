/*
 * A plain TextView with one constructor and no behaviour of its own, giving overlay text views a
 * type of their own.
 */
package com.ml.view;

import android.content.Context;
import android.widget.TextView;

/**
 * One line of overlay text written on a page outside the form's fields.
 */
public class ControlOverlayText extends TextView {

	public ControlOverlayText(Context context) {
		super(context);
	}
}
