/*
 * A syncFields page entry keyed by its no attribute, which getKey and getNo both return.
 */
package com.ml.data.xml;

/** page tag of the syncFields section: the syncField entries of one page, keyed by their no. */
public class TagSyncFieldsPageData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getNo();
	}

	public String getNo() {
		return getStringAttr("no");
	}
}
