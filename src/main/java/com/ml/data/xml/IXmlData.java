/*
 * Contract shared by the form XML parser and the tag classes, so any tag can hold attributes and
 * nested tags and be released with destroy.
 */
package com.ml.data.xml;

import java.util.HashMap;

/**
 * One tag of the form XML: its attributes (and the texts of its simple child tags) and its child
 * tags stored by key.
 */
public interface IXmlData {

	void addChildTagData(String key, IXmlData childData);

	void destroy();

	HashMap<String, String> getAllAttribute();

	HashMap<String, IXmlData> getAllChildTagData();

	IXmlData getChildTagData(String key);

	/**
	 * AbsFormXmlData returns null here, so a tag class without an override has no key.
	 */
	String getKey();

	String getStringAttr(String key);

	void putAllAttribute(HashMap<String, String> attr);

	void putAttribute(String key, String value);
}
