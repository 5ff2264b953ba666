/*
 * Parses an ElseReaction element into the caller's TagReactionData. Condition and Action children
 * are parsed by their own parsers and appended to that same data in document order. A nested
 * ElseReaction is handled by a new instance of this parser that writes into the same data, so
 * nesting is flattened. Control returns at the matching ElseReaction end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagActionData;
import com.selberia.businesslogic.model.TagConditionData;
import com.selberia.businesslogic.model.TagReactionData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagElseReactionParser extends AbsBusinessLogicXmlParser {
  @Override
  public void parse(XmlPullParser parser, IBusinessLogicXmlData iTagXmlData) throws IOException, XmlPullParserException {

    int event = parser.getEventType();
    String tagName;

    AbsBusinessLogicXmlData ifData;
    TagReactionData reactionData = (TagReactionData) iTagXmlData;
    // Reused for every child, which works because their parse methods keep state only in local
    // variables.
    TagConditionParser conditionParser = new TagConditionParser();
    TagActionParser actionParser = new TagActionParser();

    // Skip the opening ElseReaction tag itself
    if (parser.getName().equalsIgnoreCase("ElseReaction")) {
      // Without this step the loop would see this same start tag and hand it to a nested parser.
      // The parser must be on a tag here, since getName is null on other events and would throw.
      event = parser.next();
    }

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();

          switch (tagName) {
            case "ElseReaction":
              TagElseReactionParser elseReactionParser = new TagElseReactionParser();
              // The nested parser returns on its own end tag. Control then steps on from there, so
              // a later ElseReaction end tag closes this level.
              elseReactionParser.parse(parser, reactionData);
              break;
            case "Condition":
              ifData = new TagConditionData();
              conditionParser.parse(parser, ifData);
              reactionData.addChildTagData(ifData);
              break;
            case "Action":
              ifData = new TagActionData();
              actionParser.parse(parser, ifData);
              reactionData.addChildTagData(ifData);
              break;
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("ElseReaction")) {
            return;
          }
          break;
      }
      event = parser.next();
    }
  }
}
