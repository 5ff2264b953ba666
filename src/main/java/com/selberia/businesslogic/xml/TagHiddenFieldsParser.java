/*
 * Builds one TagHiddenFieldsData from a HiddenFields section and stores it on the shared
 * BusinessLogicXmlData. Each FieldInfo start tag creates a TagFieldInfoData from its attributes,
 * and that child is attached only when the FieldInfo closes. The container is created up front, so
 * a section with no FieldInfo still stores an empty TagHiddenFieldsData. Nothing is stored if the
 * document ends before the HiddenFields end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagHiddenFieldsData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagHiddenFieldsParser extends AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData tagHiddenFields = new TagHiddenFieldsData();
		AbsBusinessLogicXmlData tagFieldInfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo")) {
					tagFieldInfo = new TagFieldInfoData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					tagFieldInfo.putAllAttribute(attribute);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("FieldInfo") && tagFieldInfo != null) {
					tagHiddenFields.addChildTagData(tagFieldInfo);
					// Reset so that a stray FieldInfo end tag cannot attach the same object twice.
					tagFieldInfo = null;
				} else if (name.equals("HiddenFields")) {
					xmlData.setHiddenFieldsData((TagHiddenFieldsData) tagHiddenFields);
					return;
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
