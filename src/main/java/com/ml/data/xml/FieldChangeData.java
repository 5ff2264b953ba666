/*
 * Mutable per-field state that TagFieldData creates from the form XML and then updates as values
 * are set; its fields are public and written directly. Enabled and visible start true, so a field
 * without propertiesEx is shown and editable.
 */
package com.ml.data.xml;

import android.graphics.drawable.Drawable;

import com.ml.data.LinkFieldData;
import com.ml.data.TwoValueListData;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;

/**
 * The state of a field that changes while the form is filled in: its value and the flags and
 * texts that start from the form XML and can be changed by the app.
 */
public class FieldChangeData {
	public ControlViewValue mControlViewValue;
	/**
	 * TagFieldData.setValueData(Object) carries this value over, so changing only the value keeps
	 * it.
	 */
	public Object extraValue;
	public String guideline;
	public ArrayList<String> guidelineExTextList;
	public String hiddenText;
	public boolean isEnabled = true;
	public boolean isVisible = true;
	public boolean isMustEntry;
	/** Set when a support-pen stroke in the highlight colour crosses the field. */
	public boolean isHighlightMustEntry;
	public LinkFieldData linkField;
	public Drawable backgroundDrawable;
	public TwoValueListData twoValueListData;
	public SelectSignSealData.SelectType selectType;

	/**
	 * A field must be entered when the form or the app says so, or when it was highlighted as one.
	 */
	public boolean isMustEntryState() {
		return isMustEntry || isHighlightMustEntry;
	}
}
