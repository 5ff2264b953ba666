package com.selberia.businesslogic.xml;

import android.text.TextUtils;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <pre>
 * comment     : BusinessLogic Xml Parser
 *               Base class for the IBusinessLogicXmlParser tag parsers.
 * </pre>
 */
public abstract class AbsBusinessLogicXmlParser implements IBusinessLogicXmlParser {

  public AbsBusinessLogicXmlParser() {
  }

  /**
   * Puts the current text as the given attribute when it is not empty.
   *
   * @param data
   * @param parser
   * @param attributeName
   */
  protected void putTextAttribute(IBusinessLogicXmlData data, XmlPullParser parser, String attributeName) {
    // getText() is null on events without text. isEmpty covers both null and "".
    String text = parser.getText();
    if (!TextUtils.isEmpty(text)) {
      data.putAttribute(attributeName, parser.getText());
    }
  }

  /**
   * Collects the attributes of the current tag into a map.
   *
   * @param parser
   * @return
   */
  protected HashMap<String, String> makeAttrbute(XmlPullParser parser) {
    // getAttributeCount() is -1 when the parser is not on a START_TAG, so the loop is skipped and
    // an empty map is returned.
    int count = parser.getAttributeCount();
    HashMap<String, String> attrbuteList = new HashMap<>();

    for (int i = 0; i < count; i++) {
      String key = parser.getAttributeName(i);
      String value = parser.getAttributeValue(i);

      attrbuteList.put(key, value);
    }
    return attrbuteList;
  }

  /**
   * Both overloads are no-ops, so subclasses override only the one they use. Top-level tag parsers
   * fill BusinessLogicXmlData; nested tag parsers fill a parent's IBusinessLogicXmlData.
   */
  @Override
  public void parse(XmlPullParser parser, BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {
    // Default 루트에서 파싱 하지 않음.
  }

  /**
   * Parses a child tag into the given data.
   *
   * @param parser
   * @param data
   * @throws IOException
   * @throws XmlPullParserException
   */
  @Override
  public void parse(XmlPullParser parser, IBusinessLogicXmlData data) throws IOException, XmlPullParserException {
    // Default Child 파싱 하지 않음.
  }
}
