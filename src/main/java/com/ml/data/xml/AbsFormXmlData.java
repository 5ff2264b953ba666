/*
 * Gives every tag class attribute storage, child storage and typed attribute reads; subclasses
 * only add getters and choose their key. destroy walks down the whole child tree, so calling it on
 * a root releases every tag under it.
 */
package com.ml.data.xml;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Common container of a parsed form XML tag. Children are kept by key in the order they were added.
 */
public class AbsFormXmlData implements IXmlData {

	protected HashMap<String, String> mAttrMap;
	protected HashMap<String, IXmlData> mChildTagMap;

	public AbsFormXmlData() {
		mAttrMap = new HashMap<>();
		mChildTagMap = new LinkedHashMap<>();
	}

	@Override
	public void addChildTagData(String key, IXmlData childData) {
		// Putting an existing key replaces the older child but keeps that key's original position
		// in the order.
		mChildTagMap.put(key, childData);
	}

	@Override
	public void destroy() {
		// Each child is destroyed before the map is cleared, so the whole subtree is released
		// first.
		if (mChildTagMap != null) {
			for (IXmlData childData : mChildTagMap.values()) {
				childData.destroy();
			}
			mChildTagMap.clear();
		}
		if (mAttrMap != null) {
			mAttrMap.clear();
		}
	}

	@Override
	public HashMap<String, String> getAllAttribute() {
		// Returns the field itself, so changes made by the caller reach this tag.
		return mAttrMap;
	}

	@Override
	public HashMap<String, IXmlData> getAllChildTagData() {
		return mChildTagMap;
	}

	@Override
	public IXmlData getChildTagData(String key) {
		return mChildTagMap.get(key);
	}

	/**
	 * The base class has no key; each tag class names the attribute that identifies it.
	 */
	@Override
	public String getKey() {
		return null;
	}

	@Override
	public String getStringAttr(String key) {
		return mAttrMap.get(key);
	}

	/** Missing or unparsable text gives false. */
	public boolean getBooleanAttr(String key) {
		// Only "true", in any case, gives true; "yes" or "1" give false.
		return Boolean.parseBoolean(getStringAttr(key));
	}

	/** Missing or unparsable text gives 0. */
	public float getFloatAttr(String key) {
		try {
			String value = getStringAttr(key);
			// Surrounding spaces are trimmed, so " 12.5 " reads as 12.5.
			return TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	@Override
	public void putAllAttribute(HashMap<String, String> attr) {
		// Keys already present are overwritten by the given map's values.
		mAttrMap.putAll(attr);
	}

	@Override
	public void putAttribute(String key, String value) {
		mAttrMap.put(key, value);
	}
}
