/*
 * Fills a caller-supplied TagSetValueToTerminalMethodData from one SetValueToTerminalMethod
 * element. FieldInfo elements become TagFieldInfoData children carrying their attributes, and
 * JavaScript elements become TagJavaScriptData children fed with the text inside them. Each child
 * is attached when its own end tag arrives. Parsing starts at the parser's current event and
 * returns on the SetValueToTerminalMethod end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagJavaScriptData;
import com.selberia.businesslogic.model.TagSetValueToTerminalMethodData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagSetValueToTerminalMethodParser extends
		AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, IBusinessLogicXmlData data)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		// The argument must be a TagSetValueToTerminalMethodData, or this cast throws
		// ClassCastException.
		TagSetValueToTerminalMethodData method = (TagSetValueToTerminalMethodData) data;
		TagJavaScriptData jsData = null;
		AbsBusinessLogicXmlData fieldInfo = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo")) {
					fieldInfo = new TagFieldInfoData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					fieldInfo.putAllAttribute(attribute);
				} else if (name.equals("JavaScript")) {
					jsData = new TagJavaScriptData();
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo") && fieldInfo != null) {
					method.addChildTagData(fieldInfo);
					fieldInfo = null;
				} else if (name.equals("JavaScript") && jsData != null) {
					method.addChildTagData(jsData);
					jsData = null;
				} else if (name.equals("SetValueToTerminalMethod")) {
					return;
				}
				break;
			case XmlPullParser.TEXT:

				// Text outside a JavaScript element, such as whitespace between tags, is ignored.
				if (jsData != null)
					jsData.putJavaScriptAttr(parser.getText());

				break;
			}
			eventType = parser.next();
		}
	}
}
