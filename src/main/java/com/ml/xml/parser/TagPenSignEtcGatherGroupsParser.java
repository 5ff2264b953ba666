/*
 * Builds page records from the PenSignEtcGatherGroups section, each holding its
 * PenSignEtcGatherGroup entries under the entries' own keys. A page record is added to the form
 * when its tag closes. Group attributes come from the group start tag, and text of any other child
 * tag is stored on the group under that child's name. Parsing stops on the closing
 * PenSignEtcGatherGroups tag.
 */
package com.ml.xml.parser;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagPenSignEtcGatherGroupData;
import com.ml.data.xml.TagPenSignEtcGatherGroupsPageData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagPenSignEtcGatherGroupsParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		IXmlData xmlData = null;
		IXmlData groupData = null;
		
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
					xmlData = new TagPenSignEtcGatherGroupsPageData();
					xmlData.putAllAttribute(makeAttrbute(parser));
				}
				else if (curTagName.equalsIgnoreCase("PenSignEtcGatherGroup")) {
					groupData = new TagPenSignEtcGatherGroupData();
					groupData.putAllAttribute(makeAttrbute(parser));
				}
				else if (groupData != null) {
					bTextNode = true;
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				if (bTextNode) {
					putTextAttribute(groupData, parser, curTagName);
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				curTagName = parser.getName();
				bTextNode = false;
				
				if (curTagName.equalsIgnoreCase("PenSignEtcGatherGroups")) {
					return;
				}
				else if (curTagName.equalsIgnoreCase("page")) {
					
					// A page is added only on its own closing tag, after all of its groups have
					// been attached.
					if (xmlData != null) {
						data.addData(xmlData);
					}
					
					xmlData = null;
				}
				else if (curTagName.equalsIgnoreCase("PenSignEtcGatherGroup")) {
					
					// Groups that appear outside an open page are dropped.
					if (xmlData != null && groupData != null) {
						xmlData.addChildTagData(groupData.getKey(), groupData);
					}
					
					groupData = null;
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
