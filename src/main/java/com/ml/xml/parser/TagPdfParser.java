/*
 * Reads the pdf section into a single record holding the text of its fileName and totalPage
 * children. The record is added to the form only when the closing pdf tag arrives, so if the
 * document ends first it is never added.
 */
package com.ml.xml.parser;

import com.ml.data.xml.TagPdfData;
import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagPdfParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		int parserEvent = parser.getEventType();
		
		TagPdfData pdfData = new TagPdfData();
		
		boolean bFileNameNode = false;
		boolean bTotalPageNode = false;
		
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			switch (parserEvent) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
			{
				String tagName = parser.getName();
				
				if (tagName.equalsIgnoreCase("fileName")) {
					bFileNameNode = true;
				}
				else if (tagName.equalsIgnoreCase("totalPage")) {
					bTotalPageNode = true;
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				// Text is kept only between a fileName or totalPage start tag and the next closing
				// tag of any kind.
				if (bFileNameNode) {
					putTextAttribute(pdfData, parser, "fileName");
				}
				else if (bTotalPageNode) {
					putTextAttribute(pdfData, parser, "totalPage");
				}
			}
				
			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{	
				String tagName = parser.getName();
				if (tagName.equalsIgnoreCase("pdf")) {
					data.addData(pdfData);	
					return;
				}
				
				// Any closing tag other than pdf ends capture for both keys.
				bFileNameNode = false;
				bTotalPageNode = false;
			}
				
			break;
				
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			
			parserEvent = parser.next();
		}
	}
}
