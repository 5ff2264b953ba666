/*
 * Builds page records from the syncFields section, each holding its syncField entries under the
 * entries' own keys. A page record is added to the form when its tag closes. A syncField takes
 * attributes from its start tag, and text from any other child tag is stored under that child's
 * name. Parsing stops on the closing syncFields tag.
 */
package com.ml.xml.parser;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagSyncFieldData;
import com.ml.data.xml.TagSyncFieldsPageData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagSyncFieldsParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		IXmlData xmlData = null;
		IXmlData syncFieldData = null;
		
		String curTagName = null;
		
		boolean bTextNode = false;
		
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
			{
				curTagName = parser.getName();
				
				if (curTagName.equalsIgnoreCase("page")) {
					xmlData = new TagSyncFieldsPageData();
					xmlData.putAllAttribute(makeAttrbute(parser));
				}
				else if (curTagName.equalsIgnoreCase("syncField")) {
					syncFieldData = new TagSyncFieldData();
					syncFieldData.putAllAttribute(makeAttrbute(parser));
				}
				else if (syncFieldData != null) {
					bTextNode = true;
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				if (bTextNode) {
					putTextAttribute(syncFieldData, parser, curTagName);
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				curTagName = parser.getName();
				bTextNode = false;
				
				if (curTagName.equalsIgnoreCase("syncFields")) {
					return;
				}
				else if (curTagName.equalsIgnoreCase("page")) {
					// A page is added only when it closes, after all of its syncFields have been
					// attached.
					if (xmlData != null) {
						data.addData(xmlData);
					}
					
					xmlData = null;
				}
				else if (curTagName.equalsIgnoreCase("syncField")) {
					// A syncField found outside an open page is discarded.
					if (xmlData != null && syncFieldData != null) {
						xmlData.addChildTagData(syncFieldData.getKey(), syncFieldData);
					}
					
					syncFieldData = null;
					// Text capture ends whenever any tag closes.
					bTextNode = false;
				}
			}

			break;
				
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			
			parserEvent = parser.next();
		}
	}
}
