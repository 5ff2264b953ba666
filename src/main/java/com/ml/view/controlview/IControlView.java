/*
 * The common contract for a field's view on a page, so callers can place, style, fill and read
 * every kind of control in the same way. Values go in and come out as ControlViewValue, and the
 * two mode setters switch the control between input display and preview display.
 */
package com.ml.view.controlview;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.view.ViewGroup;

import com.ml.callback.ControlEventWrapper;
import com.ml.data.xml.FieldChangeData;
import com.ml.view.controlview.data.ControlViewValue;

/**
 * A field's view on a page: its place, look, value and state.
 */
public interface IControlView {

	void clearFocus();

	ViewGroup.MarginLayoutParams getControlViewLayoutParams();

	String getDisplayText();

	int getHeight();

	/** The control's box on the page. */
	Rect getRect();

	float getTextSize();

	/**
	 * Implementations differ here: the check and edit controls build a new value on each call,
	 * while the combo and image controls return the object last passed to setValue.
	 */
	ControlViewValue getValue();

	int getWidth();

	boolean hasFocus();

	void setBackground(Drawable drawable);

	/** Shows the field's state: its own background, the must-entry colour, or none. */
	void setBackground(boolean borderEnable, FieldChangeData changeData);

	void setControlEventListener(ControlEventWrapper listener);

	void setControlInputMode(boolean borderEnable, FieldChangeData changeData);

	void setControlPreviewMode();

	void setEnabled(boolean enabled);

	void setFocus();

	void setGravity(int gravity);

	void setSingleLine(boolean singleLine);

	void setTextColor(int color);

	void setTextSize(float size);

	void setTransFormationMethod(TransformationMethod transformationMethod);

	void setTypeface(Typeface typeface);

	void setValue(ControlViewValue value);

	void setVisible(boolean visible);
}
