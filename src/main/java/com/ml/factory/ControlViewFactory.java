/*
 * Builds a control view for one form field in a fixed order: the field's type makes the view, the
 * properties box gives its margins and size, propertiesEx styles it, and the field's change data
 * sets visibility, enabled state, value and background. The change data is created on the field
 * when missing, so the field and the view work from that one object afterwards. A null view from
 * the type ends the build at once with null.
 */
package com.ml.factory;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.TransformationMethod;

import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPropertiesData;
import com.ml.data.xml.TagPropertiesExData;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.EditControlView;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.data.ControlPropertyUtil;

/**
 * Makes a field's control view from its tags: the type's view, placed by the properties box,
 * dressed by propertiesEx and showing the field's start state and value.
 */
public class ControlViewFactory {

	/**
	 * @param layoutSize the page size the box is given in; the box is kept inside it
	 * @param fixedFontName a font that replaces every field's own, or empty
	 * @return the view, or null for a field of unknown type
	 */
	public static IControlView CreateControlView(Context context, int[] layoutSize, TagFieldData fieldData, String fixedFontName) {
		AbsControlView view = (AbsControlView) fieldData.getControlViewType().createControlView(context);
		if (view == null) {
			return null;
		}
		// Created before anything reads it, since the state lines below use it without a null
		// check.
		if (fieldData.getFieldChangeData() == null) {
			fieldData.initFieldChangeData();
		}
		FieldChangeData changeData = fieldData.getFieldChangeData();

		TagPropertiesData properties = fieldData.getPropertiesData();
		// Without a properties tag the view keeps the zero-size params set in AbsControlView's
		// constructor.
		if (properties != null) {
			// Float box values round to the nearest pixel, e.g. 10.5 gives 11.
			int x = Math.round(properties.getX());
			int y = Math.round(properties.getY());
			int width = Math.round(properties.getWidth());
			int height = Math.round(properties.getHeight());
			if (layoutSize != null) {
				// Width and height are cut so the box ends inside the page and never go negative:
				// with page width 600, x 550 and width 100, width becomes 50; with x 650 it
				// becomes 0. The position itself is not cut.
				width = Math.max(0, Math.min(width, layoutSize[0] - x));
				height = Math.max(0, Math.min(height, layoutSize[1] - y));
			}
			view.setLayoutParams(x, y, width, height);
		}

		TagPropertiesExData propertiesEx = fieldData.getPropertiesExData();
		if (propertiesEx != null) {
			setControlViewPropertyEx(context, propertiesEx, view, fixedFontName);
		}

		// State is applied after styling; setBackground gets false, so in AbsControlView's version
		// the focus border is never chosen here, only a drawable from the change data or the
		// must-entry colour.
		view.setVisible(changeData.isVisible);
		view.setEnabled(changeData.isEnabled);
		// A null value skips setValue, leaving the view as it was created.
		if (changeData.mControlViewValue != null) {
			view.setValue(changeData.mControlViewValue);
		}
		view.setBackground(false, changeData);
		return view;
	}

	/** Applies alignment, colour, font, line mode, mask and input limits of propertiesEx. */
	public static void setControlViewPropertyEx(Context context, TagPropertiesExData propertiesEx, AbsControlView view,
			String fixedFontName) {
		view.setGravity(ControlPropertyUtil.toGravity(propertiesEx.getHalign(), propertiesEx.getValign()));
		// One colour serves both the text and the outline.
		int color = ControlPropertyUtil.toColor(propertiesEx.getFontColor());
		view.setTextColor(color);
		view.setOutlineColor(color);
		// lineWidth is read straight from its attribute and cut to int.
		view.setOutlineWidth((int) propertiesEx.getFloatAttr("lineWidth"));

		// Sizes are given in page units; a view takes sp, which the page scale then follows.
		int fontSize = propertiesEx.getFontSize();
		// A size of 0 or less keeps the view's own size; otherwise, e.g., 24 at density 2.0 gives
		// 12.
		if (fontSize > 0) {
			view.applyFontSize(fontSize / context.getResources().getDisplayMetrics().density);
		}
		// A non-empty fixedFontName always wins over the field's own font.
		String fontName = TextUtils.isEmpty(fixedFontName) ? propertiesEx.getFont() : fixedFontName;
		view.setTypeface(ControlPropertyUtil.toTypeface(context, fontName));
		view.setSingleLine(!propertiesEx.getLine());

		String maskType = propertiesEx.getMaskType();
		// With an empty maskType no transformation is set, so the view keeps whatever it had.
		if (!TextUtils.isEmpty(maskType)) {
			TransformationMethod mask = ControlPropertyUtil.toMaskTransformationMethod(maskType.length(), maskType,
					propertiesEx.getMaskChar());
			view.setTransFormationMethod(mask);
		}
		// Only edit views get the max-length and charset filters; other types ignore these two
		// attributes.
		if (view instanceof EditControlView) {
			((EditControlView) view).setFilters(ControlPropertyUtil.toInputFilters(propertiesEx.getMaxLength(),
					propertiesEx.getCharset()));
		}
	}
}
