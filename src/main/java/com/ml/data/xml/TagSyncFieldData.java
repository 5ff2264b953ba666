/*
 * One syncField entry, keyed by its no attribute, holding the ids of the paired signature field
 * and sign field.
 */
package com.ml.data.xml;

/** syncField tag: a name (signature) field and the sign field written with it. */
public class TagSyncFieldData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getStringAttr("no");
	}

	public String getSignField() {
		return getStringAttr("signField");
	}

	public String getSignatureField() {
		return getStringAttr("signatureField");
	}
}
