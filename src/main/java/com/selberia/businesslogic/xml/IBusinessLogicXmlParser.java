package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Two entry points: one for top-level sections that write into the root BusinessLogicXmlData, and
 * one for nested tags that fill a given child data object.
 */
public interface IBusinessLogicXmlParser {

  void parse(XmlPullParser parser, BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException;

  void parse(XmlPullParser parser, IBusinessLogicXmlData iTagXmlData) throws IOException, XmlPullParserException;
}
