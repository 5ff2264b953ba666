/*
 * Keys the tag by its id attribute and returns its other attribute texts as a list.
 */
package com.ml.data.xml;

import java.util.ArrayList;
import java.util.TreeMap;

/** infoField tag: texts shown with a sign field, one child tag each. */
public class TagInfoFieldData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getStringAttr("id");
	}

	/** The child texts, ordered by tag name. */
	public ArrayList<String> getInfoFieldNameDatas() {
		// The TreeMap orders the texts by attribute name as text, so name10 comes before name2.
		// The id is removed from this copy only.
		TreeMap<String, String> texts = new TreeMap<>(mAttrMap);
		texts.remove("id");
		return new ArrayList<>(texts.values());
	}
}
