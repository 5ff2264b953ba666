/*
 * Fills the form's existing page objects from the body section, walking pull-parser events until
 * the closing body tag. A page start tag selects a page by its one-based no attribute. Field tags
 * inside a selected page build a field: properties, propertiesEx, value and JavaScript children
 * are attached to it as child data, while option children are collected and attached when their
 * tag closes. Text is routed by flags to the open JavaScript, value or option. On each closing
 * field tag the field joins its page, and a radio field with a group is also registered with the
 * form.
 */
package com.ml.xml.parser;

import android.text.TextUtils;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagJavaScriptData;
import com.ml.data.xml.TagOptionData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPropertiesData;
import com.ml.data.xml.TagPropertiesExData;
import com.ml.data.xml.TagValueData;
import com.ml.model.FormData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagBodyParser extends AbsXmlParser {

	@Override
	public void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException  {
		// Starts from the event the caller left the parser on, normally the body start tag.
		int parserEvent = parser.getEventType();
		
		TagPageData pageData = null;
		TagFieldData fieldData = null;
		TagOptionData optionData = null;
		
		// JavaScript 하위 태그가 text를 포함하고 있기 때문에
		boolean bJavaScript = false;
		// Value 하위 태그가 text를 포함하고 있기 때문에
		boolean bValue = false;
		
		XmlParserFactory.getParser("field");
		
		while (parserEvent != XmlPullParser.END_DOCUMENT) {
			// Reset on every event so that only a tag created in this iteration is attached below.
			IXmlData xmlData = null;
			
			switch (parserEvent) {
			case XmlPullParser.START_DOCUMENT:
				break;
				
			case XmlPullParser.START_TAG:
			{
				String tagName = parser.getName();
				
				if (tagName.equalsIgnoreCase("page")) {
					String pageNoStr = parser.getAttributeValue("", "no");
				
					if (TextUtils.isEmpty(pageNoStr) == false) {
						// For example no="3" gives index 2. A non-numeric value throws
						// NumberFormatException, and the page list must already hold an entry at
						// that index.
						int pageNo = Integer.parseInt(pageNoStr);
						pageData = (TagPageData)data.getPageDataList().get(pageNo-1);	// 페이지 번호는 -1
						HashMap<String, String> attrs = makeAttrbute(parser);
						pageData.putAllAttribute(attrs);
					}
				}
				else if (pageData != null) {
					if (tagName.equalsIgnoreCase("field")) {
						fieldData = new TagFieldData();
						fieldData.putAllAttribute(makeAttrbute(parser));
					}
					else if (fieldData != null) {
						if (tagName.equalsIgnoreCase("properties")) {
							xmlData = new TagPropertiesData();
						}
						else if (tagName.equalsIgnoreCase("propertiesEx")) {
							xmlData = new TagPropertiesExData();
						}
						else if (tagName.equalsIgnoreCase("value")) {
							xmlData = new TagValueData();
							bValue = true;
						}
						else if (tagName.equalsIgnoreCase("JavaScript")) {
							xmlData = new TagJavaScriptData();
							bJavaScript = true;
						}
						else if (tagName.equalsIgnoreCase("option")) {
							optionData = new TagOptionData();
							optionData.putAllAttribute(makeAttrbute(parser));
						}
					
						// Only the four child kinds above reach this point; an option is kept
						// apart and attached on its closing tag.
						if (xmlData != null) {
							xmlData.putAllAttribute(makeAttrbute(parser));
							fieldData.addChildTagData(xmlData.getKey(), xmlData);
						}
					}
				}
			}
				
			break;
				
			case XmlPullParser.TEXT:
			{
				if (fieldData != null ) {
					// JavaScript text wins over value and option text when several apply, and it
					// is stored together with the owning field's name.
					if (bJavaScript) {
						TagJavaScriptData javaScriptData = (TagJavaScriptData)fieldData.getChildTagData("JavaScript");
						javaScriptData.putJavaScriptAttr(fieldData.getName(), parser.getText());
					}
					else if (bValue) {
						TagValueData valueData = (TagValueData)fieldData.getChildTagData("value");
						putTextAttribute(valueData, parser, "inputData");
					}
					else if (optionData != null) {
						putTextAttribute(optionData, parser, "text_value");
					}
				}
			}

			break;
				
			case XmlPullParser.CDSECT:
				break;
				
			case XmlPullParser.END_TAG:
			{
				String tagName = parser.getName();
				
				// Returning leaves the parser on the closing body tag, and the caller's next()
				// moves past it.
				if (tagName.equalsIgnoreCase("body")) {
					return;
				}
				else if (tagName.equalsIgnoreCase("page")) {
					pageData = null;
				}
				else if (tagName.equalsIgnoreCase("field")) {
					// A field is kept only if its page is still selected, and it is dropped either
					// way once its tag closes.
					if (pageData != null && fieldData != null) {
						pageData.addChildTagData(fieldData.getKey(), fieldData);
						
						TagPropertiesExData propertiesExData = fieldData.getPropertiesExData();
						// 라디오 버튼 그룹관련처리
						if (fieldData.getType().equalsIgnoreCase("radio") && 
							propertiesExData != null) 
						{
							String group = propertiesExData.getGroup();
							if (TextUtils.isEmpty(group) == false) {
								data.addRadioGroup(group, fieldData.getName());
							}
						}
					}
					
					fieldData = null;
				}
				else if (tagName.equalsIgnoreCase("JavaScript")) {
					// Unlike the other section parsers, these flags clear only on their own
					// closing tags, so text after nested child tags still counts.
					bJavaScript = false;
				}
				else if (tagName.equalsIgnoreCase("value")) {
					bValue = false;
				}
				else if (tagName.equalsIgnoreCase("option")) {
					if (fieldData != null && optionData != null) {
						fieldData.addOptionData(optionData);
					}
					
					optionData = null;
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
