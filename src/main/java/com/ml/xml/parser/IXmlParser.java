/*
 * Contract for section parsers that read events from a shared pull parser into the form data.
 */
package com.ml.xml.parser;

import com.ml.model.FormData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface IXmlParser {
	void parse(XmlPullParser parser, FormData data) throws IOException, XmlPullParserException;
}
