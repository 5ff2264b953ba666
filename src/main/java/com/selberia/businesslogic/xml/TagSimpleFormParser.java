/*
 * Builds one TagSimpleFormData from a SimpleForm element, starting at the parser's current event.
 * It hands the result to data only on the SimpleForm end tag, so a document that ends early sets
 * nothing. State carried across events tracks the nesting: foundForm marks text inside Form,
 * fieldsData holds the open field group and fieldInfoData holds the open FieldInfo.
 * SetValueToDocumentMethods goes to its own parser, which consumes that whole element.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagNameFieldsData;
import com.selberia.businesslogic.model.TagSignFieldsData;
import com.selberia.businesslogic.model.TagSignOrSealFieldsData;
import com.selberia.businesslogic.model.TagSimpleFormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * &lt;SimpleForm&gt;&lt;/SimpleForm&gt;
 * The Form text is stored as the attribute "Form"; NameFields, SignFields and SignOrSealFields
 * become children holding their FieldInfo tags; each SetValueToDocumentMethod inside
 * SetValueToDocumentMethods becomes a child too. The result is set on the SimpleForm end tag.
 */
public class TagSimpleFormParser extends AbsBusinessLogicXmlParser {

  @Override
  public void parse(XmlPullParser parser, BusinessLogicXmlData data) throws IOException, XmlPullParserException {
    int event = parser.getEventType();

    String tagName;
    TagSimpleFormData simpleFormData = new TagSimpleFormData();
    AbsBusinessLogicXmlData fieldsData = null;
    TagFieldInfoData fieldInfoData = null;
    boolean foundForm = false;

    while (event != XmlPullParser.END_DOCUMENT) {
      switch (event) {
        case XmlPullParser.START_TAG:
          tagName = parser.getName();
          // The loop begins on the parser's current event, so the SimpleForm start tag is read
          // here when the caller hands the parser over positioned on it.
          if (tagName.equals("SimpleForm")) {
            simpleFormData.putAllAttribute(makeAttrbute(parser));
          } else if (tagName.equals("Form")) {
            foundForm = true;
          } else if (tagName.equals("NameFields")) {
            fieldsData = new TagNameFieldsData();
          } else if (tagName.equals("SignFields")) {
            fieldsData = new TagSignFieldsData();
          } else if (tagName.equals("SignOrSealFields")) {
            fieldsData = new TagSignOrSealFieldsData();
          } else if (tagName.equals("FieldInfo") && fieldsData != null) {
            fieldInfoData = new TagFieldInfoData();
            fieldInfoData.putAllAttribute(makeAttrbute(parser));
          } else if (tagName.equals("SetValueToDocumentMethods")) {
            // Returns on the SetValueToDocumentMethods end tag, each method added as a child.
            new TagSetValueToDocumentMethodsParser().parse(parser, simpleFormData);
          }
          break;

        case XmlPullParser.TEXT:
          // Only text between Form's start and end tags is stored; whitespace elsewhere in the
          // element is ignored.
          if (foundForm) {
            putTextAttribute(simpleFormData, parser, "Form");
          }
          break;

        case XmlPullParser.END_TAG:
          tagName = parser.getName();
          if (tagName.equals("SimpleForm")) {
            data.setSimpleFormData(simpleFormData);
            return;
          } else if (tagName.equals("Form")) {
            foundForm = false;
          } else if (tagName.equals("FieldInfo")) {
            if (fieldInfoData != null) {
              fieldsData.addChildTagData(fieldInfoData);
              fieldInfoData = null;
            }
          } else if (tagName.equals("NameFields") || tagName.equals("SignFields") || tagName.equals("SignOrSealFields")) {
            // A finished group becomes a child of the form and fieldsData is cleared, so any
            // FieldInfo after it is skipped until the next group opens.
            if (fieldsData != null) {
              simpleFormData.addChildTagData(fieldsData);
              fieldsData = null;
            }
          }
          break;
      }
      event = parser.next();
    }
  }
}
