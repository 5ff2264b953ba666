/*
 * Builds page records from the gatherGroups section. Each page holds its gatherGroup entries under
 * the entries' own keys and is added to the form when the page tag closes. A gatherGroup's
 * attributes come from its start tag. Text inside any other child tag of an open group is stored
 * on the group under that child's tag name, so <x>abc</x> adds x = abc. Parsing ends on the
 * closing gatherGroups tag.
 */
package com.ml.xml.parser;

import com.ml.data.xml.AbsFormXmlData;
import com.ml.data.xml.TagGatherGroupData;
import com.ml.data.xml.TagGatherGroupsPageData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagGatherGroupsParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		AbsFormXmlData xmlData = null;
		TagGatherGroupData gatherGroupData = null;
		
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
					xmlData = new TagGatherGroupsPageData();
					xmlData.putAllAttribute(makeAttrbute(parser));
				}
				else if (curTagName.equalsIgnoreCase("gatherGroup")) {
					gatherGroupData = new TagGatherGroupData();
					gatherGroupData.putAllAttribute(makeAttrbute(parser));
				}
				else if (gatherGroupData != null) {
					bTextNode = true;
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				if (bTextNode) {
					putTextAttribute(gatherGroupData, parser, curTagName);
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				curTagName = parser.getName();
				
				// Clearing here keeps whitespace between children from being stored under the name
				// of the tag that just closed.
				bTextNode = false;
				
				if (curTagName.equalsIgnoreCase("gatherGroups")) {
					return;
				}
				else if (curTagName.equalsIgnoreCase("page")) {
					if (xmlData != null) {
						data.addData(xmlData);
					}
					
					xmlData = null;
				}
				else if (curTagName.equalsIgnoreCase("gatherGroup")) {
					
					// A group that appears outside an open page is discarded.
					if (xmlData != null && gatherGroupData != null) {
						xmlData.addChildTagData(gatherGroupData.getKey(), gatherGroupData);
					}
					
					gatherGroupData = null;
					// Text capture ends with every closing tag, including the gatherGroup's own.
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
