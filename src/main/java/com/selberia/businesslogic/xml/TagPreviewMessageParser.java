/*
 * Reads the text content of a PreviewMessage element into a TagPreviewMessageData and stores it on
 * the shared BusinessLogicXmlData through setPreviewMessage, returning on the PreviewMessage end
 * tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagPreviewMessageData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagPreviewMessageParser extends AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData dataPreview = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				name = parser.getName();
				if (name.equals("PreviewMessage")) {
					dataPreview = new TagPreviewMessageData();
				}
				break;
			}
			// Text before the PreviewMessage start tag is ignored because dataPreview is still
			// null. Each text event inside the element is put under the
			// CUSTOM_ATTR_PREVIEW_MESSAGE key.
			case XmlPullParser.TEXT: {
				if (dataPreview != null) {
					dataPreview.putAttribute("CUSTOM_ATTR_PREVIEW_MESSAGE", parser.getText());
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				name = parser.getName();
				if (name.equals("PreviewMessage")) {
					xmlData.setPreviewMessage((TagPreviewMessageData) dataPreview);
					return;
				}
				break;
			}
			}
			eventType = parser.next();
		}
	}
}
