/*
 * Reads one Action element into a TagActionData, starting at the current event and returning at
 * the Action end tag. Attributes of Action are merged into the data. FieldInfo, JavaScript and
 * FormInfo children are built as pending objects and attached when their end tags arrive. Text
 * inside Message becomes the CUSTOM_ATTR_MESSAGE attribute. Nested Reaction elements go to
 * TagReactionParser.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagActionData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagFormInfoData;
import com.selberia.businesslogic.model.TagJavaScriptData;
import com.selberia.businesslogic.model.TagReactionData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;Action&gt;&lt;/Action&gt;
 */
public class TagActionParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, IBusinessLogicXmlData iTagXmlData) throws IOException, XmlPullParserException {

    int event = parser.getEventType();

    String tagName;

    // The caller must pass a TagActionData, or the cast throws ClassCastException.
    TagActionData actionData = (TagActionData) iTagXmlData;
    TagFieldInfoData fieldInfoData = null;
    TagJavaScriptData javaScriptData = null;
    TagFormInfoData formInfoData = null;

    // While true, text events go to the message attribute instead of any open JavaScript block.
    boolean foundMessage = false;

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();

          if (tagName.equals("Action")) {
            actionData.putAllAttribute(makeAttrbute(parser));

          } else if (tagName.equals("FieldInfo")) {
            fieldInfoData = new TagFieldInfoData();
            fieldInfoData.putAllAttribute(makeAttrbute(parser));

          } else if (tagName.equals("Message")) {
            foundMessage = true;

          } else if (tagName.equals("JavaScript")) {
            // JavaScript has no attributes to copy; its body arrives in later TEXT events.
            javaScriptData = new TagJavaScriptData();

          } else if (tagName.equals("FormInfo")) {
            formInfoData = new TagFormInfoData();
            formInfoData.putAllAttribute(makeAttrbute(parser));

          } else if (tagName.equals("Reaction")) {
            // A Reaction is parsed by a TagReactionParser into its own TagReactionData, then
            // added as a child.
            TagReactionData reactionData = new TagReactionData();
            TagReactionParser tagReactionParser = new TagReactionParser();
            tagReactionParser.parse(parser, reactionData);
            actionData.addChildTagData(reactionData);
          }
          break;

        case XmlPullParser.TEXT:
          if (foundMessage) {
            String text = parser.getText();
            actionData.putAttribute("CUSTOM_ATTR_MESSAGE", text);
          } else {
            if (javaScriptData != null) {
              // Text outside Message goes to the open JavaScript block, including whitespace
              // between its inner tags. Text arriving when no block is open is dropped.
              javaScriptData.putJavaScriptAttr(parser.getText());
            }
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("Action")) {
            // Returning on the end tag leaves the caller's next() to step past this element.
            return;
          } else if (tagName.equals("Message")) {
            foundMessage = false;

          } else if (tagName.equals("FieldInfo")) {
            if (fieldInfoData != null) {
              // Children are attached only at their end tag. Resetting to null stops a stray end
              // tag from adding the same object twice.
              actionData.addChildTagData(fieldInfoData);
              fieldInfoData = null;
            }
          } else if (tagName.equals("JavaScript")) {
            if (javaScriptData != null) {
              actionData.addChildTagData(javaScriptData);
              javaScriptData = null;
            }
          } else if (tagName.equals("FormInfo")) {
            if (formInfoData != null) {
              actionData.addChildTagData(formInfoData);
              formInfoData = null;
            }
          }
          break;
      }
      event = parser.next();
    }
  }
}
