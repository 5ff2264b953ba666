/*
 * Holds a tooltip's text, background colour, text colour and animation choice, filled by chained
 * with-setters that each return the same object; ToolTipView reads it through the getters. Both
 * colours start at 0 and the animation starts as FROM_MASTER_VIEW, which makes ToolTipView fade
 * in.
 */
package com.ml.view.tooltip;

/**
 * What a tooltip shows: its text, colours and how it appears.
 */
public class ToolTip {

	public enum AnimationType {
		FROM_MASTER_VIEW, NONE
	}

	private CharSequence text;
	private int color;
	private int textColor;
	private AnimationType animationType = AnimationType.FROM_MASTER_VIEW;

	public AnimationType getAnimationType() {
		return animationType;
	}

	public int getColor() {
		return color;
	}

	public CharSequence getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	public ToolTip withAnimationType(AnimationType animationType) {
		this.animationType = animationType;
		return this;
	}

	public ToolTip withColor(int color) {
		this.color = color;
		return this;
	}

	public ToolTip withText(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToolTip withTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}
}
