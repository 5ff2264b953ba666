/*
 * Walks a SetValueToTerminalScreen element from the parser's current event and hands each
 * SetValueToTerminalMethod to one reused TagSetValueToTerminalMethodParser. Control passes into
 * that parser and comes back with the parser on the method's end tag, which next() then steps
 * past. Tags other than methods are ignored, and reaching END_DOCUMENT also ends the loop.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagSetValueToTerminalMethodData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;SetValueToTerminalScreen&gt;&lt;/SetValueToTerminalScreen&gt;
 * Adds each SetValueToTerminalMethod, with its attributes and children, to the given screen data.
 * Stops on the SetValueToTerminalScreen end tag and leaves the parser there.
 */
public class TagSetValueToTerminalScreenParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, IBusinessLogicXmlData data) throws IOException, XmlPullParserException {
    int event = parser.getEventType();

    String tagName;
    TagSetValueToTerminalMethodParser methodParser = new TagSetValueToTerminalMethodParser();

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();
          if (tagName.equals("SetValueToTerminalMethod")) {
            TagSetValueToTerminalMethodData method = new TagSetValueToTerminalMethodData();
            // Attributes are taken before delegating, while the parser still stands on the
            // method's start tag.
            method.putAllAttribute(makeAttrbute(parser));
            // The method parser returns on the SetValueToTerminalMethod end tag.
            methodParser.parse(parser, method);
            // The method is added only after its children are parsed, so data never holds a
            // half-filled method.
            data.addChildTagData(method);
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("SetValueToTerminalScreen")) {
            return;
          }
          break;
      }
      event = parser.next();
    }
  }
}
