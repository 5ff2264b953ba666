/*
 * Reads the body of an OpenForms element, starting from the parser's current event. It builds one
 * TagFormInfoData per FormInfo and hands each to data when that element closes. It returns on the
 * OpenForms end tag and leaves the parser there for the caller's next call to next(). Other tags
 * and text are skipped.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFormInfoData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;OpenForms&gt;&lt;/OpenForms&gt;
 * Each FormInfo, with its attributes, is added to the document on its end tag.
 */
public class TagOpenFormsParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, BusinessLogicXmlData data) throws IOException, XmlPullParserException {
    int event = parser.getEventType();

    String tagName;
    TagFormInfoData formInfoData = null;

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();
          if (tagName.equals("FormInfo")) {
            formInfoData = new TagFormInfoData();
            // Attributes are read on the start tag because that is the only event on which
            // XmlPullParser exposes them.
            formInfoData.putAllAttribute(makeAttrbute(parser));
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("OpenForms")) {
            return;
          } else if (tagName.equals("FormInfo")) {
            if (formInfoData != null) {
              data.addOpenFormsData(formInfoData);
              formInfoData = null;
            }
          }
          break;
      }
      event = parser.next();
    }
  }
}
