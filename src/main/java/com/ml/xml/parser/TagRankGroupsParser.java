/*
 * Reads the rankGroups section, creating one record per rankGroup from its attributes and adding
 * it to the form when its tag closes. Parsing stops on the closing rankGroups tag.
 */
package com.ml.xml.parser;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagRankGroupData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagRankGroupsParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		IXmlData xmlData = null;
		
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
			{
				String curTagName = parser.getName();
				
				if (curTagName.equalsIgnoreCase("rankGroup")) {
					xmlData = new TagRankGroupData();
					xmlData.putAllAttribute(makeAttrbute(parser));
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				// Every non-empty text event while a rankGroup is open goes under the key fields,
				// whatever child tag it sits in. No flag is cleared on closing tags here; only the
				// record itself is released, on the closing rankGroup tag.
				if (xmlData != null) {
					putTextAttribute(xmlData, parser, "fields");
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				String curTagName = parser.getName();
				
				if (curTagName.equalsIgnoreCase("rankGroups")) {
					return;
				}
				else if (curTagName.equalsIgnoreCase("rankGroup")) {
					if (xmlData != null) {
						data.addData(xmlData);
					}
					
					xmlData = null;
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
