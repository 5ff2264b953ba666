/*
 * Collects FieldInfo attributes from an EssentialFields section into a new TagEssentialFieldsData
 * and stores it on the root data at the section's end tag. Each field is attached when its end tag
 * arrives.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagEssentialFieldsData;
import com.selberia.businesslogic.model.TagFieldInfoData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;EssentialFields&gt;&lt;/EssentialFields&gt;
 */
public class TagEssentialFieldsParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, BusinessLogicXmlData data) throws IOException, XmlPullParserException {
    int event = parser.getEventType();

    String tagName;

    // Built fresh each call, so a later EssentialFields section replaces the stored one.
    TagEssentialFieldsData essentialFieldsData = new TagEssentialFieldsData();

    TagFieldInfoData fieldInfoData = null;

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();

          if (tagName.equals("FieldInfo")) {
            fieldInfoData = new TagFieldInfoData();
            fieldInfoData.putAllAttribute(makeAttrbute(parser));
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();

          if (tagName.equals("EssentialFields")) {
            // Stored only on the closing tag. If the document ends first, the root data keeps no
            // essential fields.
            data.setEssentialFieldsData(essentialFieldsData);
            return;
          } else if (tagName.equals("FieldInfo")) {
            if (fieldInfoData != null) {
              // Attached on the end tag and then cleared, so each FieldInfo start tag adds at most
              // one entry.
              essentialFieldsData.addChildTagData(fieldInfoData);
              fieldInfoData = null;
            }
          }
          break;
      }
      event = parser.next();
    }

  }
}
