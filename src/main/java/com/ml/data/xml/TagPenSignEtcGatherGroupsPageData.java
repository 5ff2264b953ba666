/*
 * Keys the page by its no attribute, so its PenSignEtcGatherGroup children are grouped and looked
 * up by page number.
 */
package com.ml.data.xml;

/** page tag of the PenSignEtcGatherGroups section: the PenSignEtcGatherGroup entries of one page, keyed by their no. */
public class TagPenSignEtcGatherGroupsPageData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getNo();
	}

	public String getNo() {
		return getStringAttr("no");
	}
}
