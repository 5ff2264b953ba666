/*
 * Turns each infoField in the infoFields section into a record that is added straight to the form
 * when its tag closes. Attributes come from the infoField start tag, and the text of each child
 * tag is stored under that child's name. Parsing stops on the closing infoFields tag.
 */
package com.ml.xml.parser;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagInfoFieldData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * infoFields
 */

public class TagInfoFieldsParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		IXmlData xmlData = null;
		
		String curTagName = null;
		
		boolean bTextNode = false;
		
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
			{
				curTagName = parser.getName();
				
				if (curTagName.equalsIgnoreCase("infoField")) {
					xmlData = new TagInfoFieldData();
					xmlData.putAllAttribute(makeAttrbute(parser));
				}
				else if (xmlData != null) {
					bTextNode = true;
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				if (bTextNode) {
					putTextAttribute(xmlData, parser, curTagName);
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				curTagName = parser.getName();
				// Cleared on every closing tag so that text between children is not kept.
				bTextNode = false;
				
				if (curTagName.equalsIgnoreCase("infoFields")) {
					return;
				}
				else if (curTagName.equalsIgnoreCase("infoField")) {
					
					if (xmlData != null) {
						data.addData(xmlData);
					}
					
					xmlData = null;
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
