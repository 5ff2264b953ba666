/*
 * Holds one form field's XML and the runtime state derived from it. initFieldChangeData builds a
 * FieldChangeData from propertiesEx, the option tags and the value tag. setValueData turns any
 * accepted value into a ControlViewValue, stores it in that data and pushes it to the control view
 * when one is attached. destroy clears the options, cleans the value's content and drops the view
 * link.
 */
package com.ml.data.xml;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ml.data.TwoValueData;
import com.ml.data.TwoValueListData;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;

/**
 * field tag: its attributes (name, type), its child tags (properties, propertiesEx, value,
 * JavaScript), its options, and once shown its control view and change data.
 */
public class TagFieldData extends AbsFormXmlData {

	/**
	 * Filled by addOptionData in parse order, which becomes the combo item order.
	 */
	private ArrayList<TagOptionData> optionDataList = new ArrayList<>();
	private FieldChangeData fieldChangeData;
	private IControlView controlView;

	public void addOptionData(TagOptionData optionData) {
		optionDataList.add(optionData);
	}

	@Override
	public void destroy() {
		super.destroy();
		optionDataList.clear();
		// The change data object itself is kept; only its value is cleaned.
		if (fieldChangeData != null && fieldChangeData.mControlViewValue != null) {
			fieldChangeData.mControlViewValue.cleanControlViewValue();
		}
		controlView = null;
	}

	public IControlView getControlView() {
		return controlView;
	}

	public ControlViewType getControlViewType() {
		// The type attribute decides the control kind, which steers both hasChangedValue and
		// setValueData.
		return ControlViewType.toControlViewType(getType());
	}

	public FieldChangeData getFieldChangeData() {
		return fieldChangeData;
	}

	/** A field without a JavaScript tag gets an empty one, which names no function. */
	public TagJavaScriptData getJavaScriptData() {
		TagJavaScriptData data = (TagJavaScriptData) getChildTagData("JavaScript");
		// The fresh tag has no attributes, so getJavaScriptFunctionName on it returns null.
		return data != null ? data : new TagJavaScriptData();
	}

	@Override
	public String getKey() {
		// Keyed by its name attribute.
		return getName();
	}

	public String getName() {
		return getStringAttr("name");
	}

	public TagPropertiesData getPropertiesData() {
		return (TagPropertiesData) getChildTagData("properties");
	}

	public TagPropertiesExData getPropertiesExData() {
		return (TagPropertiesExData) getChildTagData("propertiesEx");
	}

	public String getType() {
		return getStringAttr("type");
	}

	public TagValueData getValueData() {
		return (TagValueData) getChildTagData("value");
	}

	/**
	 * True when the field holds an entry: a checked box, a text, a picked item or a drawing.
	 */
	public boolean hasChangedValue() {
		// Without change data or a value, nothing counts as entered.
		ControlViewValue value = fieldChangeData == null ? null : fieldChangeData.mControlViewValue;
		if (value == null) {
			return false;
		}
		switch (getControlViewType()) {
			case CHECK:
			case RADIO:
				return value.isChecked();
			case COMBO:
				// A combo counts as filled when it holds an item or a non-empty text.
				return value.getTwoValueData() != null || !TextUtils.isEmpty(value.getText());
			case PEN:
			case IMAGE:
				Bitmap bitmap = value.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
					return true;
				}
				// With no bitmap, a drawing counts when it has at least one vertex.
				return value.getVertexList() != null && !value.getVertexList().isEmpty();
			default:
				// Other kinds count when the text is non-empty; a text of only spaces still
				// counts.
				return !TextUtils.isEmpty(value.getText());
		}
	}

	/**
	 * Starts the change data from the form XML: guideline, must-entry, read-only and display
	 * attributes of propertiesEx, the options as combo items, and the value tag's text.
	 */
	public void initFieldChangeData() {
		// Replaces any earlier change data, so calling this again resets the field to its XML
		// state and drops a value set since.
		fieldChangeData = new FieldChangeData();
		TagPropertiesExData ex = getPropertiesExData();
		if (ex != null) {
			fieldChangeData.guideline = ex.getGuideline();
			// entry="true" marks the field required; readonly="true" disables it.
			fieldChangeData.isMustEntry = ex.getBooleanAttr("entry");
			fieldChangeData.isEnabled = !ex.getBooleanAttr("readonly");
			// Only display="false", in any case, hides the field; a missing attribute leaves it
			// visible.
			fieldChangeData.isVisible = !"false".equalsIgnoreCase(ex.getStringAttr("display"));
		}
		if (!optionDataList.isEmpty()) {
			TwoValueListData listData = new TwoValueListData();
			for (TagOptionData option : optionDataList) {
				String text = option.getTextValue();
				String value = option.getValue();
				// An option without a value stores its shown text as the value: text_value "Male"
				// with no value gives ("Male","Male").
				listData.add(new TwoValueData(text, value != null ? value : text));
			}
			fieldChangeData.twoValueListData = listData;
		}
		TagValueData valueData = getValueData();
		// The change data already exists here, so setValueData does not call back into this
		// method. An empty value tag sets nothing, leaving the value null, and hasChangedValue
		// then reports false.
		if (valueData != null && !TextUtils.isEmpty(valueData.getInputData())) {
			setValueData(valueData.getInputData());
		}
	}

	public void setControlView(IControlView controlView) {
		this.controlView = controlView;
	}

	public void setValueData(Object value) {
		// Keeps the current extra value, so changing only the value does not drop it; before any
		// change data exists, null is passed.
		setValueData(value, fieldChangeData == null ? null : fieldChangeData.extraValue);
	}

	/**
	 * Stores a value given as a ControlViewValue, Bitmap, Boolean or String (a combo's string is
	 * looked up among its items), with its extra value, and shows it on the control view.
	 */
	public void setValueData(Object value, Object extraValue) {
		// Builds the change data from the XML first, so a value can be set before
		// initFieldChangeData has run.
		if (fieldChangeData == null) {
			initFieldChangeData();
		}
		ControlViewValue controlViewValue;
		if (value instanceof ControlViewValue) {
			controlViewValue = (ControlViewValue) value;
		} else if (value instanceof Bitmap) {
			controlViewValue = new ControlViewValue((Bitmap) value);
		} else if (value instanceof Boolean) {
			controlViewValue = new ControlViewValue((Boolean) value);
		} else if (value instanceof TwoValueData) {
			controlViewValue = new ControlViewValue((TwoValueData) value);
		} else {
			// Any other object becomes text through String.valueOf, and null becomes an empty
			// text.
			String text = value == null ? "" : String.valueOf(value);
			ControlViewType type = getControlViewType();
			// A combo's text matches an item by shown text or stored value, and text matching none
			// is kept as plain text. With the item ("Male","M"), "M" stores the item, while "X"
			// stores the text "X".
			if (type == ControlViewType.COMBO && fieldChangeData.twoValueListData != null
					&& fieldChangeData.twoValueListData.getComboData(text) != null) {
				controlViewValue = new ControlViewValue(fieldChangeData.twoValueListData.getComboData(text));
			} else if (type == ControlViewType.CHECK || type == ControlViewType.RADIO) {
				// Check and radio read the text as a boolean, so only "true", in any case, checks
				// them.
				controlViewValue = new ControlViewValue(Boolean.valueOf(text));
			} else {
				controlViewValue = new ControlViewValue(text);
			}
		}
		fieldChangeData.mControlViewValue = controlViewValue;
		fieldChangeData.extraValue = extraValue;
		// Without an attached view, the value is held only in the change data.
		if (controlView != null) {
			controlView.setValue(controlViewValue);
		}
	}
}
