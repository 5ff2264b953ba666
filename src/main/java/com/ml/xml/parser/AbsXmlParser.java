/*
 * Shared helpers for the section parsers. One copies a start tag's attributes into a map, and the
 * other stores the current text under a key only when that text is non-empty.
 */
package com.ml.xml.parser;

import android.text.TextUtils;

import com.ml.data.xml.IXmlData;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public abstract class AbsXmlParser implements IXmlParser {
	
	protected HashMap<String, String> makeAttrbute(XmlPullParser parser) {
		int attributeCount = parser.getAttributeCount();
		
		HashMap<String, String> attrMap = new HashMap<String, String>();
		// Call this only while the parser sits on a START_TAG. Elsewhere getAttributeCount returns
		// -1, so the loop adds nothing.
		for (int i=0; i<attributeCount; i++) {
			attrMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return attrMap;
	}
	
	protected void putTextAttribute(IXmlData xmlData, XmlPullParser parser, String key) {
		// text ("")로 파싱되는 코너케이스 방지 로직
		if (TextUtils.isEmpty(parser.getText()) == false) {
			xmlData.putAttribute(key, parser.getText());
		}
	}
}
