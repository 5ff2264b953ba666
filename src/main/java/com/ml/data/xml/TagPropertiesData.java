/*
 * Reads a field box's position and size through getFloatAttr, so a missing or bad value reads as
 * 0; TagPageData sorts fields by the y and x read here.
 */
package com.ml.data.xml;

/** properties tag of a field: its box on the PDF page, in points. */
public class TagPropertiesData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return "properties";
	}

	public float getHeight() {
		return getFloatAttr("height");
	}

	public float getWidth() {
		return getFloatAttr("width");
	}

	public float getX() {
		return getFloatAttr("x");
	}

	public float getY() {
		return getFloatAttr("y");
	}
}
