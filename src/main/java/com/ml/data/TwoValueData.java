/*
 * Pairs a display text with its real value.
 */
package com.ml.data;

/**
 * 代号&显示值
 */
public class TwoValueData {
	
	private String visibleText;
	
	private String realValue;

	public TwoValueData(String visibleText, String realValue) {
		this.visibleText = visibleText;
		this.realValue = realValue;
	}

	/**
	 * Both getters turn null into an empty string; there are no setters.
	 */
	public String getRealValue() {
		return (realValue == null ? "" : realValue);
	}

	public String getVisibleText() {
		return (visibleText == null ? "" : visibleText);
	}
	
	
}
