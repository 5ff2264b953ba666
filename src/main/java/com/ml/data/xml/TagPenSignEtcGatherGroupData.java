/*
 * Exposes a group's three field attributes and keys it by its no attribute, so the groups of one
 * page are stored and found by number.
 */
package com.ml.data.xml;

/** PenSignEtcGatherGroup tag: the name, sign and extra fields written in one dialog. */
public class TagPenSignEtcGatherGroupData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getStringAttr("no");
	}

	public String getField1() {
		return getStringAttr("field1");
	}

	public String getField2() {
		return getStringAttr("field2");
	}

	public String getField3() {
		return getStringAttr("field3");
	}
}
