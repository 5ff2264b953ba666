/*
 * Gives a field's value tag the fixed key "value" and reads its inputData attribute.
 */
package com.ml.data.xml;

/** value tag of a field: its initial input, kept under "inputData". */
public class TagValueData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return "value";
	}

	public String getInputData() {
		return getStringAttr("inputData");
	}
}
