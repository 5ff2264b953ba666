/*
 * Exposes a gatherGroup tag's attributes through named getters and keys the tag by its no
 * attribute, so a page's groups are stored by number, and a repeated number replaces the earlier
 * group.
 */
package com.ml.data.xml;

/** gatherGroup tag: one item of the gather-write list and the fields it fills. */
public class TagGatherGroupData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getStringAttr("no");
	}

	public String getContents() {
		return getStringAttr("contents");
	}

	public String getField1() {
		return getStringAttr("field1");
	}

	public String getField2() {
		return getStringAttr("field2");
	}

	public String getTitle() {
		return getStringAttr("title");
	}

	public String getType() {
		return getStringAttr("type");
	}
}
