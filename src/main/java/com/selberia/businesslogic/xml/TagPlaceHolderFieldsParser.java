/*
 * Builds one TagPlaceHolderFieldsData from a PlaceHolderFields section and stores it on the shared
 * BusinessLogicXmlData. Each FieldInfo start tag yields a TagFieldInfoData filled with the tag's
 * attributes, and it is held in tagFieldInfo until its end tag attaches it as a child. The
 * container exists before any FieldInfo is seen, so an empty section still stores it. The method
 * returns on the PlaceHolderFields end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagPlaceHolderFieldsData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagPlaceHolderFieldsParser extends AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData tagPlaceHolderFields = new TagPlaceHolderFieldsData();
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
					tagPlaceHolderFields.addChildTagData(tagFieldInfo);
					tagFieldInfo = null;
				} else if (name.equals("PlaceHolderFields")) {
					// The cast holds because tagPlaceHolderFields is only ever assigned a
					// TagPlaceHolderFieldsData.
					xmlData.setPlaceHolderFieldsData((TagPlaceHolderFieldsData) tagPlaceHolderFields);
					return;
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
