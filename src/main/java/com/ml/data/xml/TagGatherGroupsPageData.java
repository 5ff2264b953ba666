/*
 * Keys the page by its no attribute, so its gatherGroup children are grouped and looked up by page
 * number.
 */
package com.ml.data.xml;

/** page tag of the gatherGroups section: the gatherGroup entries of one page, keyed by their no. */
public class TagGatherGroupsPageData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getNo();
	}

	public String getNo() {
		return getStringAttr("no");
	}
}
