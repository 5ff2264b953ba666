/*
 * Builds one TagInitializeFieldValueData from an InitializeFieldValue section and stores it on the
 * shared BusinessLogicXmlData through setInitializeFieldValue. FieldInfo elements become
 * TagFieldInfoData children holding their attributes, and each is attached when its FieldInfo
 * closes. The container is created before the loop, so an empty section still stores it. A
 * document that ends before the InitializeFieldValue end tag stores nothing.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagInitializeFieldValueData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagInitializeFieldValueParser extends AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData tagInitialField = new TagInitializeFieldValueData();
		AbsBusinessLogicXmlData tagFieldInfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo")) {
					tagFieldInfo = new TagFieldInfoData();
					// Attributes are read here because XmlPullParser only exposes them while it is
					// positioned on a start tag.
					HashMap<String, String> attribute = makeAttrbute(parser);
					tagFieldInfo.putAllAttribute(attribute);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo") && tagFieldInfo != null) {
					tagInitialField.addChildTagData(tagFieldInfo);
					tagFieldInfo = null;
				} else if (name.equals("InitializeFieldValue")) {
					xmlData.setInitializeFieldValue((TagInitializeFieldValueData) tagInitialField);
					return;
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
