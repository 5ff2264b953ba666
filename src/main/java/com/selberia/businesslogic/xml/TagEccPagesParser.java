/*
 * Collects EccPageInfo attributes from an EccPages section into a new TagEccPagesData, then stores
 * it on the root data at the section's end tag. Each page info is attached when its own end tag
 * arrives.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagEccPageInfoData;
import com.selberia.businesslogic.model.TagEccPagesData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;EccPages&gt;&lt;/EccPages&gt;
 */
public class TagEccPagesParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, BusinessLogicXmlData data) throws IOException, XmlPullParserException {
    int event = parser.getEventType();

    String tagName;
    // A fresh container each call, so a second EccPages section replaces the first rather than
    // merging with it.
    TagEccPagesData pagesData = new TagEccPagesData();

    TagEccPageInfoData pageInfoData = null;

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();
          if (tagName.equals("EccPageInfo")) {
            pageInfoData = new TagEccPageInfoData();
            pageInfoData.putAllAttribute(makeAttrbute(parser));
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("EccPages")) {
            // Stored only here, so a document that ends before this tag leaves the ECC pages
            // unset.
            data.setEccPagesData(pagesData);
            return;
          } else if (tagName.equals("EccPageInfo")) {
            if (pageInfoData != null) {
              pagesData.addChildTagData(pageInfoData);
              pageInfoData = null;
            }
          }
          break;
      }

      event = parser.next();
    }
  }
}
