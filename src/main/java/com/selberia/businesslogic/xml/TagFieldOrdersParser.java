/*
 * Collects field-order groups from a FieldOrders section of business-logic XML. Each LinkField
 * element opens a new TagLinkFieldData, and every FieldInfo inside it becomes a TagFieldInfoData
 * child carrying that tag's attributes. The group is handed to the shared BusinessLogicXmlData
 * when its LinkField closes. Parsing starts from the parser's current event and returns on the
 * FieldOrders end tag, leaving the parser positioned there.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagLinkFieldData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagFieldOrdersParser extends AbsBusinessLogicXmlParser {
	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		TagLinkFieldData linkFieldData = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("LinkField")) {
					linkFieldData = new TagLinkFieldData();
				} else if (name.equals("FieldInfo") && linkFieldData != null) {
					AbsBusinessLogicXmlData objFieldInfo = new TagFieldInfoData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					objFieldInfo.putAllAttribute(attribute);
					linkFieldData.addChildTagData(objFieldInfo);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("LinkField") && linkFieldData != null) {
					xmlData.addFieldOrdersData(linkFieldData);
					linkFieldData = null;
				} else if (name.equals("FieldOrders")) {
					return;
				}
				break;
			}

			eventType = parser.next();
		}
	}
}
