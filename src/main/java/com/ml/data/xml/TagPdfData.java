/*
 * Reads the pdf tag's file name and page count; the count comes back as raw text, not parsed.
 */
package com.ml.data.xml;

/** pdf tag: the form's PDF file name and page count. */
public class TagPdfData extends AbsFormXmlData {

	public String getFileName() {
		return getStringAttr("fileName");
	}

	public String getTotalPage() {
		return getStringAttr("totalPage");
	}
}
