/*
 * Keys a rankGroup by its no attribute and splits its fields attribute into field ids.
 */
package com.ml.data.xml;

import android.text.TextUtils;

import java.util.ArrayList;

/** rankGroup tag: the fields, listed comma-separated, that take one value together. */
public class TagRankGroupData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return getStringAttr("no");
	}

	public ArrayList<String> getTargetFieldIdList() {
		ArrayList<String> list = new ArrayList<>();
		String fields = getStringAttr("fields");
		if (!TextUtils.isEmpty(fields)) {
			// Ids are trimmed and blank entries dropped, so " a, ,b " gives [a, b]; an empty
			// attribute gives an empty list, never null.
			for (String id : fields.split(",")) {
				if (!id.trim().isEmpty()) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}
}
