/*
 * Reads an option's value and shown text; TagFieldData turns each option into a combo item.
 */
package com.ml.data.xml;

/** option tag of a combo field: a value and the text shown for it ("text_value"). */
public class TagOptionData extends AbsFormXmlData {

	public String getTextValue() {
		return getStringAttr("text_value");
	}

	public String getValue() {
		return getStringAttr("value");
	}
}
