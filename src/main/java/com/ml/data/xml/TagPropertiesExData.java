/*
 * Typed reads of the propertiesEx attributes, each passed by name to the base class's string,
 * boolean or float attribute getter. Number attributes are read as floats and cut toward zero to
 * int, so 12.7 gives 12. ControlViewFactory.setControlViewPropertyEx reads most of these values to
 * style a control view.
 */
package com.ml.data.xml;

/** propertiesEx tag of a field: font, alignment, input method, mask and state attributes. */
public class TagPropertiesExData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return "propertiesEx";
	}

	public String getCharset() {
		// Passed with maxLength to build an edit view's input filters.
		return getStringAttr("charset");
	}

	public boolean getEncrypt() {
		return getBooleanAttr("encrypt");
	}

	public String getFont() {
		return getStringAttr("font");
	}

	/** "r,g,b" or "r,g,b,a" */
	public String getFontColor() {
		return getStringAttr("fontColor");
	}

	public int getFontSize() {
		return (int) getFloatAttr("fontSize");
	}

	public String getGroup() {
		return getStringAttr("group");
	}

	public String getGuideline() {
		return getStringAttr("guidLine");
	}

	public String getHalign() {
		return getStringAttr("halign");
	}

	/** Key of the infoField whose texts go with a sign field. */
	public String getInfo() {
		return getStringAttr("info");
	}

	public String getInputCtrl() {
		return getStringAttr("inputCtrl");
	}

	public boolean getLine() {
		// True when the field takes several lines; the factory passes the negation to
		// setSingleLine.
		return getBooleanAttr("mLine");
	}

	public String getMaskChar() {
		return getStringAttr("maskChar");
	}

	/**
	 * A non-empty type turns on masking in the factory, with maskChar as the mask character.
	 */
	public String getMaskType() {
		return getStringAttr("maskType");
	}

	/** Most characters the field takes; 0 for no limit. */
	public int getMaxLength() {
		return (int) getFloatAttr("maxLength");
	}

	/** Number of the rankGroup whose fields take this field's value too; 0 for none. */
	public int getRank() {
		return (int) getFloatAttr("rank");
	}

	public boolean getScroll() {
		return getBooleanAttr("scroll");
	}

	/** Index of the syncField entry that pairs a name field with its sign field. */
	public int getSync() {
		return (int) getFloatAttr("sync");
	}

	public String getValign() {
		return getStringAttr("valign");
	}
}
