/*
 * Maps a top-level section name to a new parser for that section, or to null when the name is not
 * handled.
 */
package com.selberia.businesslogic.xml;

/**
 * Returns the parser for a top-level BusinessLogic XML tag, or null if the tag is not handled.
 */
public class BusinessXmlParserFactory {

  /**
   * Names are compared exactly, with case mattering, and each call returns a fresh parser
   * instance. A null tagName throws NullPointerException.
   */
  public static IBusinessLogicXmlParser getParser(String tagName) {
    if (tagName.equals("OpenForms")) {
      return new TagOpenFormsParser();
    } else if (tagName.equals("EssentialFields")) {
      return new TagEssentialFieldsParser();
    } else if (tagName.equals("FieldOrders")) {
      return new TagFieldOrdersParser();
    } else if (tagName.equals("PlaceHolderFields")) {
      return new TagPlaceHolderFieldsParser();
    } else if (tagName.equals("HiddenFields")) {
      return new TagHiddenFieldsParser();
    } else if (tagName.equals("InitializeFieldValue")) {
      return new TagInitializeFieldValueParser();
    } else if (tagName.equals("ProcessAfterLogicLoadComplete")) {
      return new TagProcessAfterLogicLoadCompleteParser();
    } else if (tagName.equals("ProcessAfterFormLoadComplete")) {
      return new TagProcessAfterFormLoadCompleteParser();
    } else if (tagName.equals("PreviewMessage")) {
      return new TagPreviewMessageParser();
    } else if (tagName.equals("SetValueToDocumentMethods")) {
      return new TagSetValueToDocumentMethodsParser();
    } else if (tagName.equals("SetValueToTerminalActions")) {
      return new TagSetValueToTerminalActionsParser();
    } else if (tagName.equals("ReactionRules")) {
      return new TagReactionRulesParser();
    } else if (tagName.equals("SimpleForm")) {
      return new TagSimpleFormParser();
    } else if (tagName.equals("EccPages")) {
      return new TagEccPagesParser();
    }

    // Null tells BusinessLogicXMLParser to skip this tag and keep reading.
    return null;
  }
}
