/*
 * Reads one Condition element into a TagConditionData, returning at the Condition end tag.
 * FieldInfo children keep their attributes and JavaScript children collect their text. Each child
 * is attached when its end tag arrives. The Condition tag's own attributes are not collected.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagConditionData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagJavaScriptData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;Condition&gt;&lt;/Condition&gt;
 */
public class TagConditionParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, IBusinessLogicXmlData iTagXmlData) throws IOException, XmlPullParserException {

    int event = parser.getEventType();
    String tagName;

    // The caller must pass a TagConditionData, or the cast throws ClassCastException.
    TagConditionData conditionData = (TagConditionData) iTagXmlData;

    TagFieldInfoData fieldInfoData = null;
    TagJavaScriptData javaScriptData = null;

    while (event != XmlPullParser.END_DOCUMENT) {

      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();

          if (tagName.equals("FieldInfo")) {
            fieldInfoData = new TagFieldInfoData();
            fieldInfoData.putAllAttribute(makeAttrbute(parser));

          } else if (tagName.equals("JavaScript")) {
            javaScriptData = new TagJavaScriptData();
          }
          break;

        case XmlPullParser.TEXT:

          if (javaScriptData != null) {
            // Any text while a JavaScript block is open is added to it, and text at other times is
            // ignored.
            javaScriptData.putJavaScriptAttr(parser.getText());
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("Condition")) {
            // Ends on the Condition end tag, leaving the parser there for the caller.
            return;
          } else if (tagName.equals("FieldInfo")) {
            if (fieldInfoData != null) {
              conditionData.addChildTagData(fieldInfoData);
              // Reset so that only one attach happens per FieldInfo start tag.
              fieldInfoData = null;
            }
          } else if (tagName.equals("JavaScript")) {
            if (javaScriptData != null) {
              conditionData.addChildTagData(javaScriptData);
              javaScriptData = null;
            }
          }
          break;
      }
      event = parser.next();
    }
  }
}
