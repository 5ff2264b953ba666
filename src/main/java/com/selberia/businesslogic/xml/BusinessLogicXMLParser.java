/*
 * Parses a BusinessLogic XML document into a caller-supplied BusinessLogicXmlData. The overloads
 * taking a file path from the data, a String, a URL and a File each open a stream and pass it to
 * the InputStream overload. That overload walks pull-parser events: the root tag fills the id,
 * version and title, and any other start tag the factory knows is handed to its parser. The tag
 * parser reads up to its own end tag and returns, then the loop continues. Tags the factory does
 * not know are passed over, but their nested start tags are still checked.
 */
package com.selberia.businesslogic.xml;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.model.BusinessLogicXmlData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a BusinessLogic XML document into a BusinessLogicXmlData, handing each
 * known top-level tag to the parser from BusinessXmlParserFactory.
 */
public class BusinessLogicXMLParser {

  private static final String logTag = BusinessLogicXMLParser.class.getName();
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static BusinessLogicXMLParser instance;

  public static BusinessLogicXMLParser getInstance() {
    if (instance == null) {
      instance = new BusinessLogicXMLParser();
    }
    return instance;
  }

  /**
   * The path comes from the data object itself. A missing file is logged, then reported as
   * FileNotFoundException, and try-with-resources closes the stream after parsing.
   */
  public void parse(BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {

    String xmlFilePath = businessLogicXmlData.getXmlFilePath();

    File file = new File(xmlFilePath);
    if (!file.exists()) {
      String error = "Error! BusinessLogic XML file not found: " + xmlFilePath;
      Log.e(logTag, error);
      throw new FileNotFoundException(error);
    }

    try (FileInputStream fileInputStream = new FileInputStream(file)) {
      parse(fileInputStream, businessLogicXmlData);
    }
  }

  public void parse(@NonNull InputStream inputStream, @NonNull BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {
    // Only the data object is checked here. The stream is read as UTF-8.
    Objects.requireNonNull(businessLogicXmlData, "businessLogicXmlData is null");

    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    XmlPullParser parser = factory.newPullParser();
    parser.setInput(inputStream, "UTF-8");

    int event = parser.getEventType();

    while (event != XmlPullParser.END_DOCUMENT) {
      if (event == XmlPullParser.START_TAG) {
        String tagName = parser.getName();
        // The root tag matches in any letter case, while the section names in the factory must
        // match exactly.
        if (tagName.equalsIgnoreCase("BusinessLogicXML")) {
          // Reads with the empty namespace. An absent attribute yields null, which is stored
          // as-is.
          String id = parser.getAttributeValue("", "id");
          String version = parser.getAttributeValue("", "version");
          String title = parser.getAttributeValue("", "title");

          businessLogicXmlData.setId(id);
          businessLogicXmlData.setVersion(version);
          businessLogicXmlData.setTitle(title);

        } else {
          IBusinessLogicXmlParser tagParser = null;
          tagParser = BusinessXmlParserFactory.getParser(tagName);
          if (tagParser != null) {
            // The tag parser leaves the pull parser on its section's end tag, so the next() below
            // resumes after that section.
            tagParser.parse(parser, businessLogicXmlData);
          }
        }
      }
      event = parser.next();
    }
  }

  public void parse(String data, BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {
    Objects.requireNonNull(data, "Error! data is null.");

    // Encoded as UTF-8 to agree with the encoding the stream overload passes to setInput.
    byte[] xmlBytes = data.getBytes("utf-8");

    try (ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlBytes)) {
      parse(inputStream, businessLogicXmlData);
    }
  }

  /**
   * A null url or null data both throw NullPointerException with the url message. Connecting times
   * out after 10 seconds. A response other than 200 returns without parsing and leaves the data
   * untouched.
   */
  public void parse(URL url, BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {
    if (url == null || businessLogicXmlData == null) {
      throw new NullPointerException("Error! url is null.");
    }

    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    if (connection != null) {
      connection.setConnectTimeout(10000);
      connection.setUseCaches(false);
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        parse(connection.getInputStream(), businessLogicXmlData);
      }
    }
  }

  /**
   * Callers get false whenever this returns normally; failures arrive as exceptions.
   */
  public boolean parse(File file, BusinessLogicXmlData businessLogicXmlData) throws IOException, XmlPullParserException {
    if (file == null || businessLogicXmlData == null) {
      throw new NullPointerException("Error! file is null.");
    }

    try (FileInputStream inputStream = new FileInputStream(file)) {
      parse(inputStream, businessLogicXmlData);
    }
    return false;
  }
}
