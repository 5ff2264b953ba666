/*
 * Entry point that turns form XML from a file path, a file, a stream, a URL or a string into a
 * FormData. Every source is funnelled into the stream overload. That overload reads the forms
 * root's version and nm attributes and hands each other start tag to a section parser chosen by
 * tag name. The section parser consumes events up to its own closing tag, and this loop then
 * continues. All overloads except the stream one catch exceptions and report failure as false.
 */
package com.ml.xml.parser;

import android.text.TextUtils;

import com.ml.model.FormData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlFormParser {

	private static XmlFormParser instance;
	
	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static XmlFormParser getInstance()
	{
		if (instance == null)
			instance = new XmlFormParser();
		
		return instance;
	}
	
	public boolean parse(FormData formData) 
	{
		String strFile = formData.getXmlFilePath();
		File file = new File(strFile);
		// A missing file returns false without touching formData.
		if (file.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(file);
				return parse(inputStream, formData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 

		return false;
	}
	
	public boolean parse(File form_xml, FormData data) {
		boolean bRet = false;
		
		if (form_xml != null && data != null) {
			try {
				FileInputStream inputStream = new FileInputStream(form_xml);
				bRet = parse(inputStream, data);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} 
		}
	
		return bRet;
	}
	
	public boolean parse(InputStream inputStream, FormData data) throws IOException, XmlPullParserException {
		boolean bRet = false;
		
		if (inputStream != null && data != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The encoding is fixed to UTF-8, which is also how the string overload encodes its
			// text.
			parser.setInput(inputStream, "UTF-8");
			
			int parserEvent = parser.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				IXmlParser subParser = null; 
				
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase("forms")) {
						data.setVersion(parser.getAttributeValue("", "version"));
						data.setFormName(parser.getAttributeValue("", "nm"));
					}
					else {
						// Unrecognised tags get no parser, but their children are still visited,
						// so a known section nested inside one is dispatched too.
						subParser = XmlParserFactory.getParser(tagName);
						
						if (subParser != null) {
							subParser.parse(parser, data);
						}
					}
					
					break;
					
				case XmlPullParser.TEXT:
					break;
					
				case XmlPullParser.CDSECT:
					break;
					
				case XmlPullParser.END_TAG:
					break;
					
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				
				parserEvent = parser.next();
			}
			
			inputStream.close();
			
			// True means the whole document was read, even if it held no known section.
			bRet = true;
		}
		
		return bRet;
	}
	
	public boolean parse(URL url, FormData data) {
		boolean bRet = false;
		
		if (url != null && data != null) {
			try {
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				if (conn != null) {
					// The connect timeout is 10000 ms, that is 10 seconds; any response other than
					// 200 leaves the result false.
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);

					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						bRet = parse(conn.getInputStream(), data);
						
					} 
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		
		return bRet;
	}
	
	public boolean parse(String xmlString, FormData data) {
		boolean bRet = false;
		
		if (TextUtils.isEmpty(xmlString) == false && data != null) {
			String utfString = null;
			byte[] utf8Bytes = null; 
			
			try {
				utfString = xmlString;
				
				utf8Bytes = utfString.getBytes("utf-8");
				bRet = parse(new ByteArrayInputStream(utf8Bytes), data);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} 
		
		return bRet;
	}
}
