/*
 * Reads a SetValueToDocumentMethods section into TagSetValueToDocumentMethodData objects, one per
 * SetValueToDocumentMethod element. Two overloads share the same event loop and differ only in
 * where each finished method goes. Within a method, FieldInfo and JavaScript elements are built
 * while they are open and attached when they close. Reaction elements are delegated to a new
 * TagReactionParser and attached at once, and text inside a JavaScript element is handed to the
 * current TagJavaScriptData.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagJavaScriptData;
import com.selberia.businesslogic.model.TagReactionData;
import com.selberia.businesslogic.model.TagSetValueToDocumentMethodData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagSetValueToDocumentMethodsParser extends AbsBusinessLogicXmlParser
{
	/**
	 * Passes every completed method to addSetValueToDocumentMethod on the shared
	 * BusinessLogicXmlData and returns on the SetValueToDocumentMethods end tag.
	 */
	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException
	{
		int eventType = parser.getEventType();
		TagSetValueToDocumentMethodData method = null;
		TagJavaScriptData jsData = null;
		AbsBusinessLogicXmlData fieldInfo = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Attributes are copied while the parser is on the start tag, the only point at
				// which XmlPullParser exposes them.
				if (name.equals("SetValueToDocumentMethod")) {
					method = new TagSetValueToDocumentMethodData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					method.putAllAttribute(attribute);
				} else if (name.equals("FieldInfo") && method != null) {
					fieldInfo = new TagFieldInfoData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					fieldInfo.putAllAttribute(attribute);
				} else if (name.equals("JavaScript") && method != null) {
					jsData = new TagJavaScriptData();
				} else if (name.equals("Reaction") && method != null) {
					AbsBusinessLogicXmlData rubrics = new TagReactionData();
					TagReactionParser tagRubrics = new TagReactionParser();
					// TagReactionParser returns on a Reaction end tag, so the end-tag branch below
					// never sees Reaction, and this child is attached at once rather than on an
					// end tag.
					tagRubrics.parse(parser, rubrics);
					method.addChildTagData(rubrics);
				} 
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("SetValueToDocumentMethod")) {
					// Children are already attached to method, so handing it over here completes
					// it. Clearing method makes later child tags outside a method get ignored.
					xmlData.addSetValueToDocumentMethod(method);
					method = null;
				} else if (name.equals("FieldInfo") && fieldInfo != null) {
					method.addChildTagData(fieldInfo);
					fieldInfo = null;
				} else if (name.equals("JavaScript") && jsData != null) {
					method.addChildTagData(jsData);
					jsData = null;
				} else if (name.equals("SetValueToDocumentMethods")) {
					return;
				}
				break;
			// Text is forwarded only between a JavaScript start tag and its end tag, while jsData
			// is non-null; text anywhere else is dropped.
			case XmlPullParser.TEXT:
				if (jsData != null)
					jsData.putJavaScriptAttr(parser.getText());

				break;
			}
			eventType = parser.next();
		}

	}

	/**
	 * Runs the same loop as the overload above, but adds each finished method as a child of the
	 * supplied data.
	 */
	@Override
	public void parse(XmlPullParser parser, IBusinessLogicXmlData data)
			throws IOException, XmlPullParserException
	{
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData method = null;
		TagJavaScriptData jsData = null;
		AbsBusinessLogicXmlData fieldInfo = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("SetValueToDocumentMethod")) {
					method = new TagSetValueToDocumentMethodData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					method.putAllAttribute(attribute);
				} else if (name.equals("FieldInfo") && method != null) {
					fieldInfo = new TagFieldInfoData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					fieldInfo.putAllAttribute(attribute);
				} else if (name.equals("JavaScript") && method != null) {
					jsData = new TagJavaScriptData();
				} else if (name.equals("Reaction") && method != null) {
					AbsBusinessLogicXmlData rubrics = new TagReactionData();
					TagReactionParser tagRubrics = new TagReactionParser();
					tagRubrics.parse(parser, rubrics);
					method.addChildTagData(rubrics);
				} 
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("SetValueToDocumentMethod")) {
					data.addChildTagData(method);
					method = null;
				} else if (name.equals("FieldInfo") && fieldInfo != null) {
					method.addChildTagData(fieldInfo);
					fieldInfo = null;
				} else if (name.equals("JavaScript") && jsData != null) {
					method.addChildTagData(jsData);
					jsData = null;
				} else if (name.equals("SetValueToDocumentMethods")) {
					return;
				}
				break;
			case XmlPullParser.TEXT:
				if (jsData != null)
					jsData.putJavaScriptAttr(parser.getText());

				break;
			}
			eventType = parser.next();
		}
	}
}
